/*
 * Builds the pre-battle dialog for a boss challenge. It loads the prop and boss-shop tables and
 * lists the shop's props in a scrolling column, where the player can buy or select props before
 * starting. Each PropItem row reads its stock from PropManager and writes its selection into the
 * outer ids array, which updateUI reads back whenever it rebuilds the rows. The row whose prop
 * matches the first prop-table entry is a paid draw, and setRandom adds the drawn prop to stock.
 * Start spends 2 stamina, consumes one of each selected prop and passes their table entries to a
 * GSChallenge screen, while back dismisses the dialog.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.entry.GameMain;
import com.galdalia.enumType.CostType;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.SwitchRole;
import com.galdalia.model.dialog.award.BosslevelAwardD;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.model.dialog.replenish.TilibuyD;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossshopInfo;
import com.galdalia.table.parser.Perc;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;

import java.util.LinkedList;
import java.util.List;

public class BosslevelD extends Group implements Button.InputListenerEx{
	/**
	 * Full prop table. Rows are looked up as pop.get(id - 1), so the table order must match id
	 * order, with id n at index n-1.
	 */
	Array<PropInfo> pop;
	Array<BossshopInfo> boshop;
	/**
	 * Draw weights from the first boss-shop entry. onBtn adds them up into a running sum.
	 */
	Perc[] perc;
	/**
	 * Cached coin balance, read again at the start of every onBtn.
	 */
	int coinNum;
	SwitchRole sRole;
	VerticalGroup vsg;
	Button backBtn, startBtn;
	/**
	 * bs holds the prop ids shown as rows, taken from the first boss-shop entry.
	 */
	int[] bs,ids;

	public BosslevelD() {
		setSize(Gdx.designWidth, Gdx.designHeight);
		pop = TableManager.getInstance().getDataList("json_file/prop.json", PropInfo.class);
		boshop = TableManager.getInstance().getDataList("json_file/boss_shop.json", BossshopInfo.class);
		perc = boshop.get(0).getPerc();
		coinNum = TokenManager.getInst().getCoin();

		NineImg bgImg = new NineImg(4);
		bgImg.setSize(800, 452).setPosition(81, 35).addTo(this);
		
		NineImg lInfoNineImg = new NineImg(5);
		lInfoNineImg.setSize(388, 324).setPosition(461, 126).addTo(this);
		
		Image txtImg = new Image(JAsset.getInstance().getTexture("common/warTitle.png"));
		txtImg.setPosition(312, 448).addTo(this);
		

		Image bossTxt = new Image(JAsset.getInstance().getTexture("txt/tiaozhan.png"));
		bossTxt.setPosition(453, 461).addTo(this);
		
		sRole = new SwitchRole();
		sRole.addTo(this);
		
		NineImg rInfoNineImg = new NineImg(6);
		rInfoNineImg.setSize(386, 36).setPosition(462, 413).addTo(this);

		Image popTitleTxt = new Image(JAsset.getInstance().getTexture("txt/popTitleTxt.png"));
		popTitleTxt.setPosition(618, 416).addTo(this);
		
		
		 vsg = new VerticalGroup();
		 ScrollPane sp = new ScrollPane(vsg);
		 sp.setBounds(464, 128, 384, 286);
		addActor(sp);
		
		backBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		backBtn.setPosition(804, 450).setSize(54, 54).addTo(this);
		backBtn.addListener(this);
		
		startBtn = ButtonUtil.geneBtn("common/btnBg.png", 5, "common/tiliBg.png", 37, 33, "txt/tzxh.png", 77, 47, "txt/satrtTxt.png", 77, 24);
		startBtn.setPosition(583, 62).addTo(this);
		startBtn.addListener(this);
		
		// bs must be assigned before updateUI runs below, because updateUI iterates it.
		bs = boshop.get(0).getItem();
		
		// chosen prop ids, indexed by prop id - 1
		ids = new int[pop.size];
		
		updateUI();
		
	}
	/**
	 * Rebuilds every row from current stock. New rows take isClick from ids, which is left as it
	 * is.
	 */
	public void updateUI() {
		// Clearing first throws away the old rows and their buttons, so each new row reads stock
		// again and takes its selection state from ids.
		vsg.clear();
		for (int i = 0; i < bs.length; i++) {
			vsg.addActor(new PropItem(pop.get(bs[i]-1)));
		}
		// Sizing the group to its preferred size gives the ScrollPane the full height to scroll
		// over.
		vsg.setSize(vsg.getPrefWidth(), vsg.getPrefHeight());
		
	}
	/**
	 * Adds one of the drawn prop to stock and rebuilds every row, so counts and buttons show the
	 * new stock.
	 */
	private void setRandom(int popRand) {
		PropManager.getInst().addNum(popRand, 1);
		updateUI();
	}

	/**
	 * One row: icon, name, description and a button. An owned prop gets a select toggle, and an
	 * unowned prop gets a buy button showing its price and currency icon.
	 */
	private class PropItem extends Group implements Button.InputListenerEx {
		boolean isClick;
		PropInfo propInfo;
		int popId, pNum;
		TTFLabel ttfNum;
		Button okBtn;

		public PropItem(PropInfo propInfo) {
			this.propInfo = propInfo;
			popId = propInfo.getId();
			pNum = PropManager.getInst().getNum(popId);

			NineImg bg = new NineImg(3);
			bg.setSize(384, 80).addTo(this);
			setSize(bg.getWidth(), bg.getHeight());

			PropIcon pic = new PropIcon(popId);
			pic.setTransform(true);
			pic.setSize(57, 57).setPosition(14, 12).addTo(this);

			Color valueOf = Color.valueOf("2a4466");
			ttfNum = new TTFLabel(String.valueOf(pNum), new TTFLabel.TTFLabelStyle(18, Color.WHITE, 2, valueOf));
			ttfNum.setPosition(pic.getX() + pic.getWidth() - 3, pic.getY(), Align.bottomRight).addTo(this);
			ttfNum.setVisible(false);

			TTFLabel ttfName = new TTFLabel(propInfo.getName(), new TTFLabel.TTFLabelStyle(20, valueOf));
			ttfName.setPosition(81, 42).addTo(this);

			TTFLabel ttfDesc = new TTFLabel(propInfo.getDecs(), new TTFLabel.TTFLabelStyle(16, valueOf));
			ttfDesc.setPosition(81, 18).addTo(this);

			// For an owned prop, the button state is restored from ids so the selection survives a
			// rebuild. The count label is shown only in this case.
			if (pNum >= 1) {
				isClick = ids[popId - 1] != 0;
				if (isClick) {
					okBtn_choosen();
				} else {
					okBtn_free();
				}
				ttfNum.setVisible(true);
			} else {
				float iconW = 0, iconH = 0;
				String iconPath = null;
				CostType unlock = propInfo.getUse();
				// The icon depends on the cost type. RMB sets only a path, with a size of zero,
				// and any other type leaves the path null.
				switch (unlock) {
				case coin:
					iconPath = "common/coinBg.png";
					iconW = 26;
					iconH = 31;
					break;
				case diamond:
					iconPath = "common/mjsBg.png";
					iconW = 36;
					iconH = 35;
					break;
				case RMB:
					iconPath = "txt/RMB_G.png";
					break;
				default:
					break;
				}
				okBtn = ButtonUtil.geneBtn("common/btnBg.png", 122, 55, 5, iconPath, iconW, iconH,
						String.valueOf(propInfo.getPrice()), new TTFLabel.TTFLabelStyle(20, Color.WHITE, 2, Color.valueOf("b86a02")), 63, 36,
						"txt/btnBuy.png", 63, 16, 0, 0);
			}
			// Every branch above has assigned okBtn by this point.
			obBtnPos();
		}
		
		/**
		 * Stores the id at index id-1 when it is selected and 0 otherwise. For example, selecting
		 * id 3 sets ids[2] = 3. The method returns the shared array.
		 */
		public int[] saveDate(int id, boolean isSure) {
			if (isSure) {
				ids[id-1] = id;
			} else {
				ids[id-1] = 0;
			}
			return ids; 
		}

		@Override
		public boolean touchDown(Actor actor, float x, float y, int pointer) {
			SoundUtil.getIns().playSound("click");
			return true;
		}

		@Override
		public void touchUp(Actor actor, float x, float y, int pointer) {
			if (actor == okBtn) {
				onBtn();
			}
		}

		private void onBtn() {
			// Reads the live balance rather than the value cached when the dialog was built.
			coinNum = TokenManager.getInst().getCoin();
			int price = propInfo.getPrice();
			// the first prop is a lucky draw: rolls a random prop by the configured percentages
			if (popId == pop.get(0).getId()) {
				int popIds = 0;
				if (coinNum >= price) {
					TokenManager.getInst().addCoin(-price);
					isClick = !isClick;
					// The roll is compared against a running sum of weights. With weights 30, 50,
					// 20 and a roll of 65, the sum 30 is too small and 80 is enough, so the second
					// id is drawn. If no sum reaches the roll, popIds stays 0, nothing is added,
					// and the award dialog still opens.
					float pc = MathUtils.perc();
					float percLimit = 0;
					for (int i = 0; i < perc.length; i++) {
						percLimit += perc[i].getPerc();
						if (pc <= percLimit) {
							popIds = perc[i].getId();
							setRandom(popIds);
							break;
						}
					}
					MyDialog.getInst().show(new BosslevelAwardD(popIds));
					// Reports the purchase twice: once with 0 and once with this prop's id.
					Task.getInstance().completeCheck(new CheckObj(CompReqType.buyProp,0), new CheckObj(CompReqType.buyProp, popId));
				} else {
					// The shortfall is the price minus the current coins. A price of 500 with 320
					// coins opens the coin purchase for 180.
					int needNum = price - TokenManager.getInst().getCoin();
					MyDialog.getInst().show(new CoinbuyD(needNum));
				}

			} else {
				if (pNum >= 1) {
					// Prop 5 can't be toggled while the main hero is level 50. The toast is shown
					// and the row stays as it was.
					if (popId == 5 && RoleManager.getInst().getObj(RoleManager.getInst().getMainHeroId()).getLv() == 50) {
						InfoToast.show("\u4eba\u7269\u8840\u91cf\u5df2\u8fbe\u5230\u6700\u5927");
						return;
					}
					// The old button is detached before it is replaced, so the row never holds
					// two.
					okBtn.remove();
					isClick = !isClick;
					if (isClick) {
						okBtn_choosen();
					} else {
						okBtn_free();
					}
					obBtnPos();
					saveDate(popId, isClick);
				} else if (coinNum >= price) {
					okBtn.remove();
					TokenManager.getInst().addCoin(-price);
					Task.getInstance().completeCheck(new CheckObj(CompReqType.buyProp, 0), new CheckObj(CompReqType.buyProp, popId));
					PropManager.getInst().addNum(pop.get(popId - 1).getId(), 1);
					saveDate(popId, true);
					updateUI();
					isClick = !isClick;
					if (isClick) {
						okBtn_choosen();
					} else {
						okBtn_free();
					}
					obBtnPos();
					saveDate(popId, isClick);
				} else {
					int needNum = price - TokenManager.getInst().getCoin();
					MyDialog.getInst().show(new CoinbuyD(needNum));
				}
			}
			// Runs after every branch, including the ones where the player lacks coins.
			Util.updateUI(0);
		}

		/**
		 * Positions and registers the current okBtn. This must follow every replacement, because a
		 * new button has no listener.
		 */
		private void obBtnPos() {
			okBtn.setPosition(253, 14).addTo(this);
			okBtn.addListener(this);
		}

		private void okBtn_free() {
			okBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(122, 55),
					new Image(JAsset.getInstance().getTexture("txt/btnTxt.png")));
		}

		private void okBtn_choosen() {
			okBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(122, 55));
			new Image(JAsset.getInstance().getTexture("txt/btnhuanTxt.png")).setPosition(19, 14).addTo(okBtn);
			new Image(JAsset.getInstance().getTexture("common/duiBg.png")).setBounds(85, 15, 28, 24).addTo(okBtn);
		}
	}
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor == backBtn) {
			MyDialog.getInst().dismiss();
		}
		if (actor == startBtn) {
			if (StaminaUtil.getInst().getCurr_stamina() >= 2) {
				StaminaUtil.getInst().addStamina(-2);
				List<PropInfo> props = new LinkedList<>();
				for (int i = 0; i < ids.length; i++) {
					int id = ids[i];
					if (id != 0) {
						PropManager.getInst().addNum(id, -1);
						props.add(TableManager.getInstance().getData("json_file/prop.json", id, PropInfo.class));
						Task.getInstance().completeCheck(new CheckObj(CompReqType.useProp, 0), new CheckObj(CompReqType.useProp, id));
					}
				}
				if (!sRole.isLock)
					RoleManager.getInst().setSuppHeroId(sRole.roleId);
				SoundUtil.getIns().stopMusic();
				GameMain.screen().changeScreen(new ResLoadScreen(new GSChallenge(props)), null);
			}else {
				// With less than 2 stamina, the stamina purchase dialog opens instead.
				MyDialog.getInst().show(new TilibuyD());
			}
		}
	}
}
