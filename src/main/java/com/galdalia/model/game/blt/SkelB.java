/*
 * Trajectory-driven bullet drawn as a looping idle Spine skeleton. Its size, offset point and
 * optional bounds come from the table, and collision waits until the skeleton is ready.
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.math.Polygon;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.parser.Bullet;

public class SkelB extends BaseB {
	protected SpineSkel bullet;

	public SkelB(BulletCtrlModel ctr, Bullet bt, Sprite fireActor, boolean isSkill, float initRotate, float x, float y,
			BulletMotionData bulletData) {
		super(ctr, bt, fireActor, isSkill, initRotate, x, y, bulletData);
	}

	@Override
	protected void initBullet(Bullet bt, float x, float y) {
		String bulletPath = bt.getRes();
		float x_ofs = bt.getX_ofs();
		float y_ofs = bt.getY_ofs();
		float height = bt.getHeight();
		float width = bt.getWidth();
		bullet = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/bullet/", bulletPath, ".atlas")),
				"idle", true, x_ofs, y_ofs);
		// widget and polygon exist before the position, size and origin setters run, because
		// Wrapper and BaseB forward those changes to both.
		widget = bullet;
		float[] bounds = bt.getBounds();
		if (bounds == null) {
			bounds = new float[] { 0, 0, width, 0, width, height, 0, height };
		}
		polygon = new Polygon(bounds);
		// The offset point becomes the origin and sits at (x, y): x 50 with x_ofs 10 gives actor x
		// 40.
		setPosition(x - x_ofs, y - y_ofs);
		setSize(width, height);
		setOrigin(x_ofs, y_ofs);
	}

	@Override
	public boolean notCheck() {
		return !bullet.isInit();
	}

}
