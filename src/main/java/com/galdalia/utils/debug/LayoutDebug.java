/*
 * Lets a developer adjust scene2d actors from the keyboard while the game runs and read off their
 * position, size, scale and rotation. A constructor takes the actors and selects the first one.
 * After a one-second delay it takes over input and adds an info label and a translucent overlay to
 * the first actor's stage. keyDown handles one-shot keys and records the held key; the overlay's
 * act repeats that key's move or resize while it is held, follows the selected actor and refreshes
 * the label.
 */
package com.galdalia.utils.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.ui.TTFLabel;

import java.util.List;

/**
 * 布局调试工具类
 *
 */
public class LayoutDebug implements InputProcessor {

	/**
	 * The actors that can be selected; there must be at least one, since init and the delayed
	 * setup read index 0.
	 */
	private Actor[] actors = null;

	private Actor choosenActor;
	private DebugActor debugActor;

	private Label infoLabel;

	/**
	 * Index into actors of the selected one; TAB or BACK advances it and wraps back to 0 after the
	 * last.
	 */
	private int debugIndex = 0;

	/**
	 * Held-key state read by DebugActor.act: keyUp clears keyDown, timeCount counts frames between
	 * repeats, and keyCode is the key to repeat.
	 */
	private boolean keyDown = false;
	private int timeCount;
	private int keyCode;

	public LayoutDebug(List<Actor> actors) {
		this.actors = new Actor[actors.size()];
		actors.toArray(this.actors);
		init();
	}

	public LayoutDebug(Actor... actors) {
		this.actors = actors;
		init();
	}

