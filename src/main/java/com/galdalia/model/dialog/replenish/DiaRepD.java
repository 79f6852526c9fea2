/*
 * Shows four real-money diamond packs and starts a payment through the current screen when one is
 * tapped. touchUp maps each button to a PayType and yuan amount and calls payMath. payMath reports
 * the start of the recharge to GameMain and registers a callback with setPay. That callback
 * reports the outcome and, only on success, credits diamonds via defaultDeal. The
 * amount-to-diamond table appears twice, in defaultDeal and numDiamond, and the two must stay in
 * step.
 */
package com.galdalia.model.dialog.replenish;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.PayUtil;

/**
 * 魔晶对话框
 */
public class DiaRepD extends Group implements Button.InputListenerEx {
    TTFLabel.TTFLabelStyle libaoStyle = new TTFLabel.TTFLabelStyle(20,Color.valueOf("ecffbd"));
    private Button xBtn, ok_twoBtn, ok_sixBtn, ok_tenBtn, ok_twtyBtn;
    private NextOpt nextOpt;
    public DiaRepD(NextOpt nextOpt) {
        this.nextOpt = nextOpt;
        this.setSize(Gdx.designWidth, Gdx.designHeight);

        /** 背景 **/
		Texture diamjsBgtxt = JAsset.getInstance().getTexture("txt/diamjsBgtxt.png");
		new Image(diamjsBgtxt).setPosition(77, 38).addTo(this);

        /*关闭按钮*/
        Texture diamjsBgxt = JAsset.getInstance().getTexture("common/warCloseBtn.png");
		xBtn = new ColorChangeBtn(diamjsBgxt);
        xBtn.setPosition(738, 457,Align.center).setScale(0.69f).addTo(this);
        xBtn.addListener(this);

        /*两元*/
        Texture diamjsBtntxt = JAsset.getInstance().getTexture("txt/diamjsBtntxt.png");
		  // All four pack buttons share one texture; only their positions differ, so the amount
		  // each pays is fixed by the field that touchUp tests.
		  ok_twoBtn = new ColorChangeBtn(diamjsBtntxt);
        ok_twoBtn.setPosition(541, 101).addTo(this);
        ok_twoBtn.addListener(this);

        /*六元*/
		ok_sixBtn = new ColorChangeBtn(diamjsBtntxt);
        ok_sixBtn.setPosition(309, 101).addTo(this);
        ok_sixBtn.addListener(this);

        /*十元*/
		ok_tenBtn = new ColorChangeBtn(diamjsBtntxt);
        ok_tenBtn.setPosition(541, 265).addTo(this);
        ok_tenBtn.addListener(this);

        /*二十元*/
        ok_twtyBtn = new ColorChangeBtn(diamjsBtntxt);
        ok_twtyBtn.setPosition(309, 265).addTo(this);
        ok_twtyBtn.addListener(this);

    }

    public DiaRepD() {
        this(null);
    }

    /**
     * Credits a paid pack: the yuan amount is added to the VIPManager total, then diamonds by
     * amount, e.g. 10 gives 128. An amount other than 2, 6, 10 or 20 still adds to the VIP total
     * but grants no diamonds.
     */
    private void defaultDeal(int money) {
        VIPManager.getInst().addRMB(money);
        switch (money) {
            case 2:
                TokenManager.getInst().addDiamond(20);
                break;
            case 6:
                TokenManager.getInst().addDiamond(70);
                break;
            case 10:
                TokenManager.getInst().addDiamond(128);
                break;
            case 20:
                TokenManager.getInst().addDiamond(288);
                break;
            default:
                break;
        }
        Util.updateUI(1);
    }

    /**
     * Diamond count for an amount, reported to the recharge start and finish calls; unknown
     * amounts give 0.
     */
    private double numDiamond(int type) {
        return type == 2 ? 20 :
                type == 6 ? 70 :
                        type == 10 ? 128 :
                                type == 20 ? 288 :
                                        0;
    }
    /**
     * E.g. the six-yuan button calls payMath(dia_6, 6): 70 diamonds are reported at start, and on
     * a successful callback 6 goes to the VIP total and 70 to the balance.
     */
    public void payMath(PayUtil.PayType type, int money) {
        SoundUtil.getIns().playSound("lock_buy");
        // The order id is the current time in milliseconds and is shared by the start and finish
        // reports, so the two refer to the same order.
        String orderId = "" + System.currentTimeMillis();

        ((GameMain) Gdx.app.getApplicationListener()).startRecharge(money, "CNY",
                PayUtil.payChannel, numDiamond(money), "0",
                TokenManager.getInst().getDiamond(), orderId);
        // Crediting waits for this callback; nothing is granted at tap time.
        GameMain.screen().setPay(type, new FatherScreen.IPayDeal() {
            @Override
            public void payDeal(boolean isPayOk) {
                ((GameMain) Gdx.app.getApplicationListener()).finishRecharge(money, "CNY",
                        PayUtil.payChannel, numDiamond(money), "0",
                        TokenManager.getInst().getDiamond(), orderId, isPayOk ? "1" : "0");
                // A failed payment is only reported; nothing is credited.
                if (isPayOk) {
                    defaultDeal(money);
                }
            }
        });
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == ok_twoBtn) {
            payMath(PayUtil.PayType.dia_2, 2);
        } else if (actor == ok_sixBtn) {
            payMath(PayUtil.PayType.dia_6, 6);
        } else if (actor == ok_tenBtn) {
            payMath(PayUtil.PayType.dia_10, 10);
        } else if (actor == ok_twtyBtn) {
            payMath(PayUtil.PayType.dia_20, 20);
        }else if (actor == xBtn) {
            // Only the close button plays the click sound here; pack buttons play the purchase
            // sound in payMath.
            SoundUtil.getIns().playSound("click");
            MyDialog.getInst().dismiss();
        }
    }




}
