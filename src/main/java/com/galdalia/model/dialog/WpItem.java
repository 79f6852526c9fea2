/*
 * Shows one item as an icon chosen by resource type, with the quantity drawn on the icon and the
 * name centred beneath it.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.utils.task.ResType;

class WpItem extends Group {

	public WpItem(int id ,ResType type, int num, String nameStr) {
		Icon ig1 = null;
		// Coin, diamond and stamina share a TokenIcon keyed by type; props and materials use icons
		// looked up by id.
		switch (type) {
		case coin:
		case diamond:
		case stamina:
			ig1 = new TokenIcon(type);
			break;
		case prop:
			ig1 = new PropIcon(id);
			break;
		case material:
			ig1 = new MaterialIcon(id);
			break;
		}
		// The item takes the icon's size, and the labels sit at fixed offsets, with the name below
		// the bottom edge at y -8.5.
		setSize(ig1.getWidth(), ig1.getHeight());
		addActor(ig1);
		new TTFLabel(String.valueOf(num), new TTFLabelStyle(18, Color.valueOf("ffffff"), 1.3f, Color.BLACK)).setPosition(64, 17.4f, Align.center).addTo(this);
		new TTFLabel(nameStr, new TTFLabelStyle(15, Color.WHITE)).setPosition(38, -8.5f,Align.center).addTo(this);
	}

}
