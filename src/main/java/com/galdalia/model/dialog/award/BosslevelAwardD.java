/*
 * Reward dialog for a boss level. It builds the shared GoodsD layers, then places a 57-pixel prop
 * icon for popId at the screen centre, beneath the close button. Items appear only after a later
 * addItem call, which also credits them, and each one shows an "X n" count over its icon.
 */
package com.galdalia.model.dialog.award;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.galdalia.model.GoodsData;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;

public class BosslevelAwardD extends GoodsD{

	public BosslevelAwardD(int popId) {
		normalUI();
		PropIcon pic = new PropIcon(popId);
		pic.setTransform(true);
		pic.setSize(57, 57).setPosition(480, 320, Align.center);
		addActorBefore(btnBack, pic);
	}
	
	@Override
	protected Group single(GoodsData res) {
		Group group = new Group();
		Icon icon = null;
		switch (res.getType()) {
		case coin:
		case diamond:
		case stamina:
			icon = new TokenIcon(res.getType());
			break;
		case prop:
			icon = new PropIcon(res.getId());
			break;
		case material:
			icon = new MaterialIcon(res.getId());
			break;
		default:
			break;
		}
		group.addActor(icon);
		// The group takes the icon's size, so the label's bottom-right anchor sits 5 pixels in
		// from the icon's right edge and 3 pixels up from its bottom.
		group.setSize(icon.getWidth(), icon.getHeight());
		TTFLabel numL = new TTFLabel("X "+String.valueOf(res.getNum()), new TTFLabelStyle(18, Color.WHITE, true));
		numL.setPosition(group.getWidth()-5, 3,Align.bottomRight);
		group.addActor(numL);
		return group;
	}
	
	
}
