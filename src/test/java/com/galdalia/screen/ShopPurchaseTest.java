package com.galdalia.screen;

import static org.junit.Assert.assertEquals;
import static com.galdalia.GameRun.dialogs;
import static com.galdalia.GameRun.topDialog;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.zendarel.data.android.logbase.util.LogBaseLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

/**
 * Real-money purchases in the shop: its three gifts and its diamond rows, unpaid (what the billing stand-ins
 * answer) and paid (set by the test), and the SDK of each SIM operator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ShopPurchaseTest {

	@After
	public void unpay() {
		GameInterface.paid = Utils.paid = EgamePay.paid = false;
	}

	/** A player with this SIM operator on the main screen; the analytics SDK logs each record it saves. */
	public static GameRun toMain(String simOperator) {
		GameRun run = GameRun.launch(simOperator).toMainScreen();
		LogBaseLog.setDebug(true);
		return run;
	}

	public static String press(GameRun run, Actor actor) {
		return press(run, actor, actor.getHeight() / 2);
	}

	/**
	 * Taps the actor at (its middle, y) once a touch there reaches it, lets the SDK answer, and returns the
	 * results of the finishRecharge calls the analytics SDK saved meanwhile ("1" paid, "0" not).
	 */
	public static String press(GameRun run, Actor actor, float y) {
		float x = actor.getWidth() / 2;
		assertTrue("reachable", run.reaches(actor, x, y));
		ShadowLog.clear();
		run.tapAt(actor, x, y);
		run.frames(38); // 40 in all with the tap's own
		return ShadowLog.getLogsForTag("LogBase").stream().filter(l -> l.msg.startsWith("finishRecharge ,"))
				.map(l -> l.msg.substring(l.msg.lastIndexOf(':') + 1)).collect(Collectors.joining());
	}

	/** What the game has saved of the player's goods. */
	public static String saved() {
		VIPManager.getInst();
		return String.join(";", Stream.of("coin", "diamond", "curr_stamina", "costRMB", "isBuyGiftOne", "firstBuyGift_18",
				"RoleManager", "MojingManager", "SkillManager", "MaterialManager").map(k -> "" + SPUtil.getInstance().getData(k)).toList());
	}

	static ShopScreen toShop(GameRun run) {
		// The PK button covers the middle of the shop's sign: tap its lower part.
		press(run, GameRun.field(((MainScreen) run.screen()).bgBtn, "shopBtn"), 40);
		assertTrue(run.untilScreen(ShopScreen.class, 600));
		return (ShopScreen) run.screen();
	}

	static String buyGift(GameRun run, ShopScreen shop, String button) {
		press(run, GameRun.field(shop, button), 130); // the gift's picture, above the diamond rows' icons
		assertEquals(1, dialogs().size());
		String result = press(run, GameRun.field(topDialog(), "buyBtn"));
		assertEquals(0, dialogs().size());
		return result;
	}

	@Test
	public void giftsFromTheShop() {
		GameRun run = toMain("46000");
		ShopScreen shop = toShop(run);
		String before = saved();
		for (String gift : new String[]{"gift_chaozhiBtn", "gift_mjsBtn", "gift_tech"}) {
			assertEquals("0", buyGift(run, shop, gift));
		}
		assertEquals(before, saved());

		GameInterface.paid = true;
		TokenManager tokens = TokenManager.getInst();
		int coin = tokens.getCoin(), diamond = tokens.getDiamond(), rmb = VIPManager.getInst().getCostRMB();
		int stamina = StaminaUtil.getInst().getCurr_stamina(), material = MaterialManager.getInst().getNum(1);
		assertEquals("1", buyGift(run, shop, "gift_chaozhiBtn"));
		assertEquals(coin + 100, tokens.getCoin());
		assertEquals(stamina + 5, StaminaUtil.getInst().getCurr_stamina());
		assertEquals(material + 10, MaterialManager.getInst().getNum(1));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isBuyGiftOne", false));
		press(run, GameRun.field(shop, "gift_chaozhiBtn"), 130); // bought once: no dialog
		assertEquals(0, dialogs().size());

		assertTrue(!MojingManager.getInst().isUnlocked(1) && !MojingManager.getInst().isUnlocked(3));
		assertEquals("1", buyGift(run, shop, "gift_mjsBtn"));
		assertEquals(coin + 10100, (int) SPUtil.getInstance().getData("coin"));
		assertEquals(diamond + 188, (int) SPUtil.getInstance().getData("diamond"));
		assertEquals(rmb + 18, (int) SPUtil.getInstance().getData("costRMB"));
		assertTrue(MojingManager.getInst().isUnlocked(1) && MojingManager.getInst().isUnlocked(3));

		assertTrue(!RoleManager.getInst().isUnlocked(4) && !SkillManager.getInst().isUnlocked(2003));
		assertEquals("1", buyGift(run, shop, "gift_tech"));
		assertEquals(rmb + 46, VIPManager.getInst().getCostRMB());
		assertTrue(RoleManager.getInst().isUnlocked(4));
		assertEquals(30, MojingManager.getInst().getObj(4).getLv());
		for (int skill : new int[]{2003, 2006, 2009}) assertTrue(SkillManager.getInst().isUnlocked(skill));
	}

	@Test
	public void diamondRowsOfTheShop() {
		GameRun run = toMain("46000");
		Actor[] rows = ((Group) GameRun.field(toShop(run), "hGp")).getChildren().toArray(); // the diamond tab
		assertEquals(4, rows.length);
		String before = saved();
		for (Actor row : rows) assertEquals("0", press(run, GameRun.field(row, "buyBtn")));
		assertEquals(before, saved());

		GameInterface.paid = true;
		int diamond = TokenManager.getInst().getDiamond(), rmb = VIPManager.getInst().getCostRMB();
		for (Actor row : rows) assertEquals("1", press(run, GameRun.field(row, "buyBtn")));
		assertEquals(diamond + 20 + 70 + 128 + 288, (int) SPUtil.getInstance().getData("diamond"));
		assertEquals(rmb + 2 + 6 + 10 + 20, (int) SPUtil.getInstance().getData("costRMB"));
		Object topBar = GameRun.field(((ShopScreen) run.screen()).stw, "mojingshi");
		assertEquals("" + (diamond + 506), GameRun.<com.badlogic.gdx.scenes.scene2d.ui.Label>field(topBar, "num").getText().toString());
	}

	/** Unicom and Telecom SIMs pay through their own SDK: another operator's answer changes nothing. */
	@Test
	public void otherOperatorsPayThroughTheirSdk() {
		for (String sim : new String[]{"46001", "46003"}) {
			GameRun run = toMain(sim);
			Actor row = ((Group) GameRun.field(toShop(run), "hGp")).getChild(0);
			GameInterface.paid = true;
			EgamePay.paid = sim.equals("46001");
			Utils.paid = !EgamePay.paid;
			int diamond = TokenManager.getInst().getDiamond();
			assertEquals(sim, "0", press(run, GameRun.field(row, "buyBtn")));
			EgamePay.paid = Utils.paid = true;
			assertEquals(sim, "1", press(run, GameRun.field(row, "buyBtn")));
			assertEquals(diamond + 20, TokenManager.getInst().getDiamond());
			unpay();
			run.controller.pause().stop().destroy();
		}
	}
}
