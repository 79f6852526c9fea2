package com.galdalia.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group whose children are drawn only inside its clip rectangle. Without a rectangle it draws
 * like a plain Group.
 */
public class ClipGroup extends Group {
	private Rectangle clipRect;
	private boolean lockClipArea;

	/**
	 * The rectangle is kept, not copied, so later changes to it move the clip area at once. It is
	 * in this group's own coordinates unless the area is locked.
	 */
	public void setRectangles(Rectangle clipRect) {
		this.clipRect = clipRect;
	}

	/**
	 * When locked, the rectangle is in the parent's coordinates and stays in place while the group
	 * moves itself, as the drag-scrolled backgrounds do.
	 */
	public void setLockClipArea(boolean lockClipArea) {
		this.lockClipArea = lockClipArea;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (clipRect == null) {
			super.draw(batch, parentAlpha);
			return;
		}
		// The visible area in this group's own coordinates.
		float x = clipRect.x;
		float y = clipRect.y;
		if (lockClipArea) {
			x -= getX();
			y -= getY();
		}
		boolean transform = isTransform();
		if (transform) {
			applyTransform(batch, computeTransform());
		}
		// Without transform the batch stays in the parent's coordinates, which the scissor must
		// use too. The flushes keep what was drawn before and inside apart.
		float batchX = transform ? x : x + getX();
		float batchY = transform ? y : y + getY();
		batch.flush();
		if (clipBegin(batchX, batchY, clipRect.width, clipRect.height)) {
			drawChildren(batch, parentAlpha, x, y, clipRect.width, clipRect.height);
			batch.flush();
			clipEnd();
		}
		if (transform) {
			resetTransform(batch);
		}
	}

	/**
	 * Draws the children while clipped; x, y, width and height give the visible area in this
	 * group's coordinates, for subclasses that cull with it.
	 */
	protected void drawChildren(Batch batch, float parentAlpha, float x, float y, float width, float height) {
		drawChildren(batch, parentAlpha);
	}
}
