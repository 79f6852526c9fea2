/*
 * Builds and refreshes the right-hand detail panel for the selected skill row, drawing its frame
 * once and replacing an inner InfoG each time updateUI receives a row. InfoG reads the row's state
 * and level plus the skill's table data, then shows the current effect, the next-level effect with
 * upgrade buttons (unlocked and below max level only) and either an equip/unequip button or an
 * unlock button. Button presses spend coins or diamonds through TokenManager, persist levels,
 * slots and unlocks through SkillManager, and push changes back into the SkillItem, whose setters
 * in turn call tableG.updateUI.
 */
package com.galdalia.model.skillInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.enumType.CostType;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.Skill;
import com.galdalia.table.parser.UpUse;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;

class RightG_skillInfo extends Group {
	TableInfoGroup tableG;
	private InfoG inforGroup;

	/**
	 * Draws the static frame: a full-size background, a header strip and the same bottom texture
	 * twice, the left copy flipped horizontally so the two mirror each other.
	 */
	public RightG_skillInfo(TableInfoGroup tableInfo,SkillItem skill) {
		this.tableG = tableInfo;
		NineImg raBg = new NineImg(1);
		raBg.setSize(374, 431).addTo(this);
		
		NineImg arBg = new NineImg(6);
		arBg.setPosition(9, 385).setSize(356, 36).addTo(this);
		
		Image transIg = new Image(JAsset.getInstance().getTexture("common/bottomBg.png"));
		transIg.setPosition(313, 1).addTo(this);
		
		TextureRegion txtIg = new TextureRegion(JAsset.getInstance().getTexture("common/bottomBg.png"));
		txtIg.flip(true, false);
		new Image(txtIg).setPosition(4,1).addTo(this);
		
		updateUI(skill);
	}

	/**
	 * A null row is ignored and the current panel stays; otherwise the previous InfoG is detached
	 * before a fresh one is built, so only one detail group is ever in this panel.
	 */
	public void updateUI(SkillItem skill) {
		if(skill != null){
			if(inforGroup != null){
				inforGroup.remove();
				inforGroup = null;
			}	
			inforGroup = new InfoG(skill);
			inforGroup.addTo(this);
		}
	}

	// Skill slot kinds (belong) and item states
	static final int ATK = 1;
	static final int DEF = 2;
	static final int STATE = 3;
	static final int EQUIP = 4;
	static final int LOCK = 5;
	static final int NOTE = 6;

	private class InfoG extends Group implements Button.InputListenerEx {
		private SkillItem item;
		private Skill skill;
		Button disBtn;
		Button equipBtn;
		int belong;
		Button levelUpBtn;
		Group tokenG;
		boolean isCoinNeed;
		int needNums;
		Button toMaxBtn;

		CostType unlocktype;
		Button unlockBtn;

