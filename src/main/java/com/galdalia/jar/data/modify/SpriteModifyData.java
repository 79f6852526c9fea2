/*
 * Adds scale offsets to the SpriteActorData base. Since the base scale defaults to 1 and the
 * offsets reset to 0, an untouched modifier reports a scale of 1, and setScaleX(0.5) then reports
 * 1.5.
 */
package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.SpriteActorData;

public abstract class SpriteModifyData extends ModifyData {

	private float scaleX;
	private float scaleY;
	
	@Override
	public void reset() {
		super.reset();
		scaleX = 0;
		scaleY = 0;
	}
	@Override
	public SpriteActorData getData() {
		return (SpriteActorData) super.getData();
	}

	public float getScaleX() {
		return scaleX + getData().getScaleX();
	}

	public float getScaleY() {
		return scaleY + getData().getScaleY();
	}
	
	public void setScaleX(float scaleX) {
		this.scaleX += scaleX;
	}
	
	public void setScaleY(float scaleY) {
		this.scaleY += scaleY;
	}
	
	public void toScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	
	public void toScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
}
