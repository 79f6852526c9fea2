/*
 * Serializable root of all motion settings, holding speed, speedDir, acc, accDir and a list of
 * EventGroupData, with chaining setters that return MotionData.
 */
package com.galdalia.jar.data.motion;

import com.galdalia.jar.data.EventGroupData;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class MotionData implements Serializable{

	private static final long serialVersionUID = -6991875926886534200L;
	
	protected float speed;
	/**路线角度*/
	protected float speedDir;
	protected float acc;
	protected float accDir;
	
	/**
	 * Starts empty, so the toString loops in subclasses work when there are no events.
	 * setEventList stores the given list itself and getEventList hands out the live list, so edits
	 * through either one reach this object.
	 */
	protected ArrayList<EventGroupData> eventList = new ArrayList<EventGroupData>();
	
	
	public ArrayList<EventGroupData> getEventList() {
		return eventList;
	}

	public void setEventList(ArrayList<EventGroupData> list) {
		this.eventList = list;
	}

	public float getSpeed() {
		return speed;
	}
	public MotionData setSpeed(float speed) {
		this.speed = speed;
		return this;
	}
	/**路线角度*/
	public float getSpeedDir() {
		return speedDir;
	}
	/**路线角度*/
	public MotionData setSpeedDir(float speedDir) {
		this.speedDir = speedDir;
		return this;
	}
	public float getAcc() {
		return acc;
	}
	public MotionData setAcc(float acc) {
		this.acc = acc;
		return this;
	}
	public float getAccDir() {
		return accDir;
	}
	public MotionData setAccDir(float accDir) {
		this.accDir = accDir;
		return this;
	}
	
	
}
