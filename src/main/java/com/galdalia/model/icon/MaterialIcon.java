/*
 * Builds a material icon: the background frame from initBg, with the material's picture centred on
 * it, found by id in the material table.
 */
package com.galdalia.model.icon;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Material;

public class MaterialIcon extends Icon {

	public MaterialIcon(int id) {
		this(id, "icon/passWuBg.png");
	}

	public MaterialIcon(int id, String bgPath) {
		initBg(bgPath);
		Image res = getTopIcon(id);
		res.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(res);
	}

	/**
	 * The table's icon name gets the folder prefix and ".png" appended, so a name "ore" resolves
	 * to icon/matIcon/ore.png.
	 */
	public static Image getTopIcon(int id) {
		String iconPath = TableManager.getInstance()
				.getData("json_file/material.json", id, Material.class)
				.getIcon();
		Image res = new Image(JAsset.getInstance().getTexture(
				JUtil.concat("icon/matIcon/", iconPath, ".png")));
		return res;
	}
}
