/*
 * Shows one player resource as a number on a background, with a tappable button beside it that
 * opens the matching top-up dialog. The kind passed in picks coins or diamonds from TokenManager,
 * or stamina as current over limit from StaminaUtil. update() rewrites and recentres the number.
 * For coins and diamonds nothing here calls it again after construction. For stamina, act() calls
 * it whenever StaminaUtil raises its change flag and keeps a small countdown label visible only
 * while recovery is pending.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.DCTimer;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.model.dialog.replenish.DiaRepD;
import com.galdalia.model.dialog.replenish.TilibuyD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.same.TokenManager;

public class ResBtn extends Group {
	public static final int COIN = 0;
	public static final int MJS = 1;
	public static final int TL = 2;
	private DCTimer dcDate;
	/**
	 * Prefix text for the stamina countdown, read from the dictionary table when the field
	 * initializer runs, before the constructor body.
	 */
	String timeTxt =TableManager.getInstance().getData("json_file/attributeDic.json", 2000,Dictionary.class).getText();
	private int kind;
	private TTFLabel num;
	private TTFLabel timeL;
	
	public ResBtn(int kind) {
		this.kind = kind;
		Image bg = new Image(JAsset.getInstance().getTexture("common/numBg.png"));
		addActor(bg);
		setSize(bg.getWidth(), bg.getHeight());
		Button btn = null;
		// Only these three kinds assign btn, and the listener below is attached to it, so kind
		// must be COIN, MJS or TL. The cases differ only in artwork and in the offsets of the plus
		// icon and of the button against the background.
		switch(kind){
		case COIN:
			btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/coinBg.png"));
			Image coinIg = new Image(JAsset.getInstance().getTexture("common/addBtn.png"));
			coinIg.setPosition(30, 3);
			coinIg.addTo(btn);
			btn.setPosition(-28, -10);
			addActor(btn);
			break;
		case MJS:
			btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/mjsBg.png"));
			Image mjsIg = new Image(JAsset.getInstance().getTexture("common/addBtn.png"));
			mjsIg.setPosition(36, 10);
			mjsIg.addTo(btn);
			btn.setPosition(-34, -17);
			addActor(btn);
			break;
		case TL:
			btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/tiliBg.png"));
			Image tlIg = new Image(JAsset.getInstance().getTexture("common/addBtn.png"));
			tlIg.setPosition(30, 3);
			tlIg.addTo(btn);
			btn.setPosition(-28, -8);
			addActor(btn);
			break;
		}
		num = new TTFLabel("",new TTFLabel.TTFLabelStyle(30, Color.WHITE,0.7f, Color.WHITE));
		// update() sizes and centres the label, so it must run after num exists; the text it
		// writes depends on the kind stored above.
		update();
		addActor(num);
		
		btn.addListener(new Button.InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// Uses the constructor's kind; each case opens a different top-up dialog through
				// MyDialog.
				switch (kind) {
				case COIN://充值
					MyDialog.getInst().show(new CoinbuyD(150000));
					break;
				case MJS:
					MyDialog.getInst().show(new DiaRepD());
					break;
				case TL:
					MyDialog.getInst().show(new TilibuyD());
					break;
				}
			}
		});
		// The countdown label is created hidden and is shown here straight away if recovery is
		// already pending, so it does not wait for the first act().
		if(kind == TL){
			initTimeHintL();
			if(StaminaUtil.getInst().needRecover()){
				timeL.setVisible(true);
			}
		}
	}
	
	private void initTimeHintL(){
		// dcDate turns StaminaUtil's single_need_time() into the text appended to timeTxt; the
		// label starts hidden and act() decides its visibility every frame.
		dcDate = new DCTimer(1);
		timeL = new TTFLabel(timeTxt+dcDate.transform(StaminaUtil.getInst().single_need_time()), new TTFLabel.TTFLabelStyle(12, Color.WHITE,0.3f, Color.WHITE));
		timeL.setPosition(19, -9);
		addActor(timeL);
		timeL.setVisible(false);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// Only stamina needs per-frame work. While recovery is pending the label is kept visible
		// and its countdown text is rebuilt every frame. A raised stamina_change flag is cleared
		// before update() runs, so the number refreshes once per change.
		if(kind == TL){
			if(StaminaUtil.getInst().needRecover()){
				if(!timeL.isVisible()){
					timeL.setVisible(true);
				}
				if(StaminaUtil.getInst().stamina_change()){
					StaminaUtil.getInst().setStamina_change(false);
					update();
				}
				timeL.setText(JUtil.concat(timeTxt,dcDate.transform(StaminaUtil.getInst().single_need_time())));
			}else{
				// Runs only on the first frame after recovery stops, while the label is still
				// visible: any pending change is consumed so the number shows the final value,
				// then the label is hidden.
				if(timeL.isVisible()){
					if(StaminaUtil.getInst().stamina_change()){
						StaminaUtil.getInst().setStamina_change(false);
						update();
					}
					timeL.setVisible(false);
				}
			}
		}
	}
	
	public void update(){
		switch (kind) {
		case COIN:
			num.setText(String.valueOf(TokenManager.getInst().getCoin()));
			break;
		case MJS:
			num.setText(String.valueOf(TokenManager.getInst().getDiamond()));
			break;
		case TL:
			// Stamina shows current over limit, e.g. 7 and 20 give "7/20".
			num.setText(StaminaUtil.getInst().getCurr_stamina()+"/"+StaminaUtil.getInst().getStamina_limit());
			break;
		}
		// The size is reset to the new text's preferred size before positioning, because
		// Align.center centres on the current size; this keeps the number centred on (88, 22)
		// however many digits it has.
		num.setSize(num.getPrefWidth(), num.getPrefHeight());
		num.setPosition(88, 22, Align.center);
	}
}
