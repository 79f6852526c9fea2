/*
 * Builds an icon for a resource type, with a fixed picture per type centred over a background
 * frame.
 */
package com.galdalia.model.icon;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.utils.task.ResType;

public class TokenIcon extends Icon {

	public TokenIcon(ResType type) {
		this(type, "icon/passWuBg.png");
	}

	public TokenIcon(ResType type, String bgPath) {
		initBg(bgPath);
		// The type must be coin, diamond or stamina, since the returned image is positioned
		// straight away.
		Image res = getTopIcon(type);
		res.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(res);

	}

	/**
	 * Maps the three known ResType values to fixed textures. Any other value leaves res null, and
	 * null is returned.
	 */
	public static Image getTopIcon(ResType type) {
		Image res = null;
		switch (type) {
		case coin:
			res = new Image(JAsset.getInstance().getTexture("common/coinBg.png"));
			break;
		case diamond:
			res = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			break;
		case stamina:
			res = new Image(JAsset.getInstance().getTexture("common/tiliBg.png"));
			break;

		default:
			break;
		}
		return res;
	}

}
