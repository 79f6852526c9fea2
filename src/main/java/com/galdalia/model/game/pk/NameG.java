/*
 * Shows the two fighters' names above their heroes on the pk screen. Both labels share one white,
 * outlined 20-size style, and the group starts hidden and becomes visible after two seconds. Each
 * frame, act places each label over its hero's skeleton position with a per-hero offset, or hides
 * the group once either hero is dead.
 */
package com.galdalia.model.game.pk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.screen.game.GSPk;
import com.galdalia.ui.TTFLabel;

public class NameG extends Group
{
	GSPk gsPk;
	TTFLabel myNameL;
	TTFLabel vsNameL;

	{
		gsPk = (GSPk) GameMain.screen();
	}

	public NameG(String myName, String vsName)
	{
		TTFLabel.TTFLabelStyle nameStyle = new TTFLabel.TTFLabelStyle(20, Color.WHITE,
				2f, Color.valueOf("0c5b7c"));
		myNameL = new TTFLabel(myName, nameStyle);
		addActor(myNameL);
		vsNameL = new TTFLabel(vsName, nameStyle);
		addActor(vsNameL);
		setVisible(false);
		addAction(Actions.delay(2f, Actions.visible(true)));
	}

	/**
	 * The offset is chosen by hero id, and an id outside 1 to 4 leaves the label where it was. For
	 * example, hero 2 with its skeleton at (100, 50) puts the label's centre at (112, 158).
	 */
	private void trackPos(TTFLabel nameL, int heroId, float skelX, float skelY)
	{
		switch (heroId)
		{
		case 1:
			nameL.setPosition(skelX+12, skelY+119, Align.center);
			break;
		case 2:
			nameL.setPosition(skelX + 12, skelY + 108, Align.center);
			break;
		case 3:
			nameL.setPosition(skelX , skelY + 117, Align.center);
			break;
		case 4:
			nameL.setPosition(skelX + 7, skelY + 114, Align.center);
			break;
		default:
			break;
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// Death is checked before any positioning, so no label is moved after either hero dies.
		if(gsPk.selfHero.isDeath()||gsPk.oppoHero.isDeath())
		{
			setVisible(false);
		}
		else
		{
			//同步英雄位置
			trackPos(myNameL, gsPk.selfHero.getData().getId(), gsPk.selfHero.getSkelX(), gsPk.selfHero.getSkelY());
			trackPos(vsNameL, gsPk.oppoHero.getData().getId(), gsPk.oppoHero.getSkelX(), gsPk.oppoHero.getSkelY());
		}
	}
	
	
	

}
