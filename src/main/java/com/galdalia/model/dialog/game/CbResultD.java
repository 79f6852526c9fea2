/*
 * Shows the victory dialog at the end of a GSChallenge or GSPk game, using the screen that is
 * current when it is built. After a challenge it turns collected coins and diamonds into awards,
 * then shows the score and a random percentage based on it. After PK it grants 3 diamonds, adds 10
 * to the stored pkScore, and shows damage with a random percentage. Both modes then list the
 * collected goods. The buttons go through btnDeal, which dismisses the dialog, ends a PK game and
 * stops music before loading the next screen.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.MvsLobbyScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;

public class CbResultD extends Group implements Button.InputListenerEx {
	/**
	 * Captured once when the dialog is created. The cast requires the current screen to be a
	 * GameScreen.
	 */
	GameScreen screen = (GameScreen) GameMain.screen();
	ScaleChangeBtn retryBtn, backCBtn;
	private ImgLabel damageTf, scoreTf;
	private int randomScore;
	private int gameScore;

	public CbResultD() {

		setSize(Gdx.designWidth, Gdx.designHeight);

		// Awards are collected before uiShow, so getCollectMap already includes them when the drop
		// row is built.
		if (screen instanceof GSChallenge) {
			GSChallenge gsChallenge = (GSChallenge) screen;

			int coinNum = gsChallenge.shape.coinNum;
			if (coinNum > 0) {
				Award data = new Award();
				data.setType(ResType.coin);
				data.setCount(coinNum);
				gsChallenge.collect(data);
			}
			int diaNum = gsChallenge.shape.diamondNum;
			if (diaNum > 0) {
				Award data = new Award();
				data.setType(ResType.diamond);
				data.setCount(diaNum);
				gsChallenge.collect(data);
			}
			// gameScore is set only for a challenge. In PK it stays 0 and isn't shown.
			gameScore = screen.getGameScore();
			uiShow(0);
		} else if (screen instanceof GSPk) {
			Award data = new Award();
			data.setType(ResType.diamond);
			data.setCount(3);
			screen.collect(data);
			uiShow(1);

		}

		backCBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),
				JAsset.getInstance().getTexture("txt/backSchool.png"));
		backCBtn.addListener(this);
		backCBtn.setPosition(371, 62, Align.center).addTo(this);

		// The retry texture depends on the mode, and retryBtn is assigned only in these two
		// branches.
		if (screen instanceof GSChallenge) {
			retryBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
					JAsset.getInstance().getTexture("txt/zzyc.png"));
		} else if (screen instanceof GSPk) {
			retryBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
					JAsset.getInstance().getTexture("txt/cxpp.png"));
		}
		retryBtn.addListener(this);
		retryBtn.setPosition(596, 62, Align.center).addTo(this);

	}

	/**
	 * Mode 0 lays out the challenge score and mode 1 the PK damage. Both share the frame and the
	 * drop row.
	 */
	private void uiShow(int mode) {
		new NineImg(1).setSize(522, 338).setPosition(221, 101).addTo(this);
		new NineImg(3).setSize(486, 300).setPosition(239, 120).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/passTop.png")).setPosition(218, 380).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/vctoryTitle.png")).setPosition(379, 417).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/passObtinBg.png")).setPosition(247, 236).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/rewardTxt.png")).setPosition(440, 238).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/passScoreLine.png")).setPosition(332, 314).addTo(this);

		switch (mode) {
		case 0: {
			new Image(JAsset.getInstance().getTexture("txt/passScore.png")).setPosition(385, 338).addTo(this);
			scoreTf = new ImgLabel(String.valueOf(gameScore), new ImgLabel.ImgLStyle("imgFont/passNum.txt"));
			scoreTf.space(-1);
			scoreTf.setPosition(518, 354, Align.center).addTo(this);

			if (gameScore <= 0) {
				new Image(JAsset.getInstance().getTexture("txt/noBeyondTxt.png")).setPosition(403, 289).addTo(this);
			} else {
				new Image(JAsset.getInstance().getTexture("txt/beyondTxt.png")).setPosition(403, 289).addTo(this);
				// Score bands choose the percentage range. For example, 5000 falls in 1001–10000
				// and gives 6–15. A score above 1,000,000 matches no band, so 0% is shown.
				if (gameScore <= 1000) {
					randomScore = MathUtils.random(1, 5);
				} else if (gameScore > 1000 && gameScore <= 10000) {
					randomScore = MathUtils.random(6, 15);
				} else if (gameScore > 10000 && gameScore <= 100000) {
					randomScore = MathUtils.random(16, 25);
				} else if (gameScore > 100000 && gameScore <= 1000000) {
					randomScore = MathUtils.random(26, 35);
				}
				new ImgLabel(JUtil.concat(randomScore, "%"), new ImgLabel.ImgLStyle("imgFont/getNum.txt")).setPosition(490.5f, 301, Align.center)
						.addTo(this);
			}
			break;
		}

		case 1: {
			int damageNum = screen.selfHero.getDamage();
			new Image(JAsset.getInstance().getTexture("txt/damageTxt.png")).setPosition(378, 338).addTo(this);
			damageTf = new ImgLabel(String.valueOf(damageNum), new ImgLabel.ImgLStyle("imgFont/passNum.txt"));
			damageTf.space(-1);
			damageTf.setPosition(518, 354, Align.center).addTo(this);

			new Image(JAsset.getInstance().getTexture("txt/fightingNum.png")).setPosition(403, 289).addTo(this);

			// Reads pkScore, commits it plus 10 and shows the new value. A stored 120 becomes 130,
			// both saved and shown.
			int fightingNum = (int) SPUtil.getInstance().getData("pkScore");

			SPUtil.getInstance().commit("pkScore", SPUtil.SPValueType.INT_EN, fightingNum + 10);

			new ImgLabel(String.valueOf(fightingNum + 10), new ImgLabel.ImgLStyle("imgFont/fightResult.txt")).setPosition(520, 301, Align.center)
					.addTo(this);

			int addNum = 10;
			new ImgLabel(JUtil.concat("+", addNum), new ImgLabel.ImgLStyle("imgFont/haveNum.txt")).setPosition(542, 287.7f).addTo(this);

			new Image(JAsset.getInstance().getTexture("txt/beyondTxt.png")).setPosition(403, 263).addTo(this);
			int randomNum = 0;

			// Damage bands work the same way. For example, 30000 gives 6–10, and damage above
			// 1,000,000 leaves randomNum at 0.
			if (damageNum <= 10000) {
				randomNum = MathUtils.random(1, 5);
			} else if (damageNum > 10000 && damageNum <= 50000) {
				randomNum = MathUtils.random(6, 10);
			} else if (damageNum > 50000 && damageNum <= 100000) {
				randomNum = MathUtils.random(11, 15);
			} else if (damageNum > 100000 && damageNum <= 1000000) {
				randomNum = MathUtils.random(16, 20);
			}

			new ImgLabel(JUtil.concat(randomNum, "%"), new ImgLabel.ImgLStyle("imgFont/getNum.txt")).setPosition(488.5f, 275, Align.center)
					.addTo(this);
			break;
		}
		default:
			break;
		}
		HorizontalGroup hGp = new HorizontalGroup();
		hGp.space(8);
		// Builds one drop item per collected entry, including the awards added in the constructor.
		for (GoodsData goodsData : screen.getCollectMap()) {
			hGp.addActor(new PassD.DropItem(screen, goodsData));
		}
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(478, 189, Align.center);
		addActor(hGp);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {

		// Back loads MainScreen. Retry loads MvsLobbyScreen after PK and MapScreen otherwise.
		if (actor == backCBtn) {
			btnDeal(new NextOpt() {

				@Override
				public void nextDone() {
					screen.changeScreen(new ResLoadScreen(new MainScreen()), null);
				}
			});

		} else if (actor == retryBtn) {
			btnDeal(new NextOpt() {

				@Override
				public void nextDone() {
					if (screen instanceof GSPk) {
						screen.changeScreen(new ResLoadScreen(new MvsLobbyScreen()), null);
					} else {
						screen.changeScreen(new ResLoadScreen(new MapScreen()), null);
					}
				}
			});
		}
	}

	/**
	 * The work runs only after the dismissal finishes: PK calls gameOver, music stops, and then
	 * opt switches the screen. The screen therefore changes only once the dialog is gone.
	 */
	private void btnDeal(final NextOpt opt) {
		MyDialog.getInst().dismiss(new NextOpt() {

			@Override
			public void nextDone() {
				if (screen instanceof GSPk) {
					((GSPk) screen).gameOver();
				}
				SoundUtil.getIns().stopMusic();
				opt.nextDone();
			}
		});
	}
}
