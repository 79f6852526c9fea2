/*
 * Level map screen with a MapScroll built from the constructor's level id and move flag, a fog
 * strip, a back button and a challenge button. Both buttons share one listener. Back requests a
 * switch to MainScreen. Challenge opens RankD when the saved currLevelId is above 5, and otherwise
 * shows a dictionary text as a toast. No press is taken while the map's player is moving. After
 * the transition the map's isNeedStar is called.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.RankD;
import com.galdalia.model.map.MapScroll;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.FilmBg;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;

public class MapScreen extends FatherScreen {

	private int levelId;
	private boolean isMovePlayer;
	public MapScroll mapScroll;
	public Button challengeBtn, pkBtn;

	public MapScreen(int levelId, boolean isMovePlayer) {
		this.levelId = levelId;
		this.isMovePlayer = isMovePlayer;
	}

	public MapScreen() {
		// These defaults go straight to MapScroll, which decides what they select.
		this(-1, false);// 默认
	}

	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();
		mapScroll = new MapScroll(levelId, isMovePlayer);
		mainStage.addActor(mapScroll);
		FilmBg fog = new FilmBg(JAsset.getInstance().getTexture("mapRes/mapUI.txt", "fog"), -0.5f, true);
		fog.setY(-Gdx.blackHeight);
		fog.setTouchable(Touchable.disabled).addTo(mainStage);

		final Button backBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/backBg.png")));
		new Image(JAsset.getInstance().getTexture("common/backBtn.png")).setPosition(4, 27).addTo(backBtn);
		backBtn.setPosition(0 - Gdx.blackWidth, Gdx.blackHeight + 449);
		mainStage.addActor(backBtn);
		
		challengeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/challengeBtn.png"));
		challengeBtn.setPosition(Gdx.blackWidth + 807,14 - Gdx.blackHeight);
		mainStage.addActor(challengeBtn);

		Button.InputListenerEx myLis = new Button.InputListenerEx() {

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				if (actor == backBtn) {
					changeScreen(new MainScreen(), null);
				} else if (actor == challengeBtn) {
					// The test is strictly greater than 5, so at level 5 the toast still shows.
					// The preference value is cast to Integer.
					if ((Integer) SPUtil.getInstance().getData("currLevelId") > 5) {
						MyDialog.getInst().show(new RankD());
					}else{
						// 2025 is the row id in attributeDic.json whose text is shown.
						InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2025, Dictionary.class).getText());
					}
				}
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				// Refusing the touch here follows scene2d's convention that touchUp is then not
				// delivered, so neither button acts while the player moves.
				if (mapScroll.player.isMove()) {
					return false;
				}
				SoundUtil.getIns().playSound("click");
				return true;
			}

		};
		// touchUp tells the two buttons apart by comparing the actor it receives.
		backBtn.addListener(myLis);
		challengeBtn.addListener(myLis);
		SoundUtil.getIns().playMusic("mainStartBg");
	}

	@Override
	public void afterTrans() {
		super.afterTrans();

		int levelID = (Integer) SPUtil.getInstance().getData("currLevelId");
		mapScroll.isNeedStar();
	}

}
