/*
 * Shop entry for one ShopInfo row, showing an icon, a quantity label and a buy button whose price
 * icon depends on the currency. Buying with diamonds spends them locally and grants coins (coin_tl
 * 2) or stamina (coin_tl 3), then refreshes ShopTopW. With too few diamonds the shop switches to
 * tab 1 instead. Buying with RMB reports a recharge start to GameMain and starts payment through
 * the current screen's setPay. On the later callback it reports the finish and, on success,
 * credits VIP spend and diamonds.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.enumType.CostType;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.top_widget.ShopTopW;
import com.galdalia.model.top_widget.TopW;
import com.galdalia.table.parser.ShopInfo;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.PayUtil;

class PropItem extends Group implements Button.InputListenerEx {
	ShopInfo so;
	ShopTopW stw;
	ShopScreen shop;
	Button buyBtn;
	int coin_tl;
	private Image rmb_diamondIg;

	/** @param isCoin 为2是金币道具,为3是体力道具 */
	public PropItem(ShopInfo sif, TopW tw, int isCoin,ShopScreen shop) {
		setSize(165, 160);
		this.shop = shop;
		so = sif;
		// tw must be a ShopTopW, or this cast throws ClassCastException.
		stw = (ShopTopW) tw;
		coin_tl = isCoin;
		//装备图标
		new Image(JAsset.getInstance().getTexture(JUtil.concat("shopRes/", sif.getIcon(), ".png")))
				.setPosition(-260, 22, Align.bottom).addTo(this);
		//数量
		new ImgLabel(JUtil.concat("x",String.valueOf(sif.getNum()+sif.getGive())),
				new ImgLabel.ImgLStyle("imgFont/num1.txt"))
				.setPosition(-263, 8, Align.center).addTo(this);
		
		
		//buy
		buyBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"));
		// Only diamond and RMB items get a currency icon; other types show just the price.
		switch (sif.getUse()) {
		case diamond:
			rmb_diamondIg = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			rmb_diamondIg.setPosition(42,49,Align.center).setScale(0.49f).addTo(buyBtn);
			break;
		case RMB:
			rmb_diamondIg = new Image(JAsset.getInstance().getTexture("txt/RMB_G.png"));
			rmb_diamondIg.setPosition(14,25).addTo(buyBtn);
			break;
		default:
			break;
		}
		new ImgLabel(String.valueOf(sif.getPrice()), new ImgLabel.ImgLStyle("imgFont/shopNum.txt")).setPosition(59, 37, Align.center).addTo(buyBtn);
		new Image(JAsset.getInstance().getTexture("txt/btnBuy.png")).setPosition(83, 24).setScale(1.2f).addTo(buyBtn);
		buyBtn.setPosition(-339, -75).addTo(this);
		buyBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		return true;
	}

	/**
	 * Maps an RMB price to the diamond figure sent with recharge events: 2 to 20, 6 to 70, 10 to
	 * 128, 20 to 288, anything else to 0. It takes the price, not the item id, so id 3 gives price
	 * 10 and 128.0.
	 */
	private double numDiamond(int type){
		return type == 2?20.0:type == 6?70.0:type == 10?128.0:type == 20?288.0:0.0;
	}
	
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == buyBtn) {// 点击购买
			SoundUtil.getIns().playSound("lock_buy");
			switch (so.getUse()) {
			case diamond:
				// The balance is checked before deducting. Coins credit give plus num, while
				// stamina credits only num.
				if (TokenManager.getInst().isEnoughDiamond(so.getPrice())) {
					TokenManager.getInst().addDiamond(-so.getPrice());
					stw.updateUIData(1);// 更新商店钻石
					if (coin_tl == 2) {
						TokenManager.getInst().addCoin(so.getGive() + so.getNum());
						stw.updateUIData(0);// 更新商店金币
					} else if (coin_tl == 3) {
						StaminaUtil.getInst().addStamina(so.getNum());
						stw.updateUIData(2);
					}
				} else {
					shop.swithBtn(1);// 转向钻石商店
					shop.updateData(1);
				}
				break;
			case RMB:
				PayUtil.PayType payType = null;
				int price = 0;
				// Item ids 1 to 4 select the four pay types with prices of 2, 6, 10 and 20.
				switch (so.getId()) {
				case 1:
					payType = PayUtil.PayType.dia_2;
					price = 2;
					break;
				case 2:
					payType = PayUtil.PayType.dia_6;
					price = 6;
					break;
				case 3:
					payType = PayUtil.PayType.dia_10;
					price = 10;
					break;
				case 4:
					payType = PayUtil.PayType.dia_20;
					price = 20;
					break;
				default:
					break;
				}
				// These are final copies so the callback, which runs later, can read them.
				final int tmpP = price;
				// The current time in milliseconds becomes the order id, passed to both the start
				// report and the finish report.
				final String orderId = System.currentTimeMillis()+"";
				GameMain main = (GameMain) Gdx.app.getApplicationListener();
				main.startRecharge(price, "CNY", PayUtil.payChannel, numDiamond(price), "0", TokenManager.getInst().getDiamond(), orderId);
				// The handler runs later from the current screen's afterDraw, not during this
				// touch.
				GameMain.screen().setPay(payType, new FatherScreen.IPayDeal() {
					@Override
					public void payDeal(boolean isPayOk) {
						GameMain main = (GameMain) Gdx.app.getApplicationListener();
						// Reported for both outcomes, with "1" for success and "0" for failure.
						// The diamond count is read before the credit below.
						main.finishRecharge(tmpP, "CNY", PayUtil.payChannel, numDiamond(tmpP), "0", TokenManager.getInst().getDiamond(), orderId, isPayOk?"1":"0");
						if (isPayOk) {
							//充值任务
							VIPManager.getInst().addRMB(tmpP);
							
							//充值获得钻石
							TokenManager.getInst().addDiamond(so.getGive() + so.getNum());
							stw.updateUIData(1);// 更新商店钻石
						}
					}
				});				
				break;
			default:
				break;
			}
		}
	}

}
