/*
 * Builds a VIP panel as a scene2d Group with four parts: the player's VIP level badge, a progress
 * bar of recharged RMB, an upgrade line naming a target level and the RMB still needed, and a perk
 * list for a previewed level. Each vip.json row holds one level's own cost, and the code sums rows
 * to get cumulative thresholds that it compares with VIPManager's total spent RMB. The constructor
 * draws the live state with updateJDT and showRmb. The arrow buttons move the previewed level
 * idNum and call mathAll, which redraws the upgrade line and the bar for that preview only after
 * the first arrow press. A finished recharge from the gift dialog redraws everything from the new
 * live level.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.Vip;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.VIPManager;
import com.dravora.PayUtil;

public class VIPcontentD extends Group implements Button.InputListenerEx{


	TTFLabel ttfViplv;
	int costNum = 0;
	/**
	 * Stays -1 until an arrow is pressed, then 1; mathAll redraws the upgrade line and preview bar
	 * only when it is not -1.
	 */
	public int rmbFlg = -1;
	int testIn = 0;
	/**
	 * Bar image, rebuilt on every bar redraw; the marker ig is placed using its width.
	 */
	ImgCut exIg;
	TTFLabel ttfJDT;
	/**
	 * Previewed level, 1-based; the arrows clamp it to 0..dataList.size, and vipUpdate overwrites
	 * it.
	 */
	int idNum;
	/**
	 * Player level read once at construction; vipUpdate compares previews against it to hide the
	 * left arrow.
	 */
	private int vipLv;
	/**
	 * exGp holds the bar and jdtGp the "done/needed" label; both are cleared before each redraw.
	 */
	Group exGp, jdtGp;
	/**
	 * Upgrade line: the upgrade text image, a "VIP n" target label and the RMB amount still
	 * needed.
	 */
	Group upGp;
	Group gp;
	Vip dataVip;
	/**
	 * vip.json rows in level order; level n is at index n-1, so size is the top level.
	 */
	Array<Vip> dataList ;
	/**
	 * Perk lines for the previewed level, rebuilt by updateVsg.
	 */
	VerticalGroup vGp;
	Button chongBtn;
	Button leftBtn;
	Button rightBtn;
	Button closeBtn;
	private Image VIPig;
	/**
	 * Marker drawn at the filled end of the bar.
	 */
	private Image ig;
	int lvUp = 0;
	public VIPcontentD() {
		// Creation order matters: ig, exGp and jdtGp must exist before updateJDT, upGp and
		// chongBtn before showRmb, and gp, vGp and both arrows before mathAll, because each of
		// those calls clears, fills or toggles them.
		setSize(Gdx.designWidth, Gdx.designHeight);
		dataVip = VIPManager.getInst().getVip();
		dataList = TableManager.getInstance().getDataList("json_file/vip.json",Vip.class);
		vipLv = VIPManager.getInst().vipLV();
		//背景
		new NineImg(4).setSize(796, 473).setPosition(83, 36).addTo(this);
		//标题
		new Image(JAsset.getInstance().getTexture("common/warTitle.png")).setPosition(311, 472).addTo(this);//标题
		new Image(JAsset.getInstance().getTexture("txt/VIPtitle.png")).setPosition(428, 487).addTo(this);//标题
		new NineImg(3).setSize(580, 366).setPosition(270, 71).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/vipRes/vipcontent.png")).setPosition(285, 86).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/vipRes/vipRen.png")).setPosition(63, 54).addTo(this);//vip的人
		new Image(JAsset.getInstance().getTexture("common/vipRes/VipLevelBg.png")).setPosition(283, 281).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/VipjinduBg.png")).setPosition(284, 354).addTo(this);
		//进度条内容
		ig = new Image(JAsset.getInstance().getTexture("common/egde_yellow.png"));
		//进度条
		exGp = new Group();
		exGp.setPosition(286, 356).addTo(this);
		exGp.setSize(exGp.getWidth(), exGp.getHeight());
		//进度条的整状态，距离升级所需以及百分比
		jdtGp = new Group();
		jdtGp.setPosition(480, 356,1).addTo(this);
		// Draws the bar for the live level, not for a preview.
		updateJDT(vipLv);
		//// 升级组
		upGp = new Group();
		upGp.setPosition(385, 324.5f).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/Vipchong.png")).setPosition(-22,0).addTo(upGp);//升级文字
		new Image(JAsset.getInstance().getTexture("common/vipRes/Viphuang.png")).setPosition(283, 372).addTo(this);//黄色的光
		SpineSkel hgSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/VIP/vip.atlas"), "animation", true, 306, 411);
		hgSpine.addTo(this);;
		chongBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"), JAsset.getInstance().getTexture("txt/VipchongTxt.png"));;
		chongBtn.setPosition(672,337).addTo(this);//充值按钮
		chongBtn.addListener(this);
		// The badge texture is chosen by level number, e.g. level 3 loads vipNum_3.png; upVipLv
		// swaps it later.
		VIPig = new Image(JAsset.getInstance().getTexture("common/vipRes/vipNum_"+vipLv+".png"));
		VIPig.setPosition(393, 391,1).addTo(this);
		showRmb(vipLv);
		new Image(JAsset.getInstance().getTexture("txt/VIPtxtLv.png")).setPosition(311, 287.5f).addTo(this);//vipLv
		gp = new Group();
		gp.setPosition(351.2f, 288.0f);
		addActor(gp);
		leftBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		leftBtn.setPosition(291, 157).addTo(this);
		leftBtn.addListener(this);
		// The right arrow reuses the left arrow texture, mirrored horizontally.
		TextureRegion txt = new TextureRegion(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		txt.flip(true, false);
		rightBtn = new ColorChangeBtn(txt);
		rightBtn.setPosition(787, 157).addTo(this);
		rightBtn.addListener(this);
		closeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		closeBtn.setPosition(800, 438).addTo(this);
		closeBtn.addListener(this);
		// Starting preview: level 1 for a non-VIP player, the top row at max level, otherwise the
		// player's own level; the arrow that would lead nowhere is hidden.
		if(VIPManager.getInst().vipLV()<1){
			idNum=1;
			leftBtn.setVisible(false);
		}else if(VIPManager.getInst().isMaxVipLV()){
			idNum = dataList.size;
			rightBtn.setVisible(false);
		}else {
			idNum = VIPManager.getInst().vipLV();
			}
		vGp = new VerticalGroup();
		vGp.columnAlign(Align.left);
		vGp.setSize(vGp.getPrefWidth(), vGp.getPrefHeight());
		vGp.setPosition(422, 269).addTo(this);
		// rmbFlg is still -1 here, so this fills only the level number and the perk list.
		mathAll();//计算对应vip等级的所有内容
	}
    			//最开始，显示当前等级对应的所需钱数
	private void showRmb(int vipLv) {
		// At max level the upgrade line is emptied and recharge is hidden. Otherwise it appends to
		// upGp without clearing it, so callers must leave only the text image there. The amount is
		// the next level's own cost minus the spend beyond the current cumulative threshold.
		// Example: costs 10, 20, 50, level 2, spent 45: threshold 30, so 50 - (45 - 30) = 35.
		if(VIPManager.getInst().isMaxVipLV()){
			upGp.clear();
			chongBtn.setVisible(false);
		}else{
		int nextLv = vipLv + 1;
	    Vip data = TableManager.getInstance().getData("json_file/vip.json",vipLv,Vip.class);
		new TTFLabel(JUtil.concat("VIP",String.valueOf(nextLv)),new TTFLabelStyle(23, Color.valueOf("e94310"))).setPosition(230, 10,1).addTo(upGp);
		int vipPrice;
		if(vipLv>=1){
			int currRmb = 0;
			for (int i = 1; i <= vipLv; i++) {
					Vip vipNow = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
					currRmb = currRmb + vipNow.getRMB();
				}
				vipPrice = dataList.get(nextLv - 1).getRMB() - (VIPManager.getInst().getCostRMB() - currRmb);
		}else{
			// At level 0 the whole spend counts toward level 1: cost 10 and spent 4 give 6.
			vipPrice = dataList.get(0).getRMB()-VIPManager.getInst().getCostRMB();
		}
		new TTFLabel(String.valueOf(vipPrice), new TTFLabelStyle(20, Color.valueOf("d15900"))).setPosition(73,10,1).addTo(upGp);//百分比
		}
	}
	//计算所有
	private void mathAll() {
		// The perk list and arrows always follow idNum; the upgrade line and bar follow it only
		// once an arrow press has set rmbFlg, so the first display keeps the live values from the
		// constructor.
		vipUpdate(idNum);
		if(rmbFlg!=-1){
			rmbUpdate(idNum);
			updateJdt(idNum);//刷新新的vip等级所需充值总额--
		}		
	}
	//计算需要充值的差额的rmb
	private void rmbUpdate(int vipLv){
		// Redraws the upgrade line for the previewed level vipLv; it does nothing at max level.
		if(!VIPManager.getInst().isMaxVipLV()){
			// With nothing spent, the target is the previewed level itself and the price is its
			// cumulative threshold, e.g. preview 3 with costs 10, 20, 50 shows VIP3 and 80.
			if(VIPManager.getInst().getCostRMB()<=0){
				upGp.clear();
				new Image(JAsset.getInstance().getTexture("txt/Vipchong.png")).setPosition(-22,0).addTo(upGp);//升级文字
				int nextLv = vipLv;
				new TTFLabel(JUtil.concat("VIP",String.valueOf(nextLv)),new TTFLabelStyle(23, Color.valueOf("e94310"))).setPosition(230, 10,1).addTo(upGp);
				int vipPrice;
				if(vipLv!=1){
					int currRmb = 0;
					for(int i = 1 ;i<= vipLv ;i++){
						Vip vipNow = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
						currRmb = currRmb+vipNow.getRMB();
					}
					vipPrice = currRmb;
				}else{
					vipPrice = dataList.get(0).getRMB();
				}
				new TTFLabel(String.valueOf(vipPrice), new TTFLabelStyle(20, Color.valueOf("d15900"))).setPosition(73,10,1).addTo(upGp);//百分比
			}else{
				upGp.clear();
				new Image(JAsset.getInstance().getTexture("txt/Vipchong.png")).setPosition(-22,0).addTo(upGp);//升级文字
				int currRmb = 0;
				int nextLv = 0;
				// Target level: one above the preview inside the table, the preview itself at the
				// top row, and level 1 or 2 when the preview is 1 and the player is at 0 or 1; any
				// other case leaves 0, which gives an empty sum.
				if(vipLv>1&&vipLv<dataList.size){
						nextLv = vipLv+1;
				}else if(vipLv==dataList.size){
					nextLv = vipLv;
				}else if(VIPManager.getInst().vipLV()<1&&vipLv==1){
					nextLv = 1;
				}
				if(VIPManager.getInst().vipLV()==1&&vipLv==1){
					nextLv = 2;
				}
				new TTFLabel(JUtil.concat("VIP",String.valueOf(nextLv)),new TTFLabelStyle(23, Color.valueOf("e94310"))).setPosition(230, 10,1).addTo(upGp);
					for(int i = 1 ;i<= nextLv ;i++){
						Vip vipNow = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
						currRmb = currRmb+vipNow.getRMB();
					}
				// Remaining = cumulative threshold of the target minus total spent; preview 2 with
				// costs 10, 20, 50 and spent 25 gives 80 - 25 = 55.
				int vipPrice = currRmb - VIPManager.getInst().getCostRMB();
				// A negative remainder means the target is already passed, so the line falls back
				// to showRmb for the live level, which appends to the group just rebuilt above.
				if(vipPrice<0){
					showRmb(VIPManager.getInst().vipLV());
				}else{
				new TTFLabel(String.valueOf(vipPrice), new TTFLabelStyle(20, Color.valueOf("d15900"))).setPosition(73,10,1).addTo(upGp);//百分比
				}
			}	
		}
	}
    /**
     * 根据vip等级刷新所有显示
     * @param idLv
     */
	public void vipUpdate(int idLv) {
		// Stores the preview so that later arrow steps continue from it.
		idNum = idLv;//预显示等级
		gp.clear();
		vGp.clear();
		// Levels at or below 1 show the label 1. The top row hides the right arrow. Middle levels
		// hide the left arrow only when they equal the level read at construction.
		if(idLv<=1){
			TTFLabel vipTitle = new TTFLabel(String.valueOf(1), new TTFLabelStyle(22, Color.WHITE));
			vipTitle.addTo(gp);
			leftBtn.setVisible(false);
		}else if(idLv>=dataList.size){
			TTFLabel vipTitle = new TTFLabel(String.valueOf(idLv), new TTFLabelStyle(22, Color.WHITE));
			vipTitle.addTo(gp);
			rightBtn.setVisible(false);
			leftBtn.setVisible(true);
		}else{
			TTFLabel vipTitle = new TTFLabel(String.valueOf(idLv), new TTFLabelStyle(22, Color.WHITE));
			vipTitle.addTo(gp);
			if(idLv==vipLv){
				leftBtn.setVisible(false);
			}else{
				leftBtn.setVisible(true);
			}
			rightBtn.setVisible(true);
		}
		updateVsg(idLv);
		// These checks run last and override the branches above: at max level both arrows hide,
		// and a preview equal to VIPManager's live level hides the left arrow.
		if(VIPManager.getInst().isMaxVipLV()){
			rightBtn.setVisible(false);
			leftBtn.setVisible(false);
		}
		if(VIPManager.getInst().vipLV()==idLv){
			leftBtn.setVisible(false);
		}
	}
     //刷新vgp上的内容
	private void updateVsg(int idLv) {		
		// Fills vGp top to bottom with perk lines for level idLv from its row at idLv-1. Each line
		// uses an otherDic template with {n0} replaced by the row value.
		TTFLabelStyle ttfStyle = new TTFLabelStyle(24, Color.valueOf("f1f1d6"));
		String descStrC = TableManager.getInstance().getData("json_file/otherDic.json", 2, Dictionary.class).getText();//金币
		String descStrL = TableManager.getInstance().getData("json_file/otherDic.json", 5, Dictionary.class).getText();
		String descStrR = TableManager.getInstance().getData("json_file/otherDic.json", 3, Dictionary.class).getText();//刷新
		String descStrLimit = TableManager.getInstance().getData("json_file/otherDic.json", 4, Dictionary.class).getText();//上限
		String kqsdStr =  TableManager.getInstance().getData("json_file/otherDic.json", 1, Dictionary.class).getText();//快速
		String wxzStr =  TableManager.getInstance().getData("json_file/otherDic.json", 6, Dictionary.class).getText();
		int saoD = dataList.get(idLv-1).getQFTime();
			// -1 marks a perk that the level lacks; dictionary entry 6 is shown in place of the
			// template.
			if(saoD==-1){
				 new TTFLabel(wxzStr,ttfStyle).addTo(vGp);
			}else{
				String vipStr = kqsdStr.replace("{n0}",String.valueOf(saoD));
				   new TTFLabel(vipStr,ttfStyle).addTo(vGp);
			}
		String vipStrC = descStrC.replace("{n0}",String.valueOf(dataList.get(idLv-1).getCoinAdd()));
		   new TTFLabel(vipStrC,ttfStyle).addTo(vGp);
		// The login factor is shown plus one, so a factor of 1 displays 2.
		String vipStrL = descStrL.replace("{n0}",String.valueOf(dataList.get(idLv-1).getLoginFactor()+1));
		   new TTFLabel(vipStrL,ttfStyle).addTo(vGp);
		int refL = dataList.get(idLv-1).getLoginRefreshTime();
		String wxzRefrush = TableManager.getInstance().getData("json_file/otherDic.json", 7, Dictionary.class).getText();
		// -1 again switches to a fixed text, dictionary entry 7.
		if(refL==-1){
				   new TTFLabel(wxzRefrush,ttfStyle).addTo(vGp);
			}else{
				String vipStrR = descStrR.replace("{n0}",String.valueOf(refL));
				   new TTFLabel(vipStrR,ttfStyle).addTo(vGp);
			}
		String limitNumTxt = descStrLimit.replace("{n0}",String.valueOf(dataList.get(idLv-1).getStaLimitAdd()));
		   new TTFLabel(limitNumTxt,ttfStyle).addTo(vGp);
		dataList.get(idLv-1).getBattleAdd();
		}
        //当vip等级提升时，刷新vip所有的状态
	public void upVipLv(int currLv) {
	    // Rebuilds the badge and the upgrade line after the live level changes to currLv.
	    upGp.clear();//先清空全部
	    int nextL = currLv+1;
	    TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/vipRes/vipNum_"+currLv+".png")));
		VIPig.setDrawable(drawable);
		// Resizes to the new texture so that digit images of different sizes are not stretched to
		// the old bounds.
		VIPig.setSize(drawable.getMinWidth(), drawable.getMinHeight());
	    if(currLv>=dataList.size){//如果当前vip等级是最高级那么就--先清空按钮，然后刷新当前等级所有内容
	    	int size = dataList.size;
	    	upGp.clear();
	    	chongBtn.setVisible(false);
	    	vipUpdate(size);//刷新当前vip等级所有内容
	    }else{
	    	new Image(JAsset.getInstance().getTexture("txt/Vipchong.png")).setPosition(-22,0).addTo(upGp);//升级文字
	    	    //刷新需要充值的--rmb差额以及vip等级        目前充值的钱数减去，当前vip之和
			new TTFLabel(JUtil.concat("VIP",String.valueOf(nextL)),new TTFLabelStyle(23, Color.valueOf("e94310"))).setPosition(230, 10,1).addTo(upGp);
			int vipPrice;
			  // Same rule as showRmb: the next level's cost minus the spend above the current
			  // cumulative threshold, or level 1's cost minus the spend at level 0.
			  if(currLv!=0){
				    int currRmb = 0;
				    for(int i = 1 ;i<= currLv ;i++){
							Vip vipNow = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
							currRmb = currRmb+vipNow.getRMB();
						}
					vipPrice = dataList.get(nextL-1).getRMB()- (VIPManager.getInst().getCostRMB()-currRmb);
				}else{
						Vip currVip = TableManager.getInstance().getData("json_file/vip.json",1,Vip.class);
						vipPrice = currVip.getRMB()-VIPManager.getInst().getCostRMB();
				}
			new TTFLabel(String.valueOf(vipPrice), new TTFLabelStyle(20, Color.valueOf("d15900"))).setPosition(73,10,1).addTo(upGp);//百分比
			// Level 0 previews level 1, because the perk rows start at level 1.
			if(currLv<=1){
				vipUpdate(1);
			}else{
				vipUpdate(currLv);
			}
	    }
	}
      //更新进度条，刷新进度条等级
	public void updateJDT(int vipL) {
		// Draws the bar against the player's live level; vipL selects which segment is shown.
		jdtGp.clear();
		exGp.clear();//清空进度条内容
		TTFLabelStyle jdSty = new TTFLabelStyle(17, Color.valueOf("e16025"), 1, Color.valueOf("ffd232"));
		// Fetched before the branches; the top-row branch never reads it.
		Vip nextVip = TableManager.getInstance().getData("json_file/vip.json",vipL+1,Vip.class);//下一等级的vip要花费多少
		// At the top row the bar is cut to the last level's cost and given that same value as its
		// region. It is added to the dialog itself at exGp's position, not into exGp.
		if(vipL >= dataList.size){//当前等级为最大等级，此时的进度条，请加载最大等级所应该显示的
			exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,dataList.get(vipL-1).getRMB(), true);
			exIg.setPosition(286, 356).addTo(this);
			exIg.setRegion(dataList.get(vipL-1).getRMB());// 更新进度
		}else if(vipL==0){//vip零级
			exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,nextVip.getRMB(), true);
			exIg.setPosition(0, 0).addTo(exGp);
			exIg.setRegion(VIPManager.getInst().getCostRMB());// 更新进度
			ttfJDT = new TTFLabel(JUtil.concat(VIPManager.getInst().getCostRMB(),"/",nextVip.getRMB()), jdSty);
			ttfJDT.addTo(jdtGp);//右面的文字
		}else {//上面两种状态都排除了
		    int rmbLimit = nextVip.getRMB();
			if(VIPManager.getInst().vipLV() >=1){ //进度条的显示区分两种
				// Previewing the player's own level: the bar spans only the next level's cost, and
				// progress is the spend above the current threshold. Costs 10, 20, 50, level 2,
				// spent 45: thresholds 80 and 30, bar 50, label 15/50.
				if(vipL==VIPManager.getInst().vipLV()){//显示正格子状态
					int oldRmb = 0 ;
					int olRmb = 0;
				    for(int i =  1; i<= vipL+1 ;i++){
							Vip vipList = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
							oldRmb = oldRmb+vipList.getRMB();//下一vip等级所需的累计花费
						}
				   for(int i =  1; i<= vipL ;i++){
						Vip vipList = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
						olRmb = olRmb+vipList.getRMB();//当前vip等级所需的累计花费
					}
				   int costRmb = VIPManager.getInst().getCostRMB();//已经消费的钱数
					exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,oldRmb-olRmb, true);
					exIg.setPosition(0, 0).addTo(exGp);
					exIg.setRegion(VIPManager.getInst().getCostRMB()-olRmb);// 更新进度
				    ttfJDT = new TTFLabel(JUtil.concat(costRmb-olRmb,"/",oldRmb-olRmb), jdSty);
				    ttfJDT.addTo(jdtGp);//右面的文字
				}else{//显示斜格子状态例：1跳到3
					// Previewing a higher level: the bar spans the costs from the player's level +
					// 1 up to idNum, read from the field rather than from vipL. Progress is the
					// spend above the player's threshold. Level 1, idNum 3, costs 10, 20, 50,
					// spent 25: label 15/70.
					int vipLV2 = VIPManager.getInst().vipLV();
					int oldRmb = 0 ; //当前vip等级rmb
					int olRmb = 0;
				    for(int i =  1; i<= vipLV2 ;i++){
							Vip vipList = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
							oldRmb = oldRmb+vipList.getRMB();
						}
				   for(int i =  1; i<= idNum-vipLV2 ;i++){
						Vip vipList = TableManager.getInstance().getData("json_file/vip.json", vipLV2+i, Vip.class);
						olRmb = olRmb+vipList.getRMB();
					}
				   int costRmb = VIPManager.getInst().getCostRMB();//已经消费的钱数
					exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,olRmb, true);
					exIg.setPosition(0, 0).addTo(exGp);
					exIg.setRegion(VIPManager.getInst().getCostRMB()-oldRmb);// 更新进度
				    ttfJDT = new TTFLabel(JUtil.concat(costRmb-oldRmb,"/",olRmb), jdSty);
				    ttfJDT.addTo(jdtGp);//右面的文字
				}
				
			}else{ //vip等级为零的状态
				Vip vipL2 = TableManager.getInstance().getData("json_file/vip.json",1,Vip.class);//获取vip一级所需钱数
				exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,vipL2.getRMB(), true);
				exIg.setPosition(0, 0).addTo(exGp);
				exIg.setRegion(VIPManager.getInst().getCostRMB());// 更新进度
				// The bar spans level 1. The label's denominator stays the cost of level vipL + 1
				// when vipL is 1 and becomes level 1's cost for any higher vipL.
				if(VIPManager.getInst().vipLV()==0&&vipL>1){//vip为0级别，刷新到其他等级
					rmbLimit = vipL2.getRMB();
				}
				ttfJDT = new TTFLabel(JUtil.concat(VIPManager.getInst().getCostRMB(),"/",rmbLimit), jdSty);
				ttfJDT.addTo(jdtGp);//右面的文字
			}		
		}
	    // Places the marker 4 px inside the right edge of exIg, as reported by its width; at the
	    // top row the marker is removed again.
	    ig.setPosition(exGp.getX()+exIg.getWidth()-4, 349.5f).addTo(this);
		if(vipL>= dataList.size){
			ig.remove();
		}
	}       //刷新预览等级的进度条
	/**
	 * Preview counterpart of updateJDT, reached through mathAll with idNum; at max level it only
	 * clears both groups.
	 */
	public void updateJdt(int vipLv) {
		exGp.clear();//先清空进度条内容
		jdtGp.clear();
		TTFLabelStyle jdSty = new TTFLabelStyle(17, Color.valueOf("e16025"), 1, Color.valueOf("ffd232"));
		if(!VIPManager.getInst().isMaxVipLV()){//判断当前用户是否是vip最大等级,不是的话
			// With nothing spent the bar spans the preview's cumulative threshold and is left
			// empty, e.g. 0/80 for preview 3 with costs 10, 20, 50.
			if(VIPManager.getInst().getCostRMB()<=0){//判断当前花费钱数是否不大于0
				int currRmb = 0;
				for(int i = 1 ;i<= vipLv ;i++){
					Vip vipNow = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);//vip等级所需要
					currRmb = currRmb+vipNow.getRMB();
				}
				int costRMB = 0;
				exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,currRmb, true);
				exIg.setPosition(0, 0).addTo(exGp);
				exIg.setRegion(costRMB);// 更新进度
				ttfJDT = new TTFLabel(JUtil.concat(costRMB,"/",currRmb), jdSty);
				ttfJDT.addTo(jdtGp);//右面的文字
			}else{
				int nextLv = 0;
				// Target level is picked as in rmbUpdate, minus the case of a level-1 player
				// previewing 1, which is handed to updateJDT below; unmatched cases leave 0.
				if(vipLv>1&&vipLv<dataList.size){
					nextLv = vipLv+1;
				}else if(vipLv==dataList.size){
					nextLv = vipLv;
				}
				else if(VIPManager.getInst().vipLV()<1){
					nextLv = 1;
				}
				 int currRmb = 0 ;
				 for(int i = 1; i<= nextLv ;i++){
							Vip vipList = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
							currRmb = currRmb+vipList.getRMB();
						}
				int costRMB = VIPManager.getInst().getCostRMB();
				// Non-VIP player: the bar spans the target's whole cumulative threshold and fills
				// with the total spend.
				if(VIPManager.getInst().vipLV()<1){//如果vip零级
					TableManager.getInstance().getData("json_file/vip.json", 1,Vip.class).getRMB();
					exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,currRmb, true);
					exIg.setPosition(0, 0).addTo(exGp);
					exIg.setRegion(VIPManager.getInst().getCostRMB());// 更新进度
					ttfJDT = new TTFLabel(JUtil.concat(costRMB,"/",currRmb), jdSty);
					ttfJDT.addTo(jdtGp);//右面的文字
				}else if(VIPManager.getInst().vipLV()==1&&vipLv==1){
					updateJDT(vipLv);
				}else{
					// Same-level preview: the two sums differ by the target level's own cost, so
					// the bar matches the one updateJDT draws.
					if(vipLv==VIPManager.getInst().vipLV()){//显示正格子状态
						int oldRmb = 0 ;
						int olRmb = 0;
					    for(int i =  1; i<= nextLv ;i++){
								Vip vipList = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
								oldRmb = oldRmb+vipList.getRMB();
							}
					   for(int i =  1; i<= nextLv-1 ;i++){
							Vip vipList = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
							olRmb = olRmb+vipList.getRMB();
						}
					   int costRmb = VIPManager.getInst().getCostRMB();//已经消费的钱数
						exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,oldRmb-olRmb, true);
						exIg.setPosition(0, 0).addTo(exGp);
						exIg.setRegion(VIPManager.getInst().getCostRMB()-olRmb);// 更新进度
					    ttfJDT = new TTFLabel(JUtil.concat(costRmb-olRmb,"/",oldRmb-olRmb), jdSty);
					    ttfJDT.addTo(jdtGp);//右面的文字
					}else{//显示斜格子状态例：1跳到3
						// Higher preview: the bar spans the costs from the player's level + 1 to
						// the target. Level 2, preview 3, costs 10, 20, 50, 100, spent 45: target
						// 4, label 15/150.
						int vipLV2 = VIPManager.getInst().vipLV();
						int oldRmb = 0 ; //当前vip等级rmb
						int olRmb = 0;
					    for(int i =  1; i<= vipLV2 ;i++){
								Vip vipList = TableManager.getInstance().getData("json_file/vip.json", i, Vip.class);
								oldRmb = oldRmb+vipList.getRMB();
							}
					   for(int i =  1; i<= nextLv-vipLV2 ;i++){
							Vip vipList = TableManager.getInstance().getData("json_file/vip.json", vipLV2+i, Vip.class);
							olRmb = olRmb+vipList.getRMB();
						}
					   int costRmb = VIPManager.getInst().getCostRMB();//已经消费的钱数
						exIg = new ImgCut(JAsset.getInstance().getTexture("common/Vipjindu.png") ,olRmb, true);
						exIg.setPosition(0, 0).addTo(exGp);
						exIg.setRegion(VIPManager.getInst().getCostRMB()-oldRmb);// 更新进度
					    ttfJDT = new TTFLabel(JUtil.concat(costRmb-oldRmb,"/",olRmb), jdSty);
					    ttfJDT.addTo(jdtGp);//右面的文字
					}
					
				}
			}
			 // Moves the marker to the end of the newly built bar, the same way updateJDT does.
			 ig.setPosition(exGp.getX()+exIg.getWidth()-4, 349.5f).addTo(this);
			 if(vipLv>= dataList.size){
				if(VIPManager.getInst().isMaxVipLV()){
					ig.remove();
				}
			 }
		}
	}
	
 @Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {		
		// Every press on any of the four buttons plays the click sound.
		SoundUtil.getIns().playSound("click");
		return true;
	}
 @Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor == closeBtn){
			MyDialog.getInst().dismiss();
		}else if(actor == chongBtn){
				// Opens the gift purchase dialog. Its completion callback redraws the perk list,
				// the live bar and the upgrade line from the new live level, and upVipLv ends with
				// another vipUpdate.
				MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18,new NextOpt() {
					
					@Override
					public void nextDone() {
						vipUpdate(VIPManager.getInst().vipLV());
						updateJDT(VIPManager.getInst().vipLV());
						upVipLv(VIPManager.getInst().vipLV());
					}					
				}, null));		
		}else if(actor == leftBtn){
			// Marks that a preview is active, so mathAll also redraws the upgrade line and the
			// bar.
			rmbFlg = 1;
			 idNum--;
			 // Clamped at 0; vipUpdate already hides this arrow at level 1 or below.
			 if(idNum<=0){
				 idNum =0;
			 }
			 mathAll();//计算当前显示vip等级的所有内容
		}else if(actor == rightBtn){
			rmbFlg = 1;
			 idNum++;
			 // Clamped at the top row, where vipUpdate hides the right arrow.
			 if(idNum>= dataList.size){
				 idNum = dataList.size;
			 }
			 mathAll();//计算当前显示vip等级的所有内容
		}
	}
}
