/*
 * Pooled per-event counter. init attaches an EventData and decides whether the event fires once.
 * check, called each frame, adds intervalAdd to allAdd every interval frames unless once is set.
 * reset clears the counters but not once, so init must follow it.
 */
package com.galdalia.jar.data;

import com.badlogic.gdx.utils.Pool;

public class EventCheck implements Pool.Poolable {
	int interval;// 绑定间隔帧数
	int checkInterval;// 间隔帧数内的帧计数
	int allAdd;// 已经绑定次数
	int intervalAdd;// 每间隔帧数绑定次数
	boolean once;
	EventData eventData;

	@Override
	public void reset() {
		checkInterval = 0;
		allAdd = 0;
		intervalAdd = 0;
		interval = 0;
		eventData = null;
	}

	/**
	 * For a single condition, once is true when comp is not ">" and either cond is not the current
	 * frame or intervalAdd is 0. With a second condition, "或" clears once, while "且" sets it only
	 * when interval is 0 and one listed test holds.
	 */
	public void init(EventData eventData, int interval, int intervalAdd) {
		this.eventData = eventData;
		this.interval = interval;
		this.intervalAdd = intervalAdd;
		if (eventData.isOtherCond) {
			if (eventData.link == CN.HUO)
				once = false;
			else if (eventData.link == CN.QIE) {
				if (interval == 0
						&& (eventData.cond == CN.DQZ
								|| eventData.comp2 == CN.DAY
								|| eventData.cond == CN.XY || eventData.comp2 == CN.XY)) {
					once = true;
				} else
					once = false;
			}
		} else if (eventData.comp != CN.DAY
				&& (eventData.cond != CN.DQZ || intervalAdd == 0))
			once = true;
		else
			once = false;
	}

	/**
	 * With interval 3 and intervalAdd 2, allAdd becomes 2 on the third call and 4 on the sixth;
	 * interval 0 adds every call.
	 */
	public void check() {
		if (!once) {
			checkInterval++;
			if (checkInterval >= interval) {
				checkInterval = 0;
				allAdd += intervalAdd;
			}
		}
	}

	public int getAllAdd() {
		return allAdd;
	}

	public EventData getEventData() {
		return eventData;
	}

	public boolean isOnce() {
		return once;
	}
}