		/**
		 * For a locked row (state 5, LOCK) the stored level is not used; the skill's initial level
		 * is shown instead.
		 */
		public InfoG(SkillItem item) {
			this.item = item;
			int stateId = item.getState();
			this.skill = item.getSkill();
			int lv= item.getLv();
			if(stateId == 5){
				lv = skill.getInitLv();
			}
			unlocktype = skill.getUnlock();
			
			// Upgrade cost comes from the resUse_skill row keyed by the current level: a positive
			// coin cost means coins, otherwise the diamond cost is used. At level 0 or max level
			// needNums and isCoinNeed keep their defaults.
			if (lv < skill.getMaxLv()&&lv>0) {
				UpUse skillUpUse = TableManager.getInstance().getData("json_file/resUse_skill.json",lv,UpUse.class);
				if(skillUpUse.getUp_coin()> 0){
					needNums = skillUpUse.getUp_coin();
					isCoinNeed = true;
				}else{
					needNums = skillUpUse.getUp_dia();
					isCoinNeed = false;
				}
			}
			
			String name = skill.getName();
			belong = skill.getBelong();

			TTFLabelStyle lvStyle = new TTFLabelStyle(22,Color.valueOf("ffffff"),2,Color.valueOf("0498d9"));
			TTFLabel nameT = new TTFLabel(name, lvStyle);
			nameT.setPosition(193, 403, Align.center).addTo(this);
			
			Image dqxgImg = new Image(JAsset.getInstance().getTexture("txt/dangqianxiaoguo.png"));
			dqxgImg.setPosition(17, 352).addTo(this);
			Image lvImage0 = new Image(JAsset.getInstance().getTexture("txt/dengji.png"));
			lvImage0.setPosition(17, 327).addTo(this);
			Image cfjlImg = new Image(JAsset.getInstance().getTexture("txt/cfjl.png"));
			cfjlImg.setPosition(17, 302).addTo(this);
			
			String curLv;
			String lvColor;
			// At max level the level text is replaced by dictionary entry 4 and a different colour
			// is used for both the level and percentage labels.
			if(lv <skill.getMaxLv()){
				curLv = String.valueOf(lv);
				lvColor = "fff08d";
			}else{
				curLv  =TableManager.getInstance().getData("json_file/ruzhenDic.json",4,Dictionary.class).getText();
				lvColor = "d7e4ed";
			}
			TTFLabel lvT1 = new TTFLabel(curLv,new TTFLabelStyle(19, Color.valueOf(lvColor), 2.5f,Color.valueOf("3c658a")));
			lvT1.setPosition(78,327).addTo(this);
			
			TTFLabel cfjlL = new TTFLabel(JUtil.concat(skill.getPerc(lv),"%"),new TTFLabelStyle(19, Color.valueOf(lvColor), 2.5f,Color.valueOf("3c658a")));
			cfjlL.setPosition(116,301).addTo(this);
			
			TTFLabelStyle desStyle = new TTFLabelStyle(19,Color.valueOf("d9d9c5"),2.5f,Color.valueOf("3c658a"));
			TTFLabel desT1 = new TTFLabel(skill.getDecs(lv), desStyle);
			desT1.setWrap(true);
			desT1.setWidth(313);
			desT1.setHeight(desT1.getPrefHeight());
			// The wrapped description is anchored by its top-left corner, so it grows downward
			// with its preferred height.
			desT1.setPosition(20, 297,Align.topLeft).addTo(this);
			
			if(stateId != 5){
				
				// The next-level preview and upgrade buttons appear only for unlocked skills still
				// below max level; at max level only the equip/unequip button remains.
				if(lv < skill.getMaxLv()){
					Image arrowImg = new Image(JAsset.getInstance().getTexture("common/arrow.png"));
					arrowImg.setPosition(182, 202).addTo(this);
					Image sjxgImg = new Image(JAsset.getInstance().getTexture("txt/shengjixiaoguo.png"));
					sjxgImg.setPosition(17, 183).addTo(this);
					Image lvImage1 = new Image(JAsset.getInstance().getTexture("txt/dengji.png"));
					lvImage1.setPosition(17, 157).addTo(this);
					Image cfjlImg1 = new Image(JAsset.getInstance().getTexture("txt/cfjl.png"));
					cfjlImg1.setPosition(17, 131).addTo(this);
					
					TTFLabel lvT2 = new TTFLabel(String.valueOf(lv + 1),new TTFLabelStyle(19,Color.valueOf("fff08d"), 2.5f,Color.valueOf("3c658a")));
					lvT2.setPosition(78,157).addTo(this);
					
					TTFLabel cfjlL1 = new TTFLabel(JUtil.concat(skill.getPerc(lv +1),"%"),new TTFLabelStyle(19,Color.valueOf(lvColor), 2.5f,Color.valueOf("3c658a")));
					cfjlL1.setPosition(116,131).addTo(this);
					
					TTFLabel desT2 = new TTFLabel(skill.getDecs(lv + 1), new TTFLabelStyle(19,Color.valueOf("d9d9c5"),2.5f,Color.valueOf("3c658a")));
					desT2.setWrap(true);
					desT2.setWidth(313);
					desT2.setHeight(desT2.getPrefHeight());
					desT2.setPosition(20, 126,Align.topLeft).addTo(this);
				
					equipInfo();
				}
				
				Image btnBg = new Image(JAsset.getInstance().getTexture("common/btnBlue.png"));
				btnBg.setSize(101, 47);
				// Only EQUIP gets an unequip button and NOTE an equip button; any other state adds
				// no button here.
				switch (stateId) {
				case EQUIP:

					disBtn = new ColorChangeBtn(btnBg,JAsset.getInstance().getTexture("txt/xiexia.png"));
					disBtn.setPosition(314, 354, Align.center).addTo(this);
					disBtn.addListener(this);
					break;
				case NOTE:
					equipBtn = new ColorChangeBtn(btnBg,JAsset.getInstance().getTexture("txt/zhuangbei.png"));
					equipBtn.setPosition(314, 354, Align.center).addTo(this);
					equipBtn.addListener(this);
					break;
				case STATE:
					break;
				}
				
			}else if(stateId ==5){
				lockInfo();
			}
			
		}

