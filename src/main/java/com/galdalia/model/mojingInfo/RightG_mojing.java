/*
 * Shows the right-hand detail panel for one selected mojing card and runs its upgrades. The
 * constructor builds a fixed frame inside hideG, and updateUI rebuilds the per-card content inside
 * updateG from table data for the card's current level: material costs, the level label, the
 * attack bar, the fitting role and skill, the state label and the buttons. touchUp handles three
 * things: sliding the panel out or in, the 200-diamond jump to max level, and the single-level
 * upgrade. Both upgrades change the level through MojingManager and then call updateUI again.
 * lvProp and roleUpUse are only set inside updateUI/updateBtn, so updateUI must run before any
 * button press.
 */
package com.galdalia.model.mojingInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.screen.MojingScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.Material;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.table.parser.Skill;
import com.galdalia.table.parser.UpUse;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;

/**
 * @Description: 魔镜右侧详情
 */

public class RightG_mojing extends Group implements Button.InputListenerEx {

	/**
	 * A new button is created on every updateBtn call, and touchUp compares by identity, so only
	 * the latest instance responds; older ones are dropped by updateG.clear().
	 */
	Button toMaxBtn;// 升满
	Button levelUpBtn;// 升级

	Group updateG;// 刷新物品

	MojingItem item;

	/**
	 * Starts true because the panel begins at x=0 with hideG visible.
	 */
	private boolean isShow = true;// 显示详情
	/**
	 * Blocks further toggles until the 0.5 s slide has finished and its completion runnable has
	 * cleared the flag.
	 */
	private boolean isMove;// 移动中

	/**
	 * The same region is flipped after every completed slide so the arrow on the switch button
	 * points the other way; the flip in the constructor sets its first direction.
	 */
	private TextureRegion btnT;
	private Button switchBtn;

	/**
	 * Fading hideG fades the frame and all of updateG, but not switchBtn, which is added to this
	 * directly so it stays usable while the panel is slid out.
	 */
	Group hideG = new Group();

	/**
	 * Kept so updateFitState can remove the previous state label before adding a new one.
	 */
	private Image state;

	public RightG_mojing() {
		addActor(hideG);
		NineImg bg = new NineImg(1);
		bg.setPosition(557, 26).setSize(374, 431);
		hideG.addActor(bg);
		new NineImg(6).setPosition(566, 411).setSize(356, 36).addTo(hideG);
		new NineImg(6).setPosition(566, 268).setSize(356, 36).addTo(hideG);

		new Image(JAsset.getInstance().getTexture("txt/mojingUsing.png"))
				.setPosition(745, 429, Align.center).addTo(hideG);
		new Image(JAsset.getInstance().getTexture("txt/noticeProper.png"))
				.setPosition(745, 284, Align.center).addTo(hideG);

		// 技能提示 切换按钮
		btnT = new TextureRegion(
				JAsset.getInstance().getTexture("mojingRes/infoHide.png"));
		btnT.flip(true, false);
		Image btnTxt = new Image(btnT);
		switchBtn = new ColorChangeBtn(JAsset.getInstance().getTexture(
				"mojingRes/infoShowBtn.png"));
		// Centres the arrow on the button but 7 px to the right of the middle.
		btnTxt.setPosition(switchBtn.getWidth() / 2 + 7,
				switchBtn.getHeight() / 2, Align.center).addTo(switchBtn);
		switchBtn.setPosition(522, 178).addTo(this);
		switchBtn.addListener(this);

		// 加成介绍
		new Image(JAsset.getInstance().getTexture("txt/mjdj.png")).setPosition(
				568, 237).addTo(hideG);
		new Image(JAsset.getInstance().getTexture("txt/atkIcon.png"))
				.setPosition(569, 193).addTo(hideG);
		new Image(
				JAsset.getInstance().getTexture("common/VipjinduBg.png"))
				.setPosition(622, 200).setScaleX(0.5f).addTo(hideG);
		new Image(
				JAsset.getInstance().getTexture("txt/mjExpInfoBg.png"))
				.setPosition(566, 109).addTo(hideG);
		new Image(
				JAsset.getInstance().getTexture("roleRes/roleIconBg.png"))
				.setSize(68, 68).setPosition(666, 148, Align.center).addTo(hideG);

		// The only container that updateUI clears; everything per-card goes here so repeated
		// updates don't stack actors.
		updateG = new Group();
		hideG.addActor(updateG);
	}

