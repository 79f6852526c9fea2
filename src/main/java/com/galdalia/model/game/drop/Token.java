/*
 * A floating reward tag: a coin or diamond icon beside an "x<count>" label. It rises 50 units over
 * 0.5 s. Meanwhile it fades in over 0.1 s, holds for 0.7 s, fades out over 0.2 s and removes
 * itself, about 1.0 s in all.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.task.parser.Award;

public class Token extends HorizontalGroup {

	public Token(float x, float y, Award data) {
		setTransform(true);
		space(3);

		// 图标
		Image icon = null;
		switch (data.getType()) {
		case coin:
			icon = new Image(JAsset.getInstance().getTexture("common/coinBg.png"));
			// The minimum sizes set on the drawable give the size the HorizontalGroup lays out for
			// the icon.
			icon.getDrawable().setMinWidth(25);
			icon.getDrawable().setMinHeight(28);
			break;
		case diamond:
			icon = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			icon.getDrawable().setMinWidth(32);
			icon.getDrawable().setMinHeight(31);
			break;
		default:
			break;
		}
		addActor(icon);

		// 数量
		TTFLabel num = new TTFLabel("x" + data.getCount(), new TTFLabel.TTFLabelStyle(22, Color.WHITE));
		addActor(num);

		// Sizing to the preferred size first lets Align.center centre the row on (x, y).
		setSize(getPrefWidth(), getPrefHeight());
		setPosition(x, y, Align.center);
		// Starts fully transparent so that fadeIn has something to reveal.
		setColor(1, 1, 1, 0);
		addAction(Actions.parallel(Actions.moveBy(0, 50, 0.5f, Interpolation.sine), Actions.sequence(Actions.fadeIn(0.1f), Actions.delay(0.7f), Actions.fadeOut(0.2f), Actions.removeActor())));
	}

}
