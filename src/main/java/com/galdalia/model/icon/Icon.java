/*
 * Base for icon widgets: a background texture fixes the reference size, and any later setSize is
 * turned into a scale factor on the whole group instead of a relayout of its children. Size and
 * origin changes set a dirty flag, and on the next act the position is shifted to make up for
 * scaling around the origin.
 */
package com.galdalia.model.icon;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;

public abstract class Icon extends Group {

	protected float initWidth;
	protected float initHeight;
	private boolean dirty;

	/**
	 * Subclasses must call this first. It records the texture size as the unscaled reference, and
	 * its own setSize call gives scale 1.
	 */
	protected void initBg(String bgPath) {
		Image gradeFrame = new Image(JAsset.getInstance().getTexture(bgPath));
		initWidth = gradeFrame.getWidth();
		initHeight = gradeFrame.getHeight();
		setSize(gradeFrame.getWidth(), gradeFrame.getHeight());
		addActor(gradeFrame);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The shift runs once per change, on the frame after it, not on every frame.
		if (dirty) {
			positionReset();
			dirty = false;
		}
	}

	@Override
	public Actor setSize(float width, float height) {
		super.setSize(width, height);
		// Example: a reference of 80x80 set to 40x40 gives scale 0.5. While initWidth is still 0,
		// the float division yields infinity or NaN.
		setScale(width / initWidth, height / initHeight);
		dirty = true;
		return this;
	}

	@Override
	public Actor setBounds(float x, float y, float width, float height) {
		setPosition(x, y);
		setSize(width, height);
		return this;
	}

	@Override
	public Actor setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		dirty = true;
		return this;
	}

	@Override
	public Actor setOrigin(int alignment) {
		super.setOrigin(alignment);
		dirty = true;
		return this;
	}

	@Override
	public Actor setRotation(float degrees) {
		// Rotation requests are ignored and nothing is changed.
		return this;
	}

	private void positionReset() {
		// The position moves by (scale - 1) times origin. For example, scaleX 0.5 with originX 40
		// moves x by -20.
		setPosition(getX() + (getScaleX() - 1) * getOriginX(), getY()
				+ (getScaleY() - 1) * getOriginY());
	}

}
