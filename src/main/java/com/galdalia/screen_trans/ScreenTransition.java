package com.galdalia.screen_trans;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * What Game draws between two screens while the next one comes in.
 */
public interface ScreenTransition {
	/**
	 * Length in seconds. Game advances the transition by 1/60 s a frame.
	 */
	float getDuration();

	/**
	 * Draws one frame of the transition. The two textures are frame buffers holding the whole frame
	 * of each screen, upside down as frame buffers are. The batch is not drawing when this is
	 * called; alpha runs from 0 toward 1.
	 */
	void render(Batch batch, Texture currScreenTex, Texture nextScreenTex, float alpha);
}
