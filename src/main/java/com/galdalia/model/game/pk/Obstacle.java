/*
 * A falling pk obstacle drawn either as a PNG stretched to a map rectangle or as a looping
 * skeleton animation scaled to that rectangle. It gets a rectangular collision polygon and zero
 * collision attack, then moves down by speedY each frame until it is below the screen.
 */
package com.galdalia.model.game.pk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.SpriteData;

public class Obstacle extends Sprite
{
	float speedY;
	boolean isFilp; // 是不是翻转，针对骨骼动画来说
	Rectangle recTle;

	public Obstacle(String resPath, float speedY, boolean isFilp,
			Rectangle recTle)
	{
		this.speedY = speedY;
		this.isFilp = isFilp;
		this.recTle = recTle;
		initObstacle(resPath);
	}

	/**
	 * For a PNG the skeleton actor is removed and the sprite takes the rectangle's size. Otherwise
	 * the 122 by 136 base size is scaled to fit, so a 61 by 68 rectangle gives a scale of 0.5 by
	 * 0.5. The polygon uses the unscaled width and height.
	 */
	private SpriteData initObstacle(String resPath)
	{
		polygon = new Polygon();
		collisionAtk = 0;
		if (resPath.endsWith(".png"))
		{
			Image img = new Image(
					JAsset.getInstance().getTexture(resPath));
			img.setSize(recTle.width, recTle.height);
			addActor(img);
			setSize(recTle.width, recTle.height);
			skeletonActor.remove();
		} else
		{
			setFile(JAsset.getInstance().getSkeletonData(resPath));
			getSkeleton().setFlip(isFilp, false);
			setAnim("idel", true);
			// 设置其他参数
			float scaleX = recTle.width / 122;
			float scaleY = recTle.height / 136;
			setSize(122,136);
			setOrigin(60, 67);
			setScale(scaleX, scaleY);
		}
		isInit = true;
		float[] vertice = { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0,
				getHeight() };
		polygon.setVertices(vertice);
		return data;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// The movement is per frame and is not scaled by delta.
		moveBy(0, -speedY);
		if(getY()<-(Gdx.blackHeight+getHeight()))
		{
			remove();
		}
	}

}
