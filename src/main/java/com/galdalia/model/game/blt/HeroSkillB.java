/*
 * Hero skill beam drawn by a Spine skeleton. It plays in, then loops idle, then plays out once the
 * LaserB lifetime ends, and removes itself after out finishes. It follows its firer's facing by
 * mirroring the skeleton, origin and collision polygon. For hero firers it turns on the hero's
 * shield, and it clears the skill state at the end.
 */
package com.galdalia.model.game.blt;

import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.parser.Bullet;
import com.galdalia.utils.SoundUtil;

public class HeroSkillB extends LaserB {
	protected SpineSkel bullet;
	protected String in;
	protected String out;
	protected String idle;
	private GameScreen screen;

	public HeroSkillB(Sprite fireActor, boolean isSkill, Bullet bt, float x, float y) {
		super(fireActor, isSkill, bt, x, y);
	}

	@Override
	protected void initBullet(Bullet bt, float x, float y) {
		screen = (GameScreen) GameMain.screen();
		in = "in";
		out = "out";
		idle = "idle";
		String bulletPath = bt.getRes();
		bullet = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/bullet/", bulletPath, ".atlas")), in,
				false, bt.getX_ofs(), bt.getY_ofs());
		widget = bullet;
		// Set before super.initBullet so LaserB's fields keep these values after the constructor:
		// a hit every 10 frames and a 5-second life, which also caps the shield.
		hurtSnap = 10;
		life = 5;
		if (fireActor instanceof Hero) {
			screen.selfHero.setShield(true);
			screen.selfHero.setShieldLimit(life);
		}
		super.initBullet(bt, x, y);
		SoundUtil.getIns().stopBulet();
	}

	@Override
	public boolean notCheck() {
		// No hits until the skeleton is ready or while in or out is playing; during idle, LaserB's
		// rule decides.
		return bullet.isInit() && !bullet.currName.equals(in) && !bullet.currName.equals(out) ? super.notCheck() : true;
	}

	@Override
	protected void removeDeal() {
		bullet.setAnim(out, false);
	}

	/**
	 * Mirrors around the fire point: with width 200, origin x 30 becomes 170, the actor x is set
	 * so that origin lands on the firer's fire point, and a polygon vertex at x 0 moves to x 200.
	 */
	private void flip() {
		// 1.翻转skel
		bullet.getSkeleton().setFlipX(fireActor.isFaceLeft());
		// 2.翻转origin的x
		float fixedPointX = getOriginX();
		float newOriginX = getWidth() - fixedPointX;
		float newX = fireActor.getX() + fireActor.getFireX();
		setX(newX - newOriginX);
		setOriginX(newOriginX);
		// 3.翻转polygon的x坐标
		float[] vertices = polygon.getVertices();
		float[] newVer = new float[vertices.length];
		for (int i = 0; i < newVer.length; i++) {
			if (i % 2 == 0) {
				newVer[i] = getWidth() - vertices[i];
			} else {
				newVer[i] = vertices[i];
			}
		}
		polygon.setVertices(newVer);
	}

	@Override
	public void act(float delta) {
		// LaserB first re-anchors the beam at the fire point, then a facing mismatch (XOR true)
		// mirrors it.
		super.act(delta);
		// 朝向变化时翻转
		if (bullet.getSkeleton().getFlipX() ^ fireActor.isFaceLeft()) {
			flip();
		}

		// 入场动画结束后切到待机，退场动画结束后移除
		if (!fireActor.isStopFireSkill()) {
			// Checked only while the firer keeps firing, so a paused skill never advances to idle
			// or to removal.
			if (bullet.skelIsComplete(in)) {
				bullet.setAnim(idle, true);
				SoundUtil.getIns().playLaunch();
			} else if (bullet.skelIsComplete(out)) {
				remove();
				// 卸载英雄 发射大招的状态
				if (fireActor instanceof Hero) {
					screen.selfHero.setSkill(false);
					SoundUtil.getIns().stopLaunch();
				}
			}
		}
	}

}
