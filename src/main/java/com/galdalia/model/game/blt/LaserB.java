/*
 * Beam-style bullet pinned to its firer's fire point on every frame, with a lifetime in seconds
 * and a frame-counted pause between hits. While the firer has stopped its skill, the beam is
 * hidden and its timers freeze. When life runs out it flags removal and calls removeDeal, leaving
 * the actual removal to the subclass.
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.math.Polygon;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.table.parser.Bullet;

abstract public class LaserB extends BaseB {
	protected int hurtSnap;// 子弹的伤害间隔，按帧计
	protected float life;// 子弹存活的时间
	private int colCount;// 子弹的碰撞间隔计数
	private float timeCount;// 子弹的存活计数
	protected boolean isCollision;// 子弹正在发生碰撞
	private boolean isRemove;// 是否二级销毁(播一段消失的帧动画,再删除实例)

	public LaserB(Sprite fireActor, boolean isSkill, Bullet bt, float x, float y) {
		super(fireActor, isSkill, bt, x, y);
	}

	@Override
	// 设置坐标，碰撞区
	protected void initBullet(Bullet bt, float x, float y) {
		float x_ofs = bt.getX_ofs();
		float y_ofs = bt.getY_ofs();
		float height = bt.getHeight();
		float width = bt.getWidth();
		float[] bounds = bt.getBounds();
		if (bounds == null) {
			bounds = new float[] { 0, 0, width, 0, width, height, 0, height };
		}
		polygon = new Polygon(bounds);
		// Places the actor so its offset point lands on (x, y): x 100 with x_ofs 20 gives actor x
		// 80 and origin x 20.
		setBounds(x - x_ofs, y - y_ofs, width, height);
		setOrigin(x_ofs, y_ofs);
	}

	@Override
	public boolean notCheck() {
		return (isCollision || isRemove || !isVisible());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		float x = fireActor.getX() + fireActor.getFireX();
		float y = fireActor.getY() + fireActor.getFireY();
		setPosition(x - getOriginX(), y - getOriginY());
		if (fireActor.isStopFireSkill()) {
			if (isVisible())
				setVisible(false);
		} else {
			if (!isVisible())
				setVisible(true);
			// Once removal is flagged, only repositioning and visibility continue.
			if (isRemove)
				return;
			timeCount += delta;
			if (timeCount >= life) {
				isRemove = true;
				removeDeal();
			} else if (isCollision) {
				colCount++;
				if (colCount >= hurtSnap) {
					isCollision = false;
					colCount = 0;
				}
			}
		}
	}

	public boolean isRemove() {
		return isRemove;
	}

	/**
	 * 设置击中开关,并重置碰撞间隔计数
	 */
	public void setCollision(boolean isCollision) {
		this.isCollision = isCollision;
		colCount = 0;
	}

	// ---------------------------------------存活结束处理
	protected abstract void removeDeal();
}
