/*
 * Plays a one-time entrance animation for a horizontal row: each child visible inside the parent's
 * area starts one parent width to the right and slides back in, staggered, with a small bounce.
 * The first draw call only lays the row out. The next act call starts the animation and blocks
 * touches on the parent until it ends. clear rearms the animation and notShowAction skips it.
 */
package com.galdalia.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.utils.SnapshotArray;

public class HorizontalSlideG extends HorizontalGroup {
	/**
	 * Scratch vector shared with VerticalSlideG; its value holds only right after it is set.
	 */
	public static final Vector2 tmp = new Vector2();
	private boolean actionValidate;//确保 动作做完版只做一次
	private boolean isSecondAct;

	@Override
	public void act(float delta) {
		if (isSecondAct && !actionValidate) {
			actionValidate = true;
			getParent().setTouchable(Touchable.disabled);
			// Runs before super.act, so the actions added here begin stepping in this same frame.
			actionValidate();
		}
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!isSecondAct) {
			// The first frame draws nothing and only validates, so child positions are laid out
			// before act measures them.
			isSecondAct = true;			
			validate();
		} else {
			super.draw(batch, parentAlpha);
		}
	}

	public void actionValidate() {
		Group parent = getParent();
		parent.getParent().localToStageCoordinates(tmp.set(parent.getX(), parent.getY()));
		float parentXOnSreen = getStage().getRoot().stageToLocalCoordinates(tmp).x;
		float parentW = parent.getWidth();
		// Slide time scales with parent width: a parent 600 wide takes 0.2 s.
		float duration = 0.2f * parentW / 600;
		SnapshotArray<Actor> children = getChildren();
		Actor[] actors = children.begin();
		int startIndex = 0;
		if (children.size == 0) parent.setTouchable(Touchable.enabled);
		for (int i = 0, n = children.size; i < n; i++) {
			Actor item = actors[i];
			float itemX = item.getX();
			localToStageCoordinates(tmp.set(itemX, item.getY()));
			float itemXOnScreen = getStage().getRoot().stageToLocalCoordinates(tmp).x;
			float itemW = item.getWidth();
			if (!(itemXOnScreen + itemW < parentXOnSreen) && !(itemXOnScreen >= parentXOnSreen + parentW)) {
				item.setX(itemX + parentW);
				item.addAction(Actions.sequence(Actions.delay(0.15f * startIndex), Actions.moveBy(-parentW - 5, 0, duration),
						Actions.moveBy(5, 0, 0.1f)));
				startIndex++;
			}
			// Stops at the last child or at the first child past the parent's right edge. Touch
			// returns after one 0.15 s delay per animated child.
			if (i == children.size - 1 || itemXOnScreen >= parentXOnSreen + parentW) {
				parent.addAction(Actions.sequence(Actions.delay(0.15f * startIndex), Actions.touchable(Touchable.enabled)));
				break;
			}

		}
		children.end();
	}

	@Override
	public void clear() {
		super.clear();
		actionValidate = false;
		isSecondAct = false;
	}
	
	public void notShowAction() {
		actionValidate = true;
		isSecondAct = true;
	}
}
