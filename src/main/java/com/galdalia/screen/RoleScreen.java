/*
 * Shows one role at a time with its portrait, comment stream, level stats and active skill, and
 * lets the player unlock it, level it up, max it, upgrade its skill or make it the main hero. show
 * builds the fixed layout once, and arrowDeal rebuilds every per-role panel from role.json and the
 * RoleManager and SkillManager state. Switching roles, by the arrows or by tapping an icon, first
 * sets lastRoleId and roleId and then calls rightOut. rightOut slides the panels away, runs
 * arrowDeal once they are out of view, and slides them back with rightIn. canTouch is false while
 * the panels move. touchUp picks its action by comparing the actor with the stored button fields.
 * Each purchase spends coin or diamond through TokenManager, refreshes the top bar and redraws
 * only the panel it changed.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.enumType.CostType;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SysTimeUtil;
import com.galdalia.model.danmushow.Hero_show;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.model.icon.SkillIcon;
import com.galdalia.model.top_widget.RoleTopW;
import com.galdalia.model.top_widget.TopW;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.Role;
import com.galdalia.table.parser.Skill;
import com.galdalia.table.parser.UpUse;
import com.galdalia.ui.ClipGroup;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.Teach.TeachKind;
import com.dravora.PayUtil.PayType;

/**
 * The screen registers itself as the listener on most of its buttons. Its touchDown returns
 * canTouch, and its touchUp chooses a branch by the identity of the actor, so each button field
 * must hold the instance that is currently on stage.
 */
public class RoleScreen extends FatherScreen implements InputListenerEx {

	/**
	 * Built in show; skillDescStyle is the same object as hp_atk_style, so changing one changes
	 * both.
	 */
	private TTFLabelStyle lvStyle;
	private TTFLabelStyle hp_atk_style;
	private TTFLabelStyle skillNameStyle;
	private TTFLabelStyle skillDescStyle;
	// 上方资源条
	public TopW topW;
	/** 上升 */
	public Button roleUpBtn;
	/**
	 * Rebuilt by skillUpdate whenever the skill panel is redrawn with an upgrade button; touchUp
	 * matches taps against the latest instance only.
	 */
	public Button skillUpBtn;
	/**
	 * Role IDs run from 1 to roleNum. The ID keys the role.json row, the role_lv_<id>.json file
	 * name, the per-role texture names and the "role_<id>" actor name of each icon.
	 */
	private int roleId;// 当前角色ID
	private Button leftArrowBtn, rightArrowBtn;
	private Button infoBtn;
	// 角色大图
	private Role roleInfo;// 当前角色信息
	/**
	 * Recomputed by arrowDeal for each shown role and cleared by unlockRole; every panel reads it
	 * to choose between the locked and unlocked layout.
	 */
	private boolean isLock;// 当前角色是否锁住
	private Group roleG;
	private Button fightBtn;// 出战按钮

	// 头像
	private HorizontalGroup roleIconG;
	/**
	 * Number of rows in role.json, which is also the highest role ID used for wrap-around paging.
	 */
	private int roleNum;
	private Image choosenIcon;

	/**
	 * Stays 0 until the first switch; roleIconUpdate uses a positive value to animate the previous
	 * icon back to normal size.
	 */
	private int lastRoleId;

	// 弹幕
	private Group danmuG;

	// 等级面板
	private Group lvG;
	/**
	 * Either a paid one-click-max button or, at max level, a disabled image; rebuilt by each
	 * roleLvUpdate while the role is unlocked.
	 */
	private Button roleToMaxBtn;// 一键满级

	// 升级按钮模块
	private Group roleUpBtnG;
	/**
	 * Cost row for the current role level, loaded by roleLvUpdate only when the role is unlocked
	 * and below max; touchUp reads it for a normal upgrade.
	 */
	private UpUse roleUpUse;// 升级所需资源
	/**
	 * Cost row for the current skill level, loaded by skillUpdate only when an upgrade button is
	 * built.
	 */
	private UpUse skillUpUse;// 升级所需资源

	// 技能
	private Group skillG;

	// 角色信息面板
	private Group roleInfoG;
	// 技能信息面板
	private Group skillInfoG;
	/**
	 * False from the start of a slide-out until the slide-in finishes, so taps cannot change roles
	 * or spend resources while the panels are moving.
	 */
	private boolean canTouch;

	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();

		lvStyle = new TTFLabelStyle(22, Color.valueOf("fffa7d"), 1.5f, Color.valueOf("22659c"));
		hp_atk_style = new TTFLabelStyle(20, Color.WHITE, 1.5f, Color.valueOf("22659c"));
		skillNameStyle = new TTFLabelStyle(22, Color.WHITE, 1.5f, Color.valueOf("d84e01"));
		skillDescStyle = hp_atk_style;

		// 背景
		Image bg = new Image(JAsset.getInstance().getTexture("roleRes/bg.jpg"));
		// Shifting right by 1 halves the design size, which centres the background on the screen.
		bg.setPosition(Gdx.designWidth >> 1, Gdx.designHeight >> 1, Align.center);
		mainStage.addActor(bg);
		// 上方资源条
		topW = new RoleTopW();
		mainStage.addActor(topW);