	public boolean isShow() {
		return isShow;
	}

	public void updateUI(MojingItem item) {
		this.item = item;
		// Drops the previous card's labels, materials and buttons before rebuilding.
		updateG.clear();
		// A card with no record in MojingManager is treated as level 1.
		int lv = 1;
		LockObjData obj = MojingManager.getInst().getObj(
				item.getCard().getId());
		if (obj != null) {
			lv = obj.getLv();
		}
		MojingCard card = item.getCard();
		int maxLv = card.getMaxLv();
		String curLv;
		// For example, lv 3 with maxLv 10 shows "Lv.3", while lv 10 shows "Lv.MAX".
		if (lv < maxLv) {
			curLv = JUtil.concat("Lv.", lv);
		} else {
			curLv = "Lv.MAX";
		}
		// Stored in a field because matJudge later checks and deducts the same per-level costs
		// that are displayed here.
		lvProp = TableManager.getInstance().getData(
				"json_file/mj_lv_data.json", lv, LVProperty.class);
		// 需要材料
		HorizontalGroup group = new HorizontalGroup();
		group.space(10);
		// 特殊材料
		group.addActor(new MatterialItem(TableManager.getInstance().getData(
				"json_file/material.json", card.getSpecM(), Material.class),
				lvProp.getSpecial()));
		group.addActor(new MatterialItem(TableManager.getInstance().getData(
				"json_file/material.json", 1, Material.class), lvProp.getMjs()));
		group.addActor(new MatterialItem(TableManager.getInstance().getData(
				"json_file/material.json", 2, Material.class), lvProp.getLs()));
		// Sizing the group to its preferred size first lets the Align.center placement actually
		// centre it.
		group.setSize(group.getPrefWidth(), group.getPrefHeight());
		
		group.setPosition(740, 358, Align.center).addTo(updateG);

		// 详情
		TTFLabel lvT1 = new TTFLabel(curLv, new TTFLabel.TTFLabelStyle(20,
				Color.valueOf("fffa7d"), 2f, Color.valueOf("2e5474")));
		lvT1.setPosition(666, 236).addTo(updateG);
		String atkStr;
		LVProperty maxProp = TableManager.getInstance().getData(
				"json_file/mj_lv_data.json", maxLv, LVProperty.class);
		// The max-level attack is passed as the full-scale value, and setRegion then receives the
		// current level's attack.
		ImgCut atkCut = new ImgCut(JAsset.getInstance().getTexture(
				"common/Vipjindu.png"), maxProp.getAtk(), true);
		atkCut.setRegion(lvProp.getAtk());
		atkCut.setScaleX(0.5f).setPosition(624, 202).addTo(updateG);
		// At max level the text gets a green MAX tag; otherwise it shows the gain to the next
		// level, e.g. atk 120 now and 150 at lv+1 gives "120（+30）".
		if (lv == maxLv) {
			atkStr = JUtil.concat(lvProp.getAtk(), "[#6cff00]（MAX）[]");
		} else {
			Image head = new Image(JAsset.getInstance().getTexture(
					"common/egde_yellow.png"));
			LVProperty nextProp = TableManager.getInstance().getData(
					"json_file/mj_lv_data.json", lv + 1, LVProperty.class);
			// The width is halved to match the bar's 0.5 X scale, so the marker sits 2 px left of
			// the bar's scaled right edge.
			head.setPosition(atkCut.getX() + atkCut.getWidth() * 0.5f - 2, 195).addTo(updateG);
			atkStr = JUtil.concat(lvProp.getAtk(), "[#6cff00]（+",
					nextProp.getAtk() - lvProp.getAtk(), "）[]");
		}
		// 加成
		TTFLabel curNum = new TTFLabel(atkStr, new TTFLabelStyle(20,
				Color.WHITE, 1.5f, Color.valueOf("22659c")));
		// Needed so the colour tags in atkStr render as colour rather than literal text.
		curNum.markupEnabled(true);
		curNum.setPosition(822, 199).addTo(updateG);
		// 被动技能描述
		int roleId = card.getFitRole();
		Image roleIcon;
		// Role ids above 4 get the unknown-role icon; other ids build the file name, e.g. roleId 2
		// gives icon/heroIcon/roleIcon2.png.
		if (roleId > 4) {
			roleIcon = new Image(JAsset.getInstance().getTexture(
					"icon/heroIcon/roleIconUnknow.png"));
		} else {
			roleIcon = new Image(JAsset.getInstance().getTexture(
					JUtil.concat("icon/heroIcon/roleIcon", roleId, ".png")));
		}
		roleIcon.setSize(61, 61).setPosition(666, 148, Align.center).addTo(updateG);
		Skill fts = TableManager.getInstance().getData(
				"json_file/fitSkill.json", card.getFitSkill(), Skill.class);
		TTFLabel descStr = new TTFLabel(fts.getDecs(1), new TTFLabel.TTFLabelStyle(18, Color.valueOf("b5b6a1")));
		descStr.setWrap(true);
		// Wrapping at a fixed 150 px width and then taking the preferred height lets the centred
		// placement account for all wrapped lines.
		descStr.setWidth(150).setHeight(descStr.getPrefHeight());
		descStr.setPosition(794, 144, Align.center).addTo(updateG);

		// 状态
		updateFitState(item);

		// 升级按钮
		updateBtn(item);
	}

