/*
 * Builds the in-game pause panel on a design-size group: a frame, title and labels, two toggles
 * for sound and music, and two buttons to continue or go back to the main screen. Every button
 * sends its touches to this group's touchDown and touchUp, which tell the buttons apart by
 * reference. The toggles store their flag through SPUtil and swap the icon of the Image each
 * button wraps. The action buttons first dismiss the dialog through MyDialog, then act on the
 * GameScreen captured at construction.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.game.LevelTask;

public class PauseD extends Group implements Button.InputListenerEx {
	/**
	 * Both flags are read once at construction and unboxed from Boolean, so a missing stored value
	 * would throw here; after that, the fields rather than storage drive the toggles.
	 */
	@SuppressWarnings("unchecked")
	boolean isMusic = (Boolean) SPUtil.getInstance().getData("isMusicOn");
	@SuppressWarnings("unchecked")
	boolean isSound = (Boolean) SPUtil.getInstance().getData("isSoundOn");
	/**
	 * The cast happens at construction, so the panel can only be created while the current screen
	 * is a GameScreen; both the back and continue handlers act on this captured instance.
	 */
	private GameScreen screen = (GameScreen) GameMain.screen();

	private Button contiueBtn;
	private Button backButton;
	Image sound_Ig;
	Image music_Ig;
	private Button soundBtn;
	private Button musicBtn;

	public PauseD() {
		setSize(Gdx.designWidth, Gdx.designHeight);

		new NineImg(1).setBounds(249, 124, 464, 321).addTo(this);
		new NineImg(3).setBounds(259, 136, 444, 262).addTo(this);

		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(367, 398).addTo(this);

		new Image(JAsset.getInstance().getTexture("txt/pasueTitle.png")).setPosition(454.6f, 407).addTo(this);
		new Image(JAsset.getInstance().getTexture("gameRes/pause/pauseSound.png")).setPosition(342, 256).addTo(this);
		new Image(JAsset.getInstance().getTexture("gameRes/pause/pauseMusic.png")).setPosition(339, 315).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/musicBg.png")).setPosition(384.6f, 323.8F).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/soundBg.png")).setPosition(384.6f, 261.8F).addTo(this);

		// The starting icon follows the stored flag, and the Image is kept in a field so touchUp
		// can swap its drawable in place instead of rebuilding the button.
		if (isSound) {
			sound_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"));
		} else {
			sound_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"));
		}
		soundBtn = new ScaleChangeBtn(sound_Ig);
		soundBtn.addListener(this);
		soundBtn.setPosition(549.5f, 268f, Align.center).addTo(this);

		if (isMusic) {
			music_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"));
		} else {
			music_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"));
		}
		musicBtn = new ScaleChangeBtn(music_Ig);
		musicBtn.addListener(this);
		musicBtn.setPosition(549.5f, 334f, Align.center).addTo(this);

		contiueBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
				JAsset.getInstance().getTexture("txt/contiueGame.png"));
		contiueBtn.addListener(this);
		contiueBtn.setPosition(509, 161).addTo(this);

		backButton = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),
				JAsset.getInstance().getTexture("txt/backSchool.png"));
		backButton.setPosition(302, 161);
		backButton.addListener(this);
		addActor(backButton);

	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == backButton) {
			// The dialog is dismissed first and the screen change runs in the callback, so the
			// panel is gone before music stops and the loading screen takes over.
			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					SoundUtil.getIns().stopMusic();
					// Only level screens record a failed level on the way out; other GameScreen
					// types just leave.
					if (screen instanceof GSLevel) {
						LevelTask.getInstance().faildLevel(((GSLevel) screen).getLevelId());
					}
					screen.changeScreen(new ResLoadScreen(new MainScreen()), null);
				}
			});

		} else if (actor == contiueBtn) {
			// Continuing does not resume at once. After this panel closes, a Clockwise countdown
			// pops up, and only when that countdown ends and is itself dismissed does
			// setGameState(0) restart play, the same call ResurrD makes after a revive.
			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					MyDialog.getInst().show(new Clockwise("quxiao", new NextOpt() {

						@Override
						public void nextDone() {
							MyDialog.getInst().dismiss(new NextOpt() {

								@Override
								public void nextDone() {
									screen.setGameState(0);
								}
							});
						}
					}), MyDialog.ShowStyle.pop);
				}
			});
		} else if (actor == soundBtn) {
			// Flip the field, persist it, then swap the icon; this branch plays and stops nothing,
			// it only records the flag.
			isSound = !isSound;
			SPUtil.getInstance().commit("isSoundOn", isSound);
			if (isSound) {
				sound_Ig.setDrawable(
						new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"))));
			} else {
				sound_Ig.setDrawable(new TextureRegionDrawable(
						new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"))));
			}
		} else if (actor == musicBtn) {
			// Unlike sound, music reacts at once: turning it on asks the screen to start its
			// background music, and turning it off stops whatever music SoundUtil is playing.
			isMusic = !isMusic;
			SPUtil.getInstance().commit("isMusicOn", isMusic);
			if (isMusic) {
				screen.bgMusic();
				music_Ig.setDrawable(
						new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"))));
			} else {
				SoundUtil.getIns().stopMusic();
				music_Ig.setDrawable(new TextureRegionDrawable(
						new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"))));
			}
		}
	}

}
