/*
 * Both tests start on the main screen with SIM operator 46000 and run each purchase twice. Unpaid,
 * every press must log a finishRecharge result of 0 and the saved goods must not change. With the
 * static GameInterface.paid flag set, each press logs 1, and the saved diamonds and costRMB grow
 * by the amounts bought.
 */
package com.galdalia.model.dialog;

import static com.galdalia.GameRun.dialogs;
import static com.galdalia.GameRun.topDialog;
import static com.galdalia.screen.ShopPurchaseTest.press;
import static com.galdalia.screen.ShopPurchaseTest.saved;
import static com.galdalia.screen.ShopPurchaseTest.toMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.GameRun;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.MainScreen;
import com.galdalia.utils.manager.VIPManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.cmgame.billing.api.GameInterface;

/**
 * Real-money purchases from the main screen's dialogs: the diamond top-up of the top bar and the VIP
 * dialog's charge button, unpaid (what the billing stand-in answers) and paid (set by the test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainScreenPurchaseTest {

	@After
	public void unpay() {
		// Runs even when an assertion fails, so the static flag never carries a paid state into
		// the next test.
		GameInterface.paid = false;
	}

	@Test
	public void diamondTopUpFromTheTopBar() {
		GameRun run = toMain("46000");
		Group topBar = GameRun.field(((MainScreen) run.screen()).topW, "mojingshi");
		press(run, topBar.getChild(1)); // its "+"
		// Snapshot of the saved goods, compared after the unpaid presses.
		String before = saved();
		String[] buttons = {"ok_twoBtn", "ok_sixBtn", "ok_tenBtn", "ok_twtyBtn"};
		for (String button : buttons) {
			assertEquals("0", press(run, GameRun.field(topDialog(), button)));
			// The top-up dialog stays open after an unpaid press, so topDialog still finds it for
			// the next button.
			assertEquals(1, dialogs().size());
		}
		assertEquals(before, saved());

		GameInterface.paid = true;
		int diamond = SPUtil.getInstance().getData("diamond"), rmb = VIPManager.getInst().getCostRMB();
		for (String button : buttons) assertEquals("1", press(run, GameRun.field(topDialog(), button)));
		// The four rows add 20 + 70 + 128 + 288 = 506 diamonds and 2 + 6 + 10 + 20 = 38 to
		// costRMB.
		assertEquals(diamond + 20 + 70 + 128 + 288, (int) SPUtil.getInstance().getData("diamond"));
		assertEquals(rmb + 2 + 6 + 10 + 20, (int) SPUtil.getInstance().getData("costRMB"));
		// The top bar's label must be refreshed to the new saved total.
		assertEquals("" + (diamond + 506), GameRun.<Label>field(topBar, "num").getText().toString());
	}

	@Test
	public void vipChargeButton() {
		GameRun run = toMain("46000");
		press(run, GameRun.field(((MainScreen) run.screen()).frontButton, "vipBtn"));
		VIPcontentD vip = topDialog();
		String before = saved();
		press(run, GameRun.field(vip, "chongBtn"));
		assertEquals("0", press(run, GameRun.field(topDialog(), "buyBtn")));
		// The charge dialog closes after its buy button, leaving the VIP dialog on top.
		assertSame(vip, topDialog());
		assertEquals(before, saved());

		GameInterface.paid = true;
		int rmb = VIPManager.getInst().getCostRMB();
		press(run, GameRun.field(vip, "chongBtn"));
		assertEquals("1", press(run, GameRun.field(topDialog(), "buyBtn")));
		assertSame(vip, topDialog());
		// One charge adds 18 to costRMB, and the VIP level is read again after it for the image
		// check below.
		assertEquals(rmb + 18, (int) SPUtil.getInstance().getData("costRMB"));
		Image level = GameRun.field(vip, "VIPig"); // the level shown is the new one
		assertSame(JAsset.getInstance().getTexture("common/vipRes/vipNum_" + VIPManager.getInst().vipLV() + ".png"),
				((TextureRegionDrawable) level.getDrawable()).getRegion().getTexture());
	}
}
