/*
 * Shows a confirm/cancel dialog that trades 10 diamonds for 10 stamina. The confirm button closes
 * the dialog first and checks the balance inside the dismiss callback. With too few diamonds the
 * dialog is therefore already gone when the toast appears, and succOpt does not run. cancelOpt is
 * passed to dismiss on cancel; both callbacks may be null.
 */
package com.galdalia.model.dialog.replenish;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.same.TokenManager;

/**
 *
 * 体力购买提示
 *
 */
public class TilibuyD extends Group implements Button.InputListenerEx{
	NextOpt succOpt;
	NextOpt cancelOpt;

	Button okBtn;
	Button cancelBtn;
	public TilibuyD(){
		// No-callback variant: the dialog just closes after either button.
		this(null, null);
	}
	public TilibuyD(NextOpt succOpt , NextOpt cancelOpt) {
		this.succOpt = succOpt;
		this.cancelOpt = cancelOpt;

		this.setSize(Gdx.designWidth, Gdx.designHeight);
				/** 背景 **/
		new NineImg(1).setPosition(266,182).setSize(444, 229).addTo(this);
		new NineImg(3).setPosition(276, 191).setSize(424, 175).addTo(this);
				/** 标题栏 **/
		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(381, 364).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/tiliTxt.png")).setPosition(445, 370).addTo(this);


		//体力引导文字
		new Image(JAsset.getInstance().getTexture("txt/tiliDesctxt.png")).setPosition(325, 284).addTo(this);
		okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/sureBtnTxt.png"));
		okBtn.setPosition(511, 203).addTo(this);
		okBtn.addListener(this);

		cancelBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
		cancelBtn.setPosition(314, 203).addTo(this);
		cancelBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor == okBtn){
			// 点击确定，更新数据和UI
			SoundUtil.getIns().playSound("lock_buy");
			// The purchase sound plays before the balance is known, even if the buy then fails.
			MyDialog.getInst().dismiss(new NextOpt() {

				@Override
				public void nextDone() {
					//花魔晶购买
					if (TokenManager.getInst().isEnoughDiamond(10)){
						TokenManager.getInst().addDiamond(- 10);

						// Stamina is added only after the 10 diamonds are taken; succOpt runs
						// last, once both values and their displays are updated.
						StaminaUtil.getInst().addStamina(10);
						Util.updateUI(2);
						Util.updateUI(1);

						if (succOpt != null) {
							succOpt.nextDone();
						}
					}else {
						InfoToast.show("魔晶不足");
					}
				}
			});
		}
		if(actor == cancelBtn){
			// 点击取消
			SoundUtil.getIns().playSound("click");
			// cancelOpt may be null, as in the no-argument constructor.
			MyDialog.getInst().dismiss(cancelOpt);
		}

	}

}
