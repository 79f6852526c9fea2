/*
 * Shows a confirm/cancel dialog that trades 10 diamonds for one unit of prop 9, then asks the
 * WarbeaforD that opened it to refresh its counts. The constructor lays out the panel and
 * registers the dialog itself as the listener of both buttons. All input therefore arrives in
 * touchUp, which compares the touched actor against the two button fields. Closing goes through
 * MyDialog, and the purchase itself runs in the NextOpt passed to dismiss.
 */
package com.galdalia.model.dialog.replenish;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;

/**
 * 购买清除道具的对话框
 *
 */
public class ClearbuyD extends Group implements Button.InputListenerEx{
	Button cancelBtn;
	Button sureBtn;
	/**
	 * Parent dialog whose updateNum is called after a purchase; it must be non-null by the time
	 * the confirm button succeeds.
	 */
	WarbeaforD wd;
	int coinNum;
	int mjsNum;
	public ClearbuyD(WarbeaforD wfd){
		this.wd = wfd;
		this.setSize(Gdx.designWidth, Gdx.designHeight);
		/** 背景 **/
		new NineImg(1).setPosition(260, 142).setSize(442, 298).addTo(this);
		new NineImg(3).setPosition(273, 158).setSize(416, 234).addTo(this);

		/** 标题栏 **/
		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(363, 394).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/signTitleTxt.png")).setPosition(448.5f, 401f).addTo(this);

		//引导说明
		new Image(JAsset.getInstance().getTexture("txt/buyTxt.png")).setPosition(302.6f, 274).addTo(this);
		sureBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/sureBtnTxt.png"));
		sureBtn.setPosition(306f,173f);
		sureBtn.addTo(this);
		sureBtn.addListener(this);

		cancelBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
		cancelBtn.setPosition(503f,173f);
		cancelBtn.addTo(this);
		cancelBtn.addListener(this);

	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// The click sound plays on press of either button, so the touchUp branches play none of
		// their own.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor == sureBtn){
			// 点击确定，更新数据和UI
			if (TokenManager.getInst().isEnoughDiamond(10)) {
				MyDialog.getInst().dismiss(new NextOpt() {
					@Override
					public void nextDone() {
						// 花魔晶购买
						TokenManager.getInst().addDiamond(-10);
						PropManager.getInst().addNum(9, 1);
						wd.updateNum();
					}
				});
			}else{
				// The message text is the dictionary entry keyed 3032 in attributeDic.json.
				InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 3032, Dictionary.class).getText());
			}
		}
		if(actor == cancelBtn){
			// 点击取消
			MyDialog.getInst().dismiss();
		}
	}

}