	/**
	 * States 5 and 6 always get wjh.png; for any other state, yjh.png is shown only when the
	 * card's fit role equals the main hero id.
	 */
	public void updateFitState(MojingItem item) {
		if (state != null && state.hasParent()) {
			state.remove();
		}
		if (item.getState() == 5 || item.getState() == 6) {
			state = new Image(JAsset.getInstance().getTexture("txt/wjh.png"));
		} else {
			if (item.getCard().getFitRole() != RoleManager.getInst()
					.getMainHeroId()) {
				state = new Image(JAsset.getInstance().getTexture("txt/wjh.png"));
			} else {
				state = new Image(JAsset.getInstance().getTexture("txt/yjh.png"));
			}
		}
		state.setPosition(665, 116, Align.center).addTo(updateG);
	}

	/**
	 * State 5 gets no buttons. At max level only a non-touchable maxable image is shown; otherwise
	 * the red 200-diamond max button and a blue level-up button are shown, the latter priced from
	 * resUse_role.json at the current level.
	 */
	public void updateBtn(MojingItem item) {
		if (item.getState() != 5) {
			int lv = 1;
			LockObjData obj = MojingManager.getInst().getObj(
					item.getCard().getId());
			if (obj != null) {
				lv = obj.getLv();
			}
			if (lv == item.getCard().getMaxLv()) {
				toMaxBtn = new NormalBtn(JAsset.getInstance().getTexture(
						"txt/maxable.png"));
				toMaxBtn.setPosition(663, 37).addTo(updateG);
				toMaxBtn.setTouchable(Touchable.disabled);
			} else {
				toMaxBtn = ButtonUtil.geneBtn("common/btnRed.png", 5,
						"common/mjsBg.png", 36, 35, "200",
						new TTFLabelStyle(24, Color.WHITE, 2f, Color.valueOf("e21300")),
						77, 47, "txt/toMax.png", 77, 24);
				toMaxBtn.setPosition(572, 37).addTo(updateG);
				toMaxBtn.addListener(this);

				// Stored so touchUp charges exactly the price printed on the button; the coin
				// price takes precedence over the diamond price, both here and in touchUp.
				roleUpUse = TableManager.getInstance().getData(
						"json_file/resUse_role.json", lv, UpUse.class);
				if (roleUpUse.getUp_coin() > 0) {
					levelUpBtn = ButtonUtil
							.geneBtn("common/btnBlue.png", 5,
									"common/coinBg.png", 26, 31,
									String.valueOf(roleUpUse.getUp_coin()),
									new TTFLabelStyle(24, Color.WHITE, 2f, Color.valueOf("1679cb")),
									77, 47, "txt/shengji_lan.png", 77, 24);
				} else if (roleUpUse.getUp_dia() > 0) {
					levelUpBtn = ButtonUtil
							.geneBtn("common/btnBlue.png", 5,
									"common/mjsBg.png", 36, 35,
									String.valueOf(roleUpUse.getUp_dia()),
									new TTFLabelStyle(24, Color.WHITE, 2f, Color.valueOf("1679cb")),
									77, 47, "txt/shengji_lan.png", 77, 24);
				}
				levelUpBtn.setPosition(762, 37).addTo(updateG);
				levelUpBtn.addListener(this);
			}
		}
	}

