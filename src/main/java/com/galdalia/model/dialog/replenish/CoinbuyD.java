/*
 * Shows a dialog offering a coin pack bought with diamonds, picking the pack from the coin.json
 * table by the amount the caller needs. The constructor scans the table, shows the chosen pack's
 * price and coin total, and stores them in flogId and num. touchUp later charges flogId diamonds
 * and grants num coins inside the dismiss callback. succOpt runs only after a successful purchase,
 * and cancelOpt is handed to dismiss on cancel; either may be null.
 */
package com.galdalia.model.dialog.replenish;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.ShopInfo;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.same.TokenManager;

/**
 * 金币购买提示
 *
 */
public class CoinbuyD extends Group  implements Button.InputListenerEx{
	NextOpt succOpt;
	NextOpt cancelOpt;
	Button okBtn;
	Button cancelBtn;
	/**
	 * Coins granted on purchase: the chosen pack's num plus give.
	 */
	private int num;
	/**
	 * Diamond price of the chosen pack, charged and checked by touchUp.
	 */
	int flogId;
	public CoinbuyD(int needNum){
		// No-callback variant: the dialog just closes after either button.
		this(null, null, needNum);
	}
	public CoinbuyD(NextOpt succOpt , NextOpt cancelOpt  , int needNum) {
		this.succOpt = succOpt;
		this.cancelOpt = cancelOpt;
		this.setSize(Gdx.designWidth, Gdx.designHeight);
		//金币的表配置
		Array<ShopInfo> coinData = TableManager.getInstance().getDataList("json_file/coin.json", ShopInfo.class);

				/** 背景 **/
		new NineImg(1).setSize(444, 229).setPosition(266, 183).addTo(this);
		new NineImg(3).setSize(424, 175).setPosition(276, 192).addTo(this);
				/** 标题栏 **/
		Texture titleBgTexture = JAsset.getInstance().getTexture("common/titleBgGray.png");
		new Image(titleBgTexture).setPosition(381, 365).addTo(this);
		Texture buyCoinTexture = JAsset.getInstance().getTexture("txt/buyCoinTxt.png");
		new Image(buyCoinTexture).setPosition(445,371.5f ).addTo(this);

		//金币引导文字
		Texture descCoinTexture = JAsset.getInstance().getTexture("txt/descCoinTxt.png");
		new Image(descCoinTexture).setPosition(313, 282.5f).addTo(this);

		//魔晶和金币怎么选择
		for (int i=0;i<coinData.size ;i++)
		{
			if (coinData.get(i).getNum()+coinData.get(i).getGive()< needNum)
			{
				// A short row other than the last is skipped.
				if (i != coinData.size-1)
				{
					continue;
				}else if (coinData.get(i).getNum()+coinData.get(i).getGive()<needNum)
				{
					// The last row still falls short, so it is offered anyway as the largest pack.
					TTFLabel ttfDamin = new TTFLabel(String.valueOf(coinData.get(i).getPrice()),new TTFLabel.TTFLabelStyle(24, Color.valueOf("f7f7f8"), 1,Color.valueOf("4d3f72")));
					ttfDamin.setPosition(427, 312, Align.center).addTo(this);
					TTFLabel ttfNum = new TTFLabel(String.valueOf(coinData.get(i).getNum()+coinData.get(i).getGive()),new TTFLabel.TTFLabelStyle(24, Color.valueOf("f7f7f8"), 1,Color.valueOf("4d3f72")));
					ttfNum.setPosition(643, 312, Align.center).addTo(this);
					flogId = coinData.get(i).getPrice();
					num = coinData.get(i).getNum()+coinData.get(i).getGive();
					break;
				}
			}else
			{
				// This row covers the need; its price and total are shown and kept, and the scan
				// stops.
				TTFLabel ttfDamin = new TTFLabel(String.valueOf(coinData.get(i).getPrice()),new TTFLabel.TTFLabelStyle(24, Color.valueOf("f7f7f8"), 1,Color.valueOf("4d3f72")));
				ttfDamin.setPosition(427, 312, Align.center).addTo(this);
				TTFLabel ttfNum = new TTFLabel(String.valueOf(coinData.get(i).getNum()+coinData.get(i).getGive()),new TTFLabel.TTFLabelStyle(24, Color.valueOf("f7f7f8"), 1,Color.valueOf("4d3f72")));
				ttfNum.setPosition(643, 312, Align.center).addTo(this);
				flogId = coinData.get(i).getPrice();
				num = coinData.get(i).getNum()+coinData.get(i).getGive();
				break;
			}
		}
		//确定购买的按钮
		Texture sureBgTexture = JAsset.getInstance().getTexture("common/btnBg.png");
		Texture sureTxtTexture = JAsset.getInstance().getTexture("txt/sureBtnTxt.png");
		/** 确定和取消按钮 **/
		okBtn = new ColorChangeBtn(sureBgTexture,sureTxtTexture);
		okBtn.setPosition(511, 206).addTo(this);
		okBtn.addListener(this);
		Texture cancelBgTexture = JAsset.getInstance().getTexture("common/btnBlue.png");
		Texture cancelTxtTexture = JAsset.getInstance().getTexture("txt/cancelBtnTxt.png");
		cancelBtn = new ColorChangeBtn(cancelBgTexture,cancelTxtTexture);
		cancelBtn.setPosition(314, 206).addTo(this);
		cancelBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor == okBtn){
			SoundUtil.getIns().playSound("lock_buy");
			//花魔晶购买金币
			if (TokenManager.getInst().isEnoughDiamond(flogId)){
				MyDialog.getInst().dismiss(new NextOpt() {
					@Override
					public void nextDone() {
						//花魔晶购买
						TokenManager.getInst().addDiamond(- flogId);
						Util.updateUI(1);
						//获得金币
						TokenManager.getInst().addCoin(num);
						Util.updateUI(0);
						//成功后执行的方法
						if (succOpt != null) {
							succOpt.nextDone();
						}
					}
				});
			}else {
				InfoToast.show("魔晶不足");
			}
		}
		if(actor == cancelBtn){
			//取消购买
			SoundUtil.getIns().playSound("click");
			// cancelOpt may be null, as in the single-argument constructor.
			MyDialog.getInst().dismiss(cancelOpt);
		}
	}
}
