/*
 * Button subclass with no visible press feedback: all three actions set the color to white with
 * zero duration. Presses still pass through Button's down-then-up sequence, so the callback's
 * touchUp arrives only after these instant actions have run.
 */
package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * 不会显示pressed状态的按钮
 *
 */
public class NormalBtn extends Button {
	@Override
	protected Action downAction() {
		// Zero duration makes the change immediate while keeping the down-then-up ordering that
		// Button relies on.
		return Actions.color(Color.WHITE, 0);
	}
	@Override
	protected Action onBoundUpAction() {
		return Actions.color(Color.WHITE, 0);
	}
	@Override
	protected Action outBoundUpAction() {
		return Actions.color(Color.WHITE, 0);
	}
	public NormalBtn(Texture textureEx) {
		// The null is the vertex array, so hits use the rectangular bounds.
		this(new TextureRegion(textureEx), null);
	}
	public NormalBtn(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}
	
	public NormalBtn(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
	}

	public NormalBtn(Actor bgImg, float[] vertices) {
		super(bgImg, vertices);
	}
	public NormalBtn(TextureRegion textureEx) {
		this(textureEx, null);
	}
	public NormalBtn(Actor bgImg) {
		// The cast selects the vertex-array constructor over the Texture one.
		this(bgImg, (float[]) null);
	}

	/**
	 * 构造一个按钮
	 * @param textureEx 按钮背景图 
	 * @param textT 按钮的文字图片
	 * @param x 文字位置x
	 * @param y 文字位置y
	 */
	public NormalBtn(Texture textureEx, Texture textT, float x, float y) {
		super(textureEx, textT, x, y);
	}
	
	public NormalBtn(Texture textureEx, TextureRegion textT) {
		super(new Image(textureEx),null);
		// Places the region's centre at half the texture's width and height.
		addActor(new Image(textT).setPosition(textureEx.getWidth()/2, textureEx.getHeight()/2, Align.center));
	}
	public NormalBtn(Actor bgImg, Texture textT) {
		// Actor sizes are floats: a 201-wide background and 120-wide text give x = 40.5.
		this(bgImg, textT,(bgImg.getWidth() - textT.getWidth())/2, (bgImg.getHeight() - textT.getHeight())/2);
	}
	public NormalBtn(Texture textureEx, Texture textT) {
		// Texture sizes are ints, so the same sizes truncate to x = 40.
		this(textureEx, textT, 
				(textureEx.getWidth() - textT.getWidth())/2,
				(textureEx.getHeight() - textT.getHeight())/2);
	}
	public NormalBtn(Actor bgImg, Texture textT, float x, float y) {
		super(bgImg, textT, x, y);
	}
	
	public NormalBtn(Actor textureEx, Actor act) {
		super(textureEx, null);
		// getWidth and getHeight already equal the background's size, set by the Button
		// constructor.
		act.setPosition(getWidth()/2, getHeight()/2,Align.center);
		addActor(act);
	}
	
	
	public NormalBtn(Texture textureEx, String text,BitmapFont font, Color fontColor ,float scale) {
		super(textureEx, text, font, fontColor,scale);
	}
	public NormalBtn(TextureRegion textureEx, String text,BitmapFont font, Color fontColor, float scale,float x,float y) {
		super(textureEx, text, font, fontColor, scale, x, y);
	}
}
