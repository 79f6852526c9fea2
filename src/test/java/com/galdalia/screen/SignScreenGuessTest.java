package com.galdalia.screen;

import static com.galdalia.GameRun.dialogs;
import static com.galdalia.GameRun.field;
import static com.galdalia.GameRun.topDialog;
import static com.galdalia.screen.ShopPurchaseTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.utils.manager.same.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The daily award on the day after the login table's last row, and a guess on the sign-in screen paid
 * with coins bought through the coin dialog it offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SignScreenGuessTest {

	@Test
	public void awardAfterTheLastRowThenAGuessPaidWithCoinsBoughtForIt() {
		GameRun run = GameRun.launch().toMainScreenOnALateSave();
		assertEquals(60, TokenManager.getInst().getDiamond());
		assertEquals(0, TokenManager.getInst().getCoin());
		SPUtil.getInstance().commit("guessWard0", 1); // an offer of 100 coins
		press(run, field(((MainScreen) run.screen()).frontButton, "loginBtn"));
		assertTrue(run.untilScreen(SignScreen.class, 60 * 5));

		press(run, field(run.screen(), "caiBtn1"));
		press(run, field(topDialog(), "sureBtn"));
		press(run, field(topDialog(), "okBtn")); // the coin dialog: 1000 coins for 10 diamonds
		press(run, field(topDialog(), "sureBtn"));
		assertEquals(0, dialogs().size());
		assertEquals(900, TokenManager.getInst().getCoin());
		assertEquals(50, TokenManager.getInst().getDiamond());
		assertTrue(SPUtil.getInstance().getData("isGuess"));
	}
}
