/*
 * A single test presses back, clicks the dialog's positive button, and checks both the analytics
 * record and that the activity is finishing.
 */
package com.galdalia.screen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.galdalia.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The back key on the main screen asks through the billing SDK's exit dialog; confirming ends the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainScreenExitTest {

	@Test
	public void backKeyAsksThenExits() {
		GameRun run = ShopPurchaseTest.toMain("46000");
		run.back();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// Only log lines written from the click on are searched.
		ShadowLog.clear();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted to the main looper before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("LogBase").stream().anyMatch(l -> l.msg.equals("exit"))); // the analytics exit
		assertTrue(run.activity().isFinishing());
	}
}
