/*
 * Debug-only singleton that draws the current frames per second in red near the top-left of the
 * design area. init(true) must run first, because it creates the font. show draws on every call
 * and does nothing when debug is off.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FPS {
	private static final FPS INST = new FPS();

	private boolean isDebug;
	private BitmapFont font;

	private FPS() {
	}

	public static FPS getInst() {
		return INST;
	}

	public void init(boolean isDebug) {
		this.isDebug = isDebug;
		if (isDebug) {
			font = new BitmapFont();
		}
	}

	public void show(Stage stage) {
		if (isDebug) {
			Batch batch = stage.getBatch();
            if (batch != null) {
                batch.setProjectionMatrix(stage.getCamera().combined);
                batch.begin();
				// RootMatrix's transform is applied after begin and reset before end, so the text
				// is drawn under it.
				RootMatrix.getInst().applyTransform(batch, stage);
                font.setColor(Color.RED);
				// Five units in from the left and down from the top of the design height, shifted
				// by blackWidth and blackHeight; the font colour is set back to white afterwards.
				font.draw(batch, String.valueOf(Gdx.graphics.getFramesPerSecond()), 5 - Gdx.blackWidth, Gdx.designHeight + Gdx.blackHeight - 5);
                font.setColor(Color.WHITE);
				RootMatrix.getInst().resetTransform(batch);
				batch.end();
			}

		}

	}
}
