/*
 * Turns semicolon-separated text into enemy motion tracks and bullet pattern data. parseEnemy and
 * parseBullet look for an optional "versionKey;<n>;" header and use version 0 when it is absent.
 * They split the rest into records on "&E&" and pass each record, with the version, to SingleEnemy
 * or singleBullet. Those two read fields by fixed position and hand their embedded event text to
 * parseEvent, which fills a list of event groups. Version 1 records carry two extra follow fields,
 * so every field after them moves up by two.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.utils.OrderedMap;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.EventData;
import com.galdalia.jar.data.EventGroupData;
import com.galdalia.jar.data.FollowData;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletCtrlMotionData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.jar.data.motion.EnemyMotionData;

import java.util.ArrayList;

public class ParseMFSV {
	public static final int versionCode = 1;
	public static final String versionKey = "versionKey";

	public static final boolean isEditor = false;

	/**
	 * Reads one enemy record by position: 0 start, 1 end, 3-4 scale, 5-8 speed and acceleration
	 * with their directions, 10-11 position, 12 id, 13-18 follow settings; fields 2 and 9 are not
	 * read. The split limit keeps the last field, the event text, whole even though it contains
	 * semicolons. In version 0 there are 20 fields and the events sit at 19. Version 1 puts follow
	 * time and interval at 19-20 and moves the events to 21.
	 */
	private static EnemyMotionData SingleEnemy(String single, int version) {
		EnemyMotionData trackData = new EnemyMotionData();

		String tmp[] = null;
		if (version == 0) {
			tmp = single.split(";", 20);
		} else if (version == 1) {
			tmp = single.split(";", 22);
		}
		trackData.setStart(Integer.parseInt(tmp[0])).setEnd(Integer.parseInt(tmp[1])).setX(Float.parseFloat(tmp[10]))
				.setY(Float.parseFloat(tmp[11]));
		trackData.setScaleX(Float.parseFloat(tmp[3])).setScaleY(Float.parseFloat(tmp[4])).setId(Integer.parseInt(tmp[12]));
		trackData.setSpeed(Float.parseFloat(tmp[5])).setSpeedDir(Float.parseFloat(tmp[6])).setAcc(Float.parseFloat(tmp[7]))
				.setAccDir(Float.parseFloat(tmp[8]));

		FollowData followData = new FollowData();
		followData.setFollow(Boolean.parseBoolean(tmp[13]));
		followData.setStartFrame(Integer.parseInt(tmp[14]));
		followData.setStyle(CN.byValue(tmp[15]));
		followData.setSpeed(Float.parseFloat(tmp[16]));
		followData.setAcc(Float.parseFloat(tmp[17]));
		followData.setMaxAngle(Float.parseFloat(tmp[18]));
		trackData.setFollowData(followData);

		if (version == 0) {
			parseEvent(tmp[19], trackData.getEventList());
		} else if (version == 1) {
			followData.setFollowTime(Integer.parseInt(tmp[19]));
			followData.setFollowIntervale(Integer.parseInt(tmp[20]));

			parseEvent(tmp[21], trackData.getEventList());
		}

		return trackData;
	}

	/**
	 * Reads one bullet record. The first 14 fields set the controller, and field 14 holds the
	 * controller events and the bullet motion text joined by "&C&". The bullet part has follow
	 * settings at 12-17, then follow time and interval in version 1 only, then a bind section and
	 * the bullet events.
	 */
	private static SingleData singleBullet(String single, int version) {
		SingleData singleData = new SingleData();

		BulletCtrlMotionData ctrlData = singleData.getCtrlData();

		String tmp[] = single.split(";", 15);
		ctrlData.setSpeed(Float.parseFloat(tmp[2])).setSpeedDir(Float.parseFloat(tmp[3])).setAcc(Float.parseFloat(tmp[4]))
				.setAccDir(Float.parseFloat(tmp[5]));
		ctrlData.setStart(Integer.parseInt(tmp[0])).setEnd(Integer.parseInt(tmp[1]));
		ctrlData.setOffsetX(Float.parseFloat(tmp[6])).setOffsetY(Float.parseFloat(tmp[7])).setR(Float.parseFloat(tmp[8]))
				.setRotate(Float.parseFloat(tmp[9])).setBulletDir(Float.parseFloat(tmp[10])).setFireNum(Integer.parseInt(tmp[11]))
				.setInterval(Integer.parseInt(tmp[12])).setRound(Float.parseFloat(tmp[13]));
		// After this split, tmp[0] is the controller event text and tmp[1] is the bullet motion
		// text.
		tmp = tmp[14].split("&C&");
		parseEvent(tmp[0], ctrlData.getEventList());

		if (version == 0) {
			tmp = tmp[1].split(";", 19);
		} else if (version == 1) {
			tmp = tmp[1].split(";", 21);
		}

		BulletMotionData bulletData = singleData.getBulletData();
		// X and Y are passed on as raw strings, not parsed as floats; fields 1 and 8 are not read.
		bulletData.setLife(Integer.parseInt(tmp[0])).setX(tmp[9]).setY(tmp[10]);
		bulletData.setScaleX(Float.parseFloat(tmp[2])).setScaleY(Float.parseFloat(tmp[3])).setId(Integer.parseInt(tmp[11]))
				.setSpeed(Float.parseFloat(tmp[4])).setSpeedDir(Float.parseFloat(tmp[5])).setAcc(Float.parseFloat(tmp[6]))
				.setAccDir(Float.parseFloat(tmp[7]));

		FollowData followData = new FollowData();
		followData.setFollow(Boolean.parseBoolean(tmp[12]));
		followData.setStartFrame(Integer.parseInt(tmp[13]));
		followData.setStyle(CN.byValue(tmp[14]));
		followData.setSpeed(Float.parseFloat(tmp[15]));
		followData.setAcc(Float.parseFloat(tmp[16]));
		followData.setMaxAngle(Float.parseFloat(tmp[17]));
		bulletData.setFollowData(followData);

		// In either version tmp ends up as a bind flag followed by the rest, which holds any bind
		// fields and then the event text.
		if (version == 0) {
			tmp = tmp[18].split(";", 2);
		} else if (version == 1) {
			followData.setFollowTime(Integer.parseInt(tmp[18]));
			followData.setFollowIntervale(Integer.parseInt(tmp[19]));

			tmp = tmp[20].split(";", 2);
		}

		// When bind is false, the rest is the event text itself, so "false;EV" gives the event
		// string "EV". When bind is true, six bind fields come first. The sixth of them decides
		// whether link, cond2, comp2 and value2 follow before the event text.
		BindData bindData = new BindData();
		bindData.setBind(Boolean.parseBoolean(tmp[0]));
		String eventStr;
		if (bindData.isBind()) {
			tmp = tmp[1].split(";", 7);
			bindData.setInterval(Integer.parseInt(tmp[0]));
			bindData.setFileName(tmp[1]);
			bindData.setCond(CN.byValue(tmp[2]));
			bindData.setComp(CN.byValue(tmp[3]));
			bindData.setValue(tmp[4]);
			bindData.setOtherCond(Boolean.parseBoolean(tmp[5]));

			if (bindData.isOtherCond()) {
				tmp = tmp[6].split(";", 5);
				bindData.setLink(CN.byValue(tmp[0]));
				bindData.setCond2(CN.byValue(tmp[1]));
				bindData.setComp2(CN.byValue(tmp[2]));
				bindData.setValue2(tmp[3]);

				eventStr = tmp[4];
			} else {
				eventStr = tmp[6];
			}
		} else {
			eventStr = tmp[1];
		}
		bulletData.setBindData(bindData);
		parseEvent(eventStr, bulletData.getEventList());

		return singleData;
	}

	/**
	 * Event groups are separated by "&A&", and each group reads
	 * "interval;intervalAdd;event;event...". Each event is a comma list: cond, comp, value, result
	 * kind, way, result value, by, frame and an other-cond flag. When that flag is true, link,
	 * cond2, comp2 and value2 follow. An empty input adds no groups.
	 */
	private static void parseEvent(String eventStr, ArrayList<EventGroupData> eventList) {
		if (!eventStr.equals("")) {
			String[] events = eventStr.split("&A&");
			for (int j = 0; j < events.length; j++) {
				EventGroupData groupData = new EventGroupData();
				// An empty group between separators still adds a group to the list, with no
				// interval set and no events.
				if (!events[j].equals("")) {
					String tmp2[] = events[j].split(";");
					groupData.setInterval(Integer.parseInt(tmp2[0])).setIntervalAdd(Integer.parseInt(tmp2[1]));
					ArrayList<EventData> eventDatas = groupData.getEventDatas();
					for (int k = 2; k < tmp2.length; k++) {
						String tmp3[] = tmp2[k].split(",");

						EventData data1 = new EventData();
						data1.setCond(CN.byValue(tmp3[0])).setComp(CN.byValue(tmp3[1])).setValue(tmp3[2])
								.setResultKind(CN.byValue(tmp3[3])).setWay(CN.byValue(tmp3[4])).setBy(CN.byValue(tmp3[6]))
								.setFrame(Integer.parseInt(tmp3[7]));
						// The result value is stored as a float when it parses as one, and as its
						// raw text otherwise.
						try {
							float rstVal_float = Float.parseFloat(tmp3[5]);
							data1.setRstVal(rstVal_float);
						} catch (Exception e) {
							data1.setRstVal(tmp3[5]);
						}
						boolean isOtherCond = Boolean.parseBoolean(tmp3[8]);
						data1.setOtherCond(isOtherCond);
						if (isOtherCond) {
							data1.setLink(CN.byValue(tmp3[9])).setCond2(CN.byValue(tmp3[10])).setComp2(CN.byValue(tmp3[11]))
									.setValue2(tmp3[12]);
						}

						eventDatas.add(data1);
					}
				}
				eventList.add(groupData);
			}
		}
	}

	/* 用分号分割，类似属性表，按照顺序一个个获取就可以了 */
	public static OrderedMap<Integer, EnemyMotionData> parseEnemy(String result) {
		// Records are keyed from 1 in order. For example, "versionKey;1;A&E&B" gives version 1
		// with key 1 for A and key 2 for B. Without the header, the whole string is split and
		// version 0 is used. An empty string returns an empty map.
		OrderedMap<Integer, EnemyMotionData> dataMap = new OrderedMap<Integer, EnemyMotionData>();
		if (!result.equals("")) {
			String tmp[] = result.split(";", 3);
			int version = 0;
			if (tmp[0].equals(versionKey)) {
				version = Integer.parseInt(tmp[1]);
				tmp = tmp[2].split("&E&");
			} else {
				tmp = result.split("&E&");
			}
			for (int i = 0; i < tmp.length; i++) {
				EnemyMotionData trackData = SingleEnemy(tmp[i], version);
				dataMap.put(i + 1, trackData);
			}

			return dataMap;
		}
		return dataMap;
	}

	public static DanmuData parseBullet(String result) {
		DanmuData danmuData = new DanmuData();
		if (!result.equals("")) {
			String tmp[] = result.split(";", 3);
			int version = 0;
			if (tmp[0].equals(versionKey)) {
				version = Integer.parseInt(tmp[1]);
				// The first three fields are origin X, origin Y and the bind-fire flag. The fourth
				// holds all bullet records joined by "&E&", which are keyed from 1 the same way as
				// enemies.
				tmp = tmp[2].split(";", 4);
			} else {
				tmp = result.split(";", 4);
			}
			danmuData.getOrigin().setPosX(Float.parseFloat(tmp[0]));
			danmuData.getOrigin().setPosY(Float.parseFloat(tmp[1]));
			danmuData.getOrigin().setBindFire(Boolean.parseBoolean(tmp[2]));
			tmp = tmp[3].split("&E&");
			for (int i = 0; i < tmp.length; i++) {
				SingleData singleData = singleBullet(tmp[i], version);
				danmuData.getSingleDataMap().put(i + 1, singleData);
			}

			return danmuData;
		}
		return danmuData;
	}

	/**
	 * Drops the fraction only when it is exactly zero: 3.0f gives "3", and 2.5f gives "2.5". For
	 * -1.5f, the cast truncates to -1, the difference is non-zero, and the result is "-1.5".
	 */
	public static String format(float value) {
		int tmp = (int) value;
		return value - tmp == 0 ? tmp + "" : value + "";
	}

}
