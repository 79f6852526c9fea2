/*
 * Shows a login-award guessing screen. Three rows of the login_award table are picked by 1-based
 * ids stored in SPUtil under guessWard0 to guessWard2. Each row supplies a cost badge on one of
 * three guess buttons and its award icons in one shared row. The refresh button rerolls the three
 * ids, using a free refresh or, when none remain, 10 diamonds. A guess button opens a GuessD
 * dialog for its slot and calls bigScale, which stores the slot as bigScaId. When the stored
 * isReback flag is true, show skips the entry animations, removes every button listener and
 * restores the enlarged slot.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.enumType.CostType;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.helper.ShaderFac;
import com.galdalia.model.dialog.GuessD;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.model.top_widget.SignTopW;
import com.galdalia.model.top_widget.TopW;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.table.parser.Vip;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.Teach.TeachKind;

import java.util.List;

public class SignScreen extends FatherScreen implements Button.InputListenerEx {

	public TopW tw;

	/**
	 * Cost badges shown inside caiBtn1 to caiBtn3; updatePop swaps each one for a badge built from
	 * the newly drawn row.
	 */
	private Actor bi, bi1, bi2;
	Button caiBtn1, caiBtn2, caiBtn3, refrushBtn;
	private Image reIg;
	HorizontalGroup caiGp, hGp;
	Group refrushgp;
	public boolean reback;// 添加竞猜返回数据
	public boolean isSureFlog;// 竞猜信息确认标志
	/**
	 * Three 1-based ids into load, one per guess slot. Id n is read as load.get(n - 1), so id 3
	 * uses index 2, and any stored id must lie between 1 and load.size.
	 */
	int[] randomIg;
	private int reNum;
	Array<LoginAward> load;
	boolean isDay;
	Vip vip;
	@Override
	public void show() {
		super.show();

		caiGp = new HorizontalGroup();
		caiGp.space(49);
		// Both flags come from SPUtil. A missing isReback reads as false and a missing isShowLogin
		// as true.
		reback = (boolean) SPUtil.getInstance().getData("isReback", SPValueType.BOOL, false);
		isDay = (boolean) SPUtil.getInstance().getData("isShowLogin", SPValueType.BOOL, true);
		// 背景图片
		Image ig0 = new Image(JAsset.getInstance().getTexture("common/signRes/signBg.jpg"));
		// Shifting right by one halves the design size, which centers the background; the
		// bottom-anchored pieces below subtract Gdx.blackHeight instead.
		ig0.setPosition(Gdx.designWidth >> 1, Gdx.designHeight >> 1, Align.center).addTo(mainStage);
		// 星光
		SpineSkel skel = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/sign/zhanbu_xingguang.atlas"), "animation", true, 448, 264);
		skel.addTo(mainStage);
		// toplabel
		tw = new SignTopW();
		mainStage.addActor(tw);

		load = TableManager.getInstance().getDataList("json_file/login_award.json", LoginAward.class);
		vip = VIPManager.getInst().getVip();
		if (isDay) {
			reNum = vip.getLoginRefreshTime() + 1;
		} else {
			reNum = 0;
		}

		Image womanlIg = new Image(JAsset.getInstance().getTexture("common/signRes/signLd.png"));
		womanlIg.setPosition(388, 4 - (Gdx.blackHeight)).addTo(mainStage);

		// 左下角占卜师
		Image womanIg = new Image(JAsset.getInstance().getTexture("common/signRes/signZd.png"));
		womanIg.setPosition(0, 6 - (Gdx.blackHeight)).addTo(mainStage);
		// 对话气泡
		Image qipoIg = new Image(JAsset.getInstance().getTexture("common/signRes/signDialogBg.png"));
		qipoIg.setPosition(216, 350 - (Gdx.blackHeight)).addTo(mainStage);
		Image describe = new Image(JAsset.getInstance().getTexture("txt/signDialogDesc.png"));
		describe.setPosition(248, 385 - (Gdx.blackHeight)).addTo(mainStage);

		Image guiIg = new Image(JAsset.getInstance().getTexture("txt/signGui.png"));
		guiIg.setPosition(696, 239).addTo(mainStage);

		// 卓子图片
		Image ghIg = new Image(JAsset.getInstance().getTexture("common/signRes/signZhuoBg.png"));
		ghIg.setPosition(1, 1 - (Gdx.blackHeight)).addTo(mainStage);

		refrushBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/signRes/signRefrushBg.png"));
		refrushgp = new Group();

		// vipUpdate fills refrushgp, so the group must exist before this call. The group is added
		// to the stage before refrushBtn, so the button draws above it.
		vipUpdate();
		refrushgp.setSize(refrushgp.getWidth(), refrushgp.getHeight());
		refrushgp.setPosition(1000, 13 - (Gdx.blackHeight)).addTo(mainStage);
		refrushBtn.setPosition(960, 5 - (Gdx.blackHeight));
		refrushBtn.addTo(mainStage);
		refrushBtn.addListener(this);
		// Without stored values the slots fall back to ids 1, 2 and 3, the first three table rows.
		if (reback) {// 如果当前是猜中的是否需要重新竞猜
			randomIg = new int[] { (int) SPUtil.getInstance().getData("guessWard0",
					SPValueType.INT, 1), (int) SPUtil.getInstance().getData("guessWard1",
							SPValueType.INT, 2), (int) SPUtil.getInstance().getData("guessWard2",
									SPValueType.INT, 3) };
		} else {
			randomIg = new int[] {
					(int) SPUtil.getInstance().getData("guessWard0", SPValueType.INT, 1),
					(int) SPUtil.getInstance().getData("guessWard1", SPValueType.INT, 2),
					(int) SPUtil.getInstance().getData("guessWard2", SPValueType.INT, 3) };
		}

		// 竞猜按钮
		caiBtn1 = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"));
		// Each badge shows the cost and cost type of its slot's row at a fixed offset inside the
		// button, with the caption image to its right.
		bi = new BtnItem(load.get(randomIg[0] - 1).getCost(),
				load.get(randomIg[0] - 1).getCostType(), load.get(randomIg[0] - 1).getId());
		bi.setPosition(28, 16);
		caiBtn1.addActor(bi);
		Image caiIg = new Image(JAsset.getInstance().getTexture("txt/signCaiTxt.png"));
		caiIg.setPosition(95, 22).addTo(caiBtn1);
		caiBtn1.setPosition(162, 4);

		caiBtn1.addTo(caiGp);
		caiBtn1.addListener(this);

		caiBtn2 = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"));
		bi1 = new BtnItem(load.get(randomIg[1] - 1).getCost(),
				load.get(randomIg[1] - 1).getCostType(), load.get(randomIg[1] - 1).getId());
		bi1.setPosition(28, 16);
		caiBtn2.addActor(bi1);
		Image caiIg1 = new Image(JAsset.getInstance().getTexture("txt/signCaiTxt.png"));
		caiIg1.setPosition(95, 22).addTo(caiBtn2);
		caiBtn2.setPosition(371, 4);
		caiBtn2.addTo(caiGp);
		caiBtn2.addListener(this);

		caiBtn3 = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"));
		bi2 = new BtnItem(load.get(randomIg[2] - 1).getCost(),
				load.get(randomIg[2] - 1).getCostType(), load.get(randomIg[2] - 1).getId());
		bi2.setPosition(28, 16);
		caiBtn3.addActor(bi2);
		Image caiIg2 = new Image(JAsset.getInstance().getTexture("txt/signCaiTxt.png"));
		caiIg2.setPosition(95, 22).addTo(caiBtn3);
		caiBtn3.setPosition(571, 4);
		caiBtn3.addTo(caiGp);
		caiBtn3.addListener(this);

		// Sizing to the preferred size lets the row be placed as one block. It starts at y -76
		// below the table so that caiAction can lift it into view.
		caiGp.setSize(caiGp.getPrefWidth(), caiGp.getPrefHeight());
		caiGp.setPosition(170, -76 - (Gdx.blackHeight)).addTo(mainStage);

		// 奖励显示

		hGp = new HorizontalGroup();
		hGp.space(86);

		// The awards of all three rows go into one row in slot order, so a row with two awards
		// adds two adjacent icons. bigScale rebuilds in this same order.
		for (int i = 0; i < randomIg.length; i++) {
			List<Award> award = load.get(randomIg[i] - 1).getAward();
			for (Award award2 : award) {
				hGp.addActor(new PopItem(award2.getResId(), award2.getCount(), award2.getType()));
			}
		}

		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(220, 146 - (Gdx.blackHeight));
		hGp.addTo(mainStage);

		// A fresh visit animates the controls in. A returning visit leaves caiGp and refrushgp at
		// their unanimated positions, with clicks removed.
		if (!this.reback) {
			caiAction();// 卓子底部下按钮进入动画
			refrushAction();// 刷新按钮进入动画
		}
		if (reback) {
			removeClick();// 取消所有按钮的点击事件
			// 对应图片放大显示
			isSureFlog = true;// flog记录上次是否是确定
			// The stored slot defaults to 0, so with no saved choice the first slot's awards are
			// enlarged.
			int data = (int) SPUtil.getInstance().getData("bigScaId", SPValueType.INT, 0);
			bigScale(data);
		}

	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		// TeachKind.qiandao is registered only after the parent's afterTrans work has run.
		Teach.getInstance().regist(TeachKind.qiandao);
	}

	// 奖励显示淡出再淡入动画
	private void hgpIntOutAction() {
		// Fades out and back in over 0.15 s each, covering the icon swap that updatePop has just
		// made.
		hGp.addAction(Actions.sequence(Actions.fadeOut(0.15f, Interpolation.circleOut),
				Actions.fadeIn(0.15f, Interpolation.circleIn)));
	}

	// 刷新按钮移出动画
	public void refrushOutAct() {
		// Reverses the entry offsets. The button moves 96 right and the cost group 198 right, with
		// the group starting 0.02 s later.
		refrushBtn.addAction(Actions.moveBy(96, 0, 0.2f));
		refrushgp.addAction(Actions.delay(0.020f, Actions.moveBy(198, 0, 0.22f)));
	}

	// 刷新按钮进入动画
	private void refrushAction() {
		refrushBtn.setTouchable(Touchable.disabled);
		// The cost group slides from x 1000 to 802. The button waits 0.08 s, then moves from 960
		// to 864, and ignores touches until its move ends, so a refresh cannot fire mid-slide.
		refrushgp.addAction(Actions.moveBy(-198, 0, 0.2f));
		refrushBtn.addAction(Actions.delay(0.08f, Actions.sequence(Actions.moveBy(-96, 0, 0.25f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						refrushBtn.setTouchable(Touchable.enabled);
					}
				}))));
	}

	// 猜按钮的弹出框打开下落动画
	public void outAction() {
		// Drops the guess buttons 80 units; caiAction had lifted them 95.
		caiGp.addAction(Actions.moveBy(0, -80, 0.22f));
	}

	// 桌子底部竞猜按钮弹出动画
	private void caiAction() {
		// Touch stays off during the 0.25 s rise from y -76 to 19 (each minus Gdx.blackHeight), so
		// a guess cannot be opened while the buttons move.
		caiGp.setTouchable(Touchable.disabled);
		caiGp.addAction(Actions.sequence(Actions.moveBy(0, 95, 0.25f), Actions.run(new Runnable() {

			@Override
			public void run() {
				caiGp.setTouchable(Touchable.enabled);

			}
		})));
	}

	/**
	 * 放大选中的奖励图片，其余置灰 index 确定大图
	 */
	public void bigScale(int index) {
		// 保存对应图片放大ID
		SPUtil.getInstance().commit("bigScaId", SPValueType.INT, index);
		// The index is always saved, but hGp is rebuilt only when isSureFlog is set; otherwise it
		// keeps its look. The rebuild walks the rows in the same order as show. Every award of
		// slot index is scaled 1.2 and every award of the other slots is drawn gray, so an index
		// outside 0 to 2 grays them all.
		if (isSureFlog) {
			hGp.clear();
			for (int j = 0; j < randomIg.length; j++) {
				List<Award> award = load.get(randomIg[j] - 1).getAward();
				for (Award award2 : award) {
					if (index == j) {
						hGp.addActor(new PopItem(award2.getResId(), award2.getCount(),
								award2.getType()).setScale(1.2f));
					} else {
						PopItem pItm = new PopItem(award2.getResId(), award2.getCount(),
								award2.getType());
						pItm.openGrayShader(true);
						hGp.addActor(pItm);
					}
				}
			}
		}

	}

	// 按钮和标题VIP更新
	private void vipUpdate() {
		// Rebuilds the refresh caption from scratch on each call, so the old price or count actors
		// do not pile up in refrushgp.
		refrushgp.clear();
		Image refrushig = new Image(
				JAsset.getInstance().getTexture("common/signRes/refrushBg.png"));
		refrushig.setPosition(-38, -8).addTo(refrushgp);

		int loginRefresh = NumManager.getInst().getLoginRefresh().getRemainNum();
		// With no refreshes left, the caption shows a fixed 10 beside the mjsBg icon, scaled to
		// 0.6. That is the same icon BtnItem uses for diamond costs and matches the 10 diamonds
		// touchUp charges. Otherwise the caption shows the remaining count, which may be negative.
		if (loginRefresh == 0) {
			reIg = new Image(JAsset.getInstance().getTexture("txt/refrushTxt.png"));
			reIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/refrushTxt.png"))));
			reIg.setPosition(-13, 29);
			Image mjsIg = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			mjsIg.setPosition(-30, -7.5f);
			mjsIg.setScale(0.6f);
			mjsIg.addTo(refrushgp);
			ImgLabel mjsNum = new ImgLabel(String.valueOf(10),
					new ImgLabel.ImgLStyle("imgFont/signNum.txt"));
			mjsNum.setPosition(31, 13, Align.center);
			mjsNum.addTo(refrushgp);
		} else {
			reIg = new Image(JAsset.getInstance().getTexture("txt/refrushVIPtxt.png"));
			reIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/refrushVIPtxt.png"))));
			reIg.setPosition(-30, 1);
			ImgLabel igNum;
			if (loginRefresh <= -1) {
				igNum = new ImgLabel(String.valueOf(loginRefresh), new ImgLabel.ImgLStyle("imgFont/signNum.txt"));
				
			} else {
				igNum = new ImgLabel(String.valueOf(loginRefresh), new ImgLabel.ImgLStyle("imgFont/signNum.txt"));
				
			}
			igNum.setPosition(44, 14);
			igNum.addTo(refrushgp);
		}
		// The caption image is added last so it draws above the background and the number.
		reIg.addTo(refrushgp);
	}

	public void updatePop() {
		hGp.clear();
		for (int i = 0; i < randomIg.length; i++) {
			// MathUtils.random with two ints includes both ends, so ids run from 1 to load.size
			// and stay valid for load.get(id - 1). The three draws are independent and may repeat.
			int randomId = MathUtils.random(1, load.size);
			SPUtil.getInstance().commit("guessWard" + i, SPValueType.INT, randomId);
		}
		// Reading the ids back from SPUtil keeps randomIg equal to what was just committed.
		randomIg = new int[] { (int) SPUtil.getInstance().getData("guessWard0", SPValueType.INT, 1),
				(int) SPUtil.getInstance().getData("guessWard1", SPValueType.INT, 2),
				(int) SPUtil.getInstance().getData("guessWard2", SPValueType.INT, 3) };
		for (int i = 0; i < randomIg.length; i++) {
			List<Award> award = load.get(randomIg[i] - 1).getAward();
			for (Award award2 : award) {
				hGp.addActor(new PopItem(award2.getResId(), award2.getCount(), award2.getType()));
			}
		}
		// clear() removes the old badge's children and actions, but the emptied group stays inside
		// the button; the new badge is added alongside it.
		bi.clear();
		bi = new BtnItem(load.get(randomIg[0] - 1).getCost(),
				load.get(randomIg[0] - 1).getCostType(), load.get(randomIg[0] - 1).getId());
		bi.setPosition(28, 16);
		caiBtn1.addActor(bi);
		bi1.clear();
		bi1 = new BtnItem(load.get(randomIg[1] - 1).getCost(),
				load.get(randomIg[1] - 1).getCostType(), load.get(randomIg[1] - 1).getId());
		bi1.setPosition(28, 16);
		caiBtn2.addActor(bi1);
		bi2.clear();
		bi2 = new BtnItem(load.get(randomIg[2] - 1).getCost(),
				load.get(randomIg[2] - 1).getCostType(), load.get(randomIg[2] - 1).getId());
		bi2.setPosition(28, 16);
		caiBtn3.addActor(bi2);
	}

	public void saveDate() {

	}

	// 保存竞猜道具数据
	public void spuData() {
		// Writes the current slots back under the same keys that show and updatePop read.
		for (int i = 0; i < randomIg.length; i++) {
			SPUtil.getInstance().commit("guessWard" + i, SPValueType.INT, randomIg[i]);
		}
	}

	// 点击事件取消
	public void removeClick() {
		// With all listeners removed, touchUp is no longer reached for these buttons.
		refrushBtn.clearListeners();
		caiBtn1.clearListeners();
		caiBtn2.clearListeners();
		caiBtn3.clearListeners();
	}

	class BtnItem extends Group {
		public BtnItem(int cout, CostType type, int id) {
			// The badge is 69 by 33. Coin and diamond costs each pick their own icon, scaled 0.69
			// and shifted left of the group origin, and the cost number is centered at (42, 18).
			setSize(69, 33);
			Image btnIg = null;
			switch (type) {
			case coin:
				btnIg = new Image(JAsset.getInstance().getTexture("common/coinBg.png"));
				break;
			case diamond:
				btnIg = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
				break;
			default:
				break;
			}
			btnIg.setPosition(-18, -3);
			btnIg.setScale(0.69f);
			addActor(btnIg);

			ImgLabel numIg = new ImgLabel(String.valueOf(cout), new ImgLabel.ImgLStyle("imgFont/shopNum.txt"));
			numIg.setPosition(42, 18, Align.center);
			addActor(numIg);
		}
	}

	class PopItem extends Group {
		private boolean openGrayShader;

		public PopItem(int id, int count, ResType type) {

			Image popBg = new Image(
					JAsset.getInstance().getTexture("common/signRes/signShuiBg.png"));
			popBg.setPosition(-19, -38).addTo(this);
			// The bubble background sets the item size, which hGp uses when spacing items 86
			// apart.
			setSize(popBg.getWidth(), popBg.getHeight());
			Image ig1 = null;
			switch (type) {
			case coin:
			case diamond:
			case stamina:
				// Token kinds look up their icon by type, while prop and material look it up by
				// the award's resource id.
				ig1 = TokenIcon.getTopIcon(type);
				break;

			case prop:
				ig1 = PropIcon.getTopIcon(id);
				break;
			case material:
				ig1 = MaterialIcon.getTopIcon(id);
				break;
			default:
				break;
			}

			addActor(ig1.setPosition(32, 46, Align.center));
			ImgLabel numIg = new ImgLabel(JUtil.concat("x", String.valueOf(count)),
					new ImgLabel.ImgLStyle("imgFont/signPopNum.txt"));
			numIg.setPosition(36, 7, Align.center);
			addActor(numIg);

			// Transform is enabled so the 1.2 scale that bigScale applies also scales the children
			// when drawn.
			setTransform(true);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (!openGrayShader) {
				super.draw(batch, parentAlpha);
				return;
			}
			// The previous shader is kept and restored after drawing, so the gray effect stays
			// limited to this item and its children.
			ShaderProgram shader = batch.getShader();
			ShaderProgram grayShader = ShaderFac.getGrayShader();
			batch.setShader(grayShader);
			grayShader.setUniformf("u_gray", ShaderFac.colorGray.x, ShaderFac.colorGray.y, ShaderFac.colorGray.z);
			super.draw(batch, parentAlpha);
			batch.setShader(shader);
		}

		public void openGrayShader(boolean flag) {
			openGrayShader = flag;

		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == refrushBtn) {
			// The two bounds leave only a remaining count of exactly 0 on the paid path. Any other
			// value, including a negative one, takes the free path and records one more use.
			if (NumManager.getInst().getLoginRefresh().getRemainNum() < 1 && NumManager.getInst().getLoginRefresh().getRemainNum() > -1) {
				if (TokenManager.getInst().isEnoughDiamond(10)) {
					TokenManager.getInst().addDiamond(-10);
					// tw is refreshed after the diamonds are deducted. Then updatePop, vipUpdate
					// and the fade follow in the same order as on the free path.
					tw.updateUIData(1);
					updatePop();
					vipUpdate();
					hgpIntOutAction();
				} else {
					InfoToast.show("魔晶不足");
				}
			} else {
				NumManager.getInst().getLoginRefresh().addUseNum(1);
				updatePop();
				vipUpdate();
				hgpIntOutAction();
			}
		}
		if (actor == caiBtn1) {
			// The dialog receives the slot index and that slot's row id. bigScale then stores the
			// slot and enlarges it when isSureFlog is set.
			MyDialog.getInst().show(new GuessD(0, randomIg[0], SignScreen.this));
			bigScale(0);// 放大奖励Item
		}
		if (actor == caiBtn2) {
			MyDialog.getInst().show(new GuessD(1, randomIg[1], SignScreen.this));
			bigScale(1);// 放大奖励Item
		}
		if (actor == caiBtn3) {
			MyDialog.getInst().show(new GuessD(2, randomIg[2], SignScreen.this));
			bigScale(2);// 放大奖励Item
		}

	}

	public void teachClick(){
		// Saves the slots first, then selects the middle slot and opens its dialog. The
		// TeachKind.qiandao step runs from the NextOpt callback passed with the dialog.
		spuData();
		bigScale(1);
		MyDialog.getInst().show(new GuessD(1, randomIg[1], SignScreen.this),new NextOpt() {
					@Override
					public void nextDone() {
						Teach.getInstance().show(TeachKind.qiandao);
					}
				});
	}
}
