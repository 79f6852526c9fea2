/*
 * Holds tracking settings with working defaults: off, start frame 1, style CSZZ, speed 3,
 * acceleration 0, max angle 25, follow time -1 and interval 1. toString writes all eight values as
 * one semicolon-separated line, passing the floats through ParseMFSV.format.
 */
package com.galdalia.jar.data;

import com.galdalia.jar.ctrl.ParseMFSV;

import java.io.Serializable;

/** 跟随数据 */
public class FollowData implements Serializable {
	private static final long serialVersionUID = -8908900498111793071L;
	boolean isFollow = false;// 是否追踪
	int startFrame = 1;// 追踪开始帧
	CN style = CN.CSZZ;
	float speed = 3;
	float acc = 0;
	float maxAngle = 25;
	/**
	 * Written unchanged by toString, so the default -1 appears in the output.
	 */
	int followTime = -1;
	int followIntervale = 1;

	@Override
	public String toString() {
		// Unlike BindData, every field is written whatever isFollow holds, so the line always has
		// eight fields; style must be non-null or getValue fails.
		StringBuffer result = new StringBuffer();
		result.append(isFollow + ";");
		result.append(startFrame + ";");
		result.append(style.getValue() + ";");
		result.append(ParseMFSV.format(speed) + ";");
		result.append(ParseMFSV.format(acc) + ";");
		result.append(ParseMFSV.format(maxAngle) + ";");
		result.append(followTime + ";");
		result.append(followIntervale);
		return result.toString();
	}

	public int getFollowTime() {
		return followTime;
	}

	public void setFollowTime(final int followTime) {
		this.followTime = followTime;
	}

	/**
	 * Returns followIntervale; the getter is named getFollowInterval and the setter
	 * setFollowIntervale, so search for both spellings when changing this field.
	 */
	public int getFollowInterval() {
		return followIntervale;
	}

	public void setFollowIntervale(final int followIntervale) {
		this.followIntervale = followIntervale;
	}

	public float getAcc() {
		return acc;
	}

	public void setAcc(final float acc) {
		this.acc = acc;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(final boolean isFollow) {
		this.isFollow = isFollow;
	}

	public CN getStyle() {
		return style;
	}

	public void setStyle(final CN style) {
		this.style = style;
	}

	public int getStartFrame() {
		return startFrame;
	}

	public void setStartFrame(final int startFrame) {
		this.startFrame = startFrame;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(final float speed) {
		this.speed = speed;
	}

	public float getMaxAngle() {
		return maxAngle;
	}

	public void setMaxAngle(final float maxAngle) {
		this.maxAngle = maxAngle;
	}

}
