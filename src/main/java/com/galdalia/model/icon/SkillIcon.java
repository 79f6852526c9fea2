/*
 * Builds a skill icon over a background frame. An id above 2000 counts as a passive skill and any
 * other id as active; this choice picks the lookup table, and also the default background in the
 * one-argument constructor.
 */
package com.galdalia.model.icon;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Skill;

public class SkillIcon extends Icon {

	public SkillIcon(int id) {
		// Ids from 2001 upward get the common icon background and ids up to 2000 get the skill
		// background, matching the table split in getTopIcon.
		if (id > 2000) {
			initBg("common/iconBg.png");
		} else {
			initBg("common/skillIconBg.png");
		}

		Image res = getTopIcon(id);
		res.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(res);
	}

	public SkillIcon(int id, String bgPath) {
		initBg(bgPath);
		Image res = getTopIcon(id);
		res.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(res);
	}

	public static Image getTopIcon(int id) {
		String iconPath;
		// Example: id 2000 is read from activeSkill.json and id 2001 from passiveSkill.json.
		if (id > 2000) {
			iconPath = TableManager.getInstance()
					.getData("json_file/passiveSkill.json", id, Skill.class)
					.getIcon();
		} else {
			iconPath = TableManager.getInstance()
					.getData("json_file/activeSkill.json", id, Skill.class)
					.getIcon();
		}
		Image res = new Image(JAsset.getInstance().getTexture(
				JUtil.concat("icon/skillIcon/", iconPath, ".png")));
		return res;
	}
}
