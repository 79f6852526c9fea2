package com.galdalia.model.dialog;

import static com.galdalia.GameRun.field;
import static com.galdalia.GameRun.topDialog;
import static com.galdalia.screen.ShopPurchaseTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.galdalia.GameRun;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.award.GoodsD;
import com.galdalia.screen.MainScreen;
import com.galdalia.table.parser.LotteryAward;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lottery wheel from the main screen: each spin credits the slot it stops on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LotteryAwardDTest {

	/** How much of the slot's reward the player holds. */
	private static int held(LotteryAward slot) {
		return switch (slot.getType()) {
			case coin -> TokenManager.getInst().getCoin();
			case diamond -> TokenManager.getInst().getDiamond();
			case stamina -> StaminaUtil.getInst().getCurr_stamina();
			case prop -> PropManager.getInst().getNum(slot.getRes_id());
			default -> MaterialManager.getInst().getNum(slot.getRes_id());
		};
	}

	@Test
	public void spunUntilALaterSlotCreditsThatSlot() {
		GameRun run = GameRun.launch().toMainScreenOnALateSave();
		press(run, field(((MainScreen) run.screen()).frontButton, "lotteryBtn"));
		LotteryAwardD lottery = topDialog();
		Array<LotteryAward> slots = field(lottery, "items");
		MathUtils.random.setSeed(2); // the same draws on every run: the first slot twice, then the second
		int slot;
		do { // one free spin, then 20 of the 60 diamonds a spin
			assertTrue(run.until(() -> topDialog() == lottery, 60 * 5));
			press(run, field(lottery, "goBtn"));
			slot = Math.round((float) field(lottery, "resultRotation") / 45);
			int before = held(slots.get(slot));
			assertTrue("stopped", run.untilDialog(GoodsD.class, 60 * 10));
			assertEquals(before + slots.get(slot).getCount(), held(slots.get(slot)));
		} while (slot == 0);
	}
}
