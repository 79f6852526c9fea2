/*
 * Serializable base settings for a single bullet: life, spawn x and y as RandType values, and
 * follow and bind settings, plus the sprite and motion values it inherits. toString writes all of
 * it as one semicolon-separated record followed by its events.
 */
package com.galdalia.jar.data.motion;

import com.galdalia.jar.ctrl.ParseMFSV;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.FollowData;
import com.galdalia.jar.data.RandType;

public class BulletMotionData extends SpriteActorData {
	private static final long serialVersionUID = -3862208532254087440L;
	
	/**
	 * Stays -1 unless set; B_M_D adds its own offset to this value.
	 */
	private int life = -1;

	/**
	 * Stored as a RandType built from text; getX and getY return its float value, while getXValue
	 * and getYValue return the text form that toString writes.
	 */
	private RandType x = new RandType("0");
	private RandType y = new RandType("0");

	FollowData followData = new FollowData();
	BindData bindData = new BindData();
	
	public BulletMotionData() {
		speed = 5;
		model = "bullet.png";
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(life+";");
		sb.append(model+";");
		sb.append(ParseMFSV.format(scaleX) + ";");
		sb.append(ParseMFSV.format(scaleY) + ";");
		sb.append(ParseMFSV.format(speed) + ";");
		sb.append(ParseMFSV.format(speedDir) + ";");
		sb.append(ParseMFSV.format(acc) + ";");
		sb.append(ParseMFSV.format(accDir) + ";");
		// A null anim still writes an empty field, so the later fields keep their positions.
		if (anim == null) {
			sb.append(";");
		} else {
			sb.append(anim + ";");
		}
		sb.append(x.toString()+";");
		sb.append(y.toString()+";");
		sb.append(id+";");
		sb.append(followData.toString()+";");
		sb.append(bindData.toString()+";");
		// Events are joined by "&A&" with no trailing marker, unlike BulletCtrlMotionData.
		for (int i = 0; i < eventList.size(); i++) {
			sb.append(eventList.get(i).toString());
			if (i != eventList.size() - 1) {
				sb.append("&A&");
			}
		}
		return sb.toString();
	}
	
	public BindData getBindData() {
		return bindData;
	}

	public void setBindData(BindData bindData) {
		this.bindData = bindData;
	}

	public String getXValue() {
		return x.toString();
	}
	public String getYValue() {
		return y.toString();
	}
	public float getX() {
		return x.getFloatValue();
	}

	public BulletMotionData setX(String value) {
		x = new RandType(value);
		return this;
	}
	public float getY() {
		return y.getFloatValue();
	}

	public BulletMotionData setY(String value) {
		y = new RandType(value);
		return this;
	}
	
	public FollowData getFollowData() {
		return followData;
	}

	public void setFollowData(FollowData followData) {
		this.followData = followData;
	}

	public int getLife() {
		return life;
	}
	
	public BulletMotionData setLife(int life) {
		this.life = life;
		return this;
	}
	
	
}
