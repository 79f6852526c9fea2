/*
 * Shows a loading screen with a background, a progress bar, a percent label and a random tip, then
 * switches to the screen passed to the constructor. show builds the interface. afterTrans queues
 * assets on the AssetManager; the choice depends on the runtime type of the destination and, for
 * levels, on the level id. act polls loading only while no transition is running, moves the bar,
 * and calls changeScreen once loading is done and the bar reports it has stopped. Tapping anywhere
 * fades the tip out, swaps it for a different random one and fades it back in.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.Role;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.teach.Teach;
import com.esotericsoftware.spine.SkeletonData;

public class ResLoadScreen extends FatherScreen {

	/**
	 * Progress bar image; act sets its region from the integer load percentage, and its getPercent
	 * and isStop values drive the label and the final screen change.
	 */
	private ImgCut procImg;
	private TTFLabel processL;
	/**
	 * Destination screen. Its runtime type chooses which assets afterTrans queues, and act hands
	 * it to changeScreen at the end.
	 */
	private FatherScreen toScreen;
	/**
	 * Set each frame from updateRes until that returns true; after that act stops polling and
	 * waits for the bar to stop.
	 */
	private boolean isLoadComp;
	/**
	 * Last percentage pushed to the bar. It starts at 0, so setRegion is called only when the
	 * truncated percentage changes.
	 */
	private int loadProc;
	/**
	 * Index in hintList of the tip now shown, kept so a tap can pick a different one.
	 */
	private int textId;
	/**
	 * Returned by touchDown. It is false while a tip swap animation runs, so taps during the 0.3 s
	 * fade sequence are rejected.
	 */
	private boolean couldClick;

	/**
	 * Only stores the destination; nothing is queued for loading until afterTrans.
	 */
	public ResLoadScreen(FatherScreen toScreen) {
		this.toScreen = toScreen;
	}

	@Override
	public void show() {
		super.show();
		couldClick = true;
		// Shifting right by 1 halves the design size, so the background is centred; a design width
		// of 960 would give x 480.
		new Image(JAsset.getInstance().getTexture("changeBg.jpg"))
				.setPosition(Gdx.designWidth >> 1, Gdx.designHeight >> 1, Align.center).addTo(mainStage);
		// proc1 is added before the bar and proc3 after it, and Scene2D draws actors in the order
		// they were added, so the bar sits between a back image and an overlay.
		new Image(JAsset.getInstance().getTexture("proc1.png")).setPosition(494, 78, Align.center).addTo(mainStage);
		procImg = new ImgCut(JAsset.getInstance().getTexture("proc2.png"), 100, true, 5);
		// Starts the bar at region 0, the same value loadProc starts at, so the first nonzero
		// percentage triggers an update.
		procImg.initRegion(0);
		procImg.setPosition(144, 70).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("proc3.png")).setPosition(494, 78, Align.center).addTo(mainStage);
		Color borderColor = Color.valueOf("050402");
		// Created with empty text; act sets the text and centres it every frame.
		processL = new TTFLabel("", new TTFLabel.TTFLabelStyle(18, Color.WHITE, 1.5f, borderColor));
		mainStage.addActor(processL);

		Color fontColor = Color.valueOf("ffe400");
		// Prefix text from entry 9 of otherDic, joined in front of every tip shown.
		final String hint1 = TableManager.getInstance().getData("json_file/otherDic.json", 9, Dictionary.class)
				.getText();
		final Array<Dictionary> hintList = TableManager.getInstance().getDataList("json_file/tipDic.json",
				Dictionary.class);
		// MathUtils.random(n) returns 0 to n inclusive, so size - 1 covers every valid index; with
		// 5 tips it gives 0 to 4.
		textId = MathUtils.random(hintList.size - 1);
		final TTFLabel hintL = new TTFLabel(JUtil.concat(hint1, hintList.get(textId).getText()),
				new TTFLabel.TTFLabelStyle(22, fontColor, 1.5f, borderColor));
		hintL.setPosition(490, 20, Align.bottom);
		mainStage.addActor(hintL);

		// Invisible full-screen button spanning the design area plus the black bars on every side,
		// so taps in the letterbox margins also reach the listener. Its width is designWidth + 2 *
		// blackWidth.
		Button clickBtn = new NormalBtn(
				new Image().setBounds(-Gdx.blackWidth, -Gdx.blackHeight, Gdx.designWidth + 2 * Gdx.blackWidth,
						Gdx.designHeight + 2 * Gdx.blackHeight));
		mainStage.addActor(clickBtn);
		clickBtn.addListener(new Button.InputListenerEx() {
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// Once loading is complete and the bar has stopped, a tap does nothing because the
				// screen change is pending; otherwise the tip is swapped.
				if (isLoadComp && isLoadComp && procImg.isStop()) {

				} else {
					// Cleared before the sequence starts and set back by its last step, so
					// touchDown rejects taps until fadeIn finishes.
					couldClick = false;
					hintL.addAction(Actions.sequence(Actions.fadeOut(0.15f), Actions.run(new Runnable() {
						@Override
						public void run() {
							// Re-rolls until the index differs from the current one, so every tap
							// shows a visibly different tip.
							int newTextId = MathUtils.random(hintList.size - 1);
							while (newTextId == textId) {
								newTextId = MathUtils.random(hintList.size - 1);
							}
							textId = newTextId;
							hintL.setText(JUtil.concat(hint1, hintList.get(textId).getText()));
							// Positioned again after setText because the aligned position is
							// computed from the label's size, which changes with the new text.
							hintL.setPosition(490, 20, Align.bottom);
						}
					}), Actions.fadeIn(0.15f), Actions.run(new Runnable() {
						@Override
						public void run() {
							couldClick = true;
						}
					})));
				}
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				// Returns couldClick, so taps are accepted only when no tip swap is running.
				return couldClick;
			}
		});
	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		JAsset.getInstance().loadRes(new JAsset.LoadOpt() {
			@Override
			public void load(AssetManager manager, TextureLoader.TextureParameter textureParameter,
					BitmapFontLoader.BitmapFontParameter fontPatameter) {
				// Game destinations get shared gameplay sounds, the main hero's skeleton and skill
				// sound, and effect skeletons, plus extras per subclass. Any other destination
				// gets the lobby set from LoadingScreen.lobbyResLoad.
				if (toScreen instanceof GameScreen) {
					manager.load("sound/bulletUp.mp3", Sound.class);
					manager.load("sound/pass.mp3", Sound.class);
					manager.load("sound/warning.mp3", Sound.class);
					manager.load("sound/eat.mp3", Sound.class);
					manager.load("sound/enemyBomb1.mp3", Sound.class);
					manager.load("sound/colByEnemy.mp3", Sound.class);
					manager.load("sound/enemyHit.mp3", Sound.class);
					manager.load("sound/faild.mp3", Sound.class);
					manager.load("sound/heroHit.mp3", Sound.class);
					manager.load("sound/colGround.mp3", Sound.class);
					manager.load("sound/gameBulletUp.mp3", Sound.class);
					manager.load("sound/gameMissile.mp3", Sound.class);
					manager.load("sound/starBom.mp3", Sound.class);
					manager.load("sound/score.mp3", Sound.class);
					manager.load("sound/resurTime.mp3", Sound.class);
					manager.load("sound/skillLaunch.mp3", Sound.class);

					// Hero paths come from the role table: res gives gameRes/hero/<res>.atlas and
					// id gives sound/skillActive_<id>.mp3. A role with id 3 loads
					// sound/skillActive_3.mp3.
					int mainHeroId = RoleManager.getInst().getMainHeroId();
					Role data = TableManager.getInstance().getData("json_file/role.json", mainHeroId, Role.class);
					manager.load(JUtil.concat("gameRes/hero/", data.getRes(), ".atlas"), SkeletonData.class);
					manager.load(JUtil.concat("sound/skillActive_", data.getId(), ".mp3"), Sound.class);

					manager.load("gameRes/be_attacked.atlas", SkeletonData.class);
					manager.load("gameRes/huzhao.atlas", SkeletonData.class);
					manager.load("gameRes/chibang.atlas", SkeletonData.class);
					manager.load("gameRes/yanwu.atlas", SkeletonData.class);

					// Levels add a support hero and the enemy and boss skeletons for that level.
					if (toScreen instanceof GSLevel) {
						int suppHeroId;
						// During the game tutorial the support hero is fixed to id 4, whatever the
						// player selected.
						if (Teach.getInstance().isTeach(Teach.TeachKind.game)) {
							suppHeroId = 4;
						} else {
							suppHeroId = RoleManager.getInst().getSuppHeroId();
						}
						// An id of 0 means no support hero, so no support hero assets are queued.
						if (suppHeroId != 0) {
							Role data1 = TableManager.getInstance().getData("json_file/role.json", suppHeroId,
									Role.class);
							manager.load(JUtil.concat("gameRes/hero/", data1.getRes(), ".atlas"), SkeletonData.class);
							manager.load(JUtil.concat("sound/skillActive_", data1.getId(), ".mp3"), Sound.class);
						}
						GSLevel gsLevel = (GSLevel) toScreen;
						// The level id selects the enemy atlases. Levels 5, 10 and 15 also add
						// boss_1, boss_2 and boss_3 in turn. Ids outside 1 to 20 add no enemy
						// assets.
						switch (gsLevel.getLevelId()) {
						case 1:
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							break;
						case 2:
							manager.load("gameRes/enemy/linghuilongshou.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							break;
						case 3:
							manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							break;
						case 4:
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							break;
						case 5:
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
							break;
						case 6:
							manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/linghuilongshou.atlas", SkeletonData.class);
							break;
						case 7:
							manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/linghuilongshou.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							break;
						case 8:
							manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/linghuilongshou.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/baopojing.atlas", SkeletonData.class);
							break;
						case 9:
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/linghuilongshou.atlas", SkeletonData.class);
							break;
						case 10:
							manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/linghuilongshou.atlas", SkeletonData.class);
							manager.load("gameRes/boss/boss_2.atlas", SkeletonData.class);
							break;
						case 11:
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/zuai7.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/baopojing.atlas", SkeletonData.class);
							break;
						case 12:
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_1.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/zuai7.atlas", SkeletonData.class);
							break;
						case 13:
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/baopojing.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/zuai7.atlas", SkeletonData.class);
							break;
						case 14:
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_11.atlas", SkeletonData.class);
							break;
						case 15:
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/baopojing.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/zuai7.atlas", SkeletonData.class);
							manager.load("gameRes/boss/boss_3.atlas", SkeletonData.class);
							break;
						case 16:
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_11.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							break;
						case 17:
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_11.atlas", SkeletonData.class);
							break;
						case 18:
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_11.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							break;
						case 19:
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_5.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_7.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_9.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_11.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_10.atlas", SkeletonData.class);
							break;
						case 20:
							manager.load("gameRes/enemy/enemy_2.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_3.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_4.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_8.atlas", SkeletonData.class);
							manager.load("gameRes/enemy/enemy_11.atlas", SkeletonData.class);
							break;
						}
					} else if (toScreen instanceof GSChallenge) {
						int suppHeroId = RoleManager.getInst().getSuppHeroId();
						if (suppHeroId != 0) {
							Role data1 = TableManager.getInstance().getData("json_file/role.json", suppHeroId,
									Role.class);
							manager.load(JUtil.concat("gameRes/hero/", data1.getRes(), ".atlas"), SkeletonData.class);
							manager.load(JUtil.concat("sound/skillActive_", data1.getId(), ".mp3"), Sound.class);
						}
						manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
						manager.load("gameRes/boss/boss_2.atlas", SkeletonData.class);
						manager.load("gameRes/boss/boss_3.atlas", SkeletonData.class);
					} else if (toScreen instanceof GSPk) {
						manager.load("gameRes/boss/boss_3.atlas", SkeletonData.class);
					}
				} else {
					// Passes along the texture and font parameters that loadRes supplied.
					LoadingScreen.lobbyResLoad(manager, textureParameter, fontPatameter);
				}
			}
		});
	}

	@Override
	public void act() {
		super.act();
		// Loading and progress updates pause while a screen transition is running.
		if (!Game.isTrans()) {
			if (!isLoadComp) {
				// updateRes returns true when every queued asset has loaded. proc() is a fraction
				// that is scaled and truncated, so 0.537 becomes 53.
				isLoadComp = JAsset.getInstance().updateRes();
				int proc = (int) (JAsset.getInstance().proc() * 100);
				// Skips setRegion on frames where the whole percentage has not changed.
				if (proc != loadProc) {
					loadProc = proc;
					procImg.setRegion(proc);
				}
				// Shows procImg's own percent rather than loadProc, so the text follows the value
				// the bar displays. It is re-centred at 494, 77 because the width changes with the
				// digit count.
				processL.setText(procImg.getPercent() + "%");
				processL.setPosition(494, 77, Align.center);
			} else if (!isChangeScreen) {
				processL.setText(procImg.getPercent() + "%");
				processL.setPosition(494, 77, Align.center);
				if (procImg.isStop()) {
					// Waits 0.1 s, then switches to the destination, passing null as the second
					// changeScreen argument.
					mainStage.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
						@Override
						public void run() {
							changeScreen(toScreen, null);
						}
					})));
				}
			}
		}
	}
}
