/*
 * Loading screen that shows a background and a logo, then queues two asset batches with JAsset.
 * The first is a set of permanent sounds and the second is the lobby assets from lobbyResLoad.
 * After a 2.5 second delay it adds a LoadActor. Each frame that actor polls both batches. Once
 * both report done, it sends message 20 to GameMain and requests a switch to StartScreen.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JAsset.LoadOpt;
import com.esotericsoftware.spine.SkeletonData;

public class LoadingScreen extends FatherScreen {

	@Override
	public void show() {
		super.show();
		Image bg = new Image(
				JAsset.getInstance().getTexture(960, 640, 1, 1, 1, 1));
		bg.setPosition(Gdx.designWidth >> 1, Gdx.designHeight >> 1, Align.center)
				.addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("txt/dhLogo.png"))
				.setPosition(0, 0).addTo(mainStage);
		// 永久资源加载
		JAsset.getInstance().loadPermanentRes(new LoadOpt() {
			@Override
			public void load(AssetManager am, TextureParameter texParam,
					BitmapFontParameter bfPar) {
				am.load("sound/click.mp3", Sound.class);
				am.load("sound/lingquBtn.mp3", Sound.class);
				am.load("sound/upgrade.mp3", Sound.class);
				am.load("sound/lock_buy.mp3", Sound.class);
				am.load("sound/lotteryStart.mp3", Sound.class);
				// 技能
				am.load("sound/bulletSound.mp3", Sound.class);
				am.load("sound/gameRoleStart1.mp3", Sound.class);
				am.load("sound/gameRoleStart2.mp3", Sound.class);
				am.load("sound/gameRoleStart3.mp3", Sound.class);
				am.load("sound/gameRoleStart4.mp3", Sound.class);
			}
		});
		JAsset.getInstance().loadRes(new LoadOpt() {// 加载非关卡资源
			@Override
			public void load(AssetManager am, TextureParameter texParam,
					BitmapFontParameter bfPar) {
				LoadingScreen.lobbyResLoad(am, texParam, bfPar);
			}
		});

		// Polling only starts after the delay, so this screen stays up for at least 2.5 seconds
		// even if loading finishes sooner.
		mainStage.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {

			@Override
			public void run() {
				mainStage.addActor(new LoadActor());
			}
		})));
	}

	class LoadActor extends Actor {
		private boolean loadComplete;

		public LoadActor() {
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (!loadComplete) {
				// Because of the short-circuit, updateRes is not called on frames where
				// updatePermRes returns false.
				if (JAsset.getInstance().updatePermRes()
						&& JAsset.getInstance().updateRes()) {
					// Set before the switch request because act keeps running until afterDraw
					// performs the switch. Without it the message and the request would repeat.
					loadComplete = true;
					GameMain main = (GameMain) Gdx.app.getApplicationListener();
					main.handleMessage(20);
					changeScreen(new StartScreen(), null);
				}
			}
		}
	}

	/**
	 * Static so other code can queue the same lobby assets. AssetManager.load only enqueues them,
	 * and loading happens as the manager is updated.
	 */
	public static void lobbyResLoad(AssetManager am, TextureParameter texParam,
			BitmapFontParameter bfPar) {

		am.load("sound/startClick.mp3", Sound.class);
		am.load("sound/resurTime.mp3", Sound.class);

		// Spine skeleton data for the four player heroes, loaded from their atlas files.
		am.load("gameRes/hero/player_1.atlas", SkeletonData.class);
		am.load("gameRes/hero/player_2.atlas", SkeletonData.class);
		am.load("gameRes/hero/player_3.atlas", SkeletonData.class);
		am.load("gameRes/hero/player_4.atlas", SkeletonData.class);

	}
}
