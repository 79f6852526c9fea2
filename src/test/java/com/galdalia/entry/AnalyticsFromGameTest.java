package com.galdalia.entry;

import static com.galdalia.GameRun.topDialog;
import static com.galdalia.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.GameRun;
import com.galdalia.model.dialog.game.PauseD;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.ShopScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.utils.manager.same.TokenManager;
import com.zendarel.data.android.api.MiguGameAgent;
import com.zendarel.data.android.config.MiguDataBuildConfig;
import com.zendarel.data.android.logbase.database.LogBaseTableInfo.CommonLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's analytics as a player makes them, with the collector down: level 1 started from the map and quit
 * from the pause dialog, a diamond purchase in the shop that the carrier SDK leaves unpaid, the daily login
 * award's coins and a hero level bought with coins. Each leaves its record in the SDK's table (miguDataSdk,
 * common_log), which keeps them through a failed upload round; once the collector is back they go up to it
 * and leave the table. The upload runs in real time every com.migudata.FlushInterval (10 s, the manifest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AnalyticsFromGameTest {
	private static final long ROUND_MILLIS = 10_000;

	/** Each game event of the path: event type, then fields and values its record carries. */
	private static final String[][] EVENTS = {
			{"0013", "node34", "1"}, // startLevel(1)
			{"0014", "node34", "1", "node11", "0", "node20", "0"}, // finishLevel(1, "0", "0"): quit
			{"0008", "node10", "2", "node22", "20"}, // startRecharge: 2 yuan for 20 diamonds
			{"0009", "node10", "2", "node2", "0"}, // finishRecharge: not paid
			{"0011", "node21", "1", "node22", "500"}, // obtainGameCurrency: 500 coins
			{"0010", "node21", "1", "node42", "100"}, // comsumeGameCurrency: 100 coins
	};

	@Test
	public void levelPurchaseAndCoinRecordsWaitInTheDatabaseForTheCollector() throws Exception {
		// A China Mobile SIM, so that a purchase goes to the carrier's billing SDK (which answers "not paid").
		GameRun run = GameRun.launch("46000");
		GameRun.COLLECTOR.stop();
		run.toMainScreen();

		// Level 1 from the map, then pause and back to the main screen.
		run.tap(GameRun.field(((MainScreen) run.screen()).frontButton, "gameBtn"));
		assertTrue(run.untilScreen(MapScreen.class, 60 * 20));
		List<Group> levels = GameRun.field(((MapScreen) run.screen()).mapScroll, "btnList");
		run.tap(levels.get(0).getChildren().first());
		assertTrue("level panel", run.untilDialog(WarbeaforD.class, 60 * 2));
		run.tap(GameRun.field(topDialog(), "startBtn"));
		assertTrue(run.untilScreen(GSLevel.class, 60 * 60));
		run.frames(60);
		run.tap(GameRun.field(((GSLevel) run.screen()).gameButton, "pauseBtn"));
		assertTrue("pause dialog", run.untilDialog(PauseD.class, 60 * 2));
		run.tap(GameRun.field(topDialog(), "backButton"));
		assertTrue(run.screens.toString(), run.untilScreen(MainScreen.class, 60 * 20));

		// The shop's first diamond row, paid in money; the shop building's middle lies under the PK button.
		Actor shop = GameRun.field(((MainScreen) run.screen()).bgBtn, "shopBtn");
		run.tapAt(shop, shop.getWidth() / 2, shop.getHeight() / 4);
		assertTrue(run.untilScreen(ShopScreen.class, 60 * 20));
		Group rows = GameRun.field(run.screen(), "hGp");
		run.tap(GameRun.field(rows.getChildren().first(), "buyBtn"));
		run.frames(60);
		assertEquals("not paid", 0, TokenManager.getInst().getDiamond());
		run.tap(GameRun.field(((ShopScreen) run.screen()).stw, "backBtn"));

		// The daily login award of the first visit brought 500 coins; back on the main screen, 100 of them buy the
		// hero a level.
		assertTrue(run.screens.toString(), run.untilScreen(MainScreen.class, 60 * 20));
		assertEquals(500, TokenManager.getInst().getCoin());
		run.tap(GameRun.field(((MainScreen) run.screen()).bgBtn, "roleBtn"));
		assertTrue(run.untilScreen(RoleScreen.class, 60 * 20));
		assertTrue("role panels in place", run.until(() -> GameRun.<Boolean>field(run.screen(), "canTouch"), 60 * 5));
		run.tap(((RoleScreen) run.screen()).roleUpBtn);
		assertTrue("hero level bought", run.until(() -> TokenManager.getInst().getCoin() == 400, 60));

		// Collector down: every record is in the table, none has gone up, and a failed round keeps them.
		assertTrue("records saved", waitFor(() -> hasAll(saved().values()), 5_000));
		for (String[] event : EVENTS) {
			assertFalse(event[0], find(received(), event));
		}
		Thread.sleep(ROUND_MILLIS + 1_000); // past an upload round
		assertTrue("records kept", hasAll(saved().values()));

		// Collector back: the records go up and leave the table.
		GameRun.COLLECTOR.start();
		assertTrue("records uploaded", waitFor(() -> saved().isEmpty() && hasAll(received()), ROUND_MILLIS + 10_000));
	}

	private static boolean hasAll(Collection<JSONObject> records) {
		for (String[] event : EVENTS) {
			if (!find(records, event)) return false;
		}
		return true;
	}

	private static boolean find(Collection<JSONObject> records, String[] event) {
		for (JSONObject r : records) {
			boolean match = event[0].equals(r.optString("eventType"));
			for (int i = 1; match && i < event.length; i += 2) {
				match = event[i + 1].equals(r.optString(event[i]));
			}
			if (match) return true;
		}
		return false;
	}

	/** The rows of common_log by id, oldest first, read back with the SDK's own save worker (rows are encrypted). */
	private static Map<Integer, JSONObject> saved() {
		try {
			Field agent = MiguGameAgent.class.getDeclaredField("sAgentImp");
			agent.setAccessible(true);
			Object worker = GameRun.field(GameRun.field(agent.get(null), "mLogBaseContext"), "mSaveWorker");
			Method read = worker.getClass().getDeclaredMethod("readLog", String.class);
			read.setAccessible(true);
			String path = RuntimeEnvironment.getApplication().getDatabasePath(MiguDataBuildConfig.DB_NAME).getPath();
			Map<Integer, JSONObject> rows = new LinkedHashMap<>();
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			try (Cursor c = db.rawQuery("SELECT " + CommonLog.Column.ID + ", " + CommonLog.Column.LOG + " FROM "
					+ CommonLog.TABLE_NAME + " ORDER BY " + CommonLog.Column.ID, null)) {
				while (c.moveToNext()) {
					rows.put(c.getInt(0), (JSONObject) read.invoke(worker, c.getString(1)));
				}
			} finally {
				db.close();
			}
			return rows;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<JSONObject> received() {
		List<JSONObject> out = new ArrayList<>();
		for (String r : GameRun.COLLECTOR.getRecords()) {
			try {
				out.add(new JSONObject(r));
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(r, e);
			}
		}
		return out;
	}
}