		/**
		 * Builds the cost badge (currency icon plus amount) shown on the upgrade button. The label
		 * sits 5 px right of the 19x23 icon and is vertically centred on it; the group width is
		 * icon width plus the label's preferred width, e.g. 19 + 30 = 49 for a 30 px label.
		 */
		void upLvIcon(){
			int lv= item.getLv();
			if (lv < skill.getMaxLv()&&lv>0) {
				tokenG = new Group();
				Image tokenIcon ;
				if (isCoinNeed) {
					tokenIcon = new Image(JAsset.getInstance().getTexture("common/coinBg.png"));
				} else {
					tokenIcon = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
				}
				tokenIcon.setSize(19, 23);
				TTFLabel dia_coinNum = new TTFLabel(String.valueOf(needNums), new TTFLabelStyle(20,Color.valueOf("ffffff"),2,Color.valueOf("258200")));
				dia_coinNum.setPosition(tokenIcon.getWidth() + 5,tokenIcon.getHeight() / 2 - dia_coinNum.getHeight() / 2);
				tokenG.setSize(tokenIcon.getWidth() + dia_coinNum.getPrefWidth(),tokenIcon.getHeight());

				tokenG.addActor(tokenIcon);
				tokenG.addActor(dia_coinNum);
			
			}
		}
		/**
		 * Relies on upLvIcon having created tokenG; it is only reached when the level is below
		 * max, but upLvIcon also requires a level above 0.
		 */
		void equipInfo(){
			upLvIcon();
			levelUpBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnGreen.png"));
			new Image(JAsset.getInstance().getTexture("txt/shengjiSkill.png")).setPosition(49, 13).addTo(levelUpBtn);
			tokenG.setPosition(levelUpBtn.getWidth() / 2 - 5, levelUpBtn.getHeight() - tokenG.getHeight() / 2 - 9,Align.center).addTo(levelUpBtn);
			levelUpBtn.setPosition(282, 50,Align.center).addTo(this);
			levelUpBtn.addListener(this);

			// The to-max button carries a fixed price label of 200 diamonds, matching the amount
			// checked and deducted in touchUp.
			toMaxBtn = ButtonUtil.geneBtn("common/btnBg.png",5,
					"common/mjsBg.png",36,35,
					"200",new TTFLabelStyle(20,Color.valueOf("ffffff"),2,Color.valueOf("d27e00")),
					77, 47,
					"txt/onkeyTomaxSkill.png",77, 24);
			toMaxBtn.setPosition(106, 50,Align.center).addTo(this);
			toMaxBtn.addListener(this);
			
			SpineSkel liuguang = new SpineSkel(JAsset.getInstance().getSkeletonData("skillRes/jineng_liuguang.atlas"), 
					"animation", true, 75f, 31f);
			liuguang.addTo(toMaxBtn);	
		}
		
		/**
		 * The unlock price icon depends on the skill's unlock cost type; for any other type
		 * priceImg stays null and no unlock button is shown.
		 */
		void lockInfo(){
			
			String priceImg =null;
			switch (unlocktype) {
			case coin:
				priceImg = "common/coinBg.png";
				break;
			case diamond:
				priceImg = "common/mjsBg.png";
				break;
			case RMB:
				priceImg ="txt/RMB_G.png";
				break;
			}
			if(priceImg != null){
				unlockBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnRed.png"));
				new Image(JAsset.getInstance().getTexture("txt/jiesuoSkill.png")).setPosition(51, 15).addTo(unlockBtn);

				Group priceG = new Group();
				Image price0 = new Image(JAsset.getInstance().getTexture(priceImg));
				price0.setSize(19, 23);
				TTFLabel prT0 = new TTFLabel(String.valueOf(skill.getPrice()), new TTFLabelStyle(21,Color.valueOf("ffffff"),1.7f,Color.valueOf("b72200")));
				prT0.setPosition(price0.getWidth()+5,price0.getHeight()/2-prT0.getHeight()/2);
				priceG.addActor(price0);priceG.addActor(prT0);
				priceG.setSize(price0.getWidth()+prT0.getWidth(), price0.getHeight());
				// The price badge is centred horizontally and straddles the button's top edge,
				// like the cost badge on the upgrade button.
				priceG.setPosition(unlockBtn.getWidth()/2-1, unlockBtn.getHeight()-priceG.getHeight()/2-9,Align.center).addTo(unlockBtn);
				
				unlockBtn.setPosition(197, 87,Align.center).addTo(this);
				unlockBtn.addListener(this);
			}
		}
		
		@Override
		public boolean touchDown(Actor actor, float x, float y, int pointer) {
			return true;
		}

