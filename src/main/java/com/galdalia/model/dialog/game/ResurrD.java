/*
 * Builds the revive offer shown when the hero dies in a level: a Clockwise countdown, a diamond
 * button costing 20, and a coin button that spends a free revive if any remain or otherwise costs
 * 2000 coins. If the countdown finishes or the close button is hit, the dialog is dismissed and
 * the level fails. A paid or free revive goes through reviveBtnDeal, which closes this dialog,
 * shows a second countdown and only then resumes play and revives the hero. While a coin purchase
 * dialog is open, the pause flag freezes this group's actions.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;

public class ResurrD extends Group implements Button.InputListenerEx {
	/**
	 * The cast happens at construction, so the dialog must be created while a GSLevel is the
	 * current screen; its selfHero and level are used by every outcome.
	 */
	GSLevel gsl = (GSLevel) GameMain.screen();
	private Button diaBtn;
	private Button coinBtn;
	private Button closeBtn;
	/**
	 * Set while the coin purchase dialog is open; act then skips super.act, which holds the
	 * countdown child still.
	 */
	private boolean pause;
	boolean isDay;

	public ResurrD() {
		setSize(Gdx.designWidth, Gdx.designHeight);
		new Image(JAsset.getInstance().getTexture("common/resurrBg.png")).setPosition(349, 186).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/resurrdscBg.png")).setPosition(337, 161).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/resurrDsc.png")).setPosition(372, 183).addTo(this);

		// When this countdown runs out the offer is withdrawn: the dialog is dismissed first, then
		// the level fails from the callback.
		new Clockwise("fuhuo", new NextOpt() {

			@Override
			public void nextDone() {
				MyDialog.getInst().dismiss(new NextOpt() {

					@Override
					public void nextDone() {
						gsl.selfHero.faildLevel(gsl.level);
					}
				});
			}
		}).setPosition(136, -19).addTo(this);
		// 复活的时钟
		TTFLabel.TTFLabelStyle style = new TTFLabel.TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("e21300"));
		// 购买按钮
		diaBtn = ButtonUtil.geneBtn("common/btnRed.png", 5, "common/mjsBg.png", 36, 35, "20", style, 77, 47,
				"txt/rmbBtn.png", 77, 24);
		diaBtn.setPosition(327, 94).addTo(this);
		diaBtn.addListener(this);
		// 金币复活
		int remainNum = NumManager.getInst().getRevieve().getRemainNum();

		// The coin button's face is fixed at construction: with free revives left it shows the
		// remaining count, otherwise the 2000 price. touchUp checks the count again when the
		// button is pressed.
		if (NumManager.getInst().getRevieve().getRemainNum() <= 0) {
			coinBtn = ButtonUtil.geneBtn("common/btnRed.png", 5, "common/coinBg.png", 26, 31, "2000", style, 77, 47,
					"txt/txtResurrIg.png", 77, 24);
		} else {
			coinBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnRed.png"),
					JAsset.getInstance().getTexture("txt/mffh.png"));
			new TTFLabel(String.valueOf(remainNum), style).setPosition(100, 7).addTo(coinBtn);
		}
		coinBtn.setPosition(487, 94).addTo(this);
		coinBtn.addListener(this);
		// 右上角的关闭按钮
		closeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		closeBtn.setPosition(885, 465).addTo(this);
		closeBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void act(float delta) {
		// Group.act also acts every child, so skipping it freezes the Clockwise and any other
		// child actions while paused.
		if (!pause) super.act(delta);
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == closeBtn) {
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					gsl.selfHero.faildLevel(gsl.level);
				}
			});
		} else if (actor == diaBtn) {
			diaBtnDeal();
		} else if (actor == coinBtn) {
			// A free revive is spent by recording one more use; with 1 remaining, this touch uses
			// it and revives without costing coins.
			if (NumManager.getInst().getRevieve().getRemainNum() >= 1) {
				NumManager.getInst().getRevieve().addUseNum(1);
				reviveBtnDeal(false);
			} else {
				coinRevive();
			}
		}
	}

	/**
	 * Spends 2000 coins if the player has them. Otherwise it pauses this group and opens CoinbuyD
	 * for the shortfall: with 1500 coins, needNum is 500. A purchase unpauses and calls coinRevive
	 * again, which checks the balance anew; cancelling only unpauses.
	 */
	private void coinRevive() {
		if (TokenManager.getInst().isEnoughCoin(2000)) {
			TokenManager.getInst().addCoin(-2000);
			reviveBtnDeal(false);
		} else {
			pause = true;
			NextOpt succ = new NextOpt() {

				@Override
				public void nextDone() {
					pause = false;
					coinRevive();
				}
			};
			NextOpt cancelOpt = new NextOpt() {

				@Override
				public void nextDone() {
					pause = false;

				}
			};
			int needNum = 2000 - TokenManager.getInst().getCoin();
			MyDialog.getInst().show(new CoinbuyD(succ, cancelOpt, needNum));
		}
	}

	/**
	 * Takes 20 diamonds and revives with isRMB true; with too few, the toast is shown and the
	 * dialog stays open while its countdown keeps running.
	 */
	private void diaBtnDeal() {
		if (TokenManager.getInst().isEnoughDiamond(20)) {
			TokenManager.getInst().addDiamond(-20);
			reviveBtnDeal(true);
		} else {
			InfoToast.show("魔晶不足");
		}
	}

	/**
	 * Closes this dialog, then shows a Clockwise popup; the revive takes effect only after that
	 * countdown ends and is dismissed. The last callback reports the revive to Task, resumes the
	 * game with state 0, and then revives the hero, passing whether diamonds were spent.
	 */
	private void reviveBtnDeal(boolean isRMB) {
		MyDialog.getInst().dismiss(new NextOpt() {

			@Override
			public void nextDone() {
				MyDialog.getInst().show(new Clockwise("quxiao", new NextOpt() {

					@Override
					public void nextDone() {
						MyDialog.getInst().dismiss(new NextOpt() {

							@Override
							public void nextDone() {
								// 复活
								Task.getInstance().completeCheck(new CheckObj(CompReqType.revive, 0));
								gsl.setGameState(0);
								gsl.selfHero.revive(isRMB);
							}
						});
					}
				}), MyDialog.ShowStyle.pop);
			}
		});
	}
}
