/*
 * Plays a one-time entrance animation for a vertical column: each child visible inside the
 * parent's area starts one parent height lower and rises back, staggered by 0.15 s, overshooting
 * by 5 pixels and then settling. The first draw only lays the column out. The next act starts the
 * animation and disables touch on the parent until it ends. clear rearms the animation and
 * notShowAction skips it. It borrows the shared scratch vector from HorizontalSlideG.
 */
package com.galdalia.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.SnapshotArray;

public class VerticalSlideG extends VerticalGroup {
	private boolean actionValidate;//确保 动作做完版只做一次
	private boolean isSecondAct;

	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs after super.act, so the new actions start stepping on the next frame.
		if (isSecondAct && !actionValidate) {
			actionValidate = true;
			getParent().setTouchable(Touchable.disabled);
			actionValidate();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!isSecondAct) {
			isSecondAct = true;
			validate();
		} else {
			super.draw(batch, parentAlpha);
		}
	}

	public void actionValidate() {
		Group parent = getParent();
		// Parent and children are compared in the coordinates of the stage root.
		parent.getParent().localToStageCoordinates(HorizontalSlideG.tmp.set(parent.getX(), parent.getY()));
		float parentYOnSreen = getStage().getRoot().stageToLocalCoordinates(HorizontalSlideG.tmp).y;
		float parentH = parent.getHeight();
		float duration = 0.2f * parentH / 600;
		SnapshotArray<Actor> children = getChildren();
		Actor[] actors = children.begin();
		int startIndex = 0;
		for (int i = 0, n = children.size; i < n; i++) {
			Actor item = actors[i];
			float itemY = item.getY();
			localToStageCoordinates(HorizontalSlideG.tmp.set(item.getX(), itemY));
			float itemYOnScreen = getStage().getRoot().stageToLocalCoordinates(HorizontalSlideG.tmp).y;
			float itemH = item.getHeight();
			if (!(itemYOnScreen + itemH <= parentYOnSreen) && !(itemYOnScreen > parentYOnSreen + parentH)) {
				item.setY(itemY - parentH);
				item.addAction(Actions.sequence(Actions.delay(0.15f * startIndex), Actions.moveBy(0, 5 + parentH, duration),
						Actions.moveBy(0, -5, 0.1f)));
				startIndex++;
			}
			// Stops at the last child or at the first child lying wholly below the parent's bottom
			// edge.
			if (i == children.size - 1 || itemYOnScreen + itemH <= parentYOnSreen) {
				parent.addAction(Actions.sequence(Actions.delay(0.15f * startIndex), Actions.touchable(Touchable.enabled)));
				break;
			}

		}
		children.end();
		// With no children the loop adds no action, so touch is restored here at once.
		if (children.size == 0) parent.setTouchable(Touchable.enabled);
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
