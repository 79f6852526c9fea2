/*
 * Base for the screen top bars, which hold three ResBtn resource counters. defaultInit builds the
 * common layout: background images, the counters, and a back button whose touchUp calls the
 * subclass's backDeal. It ends by starting the slide-in animation.
 */
package com.galdalia.model.top_widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.model.ResBtn;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.SoundUtil;

public abstract class TopW extends Group {
	private Button backBtn;
	protected ResBtn coin;
	protected ResBtn mojingshi;
	protected ResBtn tili;

	/**
	 * Kind codes 0, 1 and 2 match the ResBtn constructor arguments for coin, mojingshi and tili;
	 * other codes are ignored. The three fields must have been set, either by defaultInit or by a
	 * subclass constructor, before this is called.
	 */
	public void updateUIData(int... kinds) {
		for (int kind : kinds) {
			switch (kind) {
			case 0:
				coin.update();
				break;
			case 1:
				mojingshi.update();
				break;
			case 2:
				tili.update();
				break;
			}
		}
	}

	/**
	 * The images are added before the buttons so they are drawn beneath them.
	 */
	protected void defaultInit() {
		Image bg = new Image(JAsset.getInstance().getTexture("common/xiajiantou.png"));
		bg.setPosition(480, 497, Align.center);
		addActor(bg);
		Image backBg = new Image(JAsset.getInstance().getTexture("common/backBg.png"));
		backBg.setPosition(0, 449);
		addActor(backBg);
		coin = new ResBtn(0);
		coin.setPosition(925 - 158, 494);
		addActor(coin);

		mojingshi = new ResBtn(1);
		mojingshi.setPosition(548 - 158, 494);
		addActor(mojingshi);

		tili = new ResBtn(2);
		tili.setPosition(738.5f - 159f, 494);
		addActor(tili);

		backBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/backBtn.png")));
		backBtn.setPosition(4, 476);
		backBtn.addTo(this);
		backBtn.addListener(new Button.InputListenerEx() {

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				backDeal();
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}
		});

		onGroup();
	}

	/**
	 * Places the bar 88 units above Gdx.blackHeight and slides it down by 88 over 0.15s. Touches
	 * stay disabled until the move ends.
	 */
	protected void onGroup() {
		setTouchable(Touchable.disabled);
		setPosition(0, Gdx.blackHeight + 88);
		addAction(Actions.sequence(Actions.moveBy(0, -88, 0.15f), Actions.run(new Runnable() {
			@Override
			public void run() {
				setTouchable(Touchable.enabled);
			}
		})));
	}

	protected abstract void backDeal();
}
