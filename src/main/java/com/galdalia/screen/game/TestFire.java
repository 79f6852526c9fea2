package com.galdalia.screen.game;

import com.badlogic.gdx.Gdx;
import com.galdalia.model.danmushow.FireActor;

/**
 * A bare firing point for trying bullet patterns in TestScreen: no skeleton, placed at the centre
 * of the design area. addBullet (from FireActor) fires a named pattern into its parent.
 */
public class TestFire extends FireActor {

	public TestFire() {
		setPosition(Gdx.designWidth >> 1, Gdx.designHeight >> 1);
	}
}
