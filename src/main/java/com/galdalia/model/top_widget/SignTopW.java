/*
 * Top bar built by defaultInit with its title image centred at x 295.5, y 514.5 (1029 / 2f); its
 * back button opens a new MainScreen.
 */
package com.galdalia.model.top_widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.MainScreen;

public class SignTopW extends TopW {

	public SignTopW() {
		defaultInit();

		Image rwIg = new Image(JAsset.getInstance().getTexture("txt/qmwTxt.png"));
		rwIg.setPosition(295.5f, 1029 / 2f, Align.center);
		addActor(rwIg);
	}

	@Override
	protected void backDeal() {
		GameMain.screen().changeScreen(new MainScreen(), null);
	}

}
