/*
 * Button subclass whose press animates the button's color to light gray and whose release, inside
 * or outside the bounds, animates it back to white, each over 0.05 s. The constructors only choose
 * the background and an optional centred or placed text or actor, then delegate to Button or to
 * one another.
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

public class ColorChangeBtn extends Button {
	public ColorChangeBtn(Texture textureEx, TextureRegion textT) {
		super(new Image(textureEx),null);
		// Places the region's centre at half the texture's width and height.
		addActor(new Image(textT).setPosition(textureEx.getWidth()/2, textureEx.getHeight()/2, Align.center));
	}
	public ColorChangeBtn(Actor bgImg, Actor act) {
		super(bgImg, null);
		// getWidth and getHeight already equal the background's size here, because the Button
		// constructor set them.
		act.setPosition(getWidth()/2, getHeight()/2,Align.center);
		addActor(act);
	}
	
	public ColorChangeBtn(Texture textureEx) {
		// The null is the vertex array, so hits use the rectangular bounds.
		this(new TextureRegion(textureEx), null);
	}
	public ColorChangeBtn(Actor bgImg) {
		// The cast selects the vertex-array constructor over the Texture one.
		this(bgImg, (float[])null);
	}
	public ColorChangeBtn(TextureRegion textureEx) {
		this(textureEx, null);
	}

	public ColorChangeBtn(Actor bgImg, float[] vertices) {
		super(bgImg, vertices);
	}

	public ColorChangeBtn(Texture textureEx, float[] vertices) {
		this( new TextureRegion(textureEx), vertices);
	}
	
	public ColorChangeBtn(TextureRegion textureEx, float[] vertices) {
		this(new Image(textureEx), vertices);
	}

	public ColorChangeBtn(Texture textureEx, String text, BitmapFont font, Color fontColor) {
		this(new TextureRegion(textureEx), text, font, fontColor);
	}

	public ColorChangeBtn(TextureRegion textureEx, String text,BitmapFont font, Color fontColor) {
		super(textureEx, text, font, fontColor);
	}

	public ColorChangeBtn(Texture textureEx, String text,BitmapFont font, Color fontColor, float scale) {
		super(textureEx, text, font, fontColor, scale);
	}

	public ColorChangeBtn(Texture textureEx, String text,BitmapFont font, Color fontColor, float scale, float x, float y) {
		this(new TextureRegion(textureEx), text, font, fontColor, scale, x, y);
	}

	public ColorChangeBtn(TextureRegion textureEx, String text,BitmapFont font, Color fontColor, float scale, float x, float y) {
		super(textureEx, text, font, fontColor, scale, x, y);
	}
	
	public ColorChangeBtn(Texture textureEx, Texture textT, final float x,final float y) {
		super(textureEx, textT, x, y);
	}
	public ColorChangeBtn(Texture textureEx, Texture textT) {
		// Texture sizes are ints, so the centring truncates: a 201-wide background and 120-wide
		// text give x = (201 - 120)/2 = 40.
		this(textureEx, textT, (textureEx.getWidth() - textT.getWidth())/2,
				(textureEx.getHeight() - textT.getHeight())/2);
	}
	public ColorChangeBtn(Actor bgImg, Texture textT) {
		// Actor sizes are floats, so the same 201 and 120 give x = 40.5 here.
		this(bgImg, textT,(bgImg.getWidth() - textT.getWidth())/2,(bgImg.getHeight() - textT.getHeight())/2);
	}
	public ColorChangeBtn(Actor bgImg, Texture textT, final float x, final float y) {
		super(bgImg, textT, x, y);
	}
	
	@Override
	protected Action downAction() {
		// Tints from the current color to light gray; both up actions then restore white whatever
		// the starting color was.
		return Actions.color(Color.LIGHT_GRAY,.05f);
	}

	@Override
	protected Action onBoundUpAction() {
		return Actions.color(Color.WHITE,.05f);
	}

	@Override
	protected Action outBoundUpAction() {
		return Actions.color(Color.WHITE,.05f);
	}

}
