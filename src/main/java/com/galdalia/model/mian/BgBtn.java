/*
 * Builds the five tappable landmarks on the scrolling main background and sends taps on them to
 * screens or dialogs. Each button comes from the same Spine atlas with a different animation and
 * is added to MainBg, which places it inside its scrolling container. This object listens to all
 * five buttons, so one touchUp compares the actor against each field. A tap is ignored when MainBg
 * reports that the touch was a drag. Two destinations stay locked behind the stored level id.
 */
package com.galdalia.model.mian;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.TaskD;
import com.galdalia.screen.MojingScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.ShopScreen;
import com.galdalia.screen.SkillScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.task.normal.Task;

public class BgBtn implements Button.InputListenerEx{

	MainBg mainBg;
	
	
	Button roleBtn;//角色界面
	Button taskBtn;//任务界面
	Image taskRedP;//任务红点
	Button skillBtn;//技能界面
	Button mjBtn;//魔境界面
	Button shopBtn;//商店界面
	
	
	/**
	 * Read once from SPUtil in the constructor, so the unlock checks in touchUp do not see level
	 * progress made while this instance lives.
	 */
	private int levId;
	public BgBtn(MainBg mainBg) {
		this.mainBg = mainBg;
		levId = (int) SPUtil.getInstance().getData("currLevelId");
		roleBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"),
				"juese",true,301,209,131,64));
		roleBtn.setPosition(402, 199);
		roleBtn.addListener(BgBtn.this);
		mainBg.addActor(roleBtn);
		
		taskBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"),
				"renwu",true,187,214,105,60));
		taskBtn.setPosition(277, 341);
		taskBtn.addListener(BgBtn.this);
		mainBg.addActor(taskBtn);
		taskRedP = new Image(JAsset.getInstance().getTexture("mainRes/redPoint.png"));
		taskRedP.setPosition(146, 118).addTo(taskBtn);
		// Must run after taskRedP exists; the red point is a child of taskBtn, so it moves with
		// the button.
		updateTaskRedP();
		
		skillBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"),
				"jineng",true,163,240,95,84));
		// Sits Gdx.blackHeight below y 0, the amount by which MainBg's clip area reaches below the
		// design area.
		skillBtn.setPosition(312, 0 - Gdx.blackHeight);
		skillBtn.addListener(BgBtn.this);
		mainBg.addActor(skillBtn);
		
		mjBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"),
				"mojing",true,148,194,101,104));
		mjBtn.setPosition(695, 52);
		mjBtn.addListener(BgBtn.this);
		mainBg.addActor(mjBtn);
		
		shopBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"),
				"zahuopu",true,162,173,59,42));
		shopBtn.setPosition(829, 170);
		shopBtn.addListener(BgBtn.this);
		mainBg.addActor(shopBtn);
	}
//更新任务红点
	public void updateTaskRedP() {
		// Visibility mirrors hasComp() only at the moment this runs; nothing in this class
		// refreshes it on its own.
		if(Task.getInstance().hasComp()){
			taskRedP.setVisible(true);
		}else{
			taskRedP.setVisible(false);
		}
	}
	
	
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays on every press, including one that turns into a background drag and is then
		// ignored in touchUp.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// MainBg sets this flag when a touch pans more than 10 units. It is reset here so the next
		// tap works, and no action runs for the drag.
		if(mainBg.isMove()){
			mainBg.setMove(false);
		}else{
			if(actor == taskBtn){//任务
				MyDialog.getInst().show(new TaskD(1));
			}else if(actor == skillBtn){//技能
				// Unlocks from level id 6; levels up to 5 get dictionary entry 2025 as a toast.
				if(levId>5){
					GameMain.screen().changeScreen(new SkillScreen(),null);
				}else {
					InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2025, Dictionary.class).getText());
				}
			}else if(actor == shopBtn){//商店
				GameMain.screen().changeScreen(new ShopScreen(),null);
			}else if(actor == roleBtn){//角色界面
				GameMain.screen().changeScreen(new RoleScreen(), null);
			}else if(actor == mjBtn){//魔境
				// Unlocks from level id 3; below that the toast uses entry 2026.
				if(levId>2){
					GameMain.screen().changeScreen(new MojingScreen(), null);
				}else{
					InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2026, Dictionary.class).getText());
				}
				
				
				
			}
		}
	}

}
