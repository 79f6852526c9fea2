/*
 * Shared game entry that extends Game with startup, per-frame bookkeeping and an in-game text
 * entry dialog, leaving the platform hooks (exit dialog, handler messages, analytics events)
 * abstract. create() clamps the letterbox margins, sets up the preference store with defaults and
 * the asset, font, dialog and game-system singletons, runs a first-run setup and finally shows a
 * LoadingScreen. Each frame render() checks for a date reset, renders screens through Game,
 * advances stamina, commits preferences and updates sound, then exits if SPUtil reports modified
 * data. textFieldLis and the OK button share isShowTextField so only one edit dialog is open at a
 * time.
 */
package com.galdalia.entry;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.DecipherRes;
import com.galdalia.helper.FPS;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.helper.SysTimeUtil;
import com.galdalia.helper.TtfUtil;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.LoadingScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Setting;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.MyDialog.ShowStyle;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.Task_p;
import com.dravora.PayUtil;

public abstract class GameMain extends Game {

	public static final boolean isDebug = false;

	public static int language;

	/**
	 * Static slot filled by the platform subclass constructor; AndroidMain assigns an AndroidPay
	 * here.
	 */
	public static PayUtil payUtil;
	
	private boolean isShowTextField;
	
	/**
	 * Handed to SysTimeUtil.resetDate on every frame; it is built in create(), which the framework
	 * calls before the first render().
	 */
	private NextOpt resetOpt;

	private final boolean isEncrypt = true;
	
	private Object[] datas;

	public GameMain(int worldWidth, int worldheight) {
		super(worldWidth, worldheight);
		// Flat list of triples (preference key, SPValueType, default value) handed to SPUtil.init.
		// For example "pkScore", INT_EN, 100 gives key pkScore the default 100; ranknum's default
		// is drawn once per construction with MathUtils.random(20, 1000), inclusive at both ends.
		datas = new Object[]{"isMusicOn", SPValueType.BOOL, true, "isSoundOn", SPValueType.BOOL, true,
				"first", SPValueType.BOOL, true, "isBuyGiftOne", SPValueType.BOOL, false,
				"currLevelId", SPValueType.INT_EN, 1,//当前关卡id
				"userIcon", SPValueType.INT_EN, 1,//主页头像
				"name", SPValueType.STRING, "",//用户自定义名字
				"levelScore", SPValueType.INT_EN, 0,//当前关卡分数
				"pkScore", SPValueType.INT_EN, 100,//pk币
				"isFreeAward", SPValueType.BOOL, true,//抽奖
				"firstBuyGift_18", SPValueType.BOOL, true,
				"isRanddata", SPValueType.BOOL, false,//是否初始化排名
				"rankid", SPValueType.INT, 1,//大队排名
				"rankscore", SPValueType.INT, 10000,//大队分数
				"ranknum", SPValueType.INT, MathUtils.random(20, 1000),//大队人数
				};
	}

