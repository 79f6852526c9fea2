/*
 * Full-screen award dialog that shows a row of goods and credits each one to the player's stores
 * as it is added. normalUI builds the layers in order: spine animation, background, title,
 * blinking hint, item row, and a close button covering the screen on top. addItem then turns each
 * GoodsData into a widget through single and applies it through syncData, so normalUI must run
 * before addItem. The dialog closes itself after about three seconds, or when tapped, and passes
 * the optional NextOpt to MyDialog.
 */
package com.galdalia.model.dialog.award;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;

import java.util.List;

public class GoodsD extends Group implements InputListenerEx{
	
	protected Image title;
	protected Button btnBack;
	protected Image hint;
	protected HorizontalGroup goodsG;
	protected void normalUI(){
		normalUI("txt/signwardTxt.png");
	}
	protected void normalUI(String titlePath){
		setSize(Gdx.designWidth, Gdx.designHeight);
		
		SpineSkel qiandSpine = new SpineSkel(
				JAsset.getInstance().getSkeletonData("gameRes/sign/qiandaojiemian.atlas"), 
				"animation", true, 480, 320);
		qiandSpine.addTo(this);
		
	    new Image(JAsset.getInstance().getTexture("common/goodBg.png")).setPosition(235, 387).addTo(this);
	    title = new Image(JAsset.getInstance().getTexture(titlePath));
	    title.setPosition(393, 373).addTo(this);
	    
	    goodsG = new HorizontalGroup();
	    goodsG.space(8);
	    addActor(goodsG);
	    
	    hint = new Image(JAsset.getInstance().getTexture("txt/signClictTxt.png"));
	    hint.addAction(Actions.forever(Actions.sequence(Actions.alpha(.5f, .5f),Actions.alpha(1f, .2f))));
	    hint.setPosition(398, 179).addTo(this);
	    
		// The button's image covers the design area plus the black margins on every side. For
		// example, a blackWidth of 40 starts it at x -40 with width designWidth+80, since <<1
		// doubles. Added last, it sits above every other child and catches taps anywhere.
		// Subclasses insert extras with addActorBefore(btnBack, …) so the button stays on top.
		btnBack = new ColorChangeBtn(new Image().setBounds(-Gdx.blackWidth, -Gdx.blackHeight,Gdx.designWidth+(Gdx.blackWidth<<1),Gdx.designHeight+(Gdx.blackHeight<<1)));
		btnBack.addTo(this);
		btnBack.addListener(this);
	}
	
	public GoodsD(){
		
	}
	
	/**
	 * Each item is granted as soon as it is shown, in list order, so calling addItem again with
	 * the same data grants it again. Afterwards the row is sized to its preferred size and centred
	 * at (478.5, 291.5).
	 */
	public void addItem(List<GoodsData> datas){
		for (GoodsData data : datas) {
			goodsG.addActor(single(data));
			syncData(data);
		}
		goodsG.setSize(goodsG.getPrefWidth(), goodsG.getPrefHeight());
		goodsG.setPosition(478.5f, 291.5f, Align.center);
	}
	public void addItem(GoodsData...datas){
		for (GoodsData data : datas) {
			goodsG.addActor(single(data));
			syncData(data);
		}
		goodsG.setSize(goodsG.getPrefWidth(), goodsG.getPrefHeight());
		goodsG.setPosition(478.5f, 291.5f, Align.center);
	}
	/**
	 * Coin, diamond and stamina also call Util.updateUI, with 0, 1 and 2 respectively. Material
	 * and prop only change their manager counts, and any other type changes nothing.
	 */
	protected void syncData(GoodsData data){
		switch (data.getType()) {
		case material:
			MaterialManager.getInst().addNum(data.getId(), data.getNum());
			break;
		case coin:
			TokenManager.getInst().addCoin(data.getNum());
			Util.updateUI(0);
			break;
		case diamond:
			TokenManager.getInst().addDiamond(data.getNum());
			Util.updateUI(1);
			break;
		case prop:
			PropManager.getInst().addNum(data.getId(), data.getNum());
			break;
		case stamina:
			StaminaUtil.getInst().addStamina(data.getNum());
			Util.updateUI(2);
			break;
		default:
			break;
		}
		
	}
	private NextOpt opt;
	public void setOpt(NextOpt opt) {
		this.opt = opt;
	}
	public GoodsD(GoodsData data) {
		normalUI();
		addItem(data);
	}
	public GoodsD(List<GoodsData> datas) {
		normalUI();
		addItem(datas);
	}
	/**
	 * opt is set after this(datas) has already shown and granted the items; it is read only when
	 * the dialog closes.
	 */
	public GoodsD(List<GoodsData> datas,NextOpt opt) {
		this(datas);
		this.opt = opt;
	}
	public GoodsD(NextOpt opt,GoodsData...datas) {
		this(datas);
		this.opt = opt;
	}
	public GoodsD(GoodsData... datas) {
		normalUI();
		addItem(datas);
	}
	
	/**
	 * Stacks the icon above its count with 3 pixels between them, and sizes the group to that
	 * preferred size so the horizontal row can lay it out.
	 */
	protected Group single(GoodsData res){
		VerticalGroup group = new VerticalGroup();
		group.space(3);
		Icon icon = null;
		switch (res.getType()) {
		case coin:
		case diamond:
		case stamina:
			icon = new TokenIcon(res.getType());
			break;
		case prop:
			icon = new PropIcon(res.getId());
			break;
		case material:
			icon = new MaterialIcon(res.getId());
			break;
		default:
			break;
		}
		group.addActor(icon);
		TTFLabel numL = new TTFLabel(String.valueOf(res.getNum()), new TTFLabelStyle(22, Color.WHITE, true));
		group.addActor(numL);
		group.setSize(group.getPrefWidth(), group.getPrefHeight());
		return group;
	}
	
	float timeLine;
	
	@Override
	public void act(float delta) {
		super.act(delta);
		timeLine += delta;
		
		// Leaving sets timeLine to 5, which is outside the [3,4) window, so closing happens once
		// whether it starts here or in touchUp. At 3.02 s the dialog closes and timeLine jumps to
		// 5, and later frames never match again.
		if (timeLine >= 3 && timeLine < 4) {
			timeLine = 5;
			backDeal();
		}
		
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == btnBack) {
			timeLine = 5;
			backDeal();
		}
	}
	
	/**
	 * 关闭窗口
	 */
	private void backDeal() {
		if (opt != null) {
			MyDialog.getInst().dismiss(opt);
		} else {
			MyDialog.getInst().dismiss();
		}

	}

}
