package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.galdalia.helper.JAsset;
import com.galdalia.screen_trans.ScreenTransition;

/**
 * Delegates the {@link ApplicationListener} methods to the current screen and
 * renders a {@link ScreenTransition} between two screens through frame
 * buffers.
 */
public abstract class Game implements ApplicationListener {
	/**
	 * True from a transition-starting setScreen until the swap in render(); read through the
	 * static isTrans().
	 */
	private boolean isTrans;

	private ScreenAdapter currScreen, nextScreen;

	private int designWidth, designHeight;

	private ScreenTransition screenTransition;

	private FrameBuffer currFbo, nextFbo;

	private float remainDelta;

	public Game(int designWidth, int designHeight) {
		this.designHeight = designHeight;
		this.designWidth = designWidth;
	}

	@Override
	public void create() {
		Gdx.designWidth = designWidth;
		Gdx.designHeight = designHeight;

		int frameWidth = Gdx.graphics.getWidth();
		int frameHeight = Gdx.graphics.getHeight();

		// Letterbox bars in design units. With a 960x540 design on a 1280x800 frame, scaleW =
		// 1.333 and scaleH = 1.481, so the width fits and blackHeight = (800 / 1.333 - 540) / 2 =
		// 30. Only one of the two bars is set.
		float screenScaleW = frameWidth * 1.0f / Gdx.designWidth;
		float screenScaleH = frameHeight * 1.0f / Gdx.designHeight;
		if (screenScaleW < screenScaleH) {
			Gdx.blackHeight = (int) ((frameHeight / screenScaleW - designHeight) / 2);
		} else {
			Gdx.blackWidth = (int) ((frameWidth / screenScaleH - designWidth) / 2);
		}
		int w = frameWidth;
		int h = frameHeight;

		// Both buffers use the physical frame size at create(). resize() does not recreate them.
		currFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
		nextFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);


	}

	// Called when the Application is destroyed. Preceded by a call to
	// pause().
	@Override
	public void dispose() {
		if (currScreen != null) {
			currScreen.hide();
		}

		if (nextScreen != null) {
			nextScreen.hide();
		}

		currFbo.dispose();
		currScreen = null;
		nextFbo.dispose();
		nextScreen = null;
	}

	// Called when the Application is paused, usually when it's not active or
	// visible on-screen. An Application is also paused before it is destroyed.
	@Override
	public void pause() {
		if (currScreen != null) {
			currScreen.pause();
		}

		if (nextScreen != null) {
			nextScreen.pause();
		}
	}

	// Called when the Application is resumed from a paused state, usually when
	// it regains focus.
	@Override
	public void resume() {
		if (currScreen != null) {
			currScreen.resume();
		}

		if (nextScreen != null) {
			nextScreen.resume();
		}
	}

	@Override
	public void render() {
		render(Gdx.graphics.getDeltaTime());
	}

	/**
	 * Called when the Application is to be rendered. Delegates to the current
	 * screen, or renders the transition while a next screen is pending.
	 * 
	 * @param deltaTime
	 *            the time in seconds since the last render.
	 */
	protected void render(float deltaTime) {
		// Each frame runs zero, one or two act steps at a fixed 1/60 s. A short frame carries its
		// time over to the next frame. Anything past 2/60 is dropped.
		float currDelta = deltaTime + remainDelta;
		
		int renderCount;
		// For a delta of 0.010, this gives no step and remainDelta of 0.010.
		if(currDelta < (1f/60f)){
			renderCount = 0;
			remainDelta = currDelta;
		}else if(currDelta < (2f/60f)){
			renderCount = 1;
			remainDelta = currDelta - 1f/60f;
		}else{
			renderCount = 2;
			remainDelta = 0f;
		}
		
		if (nextScreen == null) {
			screenRender(currScreen, renderCount);
		} else {
			// Transition time advances 1/60 per frame whatever deltaTime is. A 0.5 s duration
			// therefore lasts about 30 frames.
			t += (1f/60f);
			// With no transition, transformDuration is 0, so the first frame swaps at once and the
			// null screenTransition is never rendered.
			if (t >= transformDuration) {
				isTrans = false;
				// The old screen is hidden before the new one gets afterTrans(). nextScreen is
				// cleared only after this, so getScreen() returns the new screen either way.
				currScreen.hide();
				currScreen = nextScreen;

				currScreen.afterTrans();

				screenRender(currScreen, renderCount);

				nextScreen = null;
				screenTransition = null;

			} else {
				
				currFbo.begin();
				screenRender(currScreen, 1);
				// Ending with the screen's viewport rectangle restores the GL viewport to that
				// screen's area, not the whole frame.
				currFbo.end(currScreen.mainStage.getViewport().getScreenX(),
						currScreen.mainStage.getViewport().getScreenY(),
						currScreen.mainStage.getViewport().getScreenWidth(),
						currScreen.mainStage.getViewport().getScreenHeight());

				nextFbo.begin();
				screenRender(nextScreen, 1);
				nextFbo.end(nextScreen.mainStage.getViewport().getScreenX(),
						nextScreen.mainStage.getViewport().getScreenY(),
						nextScreen.mainStage.getViewport().getScreenWidth(),
						nextScreen.mainStage.getViewport().getScreenHeight());

				// Runs from 0 toward 1 as the transition progresses.
				float alpha = t / transformDuration;
				
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				
				// spriteBatch is the incoming screen's batch, taken in setScreen.
				screenTransition.render(spriteBatch,
						currFbo.getColorBufferTexture(),
						nextFbo.getColorBufferTexture(), alpha);
			}
		}
	}

	private float t, transformDuration;

	private Batch spriteBatch;

	/**
	 * Clears the screen, acts renderCount times, then draws once. Drawing is never repeated per
	 * step.
	 */
	private void screenRender(ScreenAdapter screen, int renderCount) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		for(int i=0; i<renderCount; i++){
			screen.act();
		}
		
		screen.draw();
		screen.afterDraw();

	}

	// Called when the Application is resized. This can happen at any point
	// during a non-paused state but will never happen before a call to
	// create().
	@Override
	public void resize(int width, int height) {
		if (currScreen != null) {
			currScreen.resize(width, height);
		}

		if (nextScreen != null) {
			nextScreen.resize(width, height);
		}
	}

	/**
	 * Sets the screen without a transition.
	 * 
	 * @param screen
	 *            the new screen
	 */
	public void setScreen(ScreenAdapter screen) {
		setScreen(screen, null);
	}

	/**
	 * Assumes the application listener is a Game. Any other listener makes the cast throw.
	 */
	public static boolean isTrans() {
		Game game = (Game) Gdx.app.getApplicationListener();
		return game.isTrans;
	}

	public void setScreen(ScreenAdapter screen,
			ScreenTransition screenTransition) {
		// The first screen is shown at once, and any transition passed with it is ignored.
		if (currScreen == null) {
			this.currScreen = screen;
			this.currScreen.show();

			this.currScreen.resize(Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());
			this.currScreen.afterTrans();
			
		} else {
			JAsset.getInstance().turnActive();
			isTrans = true;
			this.nextScreen = screen;
			this.nextScreen.show();
			this.nextScreen.resize(Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());

			// Input stays detached for the whole transition. Nothing in this class attaches it
			// again.
			Gdx.input.setInputProcessor(null);
			
			this.screenTransition = screenTransition;
			if(screenTransition != null){
				this.transformDuration = screenTransition.getDuration();
			} else {
				this.transformDuration = 0f;
			}
			
			this.t = 0f;
			this.spriteBatch = screen.mainStage.getBatch();
		}
	}

	/**
	 * @return the pending next screen if any, otherwise the current screen.
	 */
	public ScreenAdapter getScreen() {
		return nextScreen != null ? nextScreen : currScreen;
	}
	
	public abstract void textFieldLis(TextField tf,String str);
}
