/*
 * Builds the failure dialog's content: background and text images, a centered row of shortcut
 * buttons whose count grows with the stored current level id, a back button, and a retry button
 * only on level screens. Creating it also plays the failure sound and, for a nonzero id, raises
 * the persisted failure count and records the failed level. Every button goes through btnDeal,
 * which waits for the dialog to dismiss, stops music, closes out the PK or level run, then
 * switches screens through a loading screen.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.MojingScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.SkillScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.game.LevelTask;

public class FailedD extends Group implements Button.InputListenerEx{

	Button backCBtn, retryBtn,roleSBtn,skillSBtn,mjSBtn;//离开关卡菜单,重试按钮
	/**
	 * Read and cast once at construction, so the current screen must be a GameScreen or creation
	 * throws ClassCastException.
	 */
	GameScreen screen = (GameScreen) GameMain.screen();
	private int levId;
	int failNum;
	
	public FailedD(int id) {
		setSize(Gdx.designWidth, Gdx.designHeight);
		new Image(JAsset.getInstance().getTexture("common/failedBg.png")).setPosition(231, 174).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/failedD_Wing.png")).setPosition(289, 341).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/faildD_tips.png")).setPosition(248,292).addTo(this);
		
		HorizontalGroup qiuckBtnG=new HorizontalGroup();
		qiuckBtnG.space(45);
		roleSBtn=new ScaleChangeBtn(JAsset.getInstance().getTexture("txt/failedD_rwsj.png"));
		roleSBtn.addListener(this);
		qiuckBtnG.addActor(roleSBtn);
		
		// The stored value is unboxed, so it must be present as an Integer. Example: levId 1 or 2
		// shows only the role button, 3 to 5 adds the skill button, 6 and above shows all three.
		levId = (Integer) SPUtil.getInstance().getData("currLevelId");
		if(levId > 2){
			
			skillSBtn=new ScaleChangeBtn(JAsset.getInstance().getTexture("txt/failedD_jntz.png"));
			skillSBtn.addListener(this);
			qiuckBtnG.addActor(skillSBtn);
			if(levId > 5){
				mjSBtn=new ScaleChangeBtn(JAsset.getInstance().getTexture("txt/failedD_mjtz.png"));
				mjSBtn.addListener(this);
				qiuckBtnG.addActor(mjSBtn);
			}
		}
		// The row's preferred size is applied first because Align.center positions by width and
		// height; at zero size the row's corner, not its middle, would land on the point.
		qiuckBtnG.setSize(qiuckBtnG.getPrefWidth(), qiuckBtnG.getPrefHeight());
		qiuckBtnG.setPosition(482.5f, 237.5f, Align.center).addTo(this);
		backCBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),JAsset.getInstance().getTexture("txt/backSchool.png"));
		backCBtn.setPosition(371, 134, Align.center).addTo(this);
		backCBtn.addListener(this);
		// On other screens retryBtn stays null, and touchUp's comparison against it never matches;
		// skillSBtn and mjSBtn behave the same when their levels are not reached.
		if (screen instanceof GSLevel) {
			retryBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/cxgk.png"));
			retryBtn.setPosition(579, 134, Align.center).addTo(this);
			retryBtn.addListener(this);
		}
		
		SoundUtil.getIns().playSound("faild"); //播放挑战失败声音
		// An id of 0 skips the bookkeeping. Example: a stored failNum of 2 becomes 3, and
		// failLevelId becomes id.
		if(id!=0){
			failNum=(Integer)SPUtil.getInstance().getData("failNum", SPUtil.SPValueType.INT, 0);
			failNum++;
			SPUtil.getInstance().commit("failNum", SPUtil.SPValueType.INT, failNum);
			SPUtil.getInstance().commit("failLevelId", SPUtil.SPValueType.INT, id);
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// The click sound plays on press for any button; navigation waits for touchUp.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == backCBtn) {
			btnDeal(new NextOpt() {
				@Override
				public void nextDone() {
					screen.changeScreen(new ResLoadScreen(new MainScreen()), null);
				}
			});
		} else if (actor == retryBtn) {
			btnDeal(new NextOpt() {
				@Override
				public void nextDone() {
					screen.changeScreen(new ResLoadScreen(new MapScreen()), null);
				}
			});
		}
		
		else if(actor==roleSBtn){
			btnDeal(new NextOpt() {
				@Override
				public void nextDone() {
					screen.changeScreen(new ResLoadScreen(new RoleScreen()), null);
				}
			});
		}else if(actor==skillSBtn){
			btnDeal(new NextOpt() {
				@Override
				public void nextDone() {
					screen.changeScreen(new ResLoadScreen(new SkillScreen()), null);
				}
			});
		}else if(actor==mjSBtn){
			btnDeal(new NextOpt() {
				@Override
				public void nextDone() {
					screen.changeScreen(new ResLoadScreen(new MojingScreen()), null);
				}
			});
		}
	}

	/**
	 * opt runs only inside the dismissal callback, so the screen change happens after the dialog
	 * is gone and after music stops and the PK match or level failure is closed out with the level
	 * id.
	 */
	private void btnDeal(NextOpt opt) {
		MyDialog.getInst().dismiss(new NextOpt() {
			@Override
			public void nextDone() {
				SoundUtil.getIns().stopMusic();
				if(screen instanceof GSPk){
					((GSPk)screen).gameOver();
				}
				if(screen instanceof GSLevel){
					LevelTask.getInstance().faildLevel(((GSLevel)screen).getLevelId());
				}
				opt.nextDone();
			}
		});
	}

}