		// Must be known before the icon loop below and before any arrow paging.
		roleNum = getRoleNum();
		// 石头
		Image stone = new Image(JAsset.getInstance().getTexture("roleRes/stone.png"));
		stone.setPosition(96, 130);
		mainStage.addActor(stone);
		// 动画
		SpineSkel stoneSpine = new SpineSkel(
				JAsset.getInstance().getSkeletonData("gameRes/role/juese_daiji.atlas"), "animation", true,
				248, 230);
		mainStage.addActor(stoneSpine);
		// 石头底部
		new Image(JAsset.getInstance().getTexture("roleRes/stoneLine.png")).setPosition(44, 105 - Gdx.blackHeight)
				.addTo(mainStage);

		// 角色图
		roleG = new Group();
		mainStage.addActor(roleG);

		// 角色icon
		roleIconG = new HorizontalGroup();
		roleIconG.space(8);
		mainStage.addActor(roleIconG);
		// One icon is built per ID from 1 to roleNum, and each names itself "role_<id>" so that
		// findActor can locate it later.
		for (int i = 1; i <= roleNum; i++) {
			RoleIcon roleIcon = new RoleIcon(i);
			roleIcon.addTo(roleIconG);
		}
		// The group is sized to its preferred size before it is centred, so Align.center uses the
		// real width. validate lays out the children so their x values are ready for the first
		// roleIconUpdate.
		roleIconG.setSize(roleIconG.getPrefWidth(), roleIconG.getPrefHeight());
		roleIconG.setPosition(244, 56 - Gdx.blackHeight, Align.center);
		roleIconG.validate();
		choosenIcon = new Image(JAsset.getInstance().getTexture("roleRes/choosenIcon.png"));
		// The selection marker overlaps the icons, and disabling touch keeps it from taking their
		// taps.
		choosenIcon.setTouchable(Touchable.disabled);
		mainStage.addActor(choosenIcon);

		// 角色信息
		roleInfoG = new Group();
		mainStage.addActor(roleInfoG);
		// 等级背景
		new Image(JAsset.getInstance().getTexture("roleRes/lvBg.png")).setPosition(457, 210).addTo(roleInfoG);
		// 弹幕背景
		new Image(JAsset.getInstance().getTexture("roleRes/danmuBg.png")).setPosition(468, 307).addTo(roleInfoG);
		// The clip rectangle matches danmuG's bounds, so comment content outside x 463 to 931 and
		// y 311 to 469 is hidden.
		Rectangle rectangle = new Rectangle(463, 311, 468, 158);
		ClipGroup clipGroup = new ClipGroup();
		clipGroup.setRectangles(rectangle);
		roleInfoG.addActor(clipGroup);

		danmuG = new Group();
		danmuG.setTransform(true);
		danmuG.setBounds(463, 311, 468, 158).setScale(1);
		clipGroup.addActor(danmuG);

		// 等级
		lvG = new Group();
		// ATK_hp的框
		new Image(JAsset.getInstance().getTexture("common/proc_bg.png")).setPosition(547, 255).addTo(roleInfoG);
		new Image(JAsset.getInstance().getTexture("common/proc_bg.png")).setPosition(547, 220).addTo(roleInfoG);
		// lvG is added after the two bar backgrounds so the bars and value labels draw over them.
		roleInfoG.addActor(lvG);
		// LV字样
		new Image(JAsset.getInstance().getTexture("txt/roleLv.png")).setPosition(480, 283).addTo(roleInfoG);
		// ATK icon
		new Image(JAsset.getInstance().getTexture("txt/atkIcon.png")).setPosition(519, 266, 1).addTo(roleInfoG);
		// HP icon
		new Image(JAsset.getInstance().getTexture("txt/hpIcon.png")).setPosition(519, 232, 1).addTo(roleInfoG);

		// 技能信息
		skillInfoG = new Group();
		mainStage.addActor(skillInfoG);
		new Image(JAsset.getInstance().getTexture("roleRes/skillBg.png")).setPosition(455, 85).addTo(skillInfoG);
		new Image(JAsset.getInstance().getTexture("roleRes/skillNameBg.png")).setPosition(568, 161).addTo(skillInfoG);

		skillG = new Group();
		skillInfoG.addActor(skillG);

