package com.galdalia.screen_trans;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;

/**
 * Cross-fade: the current screen is drawn opaque and the next one over it with the transition's
 * alpha.
 */
public class FadeST implements ScreenTransition {
	private final float duration;
	private final Matrix4 projection = new Matrix4();

	public FadeST() {
		this(0.5f);
	}

	public FadeST(float duration) {
		this.duration = duration;
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void render(Batch batch, Texture currScreenTex, Texture nextScreenTex, float alpha) {
		int w = currScreenTex.getWidth();
		int h = currScreenTex.getHeight();
		// The textures are drawn in frame pixels over the whole view. The stage sets its own
		// projection again when it next draws.
		projection.setToOrtho2D(0, 0, w, h);
		batch.setProjectionMatrix(projection);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(currScreenTex, 0, 0, w, h, 0, 0, w, h, false, true);
		batch.setColor(1, 1, 1, alpha);
		batch.draw(nextScreenTex, 0, 0, w, h, 0, 0, w, h, false, true);
		batch.end();
		batch.setColor(1, 1, 1, 1);
	}
}
