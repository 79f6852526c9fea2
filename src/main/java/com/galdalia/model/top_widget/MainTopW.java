/*
 * Main-screen top bar that places the three resource buttons in one row without calling
 * defaultInit, so it has no back button or slide-in.
 */
package com.galdalia.model.top_widget;

import com.badlogic.gdx.Gdx;
import com.galdalia.model.ResBtn;

public class MainTopW extends TopW {

	public MainTopW() {
		setPosition(-Gdx.blackWidth, Gdx.blackHeight);

		mojingshi = new ResBtn(1);
		mojingshi.setPosition(200 - 160, 490);
		addActor(mojingshi);

		coin = new ResBtn(0);
		coin.setPosition(403 - 160, 490);
		addActor(coin);

		tili = new ResBtn(2);
		tili.setPosition(604 - 160, 490);
		addActor(tili);
	}

	@Override
	protected void backDeal() {

	}

}
