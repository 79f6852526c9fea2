/*
 * Button subclass whose press grows the button's scale by 0.1 and whose release shrinks it back,
 * adding a small bounce when the release falls outside the bounds. Constructors that call Button
 * directly end by centring the origin, and the others delegate to those, so scaling happens around
 * the middle. The touch polygon follows the scale, so it grows with the button.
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

public class ScaleChangeBtn extends Button {

	public ScaleChangeBtn(Actor textureEx, Actor act) {
		super(textureEx, null);
		act.setPosition(getWidth()/2, getHeight()/2,Align.center);
		addActor(act);
		// The origin is set after Button has fixed the size; Align.center puts it at half the
		// width and height.
		setOrigin(Align.center);
	}
	
	public ScaleChangeBtn(Texture textureEx) {
		// The null is the vertex array, so hits use the rectangular bounds.
		this(new TextureRegion(textureEx), null);
	}
	public ScaleChangeBtn(TextureRegion textureEx) {
		this(textureEx, null);
	}
	public ScaleChangeBtn(Texture textureEx, float[] vertices) {
		this(new TextureRegion(textureEx), vertices);
	}

	public ScaleChangeBtn(TextureRegion textureEx, float[] vertices) {
		super(new Image(textureEx), vertices);
		setOrigin(Align.center);
	}

	public ScaleChangeBtn(Texture textureEx, String text,BitmapFont font, Color fontColor) {
		this(new TextureRegion(textureEx), text, font, fontColor);
	}

	public ScaleChangeBtn(TextureRegion textureEx, String text,BitmapFont font, Color fontColor) {
		super(textureEx, text, font, fontColor);
		setOrigin(Align.center);
	}

	public ScaleChangeBtn(Texture textureEx, String text,BitmapFont font, Color fontColor, float scale) {
		super(textureEx, text, font, fontColor, scale);
		setOrigin(Align.center);
	}

	public ScaleChangeBtn(Texture textureEx, String text,BitmapFont font, Color fontColor, float scale, float x, float y) {
		this(new TextureRegion(textureEx), text, font, fontColor, scale, x, y);
	}

	public ScaleChangeBtn(TextureRegion textureEx, String text,BitmapFont font, Color fontColor, float scale, float x, float y) {
		super(textureEx, text, font, fontColor, scale, x, y);
		setOrigin(Align.center);
	}

	public ScaleChangeBtn(Texture textureEx, Texture textT,float x,float y) {
		// Goes through the Actor-background constructor, which centres the origin.
		this(new Image(textureEx), textT,x,y);
	}
	public ScaleChangeBtn(Texture textureEx, Texture textT) {
		// Texture sizes are ints, so odd differences truncate: 201 and 120 give x = 40.
		this(textureEx, textT,(textureEx.getWidth() - textT.getWidth())/2,
				(textureEx.getHeight() - textT.getHeight())/2);
	}
	public ScaleChangeBtn(Actor bgImg, Texture textT) {
		this(bgImg, textT,(bgImg.getWidth() - textT.getWidth())/2,(bgImg.getHeight() - textT.getHeight())/2);
	}
	public ScaleChangeBtn(Actor bgImg, Texture textT, final float x, final float y) {
		super(bgImg, textT, x, y);
		setOrigin(Align.center);
	}
	public ScaleChangeBtn(Texture textureEx, TextureRegion textT) {
		super(new Image(textureEx),null);
		addActor(new Image(textT).setPosition(textureEx.getWidth()/2, textureEx.getHeight()/2, Align.center));
		setOrigin(Align.center);
	}
	public ScaleChangeBtn(Actor bgImg) {
		// The cast selects the vertex-array constructor over the Texture one.
		this(bgImg, (float[]) null);
	}
	public ScaleChangeBtn(Actor bgImg, float[] vertices) {
		super(bgImg, vertices);
		setOrigin(Align.center);
	}
	@Override
	protected Action downAction() {
		// scaleBy is relative: a button at scale 1 reaches 1.1 over 0.1 s.
		return Actions.scaleBy(.1f, .1f, .1f);
	}

	@Override
	protected Action onBoundUpAction() {
		// Undoes the down growth, taking 1.1 back to 1.0.
		return Actions.scaleBy(-.1f, -.1f, .1f);
	}
	@Override
	protected Action outBoundUpAction() {
		// The net change is -0.1, which cancels the down growth: 1.1 drops to 1.0, rises to 1.05,
		// then settles at 1.0, over 0.23 s in total.
		return Actions.sequence(
				Actions.scaleBy(-.1f, -.1f, .1f),
				Actions.scaleBy(.05f, .05f, .08f),
				Actions.scaleBy(-.05f, -.05f, .05f)
				);
	}
}