		// 详情
		infoBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("roleRes/i.png"));
		infoBtn.setPosition(358, 384);
		mainStage.addActor(infoBtn);
		infoBtn.addListener(this);

		// 左右翻页
		leftArrowBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		leftArrowBtn.setPosition(53, 255);
		leftArrowBtn.addListener(this);
		mainStage.addActor(leftArrowBtn);
		TextureRegion region = new TextureRegion(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		region.flip(true, false);
		rightArrowBtn = new ColorChangeBtn(region);
		rightArrowBtn.setPosition(400, 255);
		rightArrowBtn.addListener(this);
		mainStage.addActor(rightArrowBtn);

		// 升级按钮
		roleUpBtnG = new Group();
		mainStage.addActor(roleUpBtnG);

		// The screen opens on the current main hero.
		roleId = RoleManager.getInst().getMainHeroId();

		// arrowDeal fills the panels first, initPosafterEnter then moves them off-screen and
		// disables input, and rightIn slides them in and re-enables input at the end.
		arrowDeal();
		initPosafterEnter();
		rightIn();
	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		// The stored "nowTime" defaults to 0, so the first visit always passes the time check.
		long datime = (long) SPUtil.getInstance().getData("nowTime", SPUtil.SPValueType.LONG_EN, 0L);
		long time = SysTimeUtil.getInstance().time();// 现在时间
		// Once the gap since the stored value reaches 3600000 * 8, the current time is saved. If
		// the roleUpgrade tutorial is not running and role 4 is still locked, role 4's icon has
		// its lock image removed when NextOpt calls nextDone. RoleManager is not changed here, so
		// the role itself stays locked.
		if (time - datime >= 3600000 * 8) {
			SPUtil.getInstance().commit("nowTime", time);
			if (!Teach.getInstance().isTeach(TeachKind.roleUpgrade)) {
				if (!RoleManager.getInst().isUnlocked(4)) {
					new NextOpt() {

						@Override
						public void nextDone() {
							RoleIcon icon = roleIconG.findActor(JUtil.concat("role_", 4));
							icon.unlock();
						}
					};
				}
			}
		}
	}

	private void initPosafterEnter() {
		// Both info panels start 500 to the right and the button group starts 80 below its resting
		// y, which matches the distances that rightIn and rightOut move them.
		roleInfoG.setPosition(500, 0);
		skillInfoG.setPosition(500, 0);
		roleUpBtnG.setPosition(0, -80 - Gdx.blackHeight);

		canTouch = false;
	}

	private void rightIn() {
		// Timeline: roleInfoG slides from 0 to 0.15 s, skillInfoG from 0.15 to 0.35 s and the
		// buttons from 0.3 to 0.5 s, after which canTouch turns true.
		roleInfoG.addAction(Actions.moveTo(0, 0, 0.15f, Interpolation.sineOut));
		skillInfoG.addAction(Actions.delay(0.15f, Actions.moveTo(0, 0, 0.2f, Interpolation.sineOut)));
		// moveBy is relative, so each +80 here must be paired with the -80 in rightOut, or the
		// button row drifts by 80 per switch.
		roleUpBtnG.addAction(Actions.sequence(Actions.delay(0.3f, Actions.moveBy(0, 80, 0.2f, Interpolation.sineOut)),
				Actions.run(new Runnable() {

			@Override
			public void run() {
				canTouch = true;
			}
		})));

	}

	private void rightOut() {
		// Input is turned off at once. The panels leave on the same staggered timeline, and only
		// after about 0.5 s are they rebuilt for the new roleId and brought back in.
		canTouch = false;

		roleInfoG.addAction(Actions.moveTo(500, 0, 0.15f, Interpolation.sineIn));
		skillInfoG.addAction(Actions.delay(0.15f, Actions.moveTo(500, 0, 0.2f, Interpolation.sineIn)));
		roleUpBtnG.addAction(Actions.sequence(Actions.delay(0.3f, Actions.moveBy(0, -80, 0.2f, Interpolation.sineIn)),
				Actions.run(new Runnable() {

			@Override
			public void run() {
				arrowDeal();
				rightIn();
			}
		})));

	}

	private void arrowDeal() {
		// isLock and roleInfo must be set before the update calls, because every one of them reads
		// these two fields.
		isLock = !RoleManager.getInst().isUnlocked(roleId);
		roleInfo = TableManager.getInstance().getData("json_file/role.json", roleId, Role.class);
		roleBigShowUpdate();
		roleIconUpdate();
		danmuUpdate();
		roleLvUpdate();
		skillUpdate();
	}

	private void skillUpdate() {
		// Clearing removes the previous skill's actors, including any older skillUpBtn.
		skillG.clear();
		Skill skillInfo = TableManager.getInstance().getData("json_file/activeSkill.json", roleInfo.getActiveSkill(),
				Skill.class);
		new SkillIcon(skillInfo.getId()).setPosition(468, 101).addTo(skillG);

		// 技能名称
		TTFLabel nameL = new TTFLabel(skillInfo.getName(), skillNameStyle);
		nameL.setPosition(637, 169, Align.bottom).addTo(skillG);

		// An unlocked role shows its real skill level from SkillManager and may get an upgrade
		// button. A locked role shows the table's initial level with a wider 350 description and
		// no button.
		if (!isLock) {
			// 技能描述
			int skillLv = SkillManager.getInst().getObj(skillInfo.getId()).getLv();

			TTFLabel descL = new TTFLabel(skillInfo.getDecs(skillLv), skillDescStyle);
			descL.setWidth(235);
			descL.setWrap(true);
			descL.setHeight(descL.getPrefHeight());
			descL.setPosition(571, 161, Align.topLeft).addTo(skillG);
			// 技能等级
			if (skillLv == skillInfo.getMaxLv()) {
				// 显示max
				TTFLabel lvL = new TTFLabel("MAX", skillDescStyle);
				lvL.setPosition(518, 107, Align.center).addTo(skillG);
				new Image(JAsset.getInstance().getTexture("txt/skillMaxTxt.png")).setPosition(869, 148, Align.center)
						.addTo(skillG);
			} else {
				TTFLabel lvL = new TTFLabel(JUtil.concat("Lv.", skillLv), skillDescStyle);
				lvL.setPosition(518, 107, Align.center).addTo(skillG);
				// 升级按钮
				skillUpUse = TableManager.getInstance().getData("json_file/resUse_skill.json", skillLv, UpUse.class);
				String iconPath = null;
				float iconW = 0, iconH = 0;
				String priceTxt = null;
				// Coin takes precedence over diamond; if neither cost is above 0, the icon path
				// and price text stay null.
				if (skillUpUse.getUp_coin() > 0) {
					iconPath = "common/coinBg.png";
					iconW = 24;
					iconH = 27;
					priceTxt = String.valueOf(skillUpUse.getUp_coin());
				} else if (skillUpUse.getUp_dia() > 0) {
					iconPath = "common/mjsBg.png";
					iconW = 31;
					iconH = 30;
					priceTxt = String.valueOf(skillUpUse.getUp_dia());
				}
				skillUpBtn = ButtonUtil.geneBtn("common/btnGreen.png", 119, 69, 3, iconPath, iconW, iconH, priceTxt,
						new TTFLabelStyle(21, Color.WHITE, 2, Color.valueOf("299005")), 60, 48, "txt/skillUpTxt.png", 60,
						25, 0, 0);
				skillUpBtn.setPosition(809, 109).addTo(skillG);
				skillUpBtn.addListener(this);
			}

		} else {
			// 技能描述
			int skillLv = skillInfo.getInitLv();
			TTFLabel descL = new TTFLabel(skillInfo.getDecs(skillLv), skillDescStyle);
			descL.setWidth(350);
			descL.setWrap(true);
			descL.setHeight(descL.getPrefHeight());
			descL.setPosition(571, 161, Align.topLeft).addTo(skillG);
		}

	}

	private void roleLvUpdate() {
		// All level-panel actors are rebuilt on each call.
		lvG.clear();
		int lv;
		if (!isLock) {
			// 等级
			lv = RoleManager.getInst().getObj(roleId).getLv();
		} else {
			lv = roleInfo.getInit_lv();
		}
		// The row for toMax gives the full-scale values of the ATK and HP bars.
		int toMax = roleInfo.getToMax();
		LVProperty roleMaxLvProperty = TableManager.getInstance()
				.getData(JUtil.concat("json_file/role_lv_", roleId, ".json"), toMax, LVProperty.class);

		int maxAtk = roleMaxLvProperty.getAtk();
		int maxHp = roleMaxLvProperty.getHp();

		LVProperty roleLvProperty = TableManager.getInstance()
				.getData(JUtil.concat("json_file/role_lv_", roleId, ".json"), lv, LVProperty.class);
		// ATK和HP
		int atk = roleLvProperty.getAtk();
		int hp = roleLvProperty.getHp();

		// A missing row for lv + 1 is treated as max level. That case shows MAX suffixes, replaces
		// the max button with a disabled image and builds no upgrade button.
		LVProperty nextLvProperty = TableManager.getInstance()
				.getData(JUtil.concat("json_file/role_lv_", roleId, ".json"), lv + 1, LVProperty.class);

		TTFLabel lvL = new TTFLabel(JUtil.concat("Lv.", lv, "/", toMax), lvStyle);
		lvL.setPosition(607, 283);
		lvG.addActor(lvL);

		// Each bar is built with the value at toMax as its maximum and then set to the current
		// value.
		ImgCut atkCut = new ImgCut(JAsset.getInstance().getTexture("common/front_yellow.png"), maxAtk, true);
		atkCut.setPosition(549, 257).addTo(lvG);
		atkCut.setRegion(atk);
		ImgCut hpCut = new ImgCut(JAsset.getInstance().getTexture("common/front_red.png"), maxHp, true);
		hpCut.setPosition(549, 222).addTo(lvG);
		hpCut.setRegion(hp);

		if (nextLvProperty == null) {
			// markupEnabled is turned on so the bracketed colour tag is read as markup instead of
			// being printed as text.
			TTFLabel atkL = new TTFLabel(JUtil.concat(atk, "[#6cff00]（MAX）[]"), hp_atk_style);
			atkL.markupEnabled(true);
			atkL.setPosition(805, 256);
			lvG.addActor(atkL);
			TTFLabel hpL = new TTFLabel(JUtil.concat(hp, "[#6cff00]（MAX）[]"), hp_atk_style);
			hpL.markupEnabled(true);
			hpL.setPosition(805, 217);
			lvG.addActor(hpL);
		} else {
			// The edge images are placed 3 units left of each bar's right end; they are shown only
			// when another level exists.
			new Image(JAsset.getInstance().getTexture("common/egde_yellow.png"))
					.setPosition(atkCut.getX() + atkCut.getWidth() - 3, 251).addTo(lvG);
			new Image(JAsset.getInstance().getTexture("common/edge_red.png"))
					.setPosition(hpCut.getX() + hpCut.getWidth() - 3, 215).addTo(lvG);

			if (!isLock) {
				int atk_next = nextLvProperty.getAtk();
				// The suffix shows the gain from the next level; for example, atk 120 with a
				// next-level atk of 135 reads "120（+15）".
				TTFLabel atkL = new TTFLabel(JUtil.concat(atk, "[#6cff00]（+", atk_next - atk, "）[]"), hp_atk_style);
				atkL.markupEnabled(true);
				atkL.setPosition(805, 256);
				lvG.addActor(atkL);
				int hp_next = nextLvProperty.getHp();
				TTFLabel hpL = new TTFLabel(JUtil.concat(hp, "[#6cff00]（+", hp_next - hp, "）[]"), hp_atk_style);
				hpL.markupEnabled(true);
				hpL.setPosition(805, 217);
				lvG.addActor(hpL);
			} else {
				TTFLabel atkL = new TTFLabel(JUtil.concat(atk), hp_atk_style);
				atkL.setPosition(805, 256);
				lvG.addActor(atkL);
				TTFLabel hpL = new TTFLabel(JUtil.concat(hp), hp_atk_style);
				hpL.setPosition(805, 217);
				lvG.addActor(hpL);
			}
		}
		// 升级按钮
		roleUpBtnG.clearChildren();
		if (!isLock) {
			if (nextLvProperty == null) {
				// At max level this is a non-touchable image, so a tap on it never reaches the
				// roleToMaxBtn branch of touchUp.
				roleToMaxBtn = new NormalBtn(JAsset.getInstance().getTexture("txt/maxable.png"));
				roleToMaxBtn.setPosition(630, 14).addTo(roleUpBtnG);
				roleToMaxBtn.addListener(this);
				roleToMaxBtn.setTouchable(Touchable.disabled);
			} else {
				// 一键满级按钮
				roleToMaxBtn = ButtonUtil.geneBtn("common/btnRed.png", 5, "common/mjsBg.png", 36, 35, "200",
						new TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("e21300")), 77, 47, "txt/toMax.png", 77,
						24);
				roleToMaxBtn.setPosition(509, 14).addTo(roleUpBtnG);
				roleToMaxBtn.addListener(this);

				// The cost row is keyed by the current level lv, so it prices the step from lv to
				// lv + 1.
				roleUpUse = TableManager.getInstance().getData("json_file/resUse_role.json", lv, UpUse.class);
				int up_coin = roleUpUse.getUp_coin();
				// Coin cost is checked first, and a diamond cost is used only when the coin cost
				// is not positive; touchUp follows the same order.
				if (up_coin > 0) {
					roleUpBtn = ButtonUtil.geneBtn("common/btnBlue.png", 5, "common/coinBg.png", 26, 31,
							String.valueOf(up_coin), new TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("1679cb")), 77,
							47, "txt/up.png", 77, 24);
				} else {
					int up_diamond = roleUpUse.getUp_dia();
					if (up_diamond > 0) {
						roleUpBtn = ButtonUtil.geneBtn("common/btnBlue.png", 5, "common/mjsBg.png", 36, 35,
								String.valueOf(up_diamond), new TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("1679cb")),
								77, 47, "txt/up.png", 77, 24);
					}
				}
				roleUpBtn.setPosition(733, 14).addTo(roleUpBtnG);
				roleUpBtn.addListener(this);
			}

		} else {// 解锁
			String iconPath = null;
			float iconW = 0, iconH = 0;
			// The price icon follows the unlock currency. The RMB case uses a text image with zero
			// icon size, and any other value leaves the icon path null.
			CostType unlock = roleInfo.getUnlock();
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
			roleUpBtn = ButtonUtil.geneBtn("common/btnBg.png", 5, iconPath, iconW, iconH,
					String.valueOf(roleInfo.getPrice()), new TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("d86b00")),
					77, 47, "txt/unlockTxt1.png", 77, 24);
			roleUpBtn.setPosition(630, 14).addTo(roleUpBtnG);
			roleUpBtn.addListener(this);
		}
	}

	private void danmuUpdate() {
		// Clearing first keeps only one comment stream, the one for the current role.
		danmuG.clear();
		new Hero_show(roleId).setPosition(50, 12).addTo(danmuG);

	}

	private void roleIconUpdate() {
		// The icons are found by the names that RoleIcon sets in its constructor.
		RoleIcon icon = roleIconG.findActor(JUtil.concat("role_", roleId));
		// After a switch, the old icon shrinks by 0.1 and the new one grows by 0.1 over 0.2 s. On
		// the first call there is no previous icon, so the scale is set straight to 1.1.
		if (lastRoleId > 0) {
			RoleIcon lastIcon = roleIconG.findActor(JUtil.concat("role_", lastRoleId));
			lastIcon.addAction(Actions.scaleBy(-0.1f, -0.1f, 0.2f));
			icon.addAction(Actions.scaleBy(0.1f, 0.1f, 0.2f));
		} else {
			icon.setScale(1.1f);
		}

		// 箭头x=图标本地的x+图标宽+10；
		Button.point.set(icon.getX(), icon.getY());
		roleIconG.localToStageCoordinates(Button.point);
		mainStage.getRoot().stageToLocalCoordinates(Button.point);

		// Placing the marker's bottom-right corner at x + width + 10 puts its right edge 10 units
		// past the icon's unscaled right edge.
		choosenIcon.setPosition(Button.point.x + icon.getWidth() + 10, Button.point.y, Align.bottomRight);

	}

	private void roleBigShowUpdate() {
		// Clearing roleG also detaches the old fight button; fightBtnDeal then drops the reference
		// and builds a new one.
		roleG.clear();
		// 角色名字
		new Image(JAsset.getInstance().getTexture(JUtil.concat("txt/roleName", roleId, ".png")))
				.setPosition(248, 448, Align.center).addTo(roleG);
		new Image(JAsset.getInstance().getTexture(JUtil.concat("roleRes/role", roleId, ".png")))
				.setPosition(245, 172, Align.bottom).addTo(roleG);
		// 出战按钮
		fightBtnDeal();
	}

	private void fightBtnDeal() {
		// State 1 means the role is locked, 2 means it is unlocked but not the main hero, and 3
		// means it is the current main hero.
		int state;
		// 1.判断当前是否锁住，锁住则state=1
		if (isLock) {
			state = 1;
		} else {
			// 2.查询当前出战的角色ID
			int mainFightRole = RoleManager.getInst().getMainHeroId();
			if (roleId == mainFightRole) {
				// 若相等state=3,出战中on_disable
				state = 3;
			} else {
				// 若不相等state=2.出战on
				state = 2;
			}
		}

		if (fightBtn != null) {
			fightBtn.remove();
			fightBtn = null;
		}
		if (state == 3) {
			fightBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("roleRes/fightBg.png"));
			new Image(JAsset.getInstance().getTexture("txt/chuzhanzhong.png"))
					.setPosition(fightBtn.getWidth() / 2, 5, Align.bottom).addTo(fightBtn);
			// States 1 and 3 disable touch, so only state 2, an unlocked role that is not
			// fighting, can be tapped.
			fightBtn.setTouchable(Touchable.disabled);

		} else if (state == 2 || state == 1) {
			fightBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("roleRes/notFightBg.png"));
			new Image(JAsset.getInstance().getTexture("txt/chuzhan.png"))
					.setPosition(fightBtn.getWidth() / 2, 5, Align.bottom).addTo(fightBtn);
			if (state == 1) {
				fightBtn.setTouchable(Touchable.disabled);
			}
		}

		fightBtn.setPosition(248, 166, Align.center).addTo(roleG);
		fightBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Returning canTouch lets every button on the screen ignore presses while the panels are
		// animating.
		boolean can = canTouch;

		return can;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == leftArrowBtn) {
			SoundUtil.getIns().playSound("click");
			lastRoleId = roleId;
			// Paging wraps around. With roleNum 4, left from role 1 goes to 4, and right from role
			// 4 goes to 1.
			if (roleId == 1) {
				roleId = roleNum;
			} else {
				roleId--;
			}
			// roleId has changed already, but roleInfo, isLock and the panels still describe the
			// old role until rightOut's end callback runs arrowDeal.
			rightOut();
		} else if (actor == rightArrowBtn) {
			SoundUtil.getIns().playSound("click");

			lastRoleId = roleId;
			if (roleId == roleNum) {
				roleId = 1;
			} else {
				roleId++;
			}
			rightOut();
		} else if (actor == roleUpBtn) {
			// While the role is locked, roleUpBtn is the unlock button, so this branch buys the
			// role instead of leveling it.
			if (isLock) {
				SoundUtil.getIns().playSound("lock_buy");
				// 解锁
				// 判断资源类型
				CostType unlockType = roleInfo.getUnlock();
				int price = roleInfo.getPrice();
				switch (unlockType) {
				case coin:
					// If coin is enough, the price is deducted, the top bar's coin display (index
					// 0) is refreshed and the role is unlocked. If not, the buy dialog is given
					// the shortfall; for example, a price of 500 with 320 coins passes 180.
					if (TokenManager.getInst().isEnoughCoin(price)) {
						TokenManager.getInst().addCoin(-price);
						topW.updateUIData(0);
						unlockRole();
					} else {
						int needNum = price - TokenManager.getInst().getCoin();
						MyDialog.getInst().show(new CoinbuyD(needNum));
					}
					break;
				case diamond:
					// A diamond unlock refreshes index 1 of the top bar, and a shortage shows only
					// a toast.
					if (TokenManager.getInst().isEnoughDiamond(price)) {
						TokenManager.getInst().addDiamond(-price);
						topW.updateUIData(1);
						unlockRole();
					} else {
						InfoToast.show("魔晶不足");
					}
					break;
				case RMB:
					PayType payType=null;
					
					// The callback unlocks the role on success and otherwise shows the text of row
					// 1 of jazeDic.json.
					setPay(payType,new IPayDeal() {
						
						@Override
						public void payDeal(boolean isPayOk) {
							if(isPayOk) {
								//成功
								unlockRole();
							}else {
								//失败
								InfoToast.show(TableManager.getInstance().getData("json_file/jazeDic.json", 1, Dictionary.class).getText());
							}
							
						}
					});
					break;
				default:
					break;
				}
			} else {
				// During the roleUpgrade tutorial the upgrade happens without checking or spending
				// resources, and then the tutorial's next step is shown.
				if (Teach.getInstance().isTeach(TeachKind.roleUpgrade)) {
					upRole();
					Teach.getInstance().show(TeachKind.roleUpgrade);
				} else {
					// 普通升级
					// 判断金币魔晶是否够。
					int up_coin = roleUpUse.getUp_coin();
					if (up_coin > 0) {
						// 用金币升级;
						if (TokenManager.getInst().isEnoughCoin(up_coin)) {
							TokenManager.getInst().addCoin(-up_coin);
							topW.updateUIData(0);
							upRole();
						} else {
							int needNum = up_coin - TokenManager.getInst().getCoin();
							MyDialog.getInst().show(new CoinbuyD(needNum));
						}
					} else {
						// 用魔晶升级
						int up_dia = roleUpUse.getUp_dia();
						if (up_dia > 0) {
							if (TokenManager.getInst().isEnoughDiamond(up_dia)) {
								TokenManager.getInst().addDiamond(-up_dia);
								topW.updateUIData(1);
								upRole();
							} else {
								InfoToast.show("魔晶不足");
							}
						}
					}
				}

			}
		} else if (actor == roleToMaxBtn) {
			// 这里先一律用魔晶一键满级
			if (TokenManager.getInst().isEnoughDiamond(200)) {
				TokenManager.getInst().addDiamond(-200);
				topW.updateUIData(1);
				maxRole();
			} else {
				InfoToast.show("魔晶不足");
			}
		} else if (actor == skillUpBtn) {
			// Skill upgrades follow the same tutorial bypass and the same coin-first cost rule as
			// role upgrades, using skillUpUse.
			if (Teach.getInstance().isTeach(TeachKind.roleUpgrade)) {
				upSkill();
				Teach.getInstance().show(TeachKind.roleUpgrade);
			} else {

				// 判断金币魔晶是否够。
				int up_coin = skillUpUse.getUp_coin();
				if (up_coin > 0) {
					// 用金币升级;
					if (TokenManager.getInst().isEnoughCoin(up_coin)) {
						TokenManager.getInst().addCoin(-up_coin);
						topW.updateUIData(0);
						upSkill();
					} else {
						int needNum = up_coin - TokenManager.getInst().getCoin();
						MyDialog.getInst().show(new CoinbuyD(needNum));
					}
				} else {
					// 用魔晶升级
					int up_dia = skillUpUse.getUp_dia();
					if (up_dia > 0) {
						if (TokenManager.getInst().isEnoughDiamond(up_dia)) {
							TokenManager.getInst().addDiamond(-up_dia);
							topW.updateUIData(1);
							upSkill();
						} else {
							InfoToast.show("魔晶不足");
						}
					}
				}
			}

		} else if (actor == fightBtn) {
			// Only a change of main hero acts. If the new main hero was the support hero, the
			// support slot is reset to 0 so one role never holds both. Roles 1 to 4 each play
			// their own start sound, and any other ID plays none.
			int lastFightRole = RoleManager.getInst().getMainHeroId();
			if (lastFightRole != roleId) {
				RoleManager.getInst().setMainHeroId(roleId);
				// 判断副英雄和新主角色是否相同。若相同，则将副英雄id改为0；
				if (roleId == RoleManager.getInst().getSuppHeroId()) {
					RoleManager.getInst().setSuppHeroId(0);
				}

				switch (roleId) {
				case 1:
					SoundUtil.getIns().playSound("gameRoleStart1");
					break;
				case 2:
					SoundUtil.getIns().playSound("gameRoleStart2");
					break;
				case 3:
					SoundUtil.getIns().playSound("gameRoleStart3");
					break;
				case 4:
					SoundUtil.getIns().playSound("gameRoleStart4");
					break;

				default:
					break;
				}

				// Rebuilding the fight button switches it to state 3, which is disabled.
				fightBtnDeal();
			}

		} else if (actor == infoBtn) {
			SoundUtil.getIns().playSound("click");

			// The info dialog is built fresh from the current roleInfo every time it opens.
			MyDialog.getInst().show(roleInfoD());
		}
	}

	// 升级技能
	private void upSkill() {
		// Adds one level to the active skill and rebuilds the skill panel, which loads skillUpUse
		// again for the new level or shows MAX.
		SoundUtil.getIns().playSound("upgrade");
		// 等级添加
		SkillManager.getInst().addLv(roleInfo.getActiveSkill(), 1);
		// 刷新技能显示
		skillUpdate();

	}

	// 满级角色
	private void maxRole() {
		// 角色升级动画

		SpineSkel spine = new SpineSkel(
				JAsset.getInstance().getSkeletonData("gameRes/role/juese_shengji.atlas"), "animation",
				false, 248, 168);

		// A new non-looping upgrade animation is added over the portrait on each call.
		mainStage.addActor(spine);
		SoundUtil.getIns().playSound("upgrade");

		// 找到最后一级的等级;
		Array<LVProperty> lvList = TableManager.getInstance()
				.getDataList(JUtil.concat("json_file/role_lv_", roleId, ".json"), LVProperty.class);
		// The target level is the level of the final row in role_lv_<id>.json, so that file's row
		// order decides it. roleLvUpdate instead reads the level cap from roleInfo.getToMax.
		LVProperty lastLv = lvList.get(lvList.size - 1);

		// 等级添加
		RoleManager.getInst().setLv(roleId, lastLv.getLv());
		// 刷新等级显示
		roleLvUpdate();
	}

	// 升级角色
	private void upRole() {
		// 角色升级动画

		SpineSkel spine = new SpineSkel(
				JAsset.getInstance().getSkeletonData("gameRes/role/juese_shengji.atlas"), "animation",
				false, 248, 168);

		// The animation and sound play before the level is added and the level panel is rebuilt.
		mainStage.addActor(spine);
		SoundUtil.getIns().playSound("upgrade");

		// 等级添加
		RoleManager.getInst().addLv(roleId, 1);
		// 刷新等级显示
		roleLvUpdate();
	}

	private int getRoleNum() {
		// Only the row count is used; the rest of the screen assumes the IDs run from 1 to this
		// count.
		Array<Role> roles = TableManager.getInstance().getDataList("json_file/role.json", Role.class);
		return roles.size;
	}

	// 解锁角色
	private void unlockRole() {
		// A new RoleData is stored for the role. Then the portrait is redrawn, so the fight button
		// moves to state 2, the icon's lock is removed, and the level and skill panels are redrawn
		// in their unlocked form.
		RoleData newRoleData = new RoleData();
		RoleManager.getInst().unlock(roleId, newRoleData);
		// 重置显示，技能需要刷新
		isLock = false;
		roleBigShowUpdate();
		RoleIcon Icon = roleIconG.findActor(JUtil.concat("role_", roleId));
		Icon.unlock();
		roleLvUpdate();
		skillUpdate();
	}

	// 角色信息面板
	private Group roleInfoD() {
		// The dialog is the full 960 by 540 design area with its content in the middle; MyDialog
		// shows it, and its close button dismisses it.
		Group group = new Group();
		group.setSize(960, 540);

		// 背景
		new NineImg(1).setBounds(228, 138, 504, 301).addTo(group);
		new NineImg(3).setBounds(238, 152, 484, 242).addTo(group);

		// 标题
		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(362, 392).addTo(group);
		new Image(JAsset.getInstance().getTexture("txt/infoTitle.png")).setPosition(428, 396).addTo(group);

		// 人物头像底图
		Image role = new Image(JAsset.getInstance().getTexture(JUtil.concat("roleRes/roleIconBg.png")));
		role.setPosition(305, 328, Align.center).addTo(group);
		Image icon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", roleId, ".png")));
		icon.setPosition(305, 328, Align.center).addTo(group);
		// 人物名称
		new Image(JAsset.getInstance().getTexture(JUtil.concat("txt/roleName", roleId, ".png")))
				.setPosition(391, 366, Align.center).addTo(group);
		// 信息描述
		new Image(JAsset.getInstance().getTexture(JUtil.concat("txt/roleDescPrefix.png"))).setPosition(356, 283)
				.addTo(group);
		// 具体描述
		TTFLabelStyle style = new TTFLabelStyle(18, Color.valueOf("275dcd"));
		// 属性
		TTFLabel propL = new TTFLabel(roleInfo.getProperty(), style);
		propL.setPosition(448, 330).addTo(group);
		TTFLabel babyL = new TTFLabel(roleInfo.getBaby(), style);
		babyL.setPosition(448, 305).addTo(group);
		// The switch skill's description is read at level 0, whatever the role's level.
		Skill switchSkill = TableManager.getInstance().getData("json_file/switchSkill.json", roleInfo.getSwitchSkill(),
				Skill.class);
		TTFLabel skillDesc = new TTFLabel(switchSkill.getDecs(0), style);
		skillDesc.setWidth(250);
		skillDesc.setWrap(true);
		skillDesc.setHeight(skillDesc.getPrefHeight());
		skillDesc.setPosition(448, 300, Align.topLeft).addTo(group);

		// 简介背景
		Image jianjieBg = new Image(JAsset.getInstance().getTexture("common/failedD_tipsBg.png"));
		jianjieBg.setBounds(253, 232, 453, 28).addTo(group);
		// 简介字样
		Image jianjie = new Image(JAsset.getInstance().getTexture("txt/jianjie.png"));
		jianjie.setPosition(444, 235).addTo(group);
		// 简介描述
		String decs = roleInfo.getDecs();
		TTFLabel desc = new TTFLabel(decs, new TTFLabelStyle(18, Color.valueOf("556776")));
		desc.setWidth(450);
		desc.setWrap(true);
		desc.setHeight(desc.getPrefHeight());
		desc.setPosition(255, 224, Align.topLeft).addTo(group);

		// 关闭按钮
		Button btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		btn.setBounds(692, 404, 39, 39).addTo(group);
		// This listener is not gated by canTouch: its touchDown always plays the click and returns
		// true.
		btn.addListener(new InputListenerEx() {

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				MyDialog.getInst().dismiss();

			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}
		});

		return group;
	}

	@Override
	public void hide() {
		// MfsvFac.clear runs after the parent screen has hidden.
		super.hide();
		MfsvFac.clear();
	}

	/**
	 * A role's icon tile, made of a background, the hero icon and a lock overlay while the role is
	 * locked. It doubles as a button that switches the screen to its role.
	 */
	private class RoleIcon extends Group {
		private Image lockImg;

		public RoleIcon(int roleId) {
			// Transform and a centred origin make the scale actions in roleIconUpdate grow and
			// shrink the tile around its middle.
			setTransform(true);
			// 判断是否解锁
			boolean unlocked = RoleManager.getInst().isUnlocked(roleId);
			Image bg = new Image(JAsset.getInstance().getTexture("roleRes/roleIconBg.png"));
			addActor(bg);
			// The tile takes the background's size, which centres the hero icon and sizes the
			// HorizontalGroup layout.
			setSize(bg.getWidth(), bg.getHeight());
			Image icon = new Image(
					JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", roleId, ".png")));
			icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			addActor(icon);
			setOrigin(Align.center);

			if (!unlocked) {
				// 加锁
				lockImg = new Image(JAsset.getInstance().getTexture("common/lock.png"));
				// lockImg exists only for a role that was locked when the tile was built and stays
				// null otherwise.
				lockImg.setBounds(55, 2, 45, 54).addTo(this);
			}
			setName(JUtil.concat("role_", roleId));
			addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Presses are accepted, with a click sound, only while canTouch is true.
					boolean can = false;
					if (canTouch) {
						SoundUtil.getIns().playSound("click");
						can = true;
					}

					return can;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// The constructor parameter roleId hides the outer field, so RoleScreen.this
					// is needed to reach the screen's state. Tapping the role already shown does
					// nothing.
					if (roleId != RoleScreen.this.roleId) {
						lastRoleId = RoleScreen.this.roleId;
						RoleScreen.this.roleId = roleId;
						rightOut();

					}
				}
			});

		}

		/**
		 * Removes the lock overlay and clears the field; called from unlockRole and from the timed
		 * role 4 check in afterTrans.
		 */
		public void unlock() {
			lockImg.remove();
			lockImg = null;
		}

	}


}
