/*
 * Builds the daily sign-in guess dialog from one login-award row: it shows the price in coins or
 * diamonds, plus confirm and cancel buttons. On confirm, touchUp charges the matching currency
 * through TokenManager, except during the qiandao teach step, and then okDeal saves the guess
 * through saveD. Cancel only dismisses the dialog. saveD closes the dialog and, once the dismissal
 * finishes, drives the owning SignScreen through its post-guess steps, using dexId to pick the
 * slot it enlarges.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.enumType.CostType;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.SignScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;

/**
 * 每日签到猜奖模块弹窗
 */
public class GuessD extends Group implements Button.InputListenerEx {
	/**
	 * The constructor casts the given FatherScreen to this type, so it must be a SignScreen or
	 * construction throws ClassCastException.
	 */
	SignScreen signScreen;
	int dexId;/*本次序号*/
	/**
	 * Row looked up by the constructor's id; it supplies the cost type, the cost and the id saved
	 * as the chosen award.
	 */
	private LoginAward load;
	HorizontalGroup hGp;
	private int cost;/*花费的猜奖货币数量*/
	Button sureBtn;
	Button cancelBtn;
	
	public GuessD(int dex, int id, FatherScreen screen) {
		this.signScreen = (SignScreen)screen;
		dexId = dex;
		setSize(Gdx.designWidth, Gdx.designHeight);
		load = TableManager.getInstance().getData("json_file/login_award.json", id, LoginAward.class);
		
		//dialog背景图片
		new NineImg(1)
		.setPosition(266, 182)
		.setSize(444, 229)
		.addTo(this);
		new NineImg(3)
		.setPosition(276, 191)
		.setSize(424, 175)
		.addTo(this);
		
		//签到图片
		Image signBg = new Image(JAsset.getInstance().getTexture("common/titleBgGray.png"));
		signBg.setPosition(381, 364).addTo(this);
		Image signImg = new Image(JAsset.getInstance().getTexture("txt/signTitleTxt.png"));
		signImg.setPosition(475, 368).addTo(this);
		
		//点击猜签到奖励 钻石/金币图标
		hGp = new HorizontalGroup();
		hGp.space(6);
		new Image(JAsset.getInstance().getTexture("txt/signDescTxt.png")).addTo(hGp);
		//钻石图片
		Image icon = null;
		// Only coin and diamond get an icon, each with its own minimum drawable size, which the
		// HorizontalGroup uses for layout.
		switch (load.getCostType()) {
		case coin:
			icon = new Image(JAsset.getInstance().getTexture("common/coinBg.png"));
			icon.getDrawable().setMinWidth(49);
			icon.getDrawable().setMinHeight(55);
			break;
		case diamond:
			icon = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			icon.getDrawable().setMinWidth(56);
			icon.getDrawable().setMinHeight(54);
			break;
		default:
			break;
		}
		hGp.addActor(icon);
		cost = load.getCost();
		TTFLabel ttfNum = new TTFLabel(String.valueOf(cost), new TTFLabel.TTFLabelStyle(22, Color.WHITE, 2, Color.valueOf("4d3f72")));
		ttfNum.addTo(hGp);
		// Sizing the group to its preferred size first makes the centre alignment below centre the
		// whole text, icon and price row on (490, 318).
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(490, 318, Align.center).addTo(this);
		
		new Image(JAsset.getInstance().getTexture("txt/signJieshao.png")).setPosition(360, 200).addTo(this);
		
		//确定取消按钮
		sureBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/sureBtnTxt.png"));
		//新手引导时确定与取消按钮交换位置
		if (Teach.getInstance().isTeach(Teach.TeachKind.qiandao)) {
			sureBtn.setPosition(318, 220);
		}else {
			sureBtn.setPosition(515, 220);
		}
		
		sureBtn.addTo(this);
		sureBtn.addListener(this);
		cancelBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
		if (Teach.getInstance().isTeach(Teach.TeachKind.qiandao)) {
			cancelBtn.setPosition(515, 220);
		}else {
			cancelBtn.setPosition(318, 220);
		}
		cancelBtn.addTo(this);
		cancelBtn.addListener(this);
	}
	
	/**
	 * 保存猜奖信息
	 */
	public void saveD( ) {
		//选中的奖励id保存到数据源
		SPUtil.getInstance().commit("useChoose", SPUtil.SPValueType.INT, load.getId());
		SPUtil.getInstance().commit("isGuess", SPUtil.SPValueType.BOOL, true);
		
		// Screen updates wait for the dismissal: removeClick, outAction and refrushOutAct run
		// first, then isSureFlog is set and bigScale(dexId) runs before the teach step is shown.
		MyDialog.getInst().dismiss(new NextOpt() {
			
			@Override
			public void nextDone() {
				signScreen.removeClick();
				signScreen.outAction();
				//刷新领取奖励结束
				signScreen.refrushOutAct();
				signScreen.isSureFlog = true;
				signScreen.bigScale(dexId);
				//猜奖后进行新手判定
				Teach.getInstance().show(Teach.TeachKind.qiandao);
			}
		});
	}

	/*事件聚焦处理*/
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Every touch plays the click sound and is accepted.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		//确定按钮
		if (actor == sureBtn) {
			//如果是新手处理  直接到确定   不扣钱
			if (Teach.getInstance().isTeach(Teach.TeachKind.qiandao)) {
				// In the teach step confirming costs nothing: the award is saved without checking
				// or deducting any currency.
				okDeal();
				return;
			}
			
			switch (load.getCostType()) {
			case coin:
				if (TokenManager.getInst().getCoin() >= cost) {
					TokenManager.getInst().addCoin(-cost);
					signScreen.tw.updateUIData(0);
					okDeal();
				}else {
					// Shortfall passed to the coin purchase dialog, e.g. cost 100 with 30 coins
					// gives 70; nothing is saved in this branch.
					int needNum = cost - TokenManager.getInst().getCoin();
					//提示金币购买弹窗
					MyDialog.getInst().show(new CoinbuyD(needNum));
				}
				break;
			case diamond:
				// Mirrors the coin path, with updateUIData(1); a shortage only shows a toast and
				// leaves the dialog open.
				if (TokenManager.getInst().getDiamond() >= cost) {
					TokenManager.getInst().addDiamond(-cost);
					signScreen.tw.updateUIData(1);
					okDeal();
				}else {
					InfoToast.show("魔晶不足");
				}
				break;
			default:
				break;
			}
		}
		//取消按钮
		if (actor == cancelBtn) {
			MyDialog.getInst().dismiss();
		}
		
	}

	private void okDeal() {
		// The guess is saved first, then isReback is set true; both the paid and teach paths end
		// here.
		saveD();
		//表示 点击确定 可以领取奖励；
		boolean flag = true;
		SPUtil.getInstance().commit("isReback", SPUtil.SPValueType.BOOL, flag);
		
	}

}
