/*
 * Shows a short, non-interactive message near the screen centre on the current screen's main
 * stage, one at a time. A new call discards any toast still showing, then builds a group holding a
 * background image and a label centred on the group's origin. The group is animated in, held,
 * animated out, and then removed.
 */
package com.galdalia.utils.debug;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;

public class InfoToast {

	/**
	 * The toast now on screen; null before the first call and after its animation has finished.
	 */
	private static Group currGroup;

	/**
	 * 在屏幕中部显示提示信息，淡入上移后淡出
	 */
	public static void show(String info) {
		FatherScreen father = GameMain.screen();
		// Group.clear() also drops the old group's actions, so its pending removal runnable never
		// runs and cannot null out the new group.
		if (currGroup != null) {
			currGroup.clear();
			currGroup.remove();
			currGroup = null;
		}
		currGroup = new Group();
		currGroup.setTouchable(Touchable.disabled);
		father.mainStage.addActor(currGroup);
		
		TTFLabel label = new TTFLabel(info, new TTFLabelStyle(22, Color.valueOf("ecffbd")));
		Image labelBg = new Image(JAsset.getInstance().getTexture("common/passObtinBg.png"));
		// Texts longer than 14 get a background 200 wider than the label; shorter ones keep the
		// image's own width, and only the height is fitted 14 above the label's.
		if (label.getText().length > 14) {
			labelBg.setSize(label.getPrefWidth() + 200, label.getPrefHeight() + 14);
		}else {
			labelBg.setHeight(label.getPrefHeight() + 14);
		}
		labelBg.setPosition(0, 2, Align.center).addTo(currGroup);
		
		label.setPosition(0, 0, Align.center).addTo(currGroup);
		
		currGroup.setPosition(Gdx.designWidth / 2, Gdx.designHeight / 2 - 50);
		currGroup.setColor(1, 1, 1, 0);
		// Alpha starts at 0. The group fades in over 0.2 s while rising 50 over 0.3 s, holds for 1
		// s, then fades out over 0.4 s while rising 25 more, about 1.7 s in all.
		currGroup.addAction(sequence(parallel(fadeIn(0.2f), moveBy(0, 50, 0.3f)), delay(1), parallel(fadeOut(0.4f), moveBy(0, 25, 0.4f)),
				run(new Runnable() {
					
					@Override
					public void run() {
						currGroup.remove();
						currGroup = null;
					}
				})));
	}
}
