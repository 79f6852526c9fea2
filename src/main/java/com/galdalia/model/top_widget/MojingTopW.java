/*
 * Top bar built by defaultInit with the magic-stone title image on top; its back button opens a
 * new MainScreen.
 */
package com.galdalia.model.top_widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.MainScreen;

public class MojingTopW extends TopW {

	public MojingTopW() {
		defaultInit();

		Image rwIg = new Image(JAsset.getInstance().getTexture("txt/mojingTitle.png"));
		rwIg.setPosition(262, 495);
		addActor(rwIg);
	}

	@Override
	protected void backDeal() {
		GameMain.screen().changeScreen(new MainScreen(), null);
	}

}
