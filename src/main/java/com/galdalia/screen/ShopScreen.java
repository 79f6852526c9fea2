/*
 * Builds the shop screen on mainStage: it loads three ShopInfo tables from JSON, then places
 * background images, three looping Spine animations with gift pictures, three gift buttons, three
 * tab buttons and a horizontal row of PropItem actors. Tab presses go from touchUp to swithBtn.
 * swithBtn swaps the highlighted and plain textures and calls updateData, which rebuilds the row
 * from the table for that tab. Gift presses open a GiftD dialog through MyDialog with a
 * PayUtil.PayType. show must run before updateData or swithBtn, because it assigns hGp, stw, the
 * data lists and the tab images those methods read.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.model.top_widget.ShopTopW;
import com.galdalia.model.top_widget.TopW;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.ShopInfo;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.dravora.PayUtil;

/**
 * Implements Button.InputListenerEx so that one touchDown/touchUp pair serves every button
 * registered with addListener(this); touchUp tells them apart by comparing the actor reference.
 */
public class ShopScreen extends FatherScreen implements Button.InputListenerEx {
	
	/**
	 * Label images layered on the three tab buttons; swithBtn replaces their drawables to show
	 * which tab is selected.
	 */
	private Image txtIg,txtCoinIg,txtTlIg;
	Button mjsBtn,coinBtn,tlBtn,gift_chaozhiBtn,gift_mjsBtn,gift_tech;
	Image mjsIg;
	Image coinIg;
	Image tlIg;
	int ids;
	/**
	 * Row that holds the PropItem actors of the current tab; updateData clears it and refills it
	 * on every tab change.
	 */
	HorizontalGroup hGp;
	
	/**
	 * Top widget handed to every PropItem, so it has to be assigned before the first updateData
	 * call.
	 */
	public TopW stw;
	@Override
	public void show() {
		super.show();
		// The tables are reloaded each time show runs; updateData picks one by index: 1 for this
		// list, 2 for coin.json, 3 for stamina_shop.json.
		dataListMjs = TableManager.getInstance().getDataList("json_file/mojingshi.json", ShopInfo.class);
		dataListCoin = TableManager.getInstance().getDataList("json_file/coin.json", ShopInfo.class);
		dataListTl = TableManager.getInstance().getDataList("json_file/stamina_shop.json", ShopInfo.class);

		new Image(JAsset.getInstance().getTexture("shopRes/shopBg.jpg"))
				.setPosition(0, -98)
				.addTo(mainStage);

		stw = new ShopTopW();
		stw.addTo(mainStage);

		Image ig = new Image(JAsset.getInstance().getTexture("shopRes/shoproleBg.png"));
		
		ig.setPosition(638, -Gdx.blackHeight).addTo(mainStage);
		
		Image ig2 = new Image(JAsset.getInstance().getTexture("shopRes/shopLongzhuo.png"));

			ig2.setPosition(0, -Gdx.blackHeight).addTo(mainStage);


				Image ig3 = new Image(JAsset.getInstance().getTexture("shopRes/shopTalkBg.png"));
				
					ig3.setPosition(468, 268-Gdx.blackHeight).addTo(mainStage);
				
					Image ig9 = new Image(JAsset.getInstance().getTexture("txt/shopTalktxt.png"));
					
						ig9.setPosition(484, 306-Gdx.blackHeight).addTo(mainStage);
					
		
		
		// All three skeletons use the same atlas and looping "animation" at x 72, 201 and 331.
		// Each is followed by a gift image added afterwards; scene2d draws later children on top,
		// so each image covers its animation.
		SpineSkel spiL = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/VIP/zhujiemian_guizu.atlas"),"animation", true, 72, 298);
		
		spiL.setScale(1.9f);
		
		spiL.addTo(mainStage);
		
		Image gif = new Image(JAsset.getInstance().getTexture("shopRes/shopGif.png"));
		
		gif.setPosition(21, 248) ;
		
		gif.addTo(mainStage);
		
		SpineSkel spiL2 = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/VIP/zhujiemian_guizu.atlas"),"animation", true, 201, 302);
		
		spiL2.setScale(1.9f);
		
		spiL2.addTo(mainStage);
		
		Image gif2 = new Image(JAsset.getInstance().getTexture("shopRes/shopmGifIg.png"));
		
		gif2.setPosition(144, 249) ;
		
		gif2.addTo(mainStage);
		
		SpineSkel spiL3 = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/VIP/zhujiemian_guizu.atlas"),"animation", true, 331, 302);
		
		spiL3.setScale(1.9f);
		
		spiL3.addTo(mainStage);
		
		Image gif3 = new Image(JAsset.getInstance().getTexture("shopRes/shopTechGif.png"));
		
		gif3.setPosition(295, 255) ;
		
		gif3.addTo(mainStage);
		
		//礼包
		//3个button
		
		gift_chaozhiBtn =
				new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(137, 63), new float[] {
				0, 0,	130, 0,		130, 183,
				0, 183
			});
		// The three gift buttons share one 137x63 background and a float array of four x,y corners
		// forming a 130 by 183 rectangle. They are placed at x 2, 133 and 264, each 131 apart, all
		// at y 190.
		gift_chaozhiBtn.setPosition(2, 190).addTo(mainStage);
		gift_chaozhiBtn.addListener(this);
		
