/*
 * Builds a selection panel of five item buttons, each bound to row 1 to 5 of the mojing card
 * table, plus a clipped, enlarged preview layer and a right-side info group. Touching an item
 * selects it. Selecting an item rebuilds the action button for that item's state and refreshes the
 * info group and preview. The action button either unlocks the selected card by paying its price
 * in coin or diamond, or equips it. Equipping moves the previously equipped item back to the
 * unlocked state and stores the new id in MojingManager. diaLackOpt supplies a follow-up callback
 * that unlocks cards 1 and 3 when a first-purchase flag is set.
 */
package com.galdalia.model.mojingInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.enumType.CostType;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.danmushow.Mojing_show;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.screen.MojingScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.ui.ClipGroup;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;

public class MjSeclectGroup extends Group implements Button.InputListenerEx
{
	/**
	 * Currently selected item; it stays null until the constructor's clickItem call selects one.
	 */
	MojingItem chooseItem;
	Button optBtn;
	private Mojing_show mojing_show;
	private Group danmuG;
	MojingItem goldItem;
	MojingItem greenItem;
	MojingItem redItem;
	MojingItem blueItem;
	MojingItem blackItem;
	private RightG_mojing infoG;
	/**
	 * State codes shared with MojingItem.setState: EQUIP is the equipped card, LOCK is not yet
	 * unlocked, NOTE is unlocked but not equipped.
	 */
	public static final int EQUIP = 4;
	public static final int LOCK = 5;
	public static final int NOTE = 6;
	/**
	 * Cast when the field is initialised, so this group may only be built while the current screen
	 * is a MojingScreen.
	 */
	MojingScreen screen = (MojingScreen) GameMain.screen();
	public MjSeclectGroup()
	{
		Image bgBar = new Image(JAsset.getInstance().getTexture("mojingRes/cardBgBar.png"));
		bgBar.setTouchable(Touchable.disabled);
		bgBar.setPosition(198, 300, Align.center).addTo(this);
		SpineSkel effect = new SpineSkel(JAsset.getInstance().getSkeletonData("mojingRes/bottomEffect.atlas"), "animation", true, 323, 212);
		addActor(effect);
		
		// A stored id of 0 selects card 1; any id outside 1 to 5 matches no case in the switch
		// below, and no item is selected.
		int initId = MojingManager.getInst().getMjId();
		if(initId == 0) initId = 1;
		goldItem = new MojingItem(this, TableManager.getInstance().getData("json_file/mojing.json", 1, MojingCard.class));
		greenItem = new MojingItem(this, TableManager.getInstance().getData("json_file/mojing.json", 2, MojingCard.class));
		redItem = new MojingItem(this,TableManager.getInstance().getData("json_file/mojing.json", 3, MojingCard.class));
		blueItem = new MojingItem(this,TableManager.getInstance().getData("json_file/mojing.json", 4, MojingCard.class));
		blackItem = new MojingItem(this,TableManager.getInstance().getData("json_file/mojing.json", 5, MojingCard.class));
		goldItem.setPosition(52, 389, Align.center).addTo(this);
		goldItem.addListener(this);
		greenItem.setPosition(58, 306, Align.center).addTo(this);
		greenItem.addListener(this);
		redItem.setPosition(76, 228, Align.center).addTo(this);
		redItem.addListener(this);
		blueItem.setPosition(133, 163, Align.center).addTo(this);
		blueItem.addListener(this);
		blackItem.setPosition(207, 123, Align.center).addTo(this);
		blackItem.addListener(this);
		
		// The clip rectangle spans 960x540, and the preview group is scaled by 1.5 about (326,
		// 226), so it grows around that point and is cut at the panel bounds.
		Rectangle rectangle = new Rectangle(0, 0, 960, 540);
		ClipGroup group = new ClipGroup();
		group.setRectangles(rectangle);
		group.setTouchable(Touchable.disabled);
		addActor(group);
		danmuG = new Group();	
		danmuG.setTransform(true);
		danmuG.setSize(960, 540).setOrigin(326, 226).setScale(1.5f);
		group.addActor(danmuG);
		
	
		// Must exist before the switch below, because clickItem calls infoG.updateUI and
		// danmuUpdate reads infoG.isShow.
		infoG = new RightG_mojing();
		infoG.addTo(this);
		switch (initId) {
		case 1:
			clickItem(goldItem);
			break;
		case 2:
			clickItem(greenItem);
			break;
		case 3:
			clickItem(redItem);
			break;
		case 4:
			clickItem(blueItem);
			break;
		case 5:
			clickItem(blackItem);
			break;
		}
	}
	
