/*
 * A scattered gem that pops out, then flies to the hero for score. On creation it scales from 0 to
 * full size in 0.2 seconds while moving by its offset over 0.6 seconds, waits 0.1 seconds, and
 * only then starts homing. While the hero is alive and on screen, act moves it 15 units per frame
 * toward the hero's skeleton point. Within a Manhattan distance of 50, it removes itself and adds
 * score by colour.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;

public class Gem extends Group {

	public static final int GREEN = 1;
	public static final int RED = 2;
	public static final int BLUE = 3;
	public static final int GOLD = 4;
	public static final int DIAMOND = 5;

	private GameScreen screen;
	private float attractSpeed;
	private boolean toHero;
	private int type;

	public Gem(int type, float ofstX, float ofstY) {
		// Transform is enabled so the group's scale applies to its child image.
		setTransform(true);
		screen = (GameScreen) GameMain.screen();
		this.type = type;
		attractSpeed = 15;
		switch (type) {
		case GREEN:
			// The image is centered on the group's position, so moves and scaling refer to the
			// gem's middle.
			new Image(JAsset.getInstance().getTexture("prop/greenGem.png")).setPosition(0, 0, Align.center).addTo(this);
			break;
		case BLUE:
			new Image(JAsset.getInstance().getTexture("prop/blueGem.png")).setPosition(0, 0, Align.center).addTo(this);
			break;
		case RED:
			new Image(JAsset.getInstance().getTexture("prop/redGem.png")).setPosition(0, 0, Align.center).addTo(this);
			break;
		}

		setScale(0);
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.moveBy(ofstX, ofstY, 0.6f)),
				Actions.delay(0.1f), Actions.run(new Runnable() {

					@Override
					public void run() {
						toHero = true;
					}
				})));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// toHero stays false until the pop-out sequence ends.
		if (!toHero || screen.selfHero.toScreen() || screen.selfHero.isDeath())
			return;
		float x1 = screen.selfHero.getSkelX();
		float y1 = screen.selfHero.getSkelY();
		float x2 = getX();
		float y2 = getY();
		float x_dif = Math.abs(x1 - x2);
		float y_dif = Math.abs(y1 - y2);
		// dx 20 and dy 25 sum to 45, so the gem is collected: green adds 30, red 50, blue 100.
		if (x_dif + y_dif < 50) {// 吸收
			remove();
			switch (type) {
			case GREEN:
				screen.addScore(30);
				break;
			case RED:
				screen.addScore(50);
				break;
			case BLUE:
				screen.addScore(100);
				break;
			}
		} else {
			// 吸引
			float angle = MathUtils.getAngle(x2, y2, x1, y1);
			// A fixed step of 15 per frame, along the angle from the gem to the hero.
			moveBy(attractSpeed * MathUtils.cosDeg(angle), attractSpeed * MathUtils.sinDeg(angle));
		}
	}

}
