/*
 * Shows the player's panel: a health bar with a current/max label, overlapping portraits of the
 * main hero and the optional support hero, a passive-skill icon, and a counter. The counter shows
 * score, or damage on PK screens. The whole group ignores touches. updateHp keeps the bar and
 * label in step, resetHpUI rebuilds the bar for a new maximum, and switchHero swaps which portrait
 * sits in front.
 */
package com.galdalia.model.game.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;

public class HeroHp extends Group {

	private ImgCut hp;
	private GameScreen screen;
	private TTFLabel hpLabel;
	private TTFLabel scoreL;
	private TTFLabel hurtL;
	Group suppIcon;
	Group mainIcon;

	public HeroHp(Hero hero, HeroData mainHeroData, HeroData suppHeroData) {
		setTouchable(Touchable.disabled);
		screen = (GameScreen) GameMain.screen();
		Image hpBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "hpBg"));
		hpBg.setPosition(72, 0);
		addActor(hpBg);

		int initHp = mainHeroData.getInitHp();
		// The label must exist before initHpUI, which inserts the bar just behind it.
		hpLabel = new TTFLabel(JUtil.concat(initHp, "/", initHp), new TTFLabel.TTFLabelStyle(20, Color.WHITE, 1.5f, Color.valueOf("452d22")));
		hpLabel.setPosition(192, 78, Align.center);
		addActor(hpLabel);

		initHpUI(initHp);

		Image iconBg;
		// suppIcon stays null when there is no support hero.
		if (suppHeroData != null) {
			iconBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "heroIconBg"));
			suppIcon = new Group();
			suppIcon.setSize(iconBg.getWidth(), iconBg.getHeight());
			iconBg.addTo(suppIcon);
			suppIcon.setPosition(6, 12);
			addActor(suppIcon);
			new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", suppHeroData.getId(), ".png"))).setSize(69, 69)
					.setPosition(suppIcon.getWidth() / 2, suppIcon.getHeight() / 2, Align.center).addTo(suppIcon);
		}

		iconBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "heroIconBg"));
		mainIcon = new Group();
		mainIcon.setSize(iconBg.getWidth(), iconBg.getHeight());
		iconBg.addTo(mainIcon);
		// The main portrait sits 14 right and 14 up from the support one at (6, 12), so the two
		// overlap and the main portrait draws in front.
		mainIcon.setPosition(20, 26);
		addActor(mainIcon);
		new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", mainHeroData.getId(), ".png"))).setSize(69, 69)
				.setPosition(mainIcon.getWidth() / 2, mainIcon.getHeight() / 2, Align.center).addTo(mainIcon);
		
		// Only one of hurtL and scoreL is created, so the update method for the other does
		// nothing.
		if(screen instanceof GSPk){
			Image score = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "hurtIcon"));
			score.setPosition(106, 36);
			addActor(score);
			hurtL = new TTFLabel("0", new TTFLabel.TTFLabelStyle(22, Color.valueOf("ffea00"), true));
			hurtL.setPosition(154, 39);
			addActor(hurtL);
			
		}else{
			Image score = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "score"));
			score.setPosition(106, 36);
			addActor(score);
			scoreL = new TTFLabel("0", new TTFLabel.TTFLabelStyle(22, Color.valueOf("ffea00"), true));
			scoreL.setPosition(154, 39);
			addActor(scoreL);
		}

		PassiveIcon passiveIcon = new PassiveIcon(hero, this);
		addActor(passiveIcon);
	}

	private void initHpUI(int initHp) {
		hp = new ImgCut(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "hp"), initHp, true,5);
		hp.setPosition(93, 67);
		// Placing the bar before hpLabel keeps the text on top, including when resetHpUI rebuilds
		// the bar.
		addActorBefore(hpLabel, hp);
	}

	/**
	 * Replaces the bar so it is built for the new maximum, then applies the current value.
	 */
	public void resetHpUI(int num, int initHp) {
		hp.remove();
		initHpUI(initHp);
		updateHp(num, initHp);
	}

	public void updateHp(int num, int initHp) {
		hpLabel.setText(JUtil.concat(num, "/", initHp));
		// Re-centring after setText keeps the label centred at (192, 78) as its text length
		// changes.
		hpLabel.setPosition(192, 78, Align.center);
		hp.setRegion(num);
	}
	
	public void updateScore(int num){
		if(scoreL!=null){
			scoreL.setText(String.valueOf(num));
		}
	}
	
	public void updateHurt(int num){
		if(hurtL!=null){
			hurtL.setText(String.valueOf(num));
		}
	}

	public void switchHero(final boolean isMainHero,final boolean isDeath) {
		// Each path moves 14 by 14 over 0.4s: backAction totals (-14, -14) and frontAction (14,
		// 14). The two portraits therefore trade places along a curve.
		Action backAction = sequence(Actions.moveBy(-7, 3, 0.1f), Actions.moveBy(-7, -3, 0.1f), Actions.moveBy(-3, -7, 0.1f), Actions.moveBy(3, -7, 0.1f));
		Action frontAction = sequence(Actions.moveBy(7, -3, 0.1f), Actions.moveBy(7, 3, 0.1f), Actions.moveBy(3, 7, 0.1f), Actions.moveBy(-3, 7, 0.1f));
		if (isMainHero) {
			suppIcon.addAction(backAction);
			mainIcon.addAction(frontAction);
			// Halfway through, at 0.2s, the arriving portrait is brought to the front. If the hero
			// being left has died, its portrait turns gray.
			mainIcon.addAction(delay(0.2f, run(new Runnable() {

				@Override
				public void run() {
					mainIcon.toFront();
					if (isDeath) {
						suppIcon.setColor(Color.GRAY);
					}
				}
			})));

		} else {
			mainIcon.addAction(backAction);
			suppIcon.addAction(frontAction);
			suppIcon.addAction(delay(0.2f, run(new Runnable() {

				@Override
				public void run() {
					suppIcon.toFront();
					if (isDeath) {
						mainIcon.setColor(Color.GRAY);
					}
				}
			})));

		}

	}

	public void revive(boolean isMainHero) {
		// Restores the portrait other than the one named by isMainHero, undoing the gray set by
		// switchHero.
		if (isMainHero) {
			if (suppIcon != null) {
				suppIcon.setColor(Color.WHITE);
			}
		} else {
			mainIcon.setColor(Color.WHITE);
		}
	}

}
