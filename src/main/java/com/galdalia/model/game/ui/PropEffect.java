/*
 * Plays a one-shot prop hint animation at the player's hero, chosen by prop kind, and flags itself
 * for auto removal.
 */
package com.galdalia.model.game.ui;

import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

public class PropEffect extends SpineSkel {
	public PropEffect(GameScreen screen, int kind) {
		setFile(JAsset.getInstance().getSkeletonData("prop/propEffectHint.atlas"));
		// Kinds 71, 72 and 3 each pick a non-looping animation; any other kind sets none.
		switch (kind) {
		case 71:
			setAnim("hlsj", false);
			break;
		case 72:
			setAnim("bz", false);
			break;
		case 3:
			setAnim("hd", false);
			break;
		default:
			break;
		}
		setPosition(screen.selfHero.getOriginX(), screen.selfHero.getOriginY());
		setAutoRemove(true);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

}
