/*
 * An invisible scene2d Group that drives a pooled BulletCtrlModel once per frame for a firing
 * sprite. It pauses while that sprite has fire stopped, and removes itself once the sprite's
 * bullet index no longer matches the one captured at construction.
 */
package com.galdalia.model.game.blt_ctrl;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.model.game.sprite.Sprite;

public class BCtrl extends Group {

	BulletCtrlModel bulletCtrlModel;
	boolean stopFire;
	boolean isRemove;
	Sprite sprite;
	boolean isSkill;
	long currBullet;

	public BCtrl(Sprite sprite, boolean isSkill) {
		this.sprite = sprite;
		this.isSkill = isSkill;
		currBullet = sprite.getBulletIndex();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}

	@Override
	public void act(float delta) {
		// isRemove latches: once it is true, the sprite is no longer polled.
		if (!isRemove) {
			isRemove = (currBullet != sprite.getBulletIndex());
			if (isSkill) {
				stopFire = sprite.isStopFireSkill();
			} else {
				stopFire = sprite.isStopFire();
			}
		}
		if (isRemove) {
			remove();
		} else if (!stopFire && bulletCtrlModel != null) {
			super.act(delta);
			bulletCtrlModel.act();
		}

	}

	@Override
	protected void setParent(Group parent) {
		// Detaching from the parent returns the model to the pool.
		if (parent == null && bulletCtrlModel != null) {
			Pools.free(bulletCtrlModel);
		}
		super.setParent(parent);
	}
}
