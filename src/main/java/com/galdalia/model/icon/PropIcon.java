/*
 * Builds a prop icon: the background frame, with the prop's picture from the prop table centred on
 * top.
 */
package com.galdalia.model.icon;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.PropInfo;

public class PropIcon extends Icon {

	public PropIcon(int id) {
		this(id, "icon/passWuBg.png");
	}

	public PropIcon(int id, String bgPath) {
		initBg(bgPath);
		Image res = getTopIcon(id);
		res.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(res);
	}

	/**
	 * No extension is appended here, so the prop table's icon value is used as the whole file name
	 * under icon/propIcon/.
	 */
	public static Image getTopIcon(int id) {
		String iconPath = TableManager.getInstance()
				.getData("json_file/prop.json", id, PropInfo.class).getIcon();
		Image res = new Image(JAsset.getInstance().getTexture(
				JUtil.concat("icon/propIcon/", iconPath)));
		return res;
	}
}
