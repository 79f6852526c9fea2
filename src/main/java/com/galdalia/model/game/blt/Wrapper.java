/*
 * Actor that forwards its position, size, origin, scale and rotation to a separate widget actor.
 * Each change hook stores the values it synced. propCheck runs on every act and re-fires a hook
 * only for properties that differ from the stored values.
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Wrapper extends Actor {
	protected Actor widget;
	/**
	 * These start at Actor defaults (scale 1, everything else 0), so a fresh actor triggers no
	 * sync.
	 */
	float lastX, lastY, lastWidth, lastHeight, lastOriginX, lastOriginY, lastScaleX = 1, lastScaleY = 1, lastRotation;

	@Override
	public void act(float delta) {
		super.act(delta);
		propCheck();
	}

	// 检查位置、大小等属性变化并同步到widget
	protected void propCheck() {
		// widget must be set before any hook can fire, since each hook writes to it.
		if (lastX != getX() || lastY != getY())
			positionChanged();
		if (lastWidth != getWidth() || lastHeight != getHeight())
			sizeChanged();
		if (lastOriginX != getOriginX() || lastOriginY != getOriginY())
			originChanged();
		if (lastScaleX != getScaleX() || lastScaleY != getScaleY())
			scaleChanged();
		if (lastRotation != getRotation())
			rotateChanged();
	}

	public Actor getWidget() {
		return widget;
	}

	@Override
	protected void positionChanged() {
		lastX = getX();
		lastY = getY();
		widget.setPosition(getX(), getY());
	}

	@Override
	protected void originChanged() {
		lastOriginX = getOriginX();
		lastOriginY = getOriginY();
		widget.setOrigin(getOriginX(), getOriginY());
	}

	@Override
	protected void scaleChanged() {
		lastScaleX = getScaleX();
		lastScaleY = getScaleY();
		widget.setScale(getScaleX(), getScaleY());
	}

	@Override
	protected void rotateChanged() {
		lastRotation = getRotation();
		widget.setRotation(getRotation());
	}

	@Override
	protected void sizeChanged() {
		lastWidth = getWidth();
		lastHeight = getHeight();
		widget.setSize(getWidth(), getHeight());
	}
}
