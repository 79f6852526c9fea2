/*
 * Builds the main screen's overlay buttons over a looping Spine frame and sends their taps to
 * dialogs, screens or locked-feature toasts. Each button is a ColorChangeBtn with this group as
 * its listener: touchDown picks the click sound and touchUp matches the actor against the fields.
 * Several features unlock by the level id read once at construction. The sign-in and lottery red
 * points come from saved flags. The group must be constructed while GameMain.screen() is a
 * MainScreen, because the constructor casts it.
 */
package com.galdalia.model.mian;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.LotteryAwardD;
import com.galdalia.model.dialog.RankD;
import com.galdalia.model.dialog.SettingD;
import com.galdalia.model.dialog.VIPcontentD;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.MvsLobbyScreen;
import com.galdalia.screen.SignScreen;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.Conn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;

public class FrontButton extends Group implements Button.InputListenerEx{

	private MainScreen screen;
	private int levId;
	private Button vipBtn;//特权
	private Button loginBtn;//签到
	private Button lotteryBtn;//抽奖
	private Image lotRedP;//抽奖红点
	private Button challengeBtn;//挑战
	private Button settingBtn;//设置
	private Button gameBtn;//游戏
	private Button shareBtn;//分享
	private Button vsBtn;//对战
	public FrontButton() {
		screen = (MainScreen) GameMain.screen();
		// Children's local origin lands at (blackWidth, blackHeight) in the parent, so every
		// button position below is measured from there.
		setPosition(Gdx.blackWidth, Gdx.blackHeight);
		levId = (int) SPUtil.getInstance().getData("currLevelId");
		SpineSkel btnSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/VIP/zhujiemian_guizu.atlas"), "animation",true,728,500);
		btnSpine.addTo(this);
		vipBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/vipBtn.png"));
		vipBtn.setPosition(697,453);
		addActor(vipBtn);
		vipBtn.addListener(FrontButton.this);
		
		
		
		loginBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/loginBtn.png"));
		loginBtn.setPosition(612, 453);
		addActor(loginBtn);
		loginBtn.addListener(FrontButton.this);
		// Defaults to false, so the sign-in red point appears until the flag is saved as true. The
		// image is not kept in a field, so nothing in this class can remove it later.
		boolean isReback = (boolean) SPUtil.getInstance().getData("isReback", SPUtil.SPValueType.BOOL, false);
		if(!isReback){//需要红点
			Image loginRedP = new Image(JAsset.getInstance().getTexture("mainRes/redPoint.png"));
			loginRedP.setPosition(loginBtn.getWidth()-1, loginBtn.getHeight(),Align.topRight).addTo(loginBtn);
		}
		
		lotteryBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/lotteryBtn.png"));
		lotteryBtn.setPosition(781, 453);
		addActor(lotteryBtn);
		lotteryBtn.addListener(FrontButton.this);
		// Defaults to true. The image is kept in lotRedP so that updateLotRedP can detach it.
		boolean isFreeAward = (boolean) SPUtil.getInstance().getData("isFreeAward",SPUtil.SPValueType.BOOL,true);
		if(isFreeAward){
			lotRedP = new Image(JAsset.getInstance().getTexture("mainRes/redPoint.png"));
			lotRedP.setPosition(lotteryBtn.getWidth(), lotteryBtn.getHeight()-10,Align.topRight).addTo(lotteryBtn);
		}
		
		challengeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/challengeBtn.png"));
		challengeBtn.setSize(89, 70);
		addActor(challengeBtn);
		challengeBtn.addListener(FrontButton.this);
		
		settingBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/setBtn.png"));
		settingBtn.setPosition(867, 454).setScale(0.94f);
		addActor(settingBtn);
		settingBtn.addListener(FrontButton.this);
		challengeBtn.setPosition(865, 353);
		vsBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/vsBtn.png"));
		vsBtn.setPosition(780, 353);
		addActor(vsBtn);
		vsBtn.addListener(FrontButton.this);
		
		gameBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/gameBtn.png"));
		// Align.bottomRight anchors the button's bottom-right corner. The y value subtracts two
		// black heights: with blackHeight 20 the local y is -30, and after the group's +20 offset
		// the corner sits at -10 in the parent.
		gameBtn.setPosition(950, 10 - (Gdx.blackHeight<<1),Align.bottomRight);
		SpineSkel gameSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/zhujiemian_kaishimaoxian.atlas"));
		gameSpine.setAnim("animation", true);
		gameBtn.addActor(gameSpine);
		gameSpine.setPosition(82, 72,Align.center);
		addActor(gameBtn);
		gameBtn.addListener(FrontButton.this);
		
	}

	public void updateLotRedP() {
		// Removes the lottery red point and nulls the field. A second call does nothing, and so
		// does a call when isFreeAward was false at construction.
		if(lotRedP!=null){
			lotRedP.remove();
			lotRedP = null;
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		if(actor == gameBtn){
			SoundUtil.getIns().playSound("startClick");
		}else{
			SoundUtil.getIns().playSound("click");
		}
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor == loginBtn){
			// Sign-in opens from level id 4; earlier levels see toast entry 2023.
			if(levId>3){
				screen.changeScreen(new SignScreen(), null);
			}else{
				InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2023, Dictionary.class).getText());
			}
		}else if(actor == lotteryBtn){
			// Lottery opens from level id 5, else toast entry 2024.
			if(levId>4){
				//抽奖弹框
				MyDialog.getInst().show(new LotteryAwardD());
			}else{
				InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2024, Dictionary.class).getText());
			}
		}else if(actor == vipBtn){
			//vip会员弹框
			MyDialog.getInst().show(new VIPcontentD());
		}else if(actor == gameBtn){
			// The only screen change here with a transition, a 0.2 second fade; the others pass
			// null.
			screen.changeScreen(new MapScreen(), new FadeST(0.2f));
		}else if(actor == challengeBtn){
			// Uses the same threshold and message id 2025 as the skill button in BgBtn.
			if(levId>5){
				//挑战排名弹框
				MyDialog.getInst().show(new RankD());
			}else{
				InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2025, Dictionary.class).getText());
			}
		}else if(actor == settingBtn){
			//设置弹框
			MyDialog.getInst().show(new SettingD());
		}else if(actor == vsBtn){
			// Two gates in order: level id above 2, failing with message 2026 (shared with mjBtn
			// in BgBtn), then Conn.isNet(), failing with entry 2037.
			if(levId>2){
				if(Conn.getInst().isNet()){
					screen.changeScreen(new MvsLobbyScreen(),null);
				}else{
					InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2037, Dictionary.class).getText());
				}
			}else{
				InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2026, Dictionary.class).getText());
			}
		}else if(actor == shareBtn){
			((GameMain)Gdx.app.getApplicationListener()).handleMessage(20);
		}
	}
	
}
