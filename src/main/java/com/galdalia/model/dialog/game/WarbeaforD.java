/*
 * Builds the pre-battle dialog for one level: it loads the level's row from the level table,
 * registers the level's missions with LevelTask, and lays out a star line per mission, a merged
 * list of drop and chest rewards, a counter for prop 9 and three buttons. Touches on the buttons
 * reach touchUp, which closes the dialog, starts the level after stamina and level checks, or runs
 * the clear action after progress, VIP, prop and use-count checks. Starting closes the dialog
 * through MyDialog.dismiss with a callback that switches MapScreen to a loading screen for the
 * level. The clear result and purchase dialogs receive this dialog, so updateNum can refresh the
 * counter.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.ClearResultD;
import com.galdalia.model.dialog.SwitchRole;
import com.galdalia.model.dialog.replenish.ClearbuyD;
import com.galdalia.model.dialog.replenish.TilibuyD;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen_trans.FadeST;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.table.parser.UpUse;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.task.game.LevelTask;

import java.util.HashMap;

public class WarbeaforD extends Group implements Button.InputListenerEx{
	
	/**
	 * The current screen must be a MapScreen when this dialog is built, because the cast runs as a
	 * field initializer and later screen changes go through it.
	 */
	MapScreen sc = (MapScreen) GameMain.screen();
	int id;
	/**
	 * Keyed by award type name, "_" and resource id, so the same item from several reward lists
	 * shares one entry.
	 */
	HashMap<String, GoodsData> hMap;
	int goodateNum;
	int godataId;
	int standLv ;
	int mainLv ;
	boolean isT;
	
	private SwitchRole roleSwitcher;

	private VerticalGroup vGp;
	/**
	 * Saved progress value; a level counts as passed only when this is greater than the dialog's
	 * level id, which gates both lit stars and the clear button.
	 */
	private int currLevelId;
	HorizontalGroup wuGp;
	private Button closeBtn;
	private Button clearBtn;
	private Button startBtn;
	private TTFLabel ttfNum;
	/**
	 * True when the player can pay the upgrade cost for the main hero's current level; consulted
	 * only when that level is below the recommended one.
	 */
	private boolean isUpDailog;
	public WarbeaforD(int levelId) {
		this.id = levelId;
		
		hMap = new HashMap<>();
		int i=0;
		LevelInfo levelInfo = TableManager.getInstance().getData("json_file/level.json", levelId, LevelInfo.class);//得到具体的关卡资料
		// Mission tasks must be initialised here, before the star loop queries their completion
		// state and descriptions.
		LevelTask.getInstance().initGameTask(levelId, levelInfo.getMission());
		standLv = levelInfo.getNeedLv();
		mainLv = RoleManager.getInst().getObj(RoleManager.getInst().getMainHeroId()).getLv();
		setSize(Gdx.designWidth, Gdx.designHeight);
		
		NineImg nine0 = new NineImg(4);
        nine0.setSize(800, 452).setPosition(81, 35).addTo(this);
      
        NineImg nine1 = new NineImg(5);
        nine1.setSize(388, 298).setPosition(461, 153).addTo(this);
        
        new Image(JAsset.getInstance().getTexture("common/warTitle.png")).setPosition(312, 448).addTo(this);

        new Image(JAsset.getInstance().getTexture("txt/levelTxt.txt", "warTxt")).setPosition(453, 461).addTo(this);
        
        roleSwitcher = new SwitchRole();
        roleSwitcher.addTo(this);
        
        NineImg nine2 = new NineImg(6);
        nine2.setSize(386, 36).setPosition(462, 413).addTo(this);
        // Maps the level id to a chapter-stage label, five stages per chapter: id 7 gives 7%5=2
        // and 7/5+1=2, so "2-2"; id 10 gives remainder 0, so the chapter drops from 3 to 2 and the
        // stage becomes 5, giving "2-5".
        int idLev = id%5;
        int idLev1 = id/5+1;
        if(idLev==0)
        {
        	idLev1-=1;
        	idLev=5;
        }
        new Image(JAsset.getInstance().getTexture("txt/levelTxt.txt", "guankaqianzhui")).setPosition(607, 418).addTo(this);
        ImgLabel levelL =new ImgLabel(JUtil.concat(String.valueOf(idLev1),"-",String.valueOf(idLev)), new ImgLabel.ImgLStyle("imgFont/levelHint.txt","l"));
        levelL.setPosition(658, 429, Align.left).addTo(this);
        //星级显示
        vGp=new VerticalGroup();
        vGp.space(3);
        int[] numStr = levelInfo.getMission();
        String decStr;
        currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId");
        for(i=0;i<numStr.length;i++)
        {
        	// A star is lit only if the mission's saved state is complete and the level has been
        	// passed; otherwise a gray star shows with the same description.
        	if(LevelTask.getInstance().isCompleteAddSaveState(levelId, numStr[i]) && currLevelId > levelId)
        	{
        		decStr = LevelTask.getInstance().getTask(numStr[i]).getTask_p().getDesc();
        		GpItem gi = new GpItem(1,decStr);
        		vGp.addActor(gi);
        	}
        	else
        	{
        		decStr = LevelTask.getInstance().getTask(numStr[i]).getTask_p().getDesc();
        		vGp.addActor(new GpItem(0,decStr));
        	}
        }
        // Sizing the group to its preferred size first lets the centered setPosition center the
        // actual content.
        vGp.setSize(vGp.getPrefWidth(), vGp.getPrefHeight());
        vGp.setPosition(651, 351, Align.center);
        vGp.columnAlign(Align.left);
        addActor(vGp);
        
        NineImg nine3 = new NineImg(6);
        nine3.setSize(386, 36).setPosition(462, 253).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/levelTxt.txt", "warWupinTitle")).setPosition(613, 256).addTo(this);
        //掉落兑换品显示
        wuGp = new HorizontalGroup();
        wuGp.space(8);
        // Drops and chest rewards both go through saveMap, so an item listed in both shows once
        // with the summed count.
        for (Award goodDate : levelInfo.getDrop()) {
			saveMap(goodDate);
		}
        for (Award goodDate : levelInfo.getBaoxiang()) {
        	saveMap(goodDate);
        }
        // HashMap iteration order is not defined, so the icon order in the row does not follow the
        // table order.
        for (GoodsData goodsData : hMap.values()) {
        	Icon ig=null;
		// Coin, diamond and stamina icons are chosen by type alone; prop and material icons by
		// their resource id.
		switch (goodsData.getType()) {
		case coin:
			ig= new TokenIcon(goodsData.getType());
			break;
		case diamond:
			ig= new TokenIcon(goodsData.getType());
			break;
		case prop:
			ig= new PropIcon(goodsData.getId());
			break;
		case stamina:
			ig= new TokenIcon(goodsData.getType());
			break;
		case material:
			MaterialIcon m = new	MaterialIcon(goodsData.getId());
			ig= m;
			break;
		default:
			break;
		}
        wuGp.addActor(ig);
		}
        wuGp.setSize(wuGp.getPrefWidth(), wuGp.getPrefHeight());
        wuGp.setPosition(650, 205,Align.center).addTo(this);
        //关闭按钮
        closeBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/warCloseBtn.png")).setScale(0.8f));
        closeBtn.setPosition(804, 450).setSize(54, 54).addTo(this);
        closeBtn.addListener(this);
        
        new Image(JAsset.getInstance().getTexture("txt/bdTxt.png")).setPosition(512, 127).addTo(this);
		new Image(JAsset.getInstance().getTexture("icon/propIcon/saodangquan.png")).setPosition(560, 127).setSize(28, 28).addTo(this);
		// Shows how many of prop 9 the player holds; the same prop id is spent by the clear button
		// and re-read by updateNum.
		ttfNum = new TTFLabel(JUtil.concat("x ", PropManager.getInst().getNum(9)), 
				new TTFLabel.TTFLabelStyle(18, Color.WHITE, 2f, Color.valueOf("1a558c")));
		ttfNum.setPosition(593, 127);
		ttfNum.addTo(this);
		
		clearBtn = ButtonUtil.geneBtn_T("common/btnBlue.png", 5,"icon/propIcon/saodangquan.png", 30, 30, "txt/saodxh.png",
				77, 47, JAsset.getInstance().getTexture("txt/levelTxt.txt", "saoTxt"), 77,24);
        clearBtn.setPosition(269+218, 62).addTo(this);
        clearBtn.addListener(this);
		
        startBtn = ButtonUtil.geneBtn("common/btnBg.png", 5,"common/tiliBg.png", 37, 33, "txt/tilixh.png",77, 47, "txt/satrtTxt.png", 77,24);
        startBtn.setPosition(678, 62).addTo(this);
        startBtn.addListener(this);

		// The upgrade cost row is looked up by the main hero's level.
		UpUse upData = TableManager.getInstance().getData("json_file/resUse_role.json", mainLv, UpUse.class);
		
		// A positive coin cost takes precedence; the diamond cost is checked only when the coin
		// cost is zero or less.
		if (upData.getUp_coin() > 0) {
			if (TokenManager.getInst().getCoin() >= upData.getUp_coin()) {
				isUpDailog = true;
			} else {
				isUpDailog = false;
			}
		}else{
			if (upData.getUp_dia() > 0) {
				if (TokenManager.getInst().getDiamond() >= upData.getUp_dia()) {
					isUpDailog = true;
				} else {
					isUpDailog = false;
				}
			}
		}
        
		Image tj_txt;
		ImgLabel tj_Lv;

		// The recommended level shows in the normal style when the main hero meets it and in the
		// red style when below it.
		if (mainLv >= standLv) {
			tj_txt = new Image(JAsset.getInstance().getTexture("txt/tuijian_lv.png"));
			tj_Lv = new ImgLabel(String.valueOf(standLv), new ImgLabel.ImgLStyle("imgFont/tuijian_lv.txt"));
			
		} else {
			tj_txt = new Image(JAsset.getInstance().getTexture("txt/tuijian_hong.png"));
			tj_Lv = new ImgLabel(String.valueOf(standLv), new ImgLabel.ImgLStyle("imgFont/tuijian_hong.txt"));
		}
		
		tj_txt.setPosition(747, 390).addTo(this);
		tj_Lv.setPosition(824, 392).addTo(this);
	}
	
	/**
	 * Adds an award to hMap, creating a GoodsData for a new type-and-id key or adding the count to
	 * the existing entry; for example two awards of the same prop with counts 2 and 3 give one
	 * entry of 5.
	 */
	public void saveMap(Award data) {
		String key=JUtil.concat(data.getType().name(),"_",data.getResId());
		if (hMap.containsKey(key)) {
			GoodsData tmp=hMap.get(key);
			tmp.addNum(data.getCount());
			hMap.put(key, tmp);
		} else {
			GoodsData good = new GoodsData(data);
			hMap.put(key, good);
		}
	}
	
	/**
	 * Closes the dialog and loads the level, but unlike enterGame it neither stops music nor
	 * deducts stamina.
	 */
	public void dismisDalog() 
	{
		MyDialog.getInst().dismiss(new NextOpt() {
			@Override
			public void nextDone() {
				sc.changeScreen(new ResLoadScreen(new GSLevel(id)), new FadeST());
			}
		});
	}
	
	/**
	 * Needs at least 1 stamina, otherwise opens the stamina purchase dialog; a main hero below the
	 * recommended level gets AutomticGameLevelD only when the upgrade cost is affordable, else the
	 * level starts directly.
	 */
	private void isTiliMath() {
		if (StaminaUtil.getInst().isEnough(1)) {
			if (mainLv >= standLv) {
				enterGame();
			} else {
				if(isUpDailog){
					MyDialog.getInst().show(new AutomticGameLevelD(this, standLv));
				}else{
					enterGame();
				}
			}
		} else {
			MyDialog.getInst().show(new TilibuyD());
		}
	}
	
	/**
	 * Music stop, screen change and the 1-stamina deduction all run inside the callback handed to
	 * dismiss, not at the time of the call.
	 */
	public void enterGame() {
		
		MyDialog.getInst().dismiss(new NextOpt() {
			@Override
			public void nextDone() {
				SoundUtil.getIns().stopMusic();// 停止音乐
				sc.changeScreen(new ResLoadScreen(new GSLevel(id)), new FadeST());
				StaminaUtil.getInst().addStamina(-1);
			}
		});
	}
	/**
	 * One mission line: kind 1 shows a lit star and kind 0 a gray star, followed by the mission
	 * description.
	 */
	class GpItem extends HorizontalGroup
	{
		Image ig;
		public GpItem(int i, String decStr) {
			space(8);
			switch (i) {
			case 0:
				ig = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
				break;
			case 1:
				ig = new Image(JAsset.getInstance().getTexture("common/warStar.png"));
				break;
			default:
				break;
			}
			this.addActor(ig);
			TTFLabel ttf = new TTFLabel(decStr, new TTFLabel.TTFLabelStyle(20, Color.WHITE, 2f, Color.valueOf("0c4894")));
			this.addActor(ttf);
			// Fixing the size to the preferred size lets the parent VerticalGroup lay out each
			// line by its real width.
			this.setSize(getPrefWidth(), getPrefHeight());
		}
	}
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor==closeBtn)
		{
		MyDialog.getInst().dismiss();
		}
		else if (actor == startBtn) {
			// The chosen support hero is saved only when the switcher's current role is not
			// locked; the start checks run either way.
			if (!roleSwitcher.isLock) {
				RoleManager.getInst().setSuppHeroId(roleSwitcher.roleId);
			}
			isTiliMath();
		} 
		else if(actor == clearBtn)
		{
			// Checks run in order: level passed, then VIP level above 0, then prop 9 held, then a
			// quick-fight use left; each failure shows its own dictionary text or, for no prop,
			// the purchase dialog.
			if (currLevelId > this.id) 
			{
				if(VIPManager.getInst().vipLV() == 0)
				{
					InfoToast.show(TableManager.getInstance()
							.getData("json_file/attributeDic.json", 2029, Dictionary.class).getText());
				}
				else if (PropManager.getInst().getNum(9) > 0) 
				{
					if(NumManager.getInst().getQuickFight().getRemainNum() >= 1)
					{
						// One quick-fight use and one prop 9 are consumed before the result dialog
						// opens, and the counter is refreshed right after.
						NumManager.getInst().getQuickFight().addUseNum(1);
						PropManager.getInst().addNum(9, -1);
						MyDialog.getInst().show(new ClearResultD(this.id, this));
						updateNum();
					}
					else
					{
						InfoToast.show(TableManager.getInstance()
								.getData("json_file/attributeDic.json", 2030, Dictionary.class).getText());
					}
				}
				else
				{
					// The purchase dialog receives this dialog so it can update the shown prop
					// count.
					MyDialog.getInst().show(new ClearbuyD(this));
				}
			}
			else
			{
				InfoToast.show(TableManager.getInstance()
						.getData("json_file/attributeDic.json", 2031, Dictionary.class).getText());
				
			}
		}
	}
	
	/**
	 * Re-reads the prop 9 count from PropManager, so it reflects any change made elsewhere since
	 * the dialog was built.
	 */
	public void updateNum()
	{
		ttfNum.setText(JUtil.concat("x ", PropManager.getInst().getNum(9)));
	}
}