	private void init() {
		/** 延时接管输入并加入舞台 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Runs on the render thread; actors[0] must be on a stage by then, since its
				// getStage() supplies the stage.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Saved so that ENTER or MENU can restore the previous processor.
						lastInput = Gdx.input.getInputProcessor();
						Gdx.input.setInputProcessor(LayoutDebug.this);
						actors[0].getStage().addActor(infoLabel);
						actors[0].getStage().addActor(debugActor);
					}
				});
			}
		}).start();

		infoLabel = new Label("", new LabelStyle(new BitmapFont(), Color.GREEN));
		infoLabel.setPosition(0, 400);
		debugActor = new DebugActor();
		choosenActor = actors[0];
	}

	@Override
	public boolean keyDown(int keycode) {
		keyDown = true;
		keyCode = keycode;
		// Setting timeCount above the threshold of 5 makes the next act apply the held key at
		// once.
		timeCount = 1000;
		switch (keycode) {
		case Keys.BACK:
		case Keys.TAB:
			debugIndex++;
			if (debugIndex >= actors.length) {
				debugIndex = 0;
			}
			choosenActor = actors[debugIndex];
			break;
		case Keys.G:
			// Labels and TTFLabels shrink by font scale in steps of 0.01; any other actor's scale
			// drops by 0.1. T does the reverse.
			if (choosenActor instanceof Label) {
				((Label) choosenActor).setFontScale(((Label) choosenActor).getFontScaleX() - 0.01f);
			} else if (choosenActor instanceof TTFLabel) {
				((TTFLabel) choosenActor).setFontScale(((TTFLabel) choosenActor).getFontScaleX() - 0.01f);
			} else {
				choosenActor.setScale(choosenActor.getScaleX() - 0.1f);
			}
			break;
		case Keys.T:
			if (choosenActor instanceof Label) {
				((Label) choosenActor).setFontScale(((Label) choosenActor).getFontScaleX() + 0.01f);
			} else if (choosenActor instanceof TTFLabel) {
				((TTFLabel) choosenActor).setFontScale(((TTFLabel) choosenActor).getFontScaleX() + 0.01f);
			} else {
				choosenActor.setScale(choosenActor.getScaleX() + 0.1f);
			}
			break;
		// Ends debugging: removes the overlay and the label, disposes the overlay's texture and
		// the label's font, and restores the saved processor. The overlay then no longer acts, so
		// held keys stop repeating.
		case Keys.ENTER:
		case Keys.MENU:
			debugActor.remove();
			debugActor.tr.getTexture().dispose();
			debugActor = null;
			infoLabel.remove();
			infoLabel.getStyle().font.dispose();
			infoLabel = null;
			choosenActor = null;
			Gdx.input.setInputProcessor(lastInput);
			break;
		}
		return false;
	}

	/**
	 * Action repeated for a held key. Arrows move by 1; number or numpad keys 8, 5, 4 and 6 move
	 * by 10. Keys 2 and 3 change width by 3, and 0 and 1 change height by 3. F and R rotate by 2
	 * degrees; other keys do nothing.
	 */
	private void pressDeal(int keycode) {
		switch (keycode) {
		case Keys.UP:
			choosenActor.moveBy(0, +1);
			break;
		case Keys.DOWN:
			choosenActor.moveBy(0, -1);
			break;
		case Keys.LEFT:
			choosenActor.moveBy(-1, 0);
			break;
		case Keys.RIGHT:
			choosenActor.moveBy(1, 0);
			break;
		case Keys.F:
			choosenActor.rotateBy(-2);
			break;
		case Keys.R:
			choosenActor.rotateBy(2);
			break;
		case Keys.NUM_8:
		case Keys.NUMPAD_8:
			choosenActor.moveBy(0, 10);
			break;
		case Keys.NUM_5:
		case Keys.NUMPAD_5:
			choosenActor.moveBy(0, -10);
			break;
		case Keys.NUM_4:
		case Keys.NUMPAD_4:
			choosenActor.moveBy(-10, 0);
			break;
		case Keys.NUM_6:
		case Keys.NUMPAD_6:
			choosenActor.moveBy(10, 0);
			break;
		case Keys.NUM_2:
		case Keys.NUMPAD_2:
			choosenActor.setWidth(choosenActor.getWidth() - 3);
			break;
		case Keys.NUM_3:
		case Keys.NUMPAD_3:
			choosenActor.setWidth(choosenActor.getWidth() + 3);
			break;
		case Keys.NUM_0:
		case Keys.NUMPAD_0:
			choosenActor.setHeight(choosenActor.getHeight() - 3);
			break;
		case Keys.NUM_1:
		case Keys.NUMPAD_1:
			choosenActor.setHeight(choosenActor.getHeight() + 3);
			break;
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		keyDown = false;
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/** 其他控件的输入处理类，用来恢复用 */
	private InputProcessor lastInput;

	/** 坐标换算用的临时向量 */
	private static final Vector2 tmpCoords = new Vector2();

	/**
	 * Half-transparent black overlay drawn over the selected actor, made from a 1x1 pixmap
	 * stretched to the actor's bounds.
	 */
	class DebugActor extends Image {
		private TextureRegion tr;

		public DebugActor() {
			Pixmap pix = new Pixmap(1, 1, Format.RGBA8888);
			pix.setColor(0, 0, 0, 0.5f);
			pix.fill();
			Texture txture = new Texture(pix);
			pix.dispose();
			txture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			tr = new TextureRegion(txture);
			setDrawable(new TextureRegionDrawable(tr));
		}

		@Override
		public void act(float delta) {
			//长按自增 
			if (keyDown) {
				timeCount++;
				// After the first immediate apply, timeCount climbs from 1 to 6 and fires on the
				// 6th frame, so a held arrow moves 1 pixel every 6 frames.
				if (timeCount > 5) {
					timeCount = 0;
					pressDeal(keyCode);
				}
			}
			super.act(delta);
			// The actor's x and y are in its parent's coordinates. Converting to stage and then to
			// root-local space places the overlay correctly inside nested groups, which requires
			// the actor to have a parent.
			choosenActor.getParent().localToStageCoordinates(tmpCoords.set(choosenActor.getX(), choosenActor.getY()));
			getStage().getRoot().stageToLocalCoordinates(tmpCoords);
			// A zero width or height is drawn as 50 so the overlay stays visible.
			setBounds(tmpCoords.x, tmpCoords.y, choosenActor.getWidth() == 0 ? 50 : choosenActor.getWidth(),
					choosenActor.getHeight() == 0 ? 50 : choosenActor.getHeight());
			setOrigin(choosenActor.getOriginX(), choosenActor.getOriginY());
			setRotation(choosenActor.getRotation());

			if (infoLabel != null) {
				String extras = " ";
				if (choosenActor instanceof Label) {
					extras = "\nF_sca=" + ((Label) choosenActor).getFontScaleX();
				}else if (choosenActor instanceof TTFLabel) {
					extras = "\nF_sca=" + ((TTFLabel) choosenActor).getFontScaleX();
				}
				// centerX and centerY are the unscaled midpoint, x plus half the width; scale and
				// rotation are listed on their own lines.
				infoLabel
						.setText("X=" + (int) choosenActor.getX() + " Y=" + (int) choosenActor.getY() + "\ncenterX="
								+ (int) (choosenActor.getX() + choosenActor.getWidth() / 2) + " centerY="
								+ (int) (choosenActor.getY() + choosenActor.getHeight() / 2) + "\nwidth="
								+ (int) choosenActor.getWidth() + " height=" + (int) choosenActor.getHeight() + "\nscaX="
								+ choosenActor.getScaleX() + " scaY=" + choosenActor.getScaleY()
								+ "\nrotation=" + choosenActor.getRotation()
								+ extras);
			}
		}
	}

}
