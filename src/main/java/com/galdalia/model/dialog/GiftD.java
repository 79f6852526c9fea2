/*
 * Shows one of three gift offers, chosen by the PayType passed in, with a buy button and a close
 * button. Buying reports a recharge start to GameMain and registers a pay callback with the
 * FatherScreen. When the result arrives, the callback reports the finish, applies PayUtil.dataDeal
 * on success and runs the success or failure callback. isStay decides whether the dialog stays
 * open, with callbacks run directly, or is dismissed through MyDialog with the callback handed
 * over. The close button dismisses with xOpt.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SysTimeUtil;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.PayUtil;
import com.dravora.PayUtil.PayType;

public class GiftD extends Group implements Button.InputListenerEx{
	/**
	 * Captured once at construction; the pay callback is registered on this screen even if the
	 * active screen changes later.
	 */
	private FatherScreen screen = GameMain.screen();
	private Button buyBtn;
	private Button xBtn;

	private NextOpt succOpt;
	private NextOpt faildOpt;

	private NextOpt xOpt;

	/**
	 * When true, a payment result leaves the dialog open instead of dismissing it.
	 */
	private boolean isStay;

	private PayType type;

	public GiftD(PayType type) {
		this(type,null,null,null,false);
	}

	public GiftD(PayType type, NextOpt succOpt, NextOpt faildOpt) {
		this(type,succOpt,faildOpt,null,false);
	}

	public GiftD(final PayType type,NextOpt succOpt, NextOpt faildOpt,
				 NextOpt xOpt,boolean isStay) {
		this.succOpt = succOpt;
		this.faildOpt = faildOpt;
		this.xOpt = xOpt ;
		this.isStay = isStay;
		this.type = type;

		// Positions are relative to this group's origin, using Align.center. A PayType other than
		// these three cases adds no children and leaves buyBtn and xBtn null.
		switch (type)
		{
			case gift_1:
			{
				new Image(JAsset.getInstance().getTexture("txt/superGiftTxt.png"))
						.setPosition(0, -10,Align.center)
						.addTo(this);
				buyBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/giftBtntxt.png"));
				buyBtn.setPosition(14, -198,Align.center).addTo(this);
				buyBtn.addListener(this);

				xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
				xBtn.setPosition(346, 180, Align.center).setScale(.69f).addTo(this);
				xBtn.addListener(this);
			} break;
			case gift_18:
			{
				new Image(JAsset.getInstance().getTexture("txt/mjGiftTxt.png"))
						.setPosition(0, -10,Align.center)
						.addTo(this);
				buyBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/giftBtntxt.png"));
				buyBtn.setPosition(14, -198,Align.center).addTo(this);
				buyBtn.addListener(this);

				xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
				xBtn.setPosition(346, 180, Align.center).setScale(.69f).addTo(this);
				xBtn.addListener(this);
			} break;
			case gift_28:
			{
				// gift_28 records when it is first shown: "nowTime" is written only while the
				// stored value is still the 0 default, so later openings keep the first timestamp.
				long nowMss = (long) SPUtil.getInstance().getData("nowTime", SPUtil.SPValueType.LONG_EN, 0l);
				if(nowMss == 0l) {
					SPUtil.getInstance().commit("nowTime", SysTimeUtil.getInstance().time());
				}

				new Image(JAsset.getInstance().getTexture("txt/hhGiftBgtxt.png"))
						.setPosition(0, -10,Align.center)
						.addTo(this);
				buyBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/giftBtntxt.png"));
				buyBtn.setPosition(0, -198,Align.center).addTo(this);
				buyBtn.addListener(this);

				xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
				xBtn.setPosition(332, 180, Align.center).setScale(.69f).addTo(this);
				xBtn.addListener(this);
			} break;
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Claims every press without a sound; this dialog plays its sounds on release instead.
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor == buyBtn)
		{
			SoundUtil.getIns().playSound("lock_buy");
			// The order id is the current time in milliseconds, and the same string goes to both
			// the start and the finish report so the two pair up.
			final String orderId = "" + System.currentTimeMillis();
			((GameMain)Gdx.app.getApplicationListener()).startRecharge(PayUtil.Money(type),"CNY",PayUtil.payChannel,0,"0", TokenManager.getInst().getDiamond(),orderId);
			screen.setPay(type, new FatherScreen.IPayDeal() {
				@Override
				public void payDeal(boolean isPayOk) {
					((GameMain)Gdx.app.getApplicationListener()).finishRecharge(PayUtil.Money(type),"CNY",PayUtil.payChannel,0,"0", TokenManager.getInst().getDiamond(),orderId,isPayOk? "1":"0");

					// On success the purchase is applied through PayUtil.dataDeal before any
					// callback runs.
					if(isPayOk)
					{
						PayUtil.dataDeal(type);
						if(isStay)
						{
							// With isStay the dialog remains open and a null callback is skipped;
							// otherwise dismiss receives the callback, which may be null.
							if(succOpt != null)
								succOpt.nextDone();
						}else
							MyDialog.getInst().dismiss(succOpt);
					}else{
						if(isStay)
						{
							if(faildOpt != null)
								faildOpt.nextDone();
						}else
							MyDialog.getInst().dismiss(faildOpt);
					}
				}
			});

		}else if(actor == xBtn)
		{
			SoundUtil.getIns().playSound("click");
			MyDialog.getInst().dismiss(xOpt);
		}
	}
}
