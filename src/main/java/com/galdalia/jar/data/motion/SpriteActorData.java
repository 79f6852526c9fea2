/*
 * Adds the sprite fields shared by bullets and enemies: model, anim, id, and a scale that starts
 * at 1 on both axes. Setters return this typed as SpriteActorData for chaining.
 */
package com.galdalia.jar.data.motion;

public abstract class SpriteActorData extends MotionData {

	private static final long serialVersionUID = -2968552399043572734L;
	
	protected String anim;
	protected String model;
	protected float scaleX = 1;
	protected float scaleY = 1;
	/**
	 * Written into the toString records of BulletMotionData and EnemyMotionData; defaults to 0.
	 */
	protected int id;
	
	public int getId() {
		return id;
	}
	public SpriteActorData setId(int id) {
		this.id = id;
		return this;
	}

	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public SpriteActorData setScaleX(float scaleX) {
		this.scaleX = scaleX;
		return this;
	}
	public SpriteActorData setScaleY(float scaleY) {
		this.scaleY = scaleY;
		return this;
	}
	public String getAnim() {
		return anim;
	}
	public SpriteActorData setAnim(String anim) {
		this.anim = anim;
		return this;
	}
	public String getModel() {
		return model;
	}
	public SpriteActorData setModel(String model) {
		this.model = model;
		return this;
	}
	
	
}
