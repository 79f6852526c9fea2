/*
 * Plays a Spine skill effect pinned to the sprite's fire point. An intro runs first, then a
 * looping idle during which skill bullets are added for the current facing. After life seconds an
 * outro plays, and the effect then removes itself.
 */
package com.galdalia.model.game.blt_ctrl;

import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;
import com.esotericsoftware.spine.SkeletonData;

/**
 *  无拉拉大招
 */
public class WuLalaSkillBC extends SpineSkel {

	Sprite sprite;
	GameScreen screen;
	private float life;
	private float timeCount;

	public WuLalaSkillBC(Sprite sprite) {
		super(JAsset.getInstance().getSkeletonData("gameRes/huodan_fazhen.atlas"), "in", false, sprite.getFireX() + sprite.getX(), sprite.getFireY() + sprite.getY());
		this.sprite = sprite;
		this.screen = (GameScreen) GameMain.screen();
		// Idle lasts 8 seconds; when the sprite is a Hero, the screen's self hero gets a shield
		// with the same limit.
		life = 8f;
		// 设置护盾
		if (sprite instanceof Hero) {
			screen.selfHero.setShield(true);
			screen.selfHero.setShieldLimit(life);
		}
		SoundUtil.getIns().stopBulet();
	}

	private void flip() {
		getSkeleton().setFlipX(sprite.isFaceLeft());
		if (currName.equals("idle")) {
			if (sprite.isFaceLeft()) {
				sprite.addSkillBullet("sfsdf");

			} else {
				sprite.addSkillBullet("sfsd");
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The XOR is true only when the skeleton's flip differs from the sprite's facing, so flip
		// runs once per turn and, during idle, re-adds the skill bullet for the new side.
		if (getSkeleton().getFlipX() ^ sprite.isFaceLeft()) {
			flip();
		}
		float x = sprite.getX() + sprite.getFireX();
		float y = sprite.getY() + sprite.getFireY();
		setPosition(x, y);

		if (sprite.isStopFireSkill()) {
			if (isVisible()) {
				setVisible(false);
			}
		} else {
			if (!isVisible()) {
				setVisible(true);
			}
			if (skelIsComplete("in")) {
				setAnim("idle", true);
				if (sprite.isFaceLeft()) {
					sprite.addSkillBullet("sfsdf");
				} else {
					sprite.addSkillBullet("sfsd");
				}
			} else if (skelIsComplete("out")) {
				remove();
				if (sprite instanceof Hero) {
					screen.selfHero.setSkill(false);
				}
			} else if (currName.equals("idle")) {
				// The timer only advances while idle and visible, so hidden time does not count;
				// at 60 fps, about 480 frames reach 8 seconds.
				timeCount += delta;
				if (timeCount >= life) {
					SoundUtil.getIns().stopLaunch();
					timeCount = 0f;
					setAnim("out", false);
					sprite.addBulletIndex();
				} else {
					SoundUtil.getIns().playLaunch();
				}
			}

		}

	}

}
