/*
 * Holds run-time offsets over an EnemyMotionData for one enemy: getters add the offset to the
 * base, set* adds a delta and to* replaces it. init raises both birth and positionCha, and any
 * change to x or y raises positionCha again.
 */
package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.jar.data.motion.MotionData;

public class E_M_D extends SpriteModifyData {

	private boolean birth;
	private boolean positionCha;
	private int start = 0;
	private int end = 0;
	private float x = 0;
	private float y = 0;
	
	@Override
	public void reset() {
		super.reset();
		start = 0;
		end = 0;
		x = 0;
		y = 0;
	}
	@Override
	public void init(MotionData data) {
		super.init(data);
		positionCha = true;
		birth = true;
	}
	@Override
	public EnemyMotionData getData() {
		return (EnemyMotionData) super.getData();
	}
	
	public boolean isBirth() {
		return birth;
	}
	public void setBirth(boolean birth) {
		this.birth = birth;
	}
	
	public boolean isPositionCha() {
		return positionCha;
	}
	public void setPositionCha(boolean positionCha) {
		this.positionCha = positionCha;
	}
	public int getStart() {
		return start + getData().getStart();
	}
	public int getEnd() {
		return end + getData().getEnd();
	}
	public float getX() {
		// With a base x of 0, two setX(5) calls make getX return 10.
		return x + getData().getX();
	}
	public float getY() {
		return y + getData().getY();
	}
	
	/**
	 * Unlike x and y, start and end change only by deltas.
	 */
	public void setStart(int start) {
		this.start += start;
	}
	
	public void setEnd(int end) {
		this.end += end;
	}
	
	public void setX(float x) {
		this.x += x;
		positionCha = true;
	}
	
	public void toX(float x) {
		this.x = x;
		positionCha = true;
	}
	
	public void setY(float y) {
		this.y += y;
		positionCha = true;
	}
	
	public void toY(float y) {
		this.y = y;
		positionCha = true;
	}
}