	/**
	 * Tapping the already selected item does nothing, so repeat taps do not rebuild the button or
	 * restart the preview. toFront keeps the 1.2-scaled item drawn above its neighbours.
	 */
	private void clickItem(MojingItem item)
	{
		if(chooseItem!=item)
		{
			if(chooseItem!=null) chooseItem.choose(false);
			chooseItem = item;
			item.choose(true);
			item.toFront();
			updateBtn(item);
			infoG.updateUI(item);
			danmuUpdate();
		}
	}
	/**
	 * Works on the preview made by the latest danmuUpdate; resuming also calls fireB straight
	 * away.
	 */
	public void stopFire(boolean isStop) {
		mojing_show.setStopFire(isStop);
		if(!isStop){
			mojing_show.fireB();
		}
	}
	/**
	 * Discards the old preview and creates one for the chosen card's id, placed 20 px above the
	 * group origin. It starts paused while the info group is showing.
	 */
	private void danmuUpdate()
	{
		danmuG.clear();
		mojing_show = new Mojing_show(chooseItem.getCard().getId());
		mojing_show.setPosition(danmuG.getOriginX(), danmuG.getOriginY() + 20).addTo(danmuG);
		if(infoG.isShow())
		mojing_show.setStopFire(true);

	}
	
	/**
	 * Replaces any existing action button with one matching the item's state. For LOCK, the
	 * currency icon and its size come from the card's unlock type, and the card's price is shown
	 * as the label.
	 */
	private void updateBtn(MojingItem item)
	{
		if(optBtn!=null) optBtn.remove();
		switch (item.getState()) 
		{
		case EQUIP:
			optBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/mjEquiped.png"));

			break;
		case LOCK:
			float Width = 0;
			float Heigth_img= 0;
			String src = null;
			CostType unlock = item.getCard().getUnlock();
			switch (unlock) {
			case coin:
				src = "common/coinBg.png";
				Width = 26;
				Heigth_img = 31;
				break;
			case diamond:
				src = "common/mjsBg.png";
				Width = 36;
				Heigth_img = 35;
				break;
			case RMB:
				src = "txt/RMB_G.png";
				break;
			}
			optBtn = ButtonUtil.geneBtn("common/btnBg.png", 5, src, Width, Heigth_img,
					String.valueOf(item.getCard().getPrice()), new TTFLabel.TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("d86b00")), 77, 47, "txt/unlockTxt1.png", 77, 24);
			break;
		case NOTE:
			optBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/mjEquip.png"));
			break;
		}
		// Registering this group as listener lets touchUp recognise the button by identity.
		optBtn.setPosition(237, 11).addTo(this);
		optBtn.addListener(this);
		
	}
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer)
	{
		return true;
	}
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer)
	{
		if(actor == optBtn)
		{
			// Only LOCK and NOTE act; pressing the button on the equipped item does nothing.
			switch (chooseItem.getState()) {
			case LOCK:
				if(Teach.getInstance().isTeach(Teach.TeachKind.mojing_teach)){
					// 教学中解锁免费
					SoundUtil.getIns().playSound("lock_buy");
					chooseItem.unlock();
					updateBtn(chooseItem);
					infoG.updateBtn(chooseItem);
					// This break leaves the outer state switch, so the paid purchase below is
					// skipped.
					break;
				}
				CostType unlock = chooseItem.getCard().getUnlock();
				int price = chooseItem.getCard().getPrice();
				switch (unlock) {
				case coin:
					if (TokenManager.getInst().getCoin() >= price) {
						SoundUtil.getIns().playSound("lock_buy");
						TokenManager.getInst().addCoin(-price);
						// The screen's top bar is refreshed after the balance changes, before the
						// button is rebuilt.
						screen.topW.updateUIData(0);
						chooseItem.unlock();
						updateBtn(chooseItem);
						infoG.updateBtn(chooseItem);
					} else {
						// The dialog is given the shortfall, for example price 500 with 320 coins
						// gives 180.
						int needNum = price - TokenManager.getInst().getCoin();
						MyDialog.getInst().show(new CoinbuyD(needNum));
					}
					break;
				case diamond:
					if (TokenManager.getInst().getDiamond() >= price) {
						SoundUtil.getIns().playSound("lock_buy");
						TokenManager.getInst().addDiamond(-price);
						screen.topW.updateUIData(1);
						chooseItem.unlock();
						updateBtn(chooseItem);
						infoG.updateBtn(chooseItem);
					} else {
						// With too few diamonds, only a toast is shown and nothing is deducted.
						InfoToast.show("魔晶不足");
					}
					break;
				}
				break;
			case NOTE:
				SoundUtil.getIns().playSound("click");
				// The old equipped item is found through the stored id before setMjId overwrites
				// it below, so this must run first.
				switch (MojingManager.getInst().getMjId()) {
				case 1:
					goldItem.setState(NOTE);
					break;
				case 2:
					greenItem.setState(NOTE);
					break;
				case 3:
					redItem.setState(NOTE);
					break;
				case 4:
					blueItem.setState(NOTE);
					break;
				case 5:
					blackItem.setState(NOTE);
					break;
				}
				
				chooseItem.setState(EQUIP);
				updateBtn(chooseItem);
				MojingManager.getInst().setMjId(chooseItem.getCard().getId());
				infoG.updateFitState(chooseItem);
				break;
			}
		}else if (actor == goldItem){
			SoundUtil.getIns().playSound("click");
			clickItem(goldItem);
		}else if (actor == greenItem){
			SoundUtil.getIns().playSound("click");
			clickItem(greenItem);
		}else if (actor == redItem){
			SoundUtil.getIns().playSound("click");
			clickItem(redItem);
		}else if (actor == blueItem){
			SoundUtil.getIns().playSound("click");
			clickItem(blueItem);
		}else if (actor == blackItem){
			SoundUtil.getIns().playSound("click");
			clickItem(blackItem);
		}
	}
	/**
	 * Returns null when the firstBuyGift_18 flag is false, or when cards 1 and 3 are both already
	 * unlocked. Otherwise it returns a callback that unlocks whichever of the two is still locked.
	 * The button and info group are refreshed only when the selected item is one of those
	 * unlocked. Example: neither card is unlocked and card 5 is selected, so the callback unlocks
	 * the red and gold items without refreshing anything.
	 */
	public NextOpt diaLackOpt() {
		NextOpt succOpt = null;
		// Unboxing the stored value means the key must hold a Boolean.
		boolean first = (Boolean) SPUtil.getInstance().getData("firstBuyGift_18");
		if (first) {
			boolean unlock_1 = MojingManager.getInst().isUnlocked(1);
			boolean unlock_3 = MojingManager.getInst().isUnlocked(3);
			int id = chooseItem.getCard().getId();
			if(unlock_1){
				if(!unlock_3){
					if (id == 3) {
						succOpt = new NextOpt() {
							@Override
							public void nextDone() {
								chooseItem.unlock();
								updateBtn(chooseItem);
								infoG.updateBtn(chooseItem);
							}
						};
					}else {
						succOpt = new NextOpt() {
							@Override
							public void nextDone() {
								redItem.unlock();
							}
						};
					}
				}
			}else {
				// Card 1 is still locked here; card 3 may or may not be.
				if(unlock_3){
					if (id == 1) {
						succOpt = new NextOpt() {
							@Override
							public void nextDone() {
								chooseItem.unlock();
								updateBtn(chooseItem);
								infoG.updateBtn(chooseItem);
							}
						};
					} else {
						succOpt = new NextOpt() {
							@Override
							public void nextDone() {
								goldItem.unlock();
							}
						};
					}
				} else {
					if (id == 1) {
						succOpt = new NextOpt() {
							@Override
							public void nextDone() {
								chooseItem.unlock();
								updateBtn(chooseItem);
								infoG.updateBtn(chooseItem);
								redItem.unlock();
							}
						};
					}else if(id == 3){
						succOpt = new NextOpt() {
							@Override
							public void nextDone() {
								chooseItem.unlock();
								updateBtn(chooseItem);
								infoG.updateBtn(chooseItem);
								goldItem.unlock();
							}
						};
					}else{
						succOpt = new NextOpt() {
							@Override
							public void nextDone() {
								redItem.unlock();
								goldItem.unlock();
							}
						};
					}
				}
			}
		}
		return succOpt;
	}
}
