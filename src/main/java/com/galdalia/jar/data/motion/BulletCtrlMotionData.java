/*
 * Serializable base settings for a bullet controller: the firing window from start to end, spawn
 * offset, r, rotate, bulletDir, fireNum, interval and round, on top of the inherited motion values
 * and event list. Setters return this for chaining, and toString flattens everything into one
 * semicolon-separated record.
 */
package com.galdalia.jar.data.motion;

import com.galdalia.jar.ctrl.ParseMFSV;

public class BulletCtrlMotionData extends MotionData{
	private static final long serialVersionUID = 8300908445614147266L;
	private int start = 1;
	private int end = 1000;
	private float offsetX = 0;
	private float offsetY = 0;
	private float r = 0;
	private float rotate = 0;
	private float bulletDir = 0;
	private int fireNum = 1;
	private int interval = 5;
	private float round = 360;
	
	public BulletCtrlMotionData() {
	}
	
	public String toString() {
		// Writes fields in a fixed order, each followed by ';', and passes floats through
		// ParseMFSV.format. Events then follow, joined by "&A&", and the record always closes with
		// "&C&", even when the list is empty.
		StringBuffer sb = new StringBuffer();
		sb.append(start+";");
		sb.append(end+";");
		sb.append(ParseMFSV.format(speed) + ";");
		sb.append(ParseMFSV.format(speedDir) + ";");
		sb.append(ParseMFSV.format(acc) + ";");
		sb.append(ParseMFSV.format(accDir) + ";");
		sb.append(ParseMFSV.format(offsetX) + ";");
		sb.append(ParseMFSV.format(offsetY) + ";");
		sb.append(ParseMFSV.format(r) + ";");
		sb.append(ParseMFSV.format(rotate) + ";");
		sb.append(ParseMFSV.format(bulletDir) + ";");
		sb.append(fireNum+";");
		sb.append(interval+";");
		sb.append(ParseMFSV.format(round)+";");
		// With two events the tail reads e0&A&e1&C&; with none it is just &C&.
		for (int i = 0; i < eventList.size(); i++) {
			sb.append(eventList.get(i).toString());
			if (i != eventList.size() - 1) {
				sb.append("&A&");
			}
		}
		sb.append("&C&");
		return sb.toString();
	}
	
	public int getStart() {
		return start;
	}
	public int getEnd() {
		return end;
	}
	public float getOffsetX() {
		return offsetX;
	}
	public float getOffsetY() {
		return offsetY;
	}
	public float getR() {
		return r;
	}
	public float getBulletDir() {
		return bulletDir;
	}
	public int getFireNum() {
		return fireNum;
	}
	public int getInterval() {
		return interval;
	}

	public float getRotate() {
		return rotate;
	}

	public float getRound() {
		return round;
	}

	/**
	 * These setters return BulletCtrlMotionData, while those inherited from MotionData return
	 * MotionData, so a chain that starts with setSpeed needs a cast to reach these.
	 */
	public BulletCtrlMotionData setRotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	public BulletCtrlMotionData setRound(float round) {
		this.round = round;
		return this;
	}

	public BulletCtrlMotionData setStart(int start) {
		this.start = start;
		return this;
	}
	public BulletCtrlMotionData setEnd(int end) {
		this.end = end;
		return this;
	}
	public BulletCtrlMotionData setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		return this;
	}
	public BulletCtrlMotionData setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		return this;
	}
	public BulletCtrlMotionData setR(float r) {
		this.r = r;
		return this;
	}
	public BulletCtrlMotionData setBulletDir(float bulletDir) {
		this.bulletDir = bulletDir;
		return this;
	}
	public BulletCtrlMotionData setFireNum(int fireNum) {
		this.fireNum = fireNum;
		return this;
	}
	public BulletCtrlMotionData setInterval(int interval) {
		this.interval = interval;
		return this;
	}
	
	
}
