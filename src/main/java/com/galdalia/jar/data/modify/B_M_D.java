/*
 * Adds a life offset to a BulletMotionData's base life, with setLife adding a delta and toLife
 * replacing it, on top of the scale and motion offsets it inherits.
 */
package com.galdalia.jar.data.modify;

import com.galdalia.jar.data.motion.BulletMotionData;

public class B_M_D extends SpriteModifyData{

	private float life;
	
	@Override
	public void reset() {
		super.reset();
		life = 0;
	}
	
	@Override
	public BulletMotionData getData() {
		return (BulletMotionData) super.getData();
	}
	
	public int getLife() {
		return  (int)life + getData().getLife();
	}
	
	public void setLife(float life) {
		this.life += life;
	}
	
	public void toLife(float life) {
		this.life = life;
	}
	
}
