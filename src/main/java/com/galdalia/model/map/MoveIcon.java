/*
 * A hint marker image that ignores touches, glides centred onto a target over one second, then
 * clears its moving flag and calls playerMoveEnd on the map held by the current MapScreen.
 */
package com.galdalia.model.map;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.MapScreen;

public class MoveIcon extends Image{
	private boolean isMove;
	/**
	 * The screen is read once at construction, but mapScroll is looked up when the move ends.
	 */
	MapScreen mapScreen = (MapScreen) GameMain.screen();
	public MoveIcon()
	{
		super(JAsset.getInstance().getTexture("mapRes/mapUI.txt", "HintIcon"));
		this.setTouchable(Touchable.disabled);
	}

	public void moveToNext(float dstX,float dstY){
		isMove = true;		
		Action move=Actions.moveToAligned(dstX, dstY,Align.center,1);	
		Action endAction=Actions.run(new Runnable()
		{
			
			@Override
			public void run()
			{
				isMove = false;			
				mapScreen.mapScroll.playerMoveEnd();		
			}
		});
		Action sum=Actions.sequence(move,endAction);
		addAction(sum);		
	}

	public boolean isMove()
	{
		return isMove;
	}
}