	@Override
	public void create() {
		super.create();
		
		// Game.create() assigns only one of the two margins. With the 960x540 design, a 1024x768
		// frame gives scaleW 1.067 < scaleH 1.422, so blackHeight = (720 - 540) / 2 = 90, capped
		// here to 50; a 2340x1080 frame gives blackWidth = (1170 - 960) / 2 = 105, forced to 0.
		// Either cap turns on Stage.isClip.
		if(Gdx.blackHeight > 50){
			Gdx.blackHeight = 50;
			Stage.isClip = true;
		}
		if(Gdx.blackWidth > 0){
			Gdx.blackWidth = 0;
			Stage.isClip = true;
		}
		

		Gdx.app.setLogLevel(Application.LOG_NONE); // 关闭log
		// Back and menu keys are caught so they reach the game's input handling instead of the
		// system default, which on Android would close the activity on Back.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		DecipherRes.getInstance().init(isEncrypt, "galdalia"); // 解析数据
		if (Gdx.app.getType() == ApplicationType.Desktop) {
			SPUtil.getInstance().init("mojlr",datas);
		} else {
			SPUtil.getInstance().init(datas);
		} 
		
		FPS.getInst().init(false); 

		JAsset.getInstance().init();

		MyDialog.getInst();
		TtfUtil.getInstace().init("notEncrypt/font/zhunyuan.ttf");
		SysTimeUtil.getInstance().init();
		Task.getInstance().init(); // 任务管理物
		MojingManager.getInst().init();
		RoleManager.getInst().init();
		SkillManager.getInst().init();
		MaterialManager.getInst().init(); // 材料系统
		PropManager.getInst().init();// 道具
		TokenManager.getInst().init();
		
		// nextDone resets every daily task listed in daily_task.json, clears isReback, sets
		// isShowLogin and isFreeAward back to true and calls NumManager's reset.
		resetOpt = new NextOpt() {
			
			@Override
			public void nextDone() {
				
				Array<Task_p> dataList = TableManager.getInstance().getDataList("json_file/daily_task.json", Task_p.class);
				for (int i = 0; i < dataList.size; i++) {
					Task.getInstance().resetTask(dataList.get(i), Task.TaskType.DAY);
				}
				
				SPUtil.getInstance().commit("isReback", SPValueType.BOOL, false);
				SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, true);
				SPUtil.getInstance().commit("isFreeAward", SPValueType.BOOL, true);
				NumManager.getInst().reset();
			}
			
		};
		
		
		language = TableManager.getInstance().getData("json_file/setting.json", "language", Setting.class).getValue();
		boolean first = (Boolean) SPUtil.getInstance().getData("first");
		// first defaults to true in datas; the branch commits false right away so it runs only
		// while the stored flag is still true.
		if (first) {
			SPUtil.getInstance().commit("first", false);
			int revive_time = TableManager.getInstance().getData("json_file/setting.json", "stamina_recover_time",
					Setting.class).getValue();

			// Both branches init StaminaUtil with the same recover time; only this branch also
			// sets the stamina limit and adds stamina equal to that limit.
			StaminaUtil.getInst().init(revive_time);
			int staLimit = TableManager.getInstance().getData("json_file/setting.json", "staminaLimit",
					Setting.class).getValue();
			StaminaUtil.getInst().setStamina_limit(staLimit);
			StaminaUtil.getInst().addStamina(staLimit);
			
			// The ul_role value is used as a role id: that role is unlocked with a new RoleData
			// and made the main hero.
			int value = TableManager.getInstance().getData("json_file/setting.json", "ul_role", Setting.class).getValue();
			RoleManager.getInst().unlock(value, new RoleData());
			RoleManager.getInst().setMainHeroId(value);
			NumManager.getInst().getRevieve().changeAllNum(1, false);
			NumManager.getInst().getLoginRefresh().changeAllNum(1, false);
			
		} else {
			int revive_time = TableManager.getInstance().getData("json_file/setting.json", "stamina_recover_time",
					Setting.class).getValue();

			StaminaUtil.getInst().init(revive_time);
		}
		

		
		// Set last, after the singletons and first-run data exist; with no current screen yet,
		// Game.setScreen shows it directly without a transition.
		setScreen(new LoadingScreen());
	}

	@Override
	public void render() {
		// Delta is read once and passed to resetDate, Game.render(float) and StaminaUtil.act, so
		// all three advance by the same time; calling super.render() would read it a second time.
		float delta = Gdx.graphics.getDeltaTime();
		
		SysTimeUtil.getInstance().resetDate(delta, 600, 6, resetOpt);
		super.render(delta);

		StaminaUtil.getInst().act(delta);

		// Runs after screens and stamina have acted, so this frame's changes go into commitAll
		// before isModify is checked below.
		SPUtil.getInstance().commitAll();
		SoundUtil.getIns().update();

		// When isModify() is true, music stops, all assets are disposed and the application exits,
		// the same steps AndroidMain's confirmed exit runs after its agent call.
		if (SPUtil.getInstance().isModify()) {
			SoundUtil.getIns().stopMusic();
			JAsset.getInstance().disposeAll();
			Gdx.app.exit();
		}
	}

	@Override
	public void resume() {
		SysTimeUtil.getInstance().checkTime();
		StaminaUtil.getInst().resume();
		super.resume();
	}

	@Override
	public void textFieldLis(final TextField tf,String str) {
		// The flag is set before the dialog opens and cleared only in the OK button's dismiss
		// callback, so calls made while the dialog is up are ignored.
		if (!isShowTextField) {
			isShowTextField =true;
			MyDialog.getInst().show(textG(tf),ShowStyle.pop);
			
		}
	}

	/**
	 * Builds a design-size group holding a nine-patch background, an editable copy of tf's text
	 * and an OK button along the top edge; tf itself changes only when OK is pressed.
	 */
	private Group textG(final TextField tf) {
		Group group = new Group();
		group.setSize(Gdx.designWidth, Gdx.designHeight);

		NineImg bg = new NineImg(7);
		group.addActor(bg);

		Drawable cursor = new TextureRegionDrawable(new TextureRegion(JAsset
				.getInstance().getTexture(2, 1, 0, 0, 0, 1)));
		Drawable selection = new TextureRegionDrawable(new TextureRegion(
				JAsset.getInstance().getTexture(1, 1, 0, 175, 248, 1)));
		final TextField textField = new TextField(tf.getText(),
				new TextFieldStyle(TtfUtil.getInstace().getFont("", 28),
						Color.BLACK, cursor, selection, null));

		group.addActor(textField);

		// The delayed action runs only while the field is acted by a stage, so getStage() has a
		// value by then; 100000 exceeds the text length and TextField clamps the cursor to the
		// end.
		textField.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {

			@Override
			public void run() {
				textField.setCursorPosition(100000);
				textField.getStage().setKeyboardFocus(textField);
			}
		})));

		Button okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("keyboard/okBtn.png"));
		okBtn.setPosition(Gdx.designWidth - 5, Gdx.designHeight - 5,
				Align.topRight);
		group.addActor(okBtn);
		
		// Widths leave room for the OK button: with a 960 design width and a 100-pixel button, the
		// background is 850 wide at x 2 and the field 840 wide at x 6, both hanging from near the
		// top edge.
		bg.setSize(Gdx.designWidth - 10 - okBtn.getWidth(), 64);
		bg.setPosition(2, Gdx.designHeight - 5, Align.topLeft);

		textField.setSize(Gdx.designWidth - 20 - okBtn.getWidth(), 40);
		textField.setPosition(6, Gdx.designHeight - 8, Align.topLeft);

		okBtn.addListener(new InputListenerEx() {

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// Text is copied back and the keyboard hidden only after the dismiss finishes;
				// clearing the flag last lets the next textFieldLis call open a new dialog.
				MyDialog.getInst().dismiss(new NextOpt() {

					@Override
					public void nextDone() {
						tf.setText(textField.getText());

						tf.setCursorPosition(100000);

						textField.getOnscreenKeyboard().show(false);
						isShowTextField = false;

					}
				});
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				return true;
			}
		});

		return group;
	}

	/**
	 * Returns the pending next screen during a transition, otherwise the current one, cast to
	 * FatherScreen; any other screen type throws ClassCastException here.
	 */
	public static FatherScreen screen() {
		return (FatherScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
	}

	/**
	 * 显示退出对话框
	 */
	public abstract void showExitDialog();
	/**
	 * 调用handler.sendMessage方法
	 * @param what
	 * 	消息码
	 */
	public abstract void handleMessage(int what);

	/**
	 * 开始一个关卡
	 * 
	 * @param levelId
	 *            关卡id
	 */
	public abstract void startLevel(String levelId);

	/**
	 * 结束一个关卡
	 * 
	 * @param levelId
	 *            关卡Id
	 * @param score
	 *            成绩
	 * @param result
	 *            通过/未通过
	 */
	public abstract void finishLevel(String levelId, String score, String result);

	/**
	 * 开始充值
	 * 
	 * @param paymentType
	 * @param chargingAmount
	 * @param rechargeCurrencyType
	 * @param rechargeAmount
	 * @param bonusDiscountCurrencyType
	 * @param bonusDiscountAmount
	 * @param retain1
	 */
	public abstract void startRecharge(double paymentType, String chargingAmount, String rechargeCurrencyType, double rechargeAmount, String bonusDiscountCurrencyType, double bonusDiscountAmount, String retain1);
	// 金额 1. paymentType 指付款价格，单位为元，例如8.8
	// 货币类型 2. chargingAmount 计费类型，使用计费点名称
	// 充值渠道 3. rechargeCurrencyType 充值/充值渠道
	// 游戏币数量 4. rechargeAmount 充值获得游戏币数量
	// 货币类型 5. bonusDiscountCurrencyType 赠送/优惠货币类型
	// 获得赠送币数量 6. bonusDiscountAmount 赠送/优惠货币数量
	// 备注 7. retain1 备注，json格式化传入

	/**
	 * 结束充值
	 * 
	 * @param paymentType
	 * @param chargingAmount
	 * @param rechargeCurrencyType
	 * @param rechargeAmount
	 * @param bonusDiscountCurrencyType
	 * @param bonusDiscountAmount
	 * @param retain1
	 * @param retain2
	 */
	public abstract void finishRecharge(double paymentType, String chargingAmount, String rechargeCurrencyType, double rechargeAmount, String bonusDiscountCurrencyType, double bonusDiscountAmount, String retain1,
			String retain2);
	// 金额 1. paymentType 指付款价格，单位为元，例如8.8
	// 货币类型 2. chargingAmount 计费类型，使用计费点名称
	// 充值渠道 3. rechargeCurrencyType 充值/充值渠道
	// 游戏币数量 4. rechargeAmount 充值获得游戏币数量
	// 货币类型 5. bonusDiscountCurrencyType 赠送/优惠货币类型
	// 获得赠送币数量 6. bonusDiscountAmount 赠送/优惠货币数量
	// 订单号 7. retain1 订单号
	// 结果 8. retain2 成功/不成功/中断

	/**
	 * 游戏币消费
	 * 
	 * @param consumptionQuantity
	 *            消费金币数量
	 * @param afterCurrencyQuantity
	 *            消费货币数量减后剩余的数量
	 * @param consumeCurrencyType
	 *            消费货币类型
	 * @param consumptionType
	 *            消费类型 / 消费渠道
	 * @param itemId
	 *            物品Id
	 * @param itemName
	 *            物品名称
	 * @param itemType
	 *            物品类型
	 * @param itemQuantity
	 *            物品数量
	 * @param itemUnitPrice
	 *            物品单价
	 * @param purchaseExpirationDate
	 *            游戏币购买过期日期
	 * @param retain1
	 *            备注
	 */
	@SuppressWarnings("rawtypes")
	public abstract void consumeCurrency(double consumptionQuantity,
			float afterCurrencyQuantity, String consumeCurrencyType,
			String consumptionType, String itemId, String itemName,
			String itemType, double itemQuantity, double itemUnitPrice,
			String purchaseExpirationDate, String retain1);

	/**
	 * 游戏币获取
	 * 
	 * @param additionalChannel
	 *            货币增加渠道
	 * @param additionalCurrencyType
	 *            游戏货币类型
	 * @param additionalAmount
	 *            游戏货币增加数量
	 * @param afterAdditionQuantity
	 *            游戏货币增加后剩余的数量
	 * @param retain1
	 *            备注
	 */
	@SuppressWarnings("rawtypes")
	public abstract void obtainGameCurrency(String additionalChannel,
			String additionalCurrencyType, double additionalAmount,
			double afterAdditionQuantity, String retain1);
	// 增加渠道 1. additionalChannel 增加渠道
	// 游戏货币类型 2 additionalCurrencyType 游戏货币类型
	// 游戏货币增加数量 3 additionalAmount 游戏货币增加数量
	// 当前剩余的数量 4. afterAdditionQuantity 游戏货币增加后剩余的数量
	// 备注 5. retain1 备注 格式化json字符串
}
