/*
 * Plays a Spine effect pinned at a fixed offset from a sprite, moving it back to that offset after
 * every act call; a non-looping effect is set to auto-remove.
 */
package com.galdalia.model.game.sprite;

import com.galdalia.helper.JAsset;
import com.galdalia.spine.SpineSkel;

public class BulletEffect extends SpineSkel {

	private Sprite sprite;
	private float ofstX;
	private float ofstY;
	public BulletEffect(Sprite s,String effectPath,String anim,boolean loop,float ofs_x,float ofs_y) {
		super(JAsset.getInstance().getSkeletonData(effectPath), anim, loop, s.getX() + ofs_x, s.getY() + ofs_y);
		sprite = s;
		ofstX = ofs_x;
		ofstY = ofs_y;
		if(!loop)setAutoRemove(true);
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		this.setPosition(sprite.getX() + ofstX, sprite.getY() + ofstY);
	}
	
	public void setOfst(float x,float y){
		ofstX = x;
		ofstY = y;
	}

}
