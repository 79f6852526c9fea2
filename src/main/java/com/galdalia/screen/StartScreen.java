/*
 * Title screen: it draws a centred background, a logo spine that plays start then loop, and a
 * start button made from a spine animation. Pressing the button stops the music, sends message 21
 * to GameMain and moves to StartActionScreen. The loadStart music starts once the stage is built.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.SoundUtil;

public class StartScreen extends FatherScreen {

	private Button startBtn;

	@Override
	public void show() {
		super.show();
		// Shifting designWidth and designHeight right by one halves them, which centres the image.
		new Image(JAsset.getInstance().getTexture("bg.jpg")).setPosition(
				Gdx.designWidth >> 1, Gdx.designHeight >> 1, Align.center).addTo(
				mainStage);
		SpineSkel logo = new SpineSkel(JAsset.getInstance().getSkeletonData(
				"txt/logo.atlas"));
		logo.setMixAnim("start", "loop");
		// Measured down from the top edge plus blackHeight, so the logo keeps 116 below the
		// visible top.
		logo.setPosition(960 * 0.5f, Gdx.designHeight + Gdx.blackHeight - 116);
		logo.addTo(mainStage);

		SpineSkel start = new SpineSkel(JAsset.getInstance().getSkeletonData(
				"txt/start/kaishi.atlas"), "animation", true, 547, 110, 279, 54);
		startBtn = new NormalBtn(start);
		startBtn.setPosition(480, 65 - Gdx.blackHeight, Align.center).addTo(
				mainStage);
		startBtn.addListener(new Button.InputListenerEx() {
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().stopMusic();
				((GameMain)Gdx.app.getApplicationListener()).handleMessage(21);
				changeScreen(new StartActionScreen(), null);
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}
		});
		SoundUtil.getIns().playMusic("loadStart");

	}
}
