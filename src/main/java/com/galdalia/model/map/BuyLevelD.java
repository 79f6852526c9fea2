/*
 * Full-screen dialog offering to unlock every level for a payment. The constructor lays out fixed
 * artwork and two buttons in design coordinates. This group acts as the listener for both buttons:
 * OK starts a payment through the map screen, and only a successful result leads to dismissing the
 * dialog, storing the bought flag and unlocking all map levels. Cancel just dismisses the dialog.
 */
package com.galdalia.model.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.dravora.PayUtil;

public class BuyLevelD extends Group implements Button.InputListenerEx {

	MapScreen screenMap;
	int curId;
	Button okBtn;
	Button cancelBtn;
	int unusedCount;

	public BuyLevelD(MapScreen screenMap) {
		// Sized to the full design resolution; the positions below are absolute coordinates in
		// that space.
		setSize(Gdx.designWidth, Gdx.designHeight);
		this.screenMap = screenMap;
		// The stored currLevelId value must be an Integer, or the cast throws ClassCastException.
		curId = (Integer) SPUtil.getInstance().getData("currLevelId");
		NineImg bgImg = new NineImg(1);
		bgImg.setSize(442, 234).setPosition(270, 141).addTo(this);

		Image bg = new Image(JAsset.getInstance().getTexture("common/leftBg.png"));
		bg.setSize(406, 189).setPosition(289, 157).addTo(this);

		Image ig1 = new Image(JAsset.getInstance().getTexture("common/buylevelIg.png"));
		ig1.setPosition(254, 290).addTo(this);
		// The same ornament is drawn a second time, mirrored through a horizontally flipped
		// region, giving a symmetric pair at x 254 and 462.
		TextureRegion txtIg = new TextureRegion(JAsset.getInstance().getTexture("common/buylevelIg.png"));
		txtIg.flip(true, false);
		new Image(txtIg).setPosition(462, 290).addTo(this);
		
		Image titleBg = new Image(JAsset.getInstance().getTexture("common/titleBgGray.png"));
		titleBg.setPosition(377, 355).addTo(this);
		Image txt = new Image(JAsset.getInstance().getTexture("txt/unlockTitleTxt.png"));
		txt.setPosition(445.5f, 365).addTo(this);

		new Image(JAsset.getInstance().getTexture("txt/unlockLevel.png")).setPosition(335, 273).addTo(this);

		okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
				JAsset.getInstance().getTexture("txt/goUpBtntxt.png"));
		okBtn.setPosition(504, 176).addTo(this);
		okBtn.addListener(this);

		cancelBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),
				JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
		cancelBtn.setPosition(326, 176).addTo(this);
		cancelBtn.addListener(this);

	}

	@Override
	public boolean touchDown(Actor actor, float rx, float ry, int pointer) {
		return true;
	}

	@Override
	public void touchUp(Actor actor, float rx, float ry, int pointer) {
		if (actor == okBtn) {
			// Hands payment to the map screen with type dia_8. The callback receives whether the
			// payment succeeded.
			screenMap.setPay(PayUtil.PayType.dia_8, new FatherScreen.IPayDeal() {

				@Override
				public void payDeal(boolean isPayOk) {
					// A failed payment leaves the dialog open and changes nothing.
					if (isPayOk) {
						// The flag commit and the level unlock sit in the callback passed to
						// dismiss, not in the payment callback itself.
						MyDialog.getInst().dismiss(new NextOpt() {

							@Override
							public void nextDone() {
								// The flag is stored under isBuyAllLevel before the map's level
								// buttons are opened.
								SPUtil.getInstance().commit("isBuyAllLevel", SPUtil.SPValueType.BOOL, true);
								screenMap.mapScroll.unlockAllLevel();
							}
						});

					}

				}
			});
		} else if (actor == cancelBtn) {
			MyDialog.getInst().dismiss();
		}
	}

}
