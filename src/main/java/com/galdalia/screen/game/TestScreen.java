/*
 * Test screen on background 7. After the base show it empties the stage and puts root, shakeG,
 * heroGroup and heroBulletGroup directly under it. It then makes a TestFire actor add the bullet
 * "eb_1014". With afterTrans empty, no start hint plays and start is never called.
 */
package com.galdalia.screen.game;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public class TestScreen extends GameScreen {
	public TestScreen() {
		bgData(7);
	}

	@Override
	public void show() {
		super.show();
		mainStage.clear();
		root.clear();
		root.addTo(mainStage);
		shakeG.clear();
		mainStage.addActor(shakeG);
		heroGroup.clear();
		heroGroup.setTouchable(Touchable.disabled);
		mainStage.addActor(heroGroup);
		heroBulletGroup.clear();
		heroBulletGroup.setTouchable(Touchable.disabled);
		mainStage.addActor(heroBulletGroup);
		TestFire actor=new TestFire();
		heroGroup.addActor(actor);
		actor.addBullet("eb_1014");
	}

	@Override
	public void afterTrans() {
	}

	@Override
	public void bgMusic() {
	}
}
