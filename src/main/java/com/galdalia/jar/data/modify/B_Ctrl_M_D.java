/*
 * Layers run-time adjustments over a BulletCtrlMotionData for one bullet controller: every getter
 * returns a local offset plus the matching base value, set* methods add a delta to the offset and
 * to* methods replace it. Changes that alter the firing pattern raise newPoint, rChanged or
 * rotateChanged, and these stay raised until a caller clears them through the setters. init must
 * run before any getter, since each getter reads getData(); reset clears offsets, flags and the
 * data reference so the object can be reused.
 */
package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.BulletCtrlMotionData;
import com.galdalia.jar.data.motion.MotionData;

public class B_Ctrl_M_D extends ModifyData {
	
	/**
	 * Raised by init, by any round change, and when the whole part of the fireNum offset moves to
	 * a new integer.
	 */
	private boolean newPoint;
	private boolean rChanged;
	private boolean rotateChanged;
	private int start = 0;
	private int end = 0;
	private float offsetX = 0;
	private float offsetY = 0;
	private float r = 0;
	private float rotate = 0;
	private float bulletDir = 0;
	private float interval = 0;
	private float round = 0;
	/**
	 * Kept as a float so that fractional deltas can build up over several calls before they change
	 * the bullet count.
	 */
	private float fireNum;
	/**
	 * Whole part of fireNum at the last check. newPoint is raised only when this whole part
	 * changes.
	 */
	private int lastFireNum;
	
	@Override
	public void reset() {
		super.reset();
		start = 0;
		end = 0;
		offsetX = 0;
		offsetY = 0;
		r = 0;
		rotate = 0;
		bulletDir = 0;
		interval = 0;
		round = 0;
		fireNum = 0;
		lastFireNum = 0;
		
		rChanged = false;
		rotateChanged = false;
		newPoint = false;
	}
	@Override
	public void init(MotionData data) {
		super.init(data);
		newPoint = true;
	}
	@Override
	public BulletCtrlMotionData getData() {
		return (BulletCtrlMotionData) super.getData();
	}
	
	public boolean isNewPoint() {
		return newPoint;
	}
	public void setNewPoint(boolean newPoint) {
		this.newPoint = newPoint;
	}
	public boolean isrChanged() {
		return rChanged;
	}
	public boolean isRotateChanged() {
		return rotateChanged;
	}
	public void setrChanged(boolean rChanged) {
		this.rChanged = rChanged;
	}
	public void setRotateChanged(boolean rotateChanged) {
		this.rotateChanged = rotateChanged;
	}
	public int getFireNum() {
		// Truncates the offset toward zero before adding the base: an offset of -1.5 with base 1
		// gives -1 + 1 = 0.
		return (int) fireNum + getData().getFireNum();
	}
	public void setFireNum(float fireNum) {
		this.fireNum += fireNum;
		// Accumulating 0.4 per call gives 0.4, 0.8 (n stays 0) and then 1.2 (n becomes 1,
		// newPoint). Going from 1.2 to -1.2 also raises newPoint.
		int n = (int) this.fireNum;
		if (n != lastFireNum) {
			lastFireNum = n;
			newPoint = true;
		}
	}
	public void toFireNum(float fireNum) { 
		// Uses the same newPoint check as setFireNum, but against the assigned value:
		// toFireNum(2.7) after an offset of 0.4 gives n = 2, which differs from the stored 0, so
		// newPoint is raised.
		this.fireNum = fireNum;
		int n = (int) this.fireNum;
		if (n != lastFireNum) {
			lastFireNum = n;
			newPoint = true;
		}
	}
	public float getRound() {
		// With the base default of 360, a round delta of -90 gives 270.
		return round + getData().getRound();
	}
	public void setRound(float round) {
		this.round += round;
		// Raised on every call, even when round is 0.
		newPoint = true;
	}
	public void toRound(float round) {
		this.round = round;
		newPoint = true;
	}
	public int getStart() {
		return start + getData().getStart();
	}
	public int getEnd() {
		return end + getData().getEnd();
	}
	public float getOffsetX() {
		return offsetX + getData().getOffsetX();
	}
	public float getOffsetY() {
		return offsetY + getData().getOffsetY();
	}
	public float getR() {
		return r + getData().getR();
	}
	public float getRotate() {
		return rotate + getData().getRotate();
	}
	public float getBulletDir() {
		return bulletDir + getData().getBulletDir();
	}
	public int getInterval() {
		// Casts before adding, so a fractional offset such as 2.9 counts as 2.
		return (int) interval + getData().getInterval();
	}
	
	public void setStart(int start) {
		this.start += start;
	}
	
	public void toStart(int start) {
		this.start = start;
	}
	
	public void setEnd(int end) {
		this.end += end;
	}
	
	public void toEnd(int end) {
		this.end = end;
	}
	
	public void setOffsetX(float offsetX) {
		this.offsetX += offsetX;
	}
	
	public void toOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}
	
	public void setOffsetY(float offsetY) {
		this.offsetY += offsetY;
	}
	
	public void toOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	
	public void setR(float r) {
		// Only r and rotate have their own change flags; offsetX, offsetY, bulletDir, start, end
		// and interval change without raising any flag.
		this.r += r;
		rChanged = true;
	}
	
	public void toR(float r) {
		this.r = r;
		rChanged = true;
	}
	
	public void setRotate(float rotate) {
		this.rotate += rotate;
		rotateChanged = true;
	}
	
	public void toRotate(float rotate) {
		this.rotate = rotate;
		rotateChanged = true;
	}
	
	public void setBulletDir(float bulletDir) {
		this.bulletDir += bulletDir;
	}
	
	public void toBulletDir(float bulletDir) {
		this.bulletDir = bulletDir;
	}
	
	public void setInterval(float interval) {
		this.interval += interval;
	}
	
	public void toInterval(float interval) {
		this.interval = interval;
	}
	
}