	private UpUse roleUpUse;
	/**
	 * Cast once when the panel is constructed, so the panel must be created while the current
	 * screen is a MojingScreen.
	 */
	MojingScreen screen = (MojingScreen) GameMain.screen();

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == switchBtn) {
			SoundUtil.getIns().playSound("click");
			if (!isMove) {
				isMove = true;
				// Sliding to x=402 hides the panel. isShow and the arrow flip change only when the
				// move ends, and stopFire(false) is called after hiding, whereas stopFire(true) is
				// called before showing begins.
				if (isShow) {// 隐藏中
					addAction(Actions.sequence(Actions.moveTo(402, 0, 0.5f), Actions.run(new Runnable() {

						@Override
						public void run() {
							isMove = false;
							isShow = false;
							screen.mjSeclectGroup.stopFire(false);
							btnT.flip(true, false);
						}
					})));
					hideG.addAction(Actions.fadeOut(0.5f));
				} else {// 显示中
					screen.mjSeclectGroup.stopFire(true);
					addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f), Actions.run(new Runnable() {

						@Override
						public void run() {
							isMove = false;
							isShow = true;
							btnT.flip(true, false);
						}
					})));
					hideG.addAction(Actions.fadeIn(0.5f));
				}
			}
		} else if (actor == toMaxBtn) { // 升满
			// The 200 here matches the "200" label that updateBtn puts on toMaxBtn;
			// updateUIData(1) refreshes the diamond display, and the coin path uses 0.
			if (TokenManager.getInst().isEnoughDiamond(200)) {
				SoundUtil.getIns().playSound("upgrade");
				TokenManager.getInst().addDiamond(-200);
				screen.topW.updateUIData(1);
				// Sets the level directly to max and rebuilds the panel; no materials are consumed
				// on this path.
				maxMojing();
				addUpEffect();
			} else {
				InfoToast.show("魔晶不足");
			}
		} else if (actor == levelUpBtn) {// 升一级
			// 教学中直接升级
			if (Teach.getInstance().isTeach(Teach.TeachKind.mojing_teach)) {
				SoundUtil.getIns().playSound("upgrade");
				upLv();
				addUpEffect();
			} else {
				int up_coin = roleUpUse.getUp_coin();
				if (up_coin > 0) {
					// 判断金币是否满足
					if (TokenManager.getInst().isEnoughCoin(up_coin)) {
						// 判断材料是否充足
						if (matJudge()) {
							// Currency is checked first but deducted only after matJudge has
							// succeeded (matJudge deducts the materials itself), so nothing is
							// spent unless both checks pass.
							SoundUtil.getIns().playSound("upgrade");
							TokenManager.getInst().addCoin(-up_coin);
							screen.topW.updateUIData(0);
							upLv();
							addUpEffect();
						} else {
							InfoToast.show(TableManager.getInstance()
									.getData("json_file/attributeDic.json",
											2027, Dictionary.class).getText());
						}
					} else {
						// The dialog receives only the shortfall, e.g. a price of 5000 with 3200
						// coins owned opens it with 1800.
						int needNum = up_coin - TokenManager.getInst().getCoin();
						MyDialog.getInst().show(new CoinbuyD(needNum));
					}
				} else {
					// Used only when the coin price is not positive; if the diamond price is also
					// not positive, the press does nothing.
					int up_dia = roleUpUse.getUp_dia();
					if (up_dia > 0) {
						if (TokenManager.getInst().isEnoughDiamond(up_dia)) {
							if (matJudge()) {
								SoundUtil.getIns().playSound("upgrade");
								TokenManager.getInst().addDiamond(-up_dia);
								screen.topW.updateUIData(1);
								upLv();
								addUpEffect();
							} else {
								InfoToast.show(TableManager.getInstance()
										.getData("json_file/attributeDic.json",
												2027, Dictionary.class)
										.getText());
							}
						} else {
							InfoToast.show("魔晶不足");
						}
					}
				}
			}
		}
	}

	/**
	 * Both one-shot animations go on the screen's mainStage at fixed coordinates rather than on
	 * this group, so they are not moved or faded with the panel, and they remove themselves when
	 * finished.
	 */
	private void addUpEffect() {
		SpineSkel shengji = new SpineSkel(JAsset.getInstance()
				.getSkeletonData("mojingRes/zhuangbei_qianghuaguangxiao.atlas"),
				"animation", false, 333, 286);
		shengji.setAutoRemove(true);
		GameMain.screen().mainStage.addActor(shengji);

		SpineSkel wenzi = new SpineSkel(JAsset.getInstance()
                .getSkeletonData("txt/effect/zhuangbei_qianghuawenzi.atlas"), "animation",
				false, 480, 350);
		wenzi.setAutoRemove(true);
		GameMain.screen().mainStage.addActor(wenzi);
	}

	private LVProperty lvProp;

	/**
	 * Rebuilding after adding the level reloads lvProp and roleUpUse for the new level, so the
	 * next press is priced and checked against the next level's costs.
	 */
	private void upLv() {
		MojingManager.getInst().addLv(item.getCard().getId(), 1);
		updateUI(item);
	}

	/**
	 * 判断升级所需材料是否充足,充足则扣除
	 */
	private boolean matJudge() {
		// All three amounts are checked before any is deducted, so either every material is
		// consumed or none is.
		boolean result = true;
		int specMId = item.getCard().getSpecM();
		// 特殊材料
		if (MaterialManager.getInst().isEnough(specMId, lvProp.getSpecial())
				&& MaterialManager.getInst().isEnough(1, lvProp.getMjs())
				&& MaterialManager.getInst().isEnough(2, lvProp.getLs())) {
			MaterialManager.getInst().addNum(specMId, -lvProp.getSpecial());
			MaterialManager.getInst().addNum(1, -lvProp.getMjs());
			MaterialManager.getInst().addNum(2, -lvProp.getLs());
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 升到满级
	 */
	private void maxMojing() {
		MojingManager.getInst().setLv(item.getCard().getId(),
				item.getCard().getMaxLv());
		updateUI(item);
	}

	/**
	 * 单个材料信息,内部类
	 * 
	 */
	class MatterialItem extends Group {

		/**
		 * Shows owned versus needed; when short, the owned count is wrapped in red markup, e.g.
		 * owning 3 of 5 gives "[#ff122e]3[]/5".
		 */
		public MatterialItem(Material material, int needNum) {
			setSize(81, 98);

			// 材料图标
			int id = material.getId();
			new MaterialIcon(id).setPosition(0, 17).addTo(this);

			// 名称
			TTFLabel labelName = new TTFLabel(material.getName(), new TTFLabel.TTFLabelStyle(18, Color.valueOf("f0ff00")));
			labelName.setPosition(40, 7, Align.center).addTo(this);

			// 当前数量/消耗数量
			int yyNum = MaterialManager.getInst().getNum(id);
			TTFLabel curNum;
			if (needNum > yyNum) {
				curNum = new TTFLabel(JUtil.concat("[#ff122e]", yyNum, "[]/", needNum), new TTFLabel.TTFLabelStyle(20, Color.WHITE, 1.5f, Color.valueOf("25303a")));
				curNum.markupEnabled(true);
			} else {
				curNum = new TTFLabel(JUtil.concat(yyNum, "/", needNum), new TTFLabel.TTFLabelStyle(20, Color.WHITE, 1.5f, Color.valueOf("25303a")));
			}
			curNum.setPosition(9, 21).addTo(this);
		}

	}

}
