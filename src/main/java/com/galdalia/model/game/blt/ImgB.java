/*
 * Trajectory-driven bullet shown as one image from the bullet texture atlas. It is sized to the
 * image, uses a rectangle polygon unless the table gives bounds, and is centred on the spawn
 * point.
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.table.parser.Bullet;

public class ImgB extends BaseB {
	/**
	 * Set in initBullet during the super constructor; having no initializer keeps that value from
	 * being overwritten afterwards.
	 */
	private boolean isInit;

	public ImgB(BulletCtrlModel ctr, Bullet bt, Sprite fireActor, boolean isSkill, float initRotate, float x, float y,
			BulletMotionData bulletData) {
		super(ctr, bt, fireActor, isSkill, initRotate, x, y, bulletData);
	}

	@Override
	protected void initBullet(Bullet bt, float x, float y) {
		isInit = true;
		Image img = new Image(JAsset.getInstance().getTexture("gameRes/bullet/bulletPNG.txt", bt.getRes()));
		// widget is set before setSize, and polygon before setOrigin and setPosition, because the
		// change hooks forward to them.
		widget = img;
		setSize(img.getWidth(), img.getHeight());
		float[] bounds = bt.getBounds();
		if (bounds == null) {
			bounds = new float[] { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() };
		}
		polygon = new Polygon(bounds);
		setOrigin(Align.center);
		setPosition(x, y, Align.center);

	}

	@Override
	public boolean notCheck() {
		return !isInit;
	}

}
