/*
 * Base for the per-instance modifiers: it keeps a MotionData reference and four offsets (speed,
 * speedDir, acc, accDir) that the getters add to the base values. set* adds a delta and to*
 * assigns; each raises speedCha or accCha, and those flags stay raised until cleared by
 * setSpeedCha or setAccCha.
 */
package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.MotionData;

public abstract class ModifyData {
	
	private boolean speedCha;
	private boolean accCha;
	private MotionData data;
	private float speed;
	private float speedDir;
	private float acc;
	private float accDir;
	
	/**
	 * Leaves speedCha and accCha as they are; init raises both again.
	 */
	public void reset() {
		data = null;
		speed = 0;
		speedDir = 0;
		acc = 0;
		accDir = 0;
	}
	public void init(MotionData data) {
		this.data = data;
		accCha = true;
		speedCha = true;
	}
	public MotionData getData() {
		return data;
	}
	public float getSpeed() {
		// Throws NullPointerException if called before init or after reset, because data is then
		// null.
		return speed + data.getSpeed();
	}
	public float getSpeedDir() {
		return speedDir + data.getSpeedDir();
	}
	public float getAcc() {
		return acc + data.getAcc();
	}
	public float getAccDir() {
		return accDir + data.getAccDir();
	}
	public void setSpeed(float speed) {
		this.speed += speed;
		speedCha = true;
	}
	public void toSpeed(float speed) {
		this.speed = speed;
		speedCha = true;
	}
	public void setSpeedDir(float speedDir) {
		this.speedDir += speedDir;
		speedCha = true;
	}
	public void toSpeedDir(float speedDir) {
		this.speedDir = speedDir;
		speedCha = true;
	}
	public void setAcc(float acc) {
		this.acc += acc;
		accCha = true;
	}
	public void toAcc(float acc) {
		this.acc = acc;
		accCha = true;
	}
	public void setAccDir(float accDir) {
		this.accDir += accDir;
		accCha = true;
	}
	public void toAccDir(float accDir) {
		this.accDir = accDir;
		accCha = true;
	}
	public boolean isSpeedCha() {
		return speedCha;
	}
	public boolean isAccCha() {
		return accCha;
	}
	public void setSpeedCha(boolean speedCha) {
		this.speedCha = speedCha;
	}
	public void setAccCha(boolean accCha) {
		this.accCha = accCha;
	}
	
}
