/*
 * Builds the defeat panel shown after a PK fight. It shows the damage the player's hero dealt,
 * takes a fixed 5 off the stored PK score and writes the result back, and shows a random
 * percentage picked from the damage band. All the score work happens once in the constructor, so
 * each construction costs another 5 points. Touches on the back button, and on the retry button
 * that exists only on GSPk screens, reach touchUp, which dismisses the dialog and then loads the
 * main screen or the lobby.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MvsLobbyScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

public class PkFailedD extends Group implements Button.InputListenerEx {
	private GameScreen screen;
	private ImgLabel damageTf;

	private ScaleChangeBtn backCBtn;
	private ScaleChangeBtn retryBtn;

	public PkFailedD() {
		setSize(Gdx.designWidth, Gdx.designHeight);
		// The screen is captured at construction and must be a GameScreen; its selfHero supplies
		// the damage read below.
		screen = (GameScreen) GameMain.screen();

		new NineImg(1).setSize(524, 238).setPosition(220, 190).addTo(this);
		new NineImg(3).setSize(486, 183).setPosition(237, 212).addTo(this);

		new Image(JAsset.getInstance().getTexture("common/passTop.png")).setPosition(218, 376).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/passScoreLine.png")).setPosition(335, 310).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/damageTxt.png")).setPosition(378, 338).addTo(this);// 本次伤害

		// Damage is read from the hero when the panel is built, and it decides which text and
		// which percentage band are shown further down.
		int damageNum = screen.selfHero.getDamage();
		damageTf = new ImgLabel(String.valueOf(damageNum), new ImgLabel.ImgLStyle("imgFont/passNum.txt"));
		damageTf.space(-1);
		damageTf.setPosition(518, 354, Align.center).addTo(this);

		new Image(JAsset.getInstance().getTexture("txt/fightingNum.png")).setPosition(398, 280).addTo(this);// 战斗力数值

		// The cast unboxes, so a missing pkScore would throw; the score is read before the penalty
		// is applied.
		int fightingNum = (Integer) SPUtil.getInstance().getData("pkScore");

		// The new score never drops below zero: 12 becomes 7, while 5 or anything lower, negatives
		// included, becomes 0. Both paths leave the new score in numF.
		int numF = 0;
		if (fightingNum <= 5) {
			fightingNum = 0;
			numF = fightingNum;
		} else {
			numF = fightingNum - 5;
		}
		new ImgLabel(String.valueOf(numF), new ImgLabel.ImgLStyle("imgFont/fightResult.txt")).setPosition(497, 283)
				.addTo(this);
		// The reduced score is stored with the INT_EN value type as soon as the panel is built,
		// before any button is touched.
		SPUtil.getInstance().commit("pkScore", SPUtil.SPValueType.INT_EN, numF);
		int addNum = 5;
		// This -5 label mirrors the fixed deduction above; addNum only feeds this text.
		new ImgLabel(JUtil.concat("-", addNum), new ImgLabel.ImgLStyle("imgFont/reNum.txt")).setPosition(542, 281)
				.addTo(this);

		// Zero or negative damage shows the no-beyond text and no percentage label.
		if (damageNum <= 0) {
			new Image(JAsset.getInstance().getTexture("txt/noBeyondTxt.png")).setPosition(408, 245).addTo(this);
		} else {
			new Image(JAsset.getInstance().getTexture("txt/beyondTxt.png")).setPosition(408, 245).addTo(this);
			int randomNum = 0;
			// MathUtils.random includes both ends, so damage of 8000 gives 1 to 5, 30000 gives 6
			// to 10, and 200000 gives 16 to 20; damage above 1000000 matches no band and leaves
			// 0%.
			if (damageNum <= 10000) {
				randomNum = MathUtils.random(1, 5);
			} else if (damageNum > 10000 && damageNum <= 50000) {
				randomNum = MathUtils.random(6, 10);
			} else if (damageNum > 50000 && damageNum <= 100000) {
				randomNum = MathUtils.random(11, 15);
			} else if (damageNum > 100000 && damageNum <= 1000000) {
				randomNum = MathUtils.random(16, 20);
			}
			new ImgLabel(JUtil.concat(randomNum, "%"), new ImgLabel.ImgLStyle("imgFont/getNum.txt")).setPosition(494,
					256, Align.center).addTo(this);
		}

		backCBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),
				JAsset.getInstance().getTexture("txt/backSchool.png"));
		backCBtn.addListener(this);
		backCBtn.setPosition(371, 136, Align.center).addTo(this);

		// On other screens retryBtn stays null, so the identity check in touchUp never matches it.
		if (screen instanceof GSPk) {
			retryBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
					JAsset.getInstance().getTexture("txt/cxpp.png"));
			retryBtn.addListener(this);
			retryBtn.setPosition(596, 136, Align.center).addTo(this);
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Both branches dismiss first and switch screens from the callback, stopping the current
		// music before the ResLoadScreen takes over.
		if (actor == backCBtn) {
			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					SoundUtil.getIns().stopMusic();
					screen.changeScreen(new ResLoadScreen(new MainScreen()), null);
				}
			});
		} else if (actor == retryBtn) {
			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					SoundUtil.getIns().stopMusic();
					// Retry returns to the PK lobby rather than restarting the same fight
					// directly.
					screen.changeScreen(new ResLoadScreen(new MvsLobbyScreen()), null);
				}
			});
		}
	}

}
