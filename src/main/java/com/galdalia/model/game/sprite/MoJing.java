/*
 * Runs an emitter that follows a Hero: show() and disMiss() spawn an entry or exit Spine effect,
 * and act() counts frames against that effect to reveal or hide the emitter, then drops the effect
 * once its track completes. Bullets come from SpriteData, picked by facing and by the hero's crazy
 * state. Only the four-argument constructor sets init, and every action here is guarded by it.
 */
package com.galdalia.model.game.sprite;

import com.galdalia.helper.JAsset;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.spine.SpineSkel;

public class MoJing extends Sprite {

	boolean isMain;
	private SpineSkel in_out_effect;
	private String jingchang, xiaoshi;
	private int timeLine;
	private boolean init;
	private Hero hero;
	
	public MoJing() {
		
	}

	public MoJing(Hero hero, String anim, SpriteData data,boolean isMainString) {
		init = true;
		this.hero = hero;
		isMain = isMainString;
		this.data = data;
		initAnimName(anim);
		setFile(JAsset.getInstance().getSkeletonData("gameRes/mojing/mojingfasheqi.atlas"));
		setAnim(anim, true);
		setVisible(false);
	}

	private void initAnimName(String s) {
		jingchang = "in";
		xiaoshi = "out";
	}

	/**
	 * Offsets from the hero's skeleton point: ids 1 to 4 give x 80, with y 113 for the main
	 * emitter or -73 otherwise; other ids give 0,0. x is mirrored when facing left, so skelX 200
	 * gives 120.
	 */
	public void positionCtrl(int heroId, float skelX, float skelY) {
		if (init) {
			float x = 0;
			float y = 0;
			switch (heroId) {
			case 1:
				x = 80;
				if (isMain) {
					y = 113;
				} else {
					y = -73;
				}
				break;
			case 2:
				x = 80;
				if (isMain) {
					y = 113;
				} else {
					y = -73;
				}
				break;
			case 3:
				x = 80;
				if (isMain) {
					y = 113;
				} else {
					y = -73;
				}
				break;
			case 4:
				x = 80;
				if (isMain) {
					y = 113;
				} else {
					y = -73;
				}
				break;

			default:
				break;
			}
			x = faceLeft ? -x : x;
			setPosition(skelX + x, skelY + y);
		}
	}

	@Override
	public void act(float delta) {
		if (init) {
			super.act(delta);
			if (null != in_out_effect) {
				// Counts act calls since the effect was spawned; it is reset to 0 when the effect
				// is removed.
				timeLine++;
				if (in_out_effect.currName.equals(jingchang)) {
					// 入场动作的判定
					if (!isVisible() && timeLine >= 30) {
						setVisible(true);
						isStopFire = false;
						fire();
					}
				} else if (in_out_effect.currName.equals(xiaoshi)) {
					// 消失动作的判定
					if (isVisible() && timeLine >= 20) {
						setVisible(false);
					}
					if (in_out_effect.currTrack.isComplete()) {

					}
				}
				// 动作完成后，特效做不见处理
				if (in_out_effect.currTrack.isComplete()) {
					in_out_effect.remove();
					in_out_effect = null;
					timeLine = 0;
				} else {
					in_out_effect.setPosition(getSkelX(), getSkelY());
				}
			}
		}
	}

	public void fire() {
		if (init && isVisible()) {
			// Index 0 is the normal pattern and 1 the crazy one; facing left reads the separate
			// getBulletF array.
			int model = 0;
			if (hero.isCrazy()) {
				model = 1;
			}
			if (faceLeft) {
				addBullet(data.getBulletF()[model]);
			} else {
				addBullet(data.getBullet()[model]);
			}
		}
	}

	@Override
	public boolean notCheck() {
		return true;
	}

	@Override
	public void setStopFire(boolean stopFire) {
		if (init) {
			isStopFire = stopFire;
		}
	}

	public Hero getHero() {
		return hero;
	}

	public void disMiss() {
		if (init) {
			isStopFire = true;
			in_out_effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/mojing/mojing_effect.atlas"),
					xiaoshi, false, getSkelX(), getSkelY());
			screen.shakeG.addActor(in_out_effect);
		}
	}

	public void show() {
		if (init) {
			in_out_effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/mojing/mojing_effect.atlas"),
					jingchang, false, getSkelX(), getSkelY());
			screen.shakeG.addActor(in_out_effect);
		}
	}

	public void setFaceLeft(boolean faceLeft) {
		if (init) {
			this.faceLeft = faceLeft;
			// 翻转
			this.getSkeleton().setFlipX(faceLeft); // 180度翻转
			positionCtrl(hero.getData().getId(), hero.getSkelX(), hero.getSkelY());
			fire();
		}
	}

	@Override
	protected void positionChanged() {
		if (null != polygon) {
			super.positionChanged();
		}
	}

	@Override
	protected void originChanged() {
		if (null != polygon) {
			super.originChanged();
		}
	}

	@Override
	protected void scaleChanged() {
		if (null != polygon) {
			super.scaleChanged();
		}
	}

	@Override
	protected void rotateChanged() {
		if (null != polygon) {
			super.rotateChanged();
		}
	}
}