		// Align.center makes the given point the label's centre, so half the button's width and
		// height centres the text on the button.
		new Image(JAsset.getInstance().getTexture("txt/chaozhiTxt.png"))
				.setPosition(gift_chaozhiBtn.getWidth()/2, gift_chaozhiBtn.getHeight()/2, Align.center)
				.addTo(gift_chaozhiBtn);
		
		gift_mjsBtn =
				new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(137, 63), new float[] {
				0, 0,	130, 0,		130, 183,
				0, 183
			});
		gift_mjsBtn.setPosition(133, 190).addTo(mainStage);
		gift_mjsBtn.addListener(this);
		
		new Image(JAsset.getInstance().getTexture("txt/mjsTxt.png"))
				.setPosition(gift_mjsBtn.getWidth()/2, gift_mjsBtn.getHeight()/2, Align.center)
				.addTo(gift_mjsBtn);
		
		
		gift_tech =
				new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(137, 63), new float[] {
				0, 0,	130, 0,		130, 183,
				0, 183
			});
		gift_tech.setPosition(264, 190).addTo(mainStage);
		gift_tech.addListener(this);
		
		new Image(JAsset.getInstance().getTexture("txt/hhTxt.png"))
				.setPosition(gift_tech.getWidth()/2, gift_tech.getHeight()/2, Align.center)
				.addTo(gift_tech);
		
		hGp = new HorizontalGroup();
		// Items in the row are 8 pixels apart. The group is not in a layout container, so it gets
		// its preferred size here and again at the end of updateData.
		hGp.space(8);
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());		
		hGp.setPosition(483, 98-Gdx.blackHeight).addTo(mainStage);
		// Fills the row with tab 1 before the tab buttons exist. This works because updateData
		// reads only hGp, the data lists and stw.
		updateData(1);
		
		// The first tab starts with the aa_hong background and the shopMjstxt label, the same
		// state swithBtn(1) produces; the other two start with aa_lan.
		mjsIg = new Image(JAsset.getInstance().getTexture("common/aa_hong.png"));
		mjsBtn = new ColorChangeBtn(mjsIg);
		txtIg = new Image(JAsset.getInstance().getTexture("txt/shopMjstxt.png"));
		txtIg.setPosition(50, 29).addTo(mjsBtn);		
		mjsBtn.setPosition(124, 404).addTo(mainStage);
		mjsBtn.addListener(this);
		
		
		
		coinIg = new Image(JAsset.getInstance().getTexture("common/aa_lan.png"));
		coinBtn = new ColorChangeBtn(coinIg);
		txtCoinIg = new Image(JAsset.getInstance().getTexture("txt/shopCoin.png"));
		txtCoinIg.setPosition(50, 29).addTo(coinBtn);		
		coinBtn.setPosition(286, 404).addTo(mainStage);
		coinBtn.addListener(this);
		
		tlIg = new Image(JAsset.getInstance().getTexture("common/aa_lan.png"));
		tlBtn = new ColorChangeBtn(tlIg);
		txtTlIg = new Image(JAsset.getInstance().getTexture("txt/shopTl.png"));
		txtTlIg.setPosition(50, 29).addTo(tlBtn);		
		tlBtn.setPosition(451, 404).addTo(mainStage);
		tlBtn.addListener(this);
		
	}
	
	private Array<ShopInfo> dataListMjs;
	private Array<ShopInfo> dataListCoin;
	private Array<ShopInfo> dataListTl;
	/**
	 * For tab index i, builds one PropItem per table entry, in table order, passing the entry,
	 * stw, the index and this screen. Any index other than 1, 2 or 3 leaves the row empty.
	 */
	public void updateData(int i) {
		hGp.clear();
		ShopInfo data;
		switch (i) {
		case 1:
			for (int j = 0; j < dataListMjs.size; j++) {
				data = dataListMjs.get(j);
				hGp.addActor(new PropItem(data, stw,1,this));
			}
			break;
		case 2:
			for (int j = 0; j < dataListCoin.size; j++) {
				data = dataListCoin.get(j);
				hGp.addActor(new PropItem(data, stw,2,this));
			}
			break;
		
		case 3:
			for (int j = 0; j < dataListTl.size; j++) {
				data = dataListTl.get(j);
				hGp.addActor(new PropItem(data, stw,3,this));
			}
			break;
		
		default:
			break;
		}
		// The row must be resized after its children change; otherwise it keeps the size it had
		// for the previous tab's item count.
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());

	}
	
	/**
	 * Gives the selected tab aa_hong and its label variant ending in "txt" (shopMjstxt,
	 * shopCointxt, shopTltxt), and gives the other two aa_lan and their plain labels. For example,
	 * i = 2 turns coinBtn red and the other two blue, then reloads the row from the coin table.
	 * Each call wraps the textures in new TextureRegionDrawable objects.
	 */
	public void swithBtn(int i) {
		switch (i) {
		case 1:
			mjsIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_hong.png"))));
			txtIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopMjstxt.png"))));
			coinIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtCoinIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopCoin.png"))));
			tlIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtTlIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopTl.png"))));
			updateData(i);
			break;
		case 2:
			mjsIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopMjs.png"))));
			coinIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_hong.png"))));
			txtCoinIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopCointxt.png"))));
			tlIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtTlIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopTl.png"))));
			updateData(i);
			break;
		case 3:
			mjsIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopMjs.png"))));
			coinIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtCoinIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopCoin.png"))));
			tlIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("common/aa_hong.png"))));
			txtTlIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/shopTltxt.png"))));
			updateData(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays the click sound for a press on any button that uses this listener, and returns
		// true for every press.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// The three tab checks are separate ifs, but an actor matches at most one button, so at
		// most one swithBtn call runs per release.
		if (actor == mjsBtn) {
			swithBtn(1);
		}
		if (actor == coinBtn) {
			swithBtn(2);
		}
		if (actor == tlBtn) {
			swithBtn(3);
		}
		if (actor == gift_chaozhiBtn) {
			// The first gift opens its dialog only while the stored flag isBuyGiftOne is false;
			// otherwise only a toast message is shown.
			boolean buy=(boolean) SPUtil.getInstance().getData("isBuyGiftOne");
			if(!buy)
				MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_1));
			else
			InfoToast.show("不能重复购买");
		}
		else if(actor==gift_mjsBtn)
		{
			// The second and third gifts open their dialogs with no stored flag check, using
			// PayTypes gift_18 and gift_28.
			MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
		}
		else if(actor==gift_tech)
		{
			MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_28));
		}
	}

}
