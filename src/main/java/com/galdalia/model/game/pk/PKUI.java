/*
 * Runs the pk countdown bar and settles the result when time runs out. timeLine counts frames and
 * drops by one per act until the game is over. The bar appears after two seconds with a scale
 * pulse and shows whole units of 60 frames. In the final 600 frames the text turns red and a
 * pulsing overlay with sound is added. At zero the game ends, and the player wins only if the
 * opponent's getDamage value is strictly below the player's.
 */
package com.galdalia.model.game.pk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.model.dialog.game.PkFailedD;
import com.galdalia.screen.game.GSPk;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

public class PKUI extends Group
{
	/**
	 * The count is in frames and divided by 60 for display, so it starts at 182.
	 */
	private int timeLine = 10920; // 对抗时间
	private boolean isAdd; // 添加了屏幕特效
	private GSPk gsPk;
	private Label txt0;
	private Label txt1;

	{
		gsPk = (GSPk) GameMain.screen();
	}

	public PKUI()
	{
		// /////////////////// 对战时间条 ///////////////////
		Group timeG = new Group();
		addActor(timeG);
		Image bg = new Image(
				JAsset.getInstance().getTexture("matchVsRes/vsTimeBg.png"));
		bg.addTo(timeG);
		timeG.setSize(bg.getWidth(), bg.getHeight());
		timeG.setOrigin(1);
		timeG.setPosition(480, Gdx.blackHeight + 481, Align.bottom);
		timeG.setVisible(false);
		txt0 = new Label("对战剩余时间：", new Label.LabelStyle(
				JAsset.getInstance().getBitmapFont("notEncrypt/font/vsTime.fnt"), Color.WHITE));
		// The first text is a float such as 182.0, which act replaces with a whole number on the
		// first frame.
		txt1 = new Label(String.valueOf(timeLine / 60f),
				new Label.LabelStyle(JAsset.getInstance().getBitmapFont("notEncrypt/font/vsTime.fnt"),
						Color.WHITE));

		txt0.setPosition(28, 14).addTo(timeG);
		txt1.setPosition(txt0.getWidth() + 28, 14).addTo(timeG);
		timeG.addAction(Actions.sequence(Actions.delay(2f), Actions.run(new Runnable()
		{
			public void run()
			{
				timeG.setVisible(true);
			}
		}), Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.sine),
				Actions.scaleTo(1, 1, 0.5f)));
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(!gsPk.gameOver)
		{
			timeLine--;
			if (timeLine <= 600)
			{
				addEffect();
				txt1.setColor(Color.RED);
			}
			// The value is truncated, so 659 frames shows 10.
			txt1.setText(String.valueOf((int) (timeLine / 60f)));
			if (timeLine <= 0)
			{
				// gameOver is set first so that counting stops and this result branch runs only
				// once.
				gsPk.gameOver=true;
				gsPk.gameControl.notPan = true;
				gsPk.setGameState(1);
				if (gsPk.oppoHero.getDamage() < gsPk.selfHero.getDamage())
				{
					gsPk.gameWin();
					MyDialog.getInst().show(new CbResultD());
				} else
				{
					gsPk.gameFailed();
					MyDialog.getInst().show(new PkFailedD());
				}
			}
		}
	}

	public void addEffect()
	{
		// isAdd stops the overlay from being added again on each of the remaining frames.
		if (!isAdd)
		{
			isAdd = true;
			Image image = new Image(
					JAsset.getInstance().getTexture("gameRes/hurtEffect.png"));
			// The overlay covers the design area plus the black bars on both sides and is centred
			// at (480, 270).
			image.setSize(Gdx.designWidth + (Gdx.blackWidth << 1),
					Gdx.designHeight + (Gdx.blackHeight << 1));
			image.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.15f, 0.5f),
					Actions.alpha(0.3f, 0.5f), Actions.run(new Runnable()
					{
						public void run()
						{ // 播放提示音效
							SoundUtil.getIns().playSound("resurTime");
						}
					}))));
			image.setPosition(480, 270, 1).addTo(this);
		}
	}
}
