/*
 * A treasure chest that drifts sideways and is pulled toward the hero. Each frame act first tries
 * attraction if the hero is alive and on screen. Within a Manhattan distance of 200 from the
 * hero's skeleton point, the chest moves 15 units toward the hero. Under 100, it passes every
 * award to the screen's collect and removes itself. Otherwise it drifts at its horizontal speed
 * and is removed once it leaves either side.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.parser.Award;

import java.util.List;

/**
 * 宝箱类
 */
public class BaoXiang extends Image {

	GameScreen screen;
	private List<Award> awards;
	private float xSpeed;
	private float r = 200;

	public BaoXiang(List<Award> awards, float x, float y, boolean faceLeft) {
		super(JAsset.getInstance().getTexture("prop/baoxiang.png"));
		this.awards = awards;
		screen = (GameScreen) GameMain.screen();
		if (faceLeft) {
			// Drifts 4 units per frame, with the sign set by facing.
			xSpeed = -4;
		} else {
			xSpeed = 4;
		}
		setPosition(x, y, Align.center);
		// The origin is at the center, so the pulse scales around the middle and attractEffect
		// measures from the center.
		setOrigin(Align.center);
		edgeCheck();

		// Endless squash-and-stretch pulse, 0.8 seconds per cycle.
		addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.15f, -0.15f, 0.4f),
				Actions.scaleBy(-0.15f, 0.15f, 0.4f))));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (screen.selfHero.isDeath() || screen.selfHero.toScreen() || !attractEffect()) {
			moveBy(xSpeed, 0);
			// Removed once fully past the left or right edge.
			if (getX() < -getWidth() || getX() > Gdx.designWidth)
				remove();
		}
	}

	public void edgeCheck() {
		if (getX() <= 0) {
			setX(0);
			xSpeed += xSpeed;
			remove();
		} else if (getX() >= Gdx.designWidth - getWidth()) {
			setX(Gdx.designWidth - getWidth());
			xSpeed += xSpeed;
		}
	}

	private void getBaoXiang() {
		SoundUtil.getIns().playSound("eat");
		for (int i = 0; i < awards.size(); i++) {
			((GameScreen) GameMain.screen()).collect(awards.get(i));
		}
		remove();
	}

	private boolean attractEffect() {
		float x1 = screen.selfHero.getSkelX();
		float y1 = screen.selfHero.getSkelY();
		float x2 = getX() + getOriginX();
		float y2 = getY() + getOriginY();
		float x_dif = Math.abs(x1 - x2);
		float y_dif = Math.abs(y1 - y2);
		// Manhattan distance: dx 60 and dy 30 give 90, so the chest is collected; dx 120 and dy 50
		// give 170, so it is pulled.
		if (x_dif + y_dif <= r) {
			if (x_dif + y_dif < 100) {// 吸收
				getBaoXiang();
			} else {
				// 吸引
				float attractSpeed = 15;
				float angle = MathUtils.getAngle(x2, y2, x1, y1);
				moveBy(attractSpeed * MathUtils.cosDeg(angle), attractSpeed * MathUtils.sinDeg(angle));
			}
			return true;
		} else {
			return false;
		}
	}

}
