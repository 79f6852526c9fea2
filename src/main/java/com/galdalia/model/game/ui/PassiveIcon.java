/*
 * Shows a hero's attack, defence and state passive icons over its health bar area and flashes a
 * Spine highlight on one while a matching hero, control or button flag is set. The constructor
 * adds an icon and overlay only for passives with a non-null icon path, choosing by skill id
 * whether the overlay starts hidden or visible. Each frame, act counts a timer down while a flag
 * is set, shows the overlay, and on expiry hides it and clears those flags.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.model.game.sprite.hero.SelfHero;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

public class PassiveIcon extends Group {
	/**
	 * Drops 0.1 per active branch per frame, regardless of delta, so 7 lasts about 70 frames; the
	 * contract, defence, state and button branches all share it.
	 */
	float timeNum = 7;
	/**
	 * Separate countdown for isCJ: 30 at 0.1 per frame is about 300 frames.
	 */
	float timeCJ = 30;
	GameScreen screen = (GameScreen) GameMain.screen();
	Hero hero;
	SpineSkel spineAt;
	SpineSkel spineDf;
	SpineSkel spineState;

	public PassiveIcon(Hero hero, HeroHp heroHp) {
		this.hero = hero;
		// Uses the health bar's size; the icon offsets below are fixed pixel positions within it.
		setSize(heroHp.getWidth(), heroHp.getHeight());

		String path = hero.atkPS.getIcon();
		if (path != null) {
			Image atkIcon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/skillIcon/small/", path, ".png")));
			atkIcon.setPosition(249, 8);
			addActor(atkIcon);
			spineAt = new SpineSkel();
			spineAt.setPosition(262, 21);
			addActor(spineAt);
			// Skills 2001 to 2003 load the highlight hidden so only act reveals it; 2004 shows it
			// from the start; any other id leaves the skeleton with no file.
			switch (hero.atkPS.getSkillId()) {
			case 2001:
			case 2002:
			case 2003:
				spineAt.setFile(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandouGJ.atlas"));
				spineAt.setVisible(false);
				spineAt.setAnim("idle", true);
				break;
			case 2004:
				spineAt.setFile(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandouGJ.atlas"));
				spineAt.setAnim("idle", true);
				break;
			default:
				break;
			}

		}
		path = hero.defPS.getIcon();
		if (path != null) {
			Image defIcon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/skillIcon/small/", path, ".png")));
			defIcon.setPosition(278, 17);
			addActor(defIcon);
			spineDf = new SpineSkel();
			spineDf.setPosition(291.5f, 29);
			addActor(spineDf);
			// Ids 2005 to 2008 get a hidden highlight for act to reveal; other ids load nothing.
			switch (hero.defPS.getSkillId()) {
			case 2005:
			case 2006:
			case 2007:
			case 2008:
				spineDf.setFile(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandouFY.atlas"));
				spineDf.setVisible(false);
				spineDf.setAnim("idle", true);
				break;
			default:
				break;
			}
		}
		path = hero.statePS.getIcon();
		if (path != null) {
			Image statIcon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/skillIcon/small/", path, ".png")));
			statIcon.setPosition(302, 36);
			addActor(statIcon);
			spineState = new SpineSkel();
			spineState.setPosition(315.5f, 50);
			addActor(spineState);
			// 2009, 2010 and 2012 start hidden, 2011 starts visible.
			switch (hero.statePS.getSkillId()) {
			case 2009:
			case 2010:
			case 2012:
				spineState.setFile(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandouZt.atlas"));
				spineState.setAnim("idle", true);
				spineState.setVisible(false);
				break;
			case 2011:
				spineState.setFile(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandouZt.atlas"));
				spineState.setAnim("idle", true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Both flags are cleared together when the shared timer runs out.
		if (hero.isContract || screen.gameControl.isPassive) {
			timeNum -= 0.1f;
			spineAt.setVisible(true);

			if (timeNum < 0) {
				timeNum = 7;
				spineAt.setVisible(false);
				if (hero.isContract) {
					hero.isContract = false;
				}
				if (screen.gameControl.isPassive) {
					screen.gameControl.isPassive = false;
				}

			}

		}
		// Reuses the attack overlay with its own timer; whichever branch expires hides it, and a
		// still-active branch shows it again next frame.
		if (hero.isCJ) {
			timeCJ -= 0.1f;
			spineAt.setVisible(true);
			if (timeCJ < 0) {
				timeCJ = 30;
				spineAt.setVisible(false);
				hero.isCJ = false;
			}
		}
		// Because timeNum is shared, two active branches in one frame take 0.2 off, so the
		// highlight lasts about 35 frames.
		if (screen.gameControl.isDef || screen.gameControl.isDef_vam || hero.isDef_Hudun || hero.isDef_Life) {
			timeNum -= 0.1f;
			spineDf.setVisible(true);
			if (timeNum < 0) {
				timeNum = 7;
				spineDf.setVisible(false);
				if (screen.gameControl.isDef) {
					screen.gameControl.isDef = false;
				}
				if (screen.gameControl.isDef_vam) {
					screen.gameControl.isDef_vam = false;
				}
				if (hero.isDef_Hudun) {
					hero.isDef_Hudun = false;
				}
				if (hero.isDef_Life) {
					hero.isDef_Life = false;
				}

			}
		}
		if (hero.isState_Coin || hero.isStateFh) {
			timeNum -= 0.1f;
			spineState.setVisible(true);
			if (timeNum < 0) {
				timeNum = 7;
				spineState.setVisible(false);
				if (hero.isState_Coin) {
					hero.isState_Coin = false;
				}
				if (hero.isStateFh) {
					hero.isStateFh = false;
				}

			}

		}
		// Only screens other than GSPk check gameButton.isStateLq.
		if (screen instanceof GSPk) {
			SelfHero selfHero = screen.selfHero;

		} else {
			if (screen.gameButton.isStateLq) {
				timeNum -= 0.1f;
				spineState.setVisible(true);
				if (timeNum < 0) {
					timeNum = 7;
					spineState.setVisible(false);
					screen.gameButton.isStateLq = false;

				}

			}

		}

	}

}
