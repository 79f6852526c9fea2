/*
 * Top bar built by defaultInit with the skill title image at x 256, y 495; its back button opens a
 * new MainScreen.
 */
package com.galdalia.model.top_widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.MainScreen;

public class SkillTopW extends TopW {

	public SkillTopW() {
		defaultInit();

		Image rwIg = new Image(JAsset.getInstance().getTexture("txt/skillTitle.png"));
		rwIg.setPosition(256, 495);
		addActor(rwIg);
	}

	@Override
	protected void backDeal() {
		GameMain.screen().changeScreen(new MainScreen(), null);
	}

}
