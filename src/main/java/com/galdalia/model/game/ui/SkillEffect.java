/*
 * Plays a full-screen skill animation once with panning blocked; on completion it removes itself,
 * resets game state to 0, and re-enables the player's skill and panning.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.Gdx;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

public class SkillEffect extends SpineSkel {
	GameScreen screen;
	public SkillEffect(GameScreen screen, String fileName) {
		super(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/", fileName , ".atlas")), "animation", false, 0, 0, Gdx.designWidth, 
				Gdx.designHeight, Gdx.designWidth>>1, Gdx.designHeight>>1);
		this.screen = screen;
		screen.gameControl.notPan = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (skelIsComplete("animation")) {
			remove();
			screen.setGameState(0);
			screen.selfHero.setSkill(true);
			screen.gameControl.notPan = false;
		}
	}

}
