package com.badlogic.gdx;

// Stands in for the ScreenAdapter of the maker's modified libGDX (not available): the screen base that the
// project's Game and FatherScreen use, written from their calls.

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A screen with one stage. The stage's world is the design area plus the black bars on each side: 0,0 is the
 * design area's corner, the bars lie at negative coordinates and beyond the design size, and the camera is
 * centred on the design area; a screen of another shape shows more around it, which {@link Stage#isClip} hides.
 */
public class ScreenAdapter implements Screen {
	public Stage mainStage;
	/** Input of this screen, mainStage first; installed by {@link #afterTrans()}. */
	public InputMultiplexer input;
	private boolean usePolygonBatch;

	/** Call before {@link #show()}: the stage then draws with a PolygonSpriteBatch. */
	public void setUsePolygonBatch(boolean usePolygonBatch) {
		this.usePolygonBatch = usePolygonBatch;
	}

	@Override
	public void show() {
		Batch batch = usePolygonBatch ? new PolygonSpriteBatch() : new SpriteBatch();
		float worldWidth = Gdx.designWidth + 2 * Gdx.blackWidth;
		float worldHeight = Gdx.designHeight + 2 * Gdx.blackHeight;
		mainStage = new Stage(new ExtendViewport(worldWidth, worldHeight), batch);
		input = new InputMultiplexer(mainStage);
	}

	/** Advances the stage by a fixed step of 1/60 s. */
	public void act() {
		mainStage.act(1f / 60f);
	}

	public void draw() {
		mainStage.draw();
	}

	/** Called after {@link #draw()} each frame. */
	public void afterDraw() {
	}

	/** Called once the screen is in place (after the transition): installs {@link #input}. */
	public void afterTrans() {
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
		ExtendViewport viewport = (ExtendViewport) mainStage.getViewport();
		viewport.update(width, height, false);
		viewport.getCamera().position.set(Gdx.designWidth / 2f, Gdx.designHeight / 2f, 0);
		viewport.getCamera().update();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/** Frees the stage and its batch. */
	@Override
	public void hide() {
		mainStage.dispose();
		mainStage.getBatch().dispose();
	}

	@Override
	public void dispose() {
	}
}
