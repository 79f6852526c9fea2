/*
 * Start point of a danmu, defaulting to (480, 270) with isBindFire on. The copy constructor
 * duplicates all three fields, and toString writes them, each followed by a semicolon.
 */
package com.galdalia.jar.data;

/** 起点数据 */
public class Origin {
	private float posX = 480;// 起点位置
	private float posY = 270;// 起点位置
	private boolean isBindFire = true;
	
	public Origin() {
		
	}
	
	/**
	 * tmp must be non-null; all fields are primitives, so later changes to either object do not
	 * reach the other.
	 */
	public Origin(Origin tmp) {
		this.posX = tmp.getPosX();
		this.posY = tmp.getPosY();
		isBindFire = tmp.isBindFire();
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(posX + ";");
		result.append(posY + ";");
		result.append(isBindFire + ";");
		return result.toString();
	}

	public float getPosX() {
		return posX;
	}

	public void setPosX(final float posX) {
		this.posX = posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosY(final float posY) {
		this.posY = posY;
	}

	public boolean isBindFire() {
		return isBindFire;
	}

	public void setBindFire(final boolean isBindFire) {
		this.isBindFire = isBindFire;
	}
}