		@Override
		public void touchUp(Actor actor, float x, float y, int pointer) {
			// Unequipping marks the row NOTE and clears the saved slot for the skill's kind by
			// writing 0.
			if (actor == disBtn) {
				SoundUtil.getIns().playSound("click");
				item.setState(NOTE);
				switch (belong) {
				case ATK:
					SkillManager.getInst().setAtkPSI(0);break;
				case DEF:
					SkillManager.getInst().setDefPSI(0);break;
				case STATE:
					SkillManager.getInst().setStatePSI(0);break;
				}
			} else if (actor == levelUpBtn) {
				// During the skill tutorial an upgrade costs nothing and no currency is checked.
				if(Teach.getInstance().isTeach(Teach.TeachKind.jineng)){
					SoundUtil.getIns().playSound("upgrade");
					levlUp();
					addUpEffect();
				}else if(isCoinNeed){
					
					if(TokenManager.getInst().getCoin()>=needNums){
						SoundUtil.getIns().playSound("upgrade");
						levlUp();
						// The level is saved and the row updated before the currency is deducted
						// and the currency display refreshed (0 for coins).
						addUpEffect();
						TokenManager.getInst().addCoin(-needNums);
						Util.updateUI(0);
					}else{
						// The coin purchase dialog is opened with the shortfall, e.g. cost 500
						// with 320 coins held opens it for 180.
						int needNum = needNums- TokenManager.getInst().getCoin();
						MyDialog.getInst().show(new CoinbuyD(needNum));
					}
				}else{
					if(TokenManager.getInst().getDiamond()>=needNums){
						SoundUtil.getIns().playSound("upgrade");
						levlUp();
						addUpEffect();
						TokenManager.getInst().addDiamond(-needNums);
						Util.updateUI(1);
					}else{
						InfoToast.show("魔晶不足");
					}
					
				}
				
			} else if(actor == toMaxBtn){

				if(TokenManager.getInst().getDiamond() >= 200){
					SoundUtil.getIns().playSound("upgrade");
					addUpEffect();
					SkillManager.getInst().setLv(skill.getId(), skill.getMaxLv());
					item.changeLv(skill.getMaxLv());
					TokenManager.getInst().addDiamond(-200);
					Util.updateUI(1);
				}else{
					InfoToast.show("魔晶不足");
				}
				
			} else if (actor == unlockBtn){
				// The tutorial unlocks for free; otherwise only coin and diamond prices are
				// handled here, with the same shortfall dialog for coins as the upgrade path.
				if(Teach.getInstance().isTeach(Teach.TeachKind.jineng)){
					SoundUtil.getIns().playSound("lock_buy");
					item.unlock();
				}else{
					switch (unlocktype) {
					case coin:
						int price = skill.getPrice();
						if(TokenManager.getInst().isEnoughCoin(price)){
							SoundUtil.getIns().playSound("lock_buy");
							TokenManager.getInst().addCoin(-price);
							Util.updateUI(0);
							item.unlock();
						}else{
							int needNum = price - TokenManager.getInst().getCoin();
							MyDialog.getInst().show(new CoinbuyD(needNum));
						}
						break;
					case diamond:
						price = skill.getPrice();
						if(TokenManager.getInst().isEnoughDiamond(price)){
							SoundUtil.getIns().playSound("lock_buy");
							TokenManager.getInst().addDiamond(-price);
							Util.updateUI(1);
							item.unlock();
						}else{
							InfoToast.show("魔晶不足");
						}
						break;
					}
				}
				
			}else if (actor == equipBtn) {
				SoundUtil.getIns().playSound("click");
				// tableG is told first so it can adjust the slot for this kind, then this row is
				// marked EQUIP.
				tableG.changeEquipState(belong, item);
				item.setState(EQUIP);
			}
		}
		
		/**
		 * Plays two one-shot animations: one on the skill row itself and one at a fixed point on
		 * the main stage.
		 */
		private void addUpEffect(){
			SpineSkel shengji = new SpineSkel(JAsset.getInstance().getSkeletonData("skillRes/jinengshengji.atlas"),
					"idle", false, 237, 44);
			item.addActor(shengji);
			
			SpineSkel wenzi = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/effect/zhuangbei_qianghuawenzi.atlas"),
					"animation", false, 480, 300);
			
			GameMain.screen().mainStage.addActor(wenzi);
		}
		
		
		/**
		 * Saves level + 1 in SkillManager and then pushes it to the row, e.g. level 3 with max 10
		 * becomes 4; when the next level equals max, max is used.
		 */
		private void levlUp(){
			int lv = 1;
			if(item.getLv() +1 == skill.getMaxLv()){
				lv = skill.getMaxLv();
				SkillManager.getInst().setLv(skill.getId(), item.getLv() +1 );
			}else if(item.getLv() + 1< skill.getMaxLv()){
				 lv = item.getLv() + 1;
				SkillManager.getInst().setLv(skill.getId(), item.getLv()+1);
			}
			item.changeLv(lv);
		}
	}

}
