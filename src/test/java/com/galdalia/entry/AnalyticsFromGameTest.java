package com.galdalia.entry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.GameRun;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.StartScreen;
import com.galdalia.screen.game.GSLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AnalyticsFromGameTest {

	@Test
	public void explore() {
		long t0 = System.currentTimeMillis();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46000");
		GameRun run = GameRun.launch();
		GameRun.COLLECTOR.stop();
		assertTrue(run.untilScreen(StartScreen.class, 60 * 20));
		run.tap(GameRun.field(run.screen(), "startBtn"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));
		System.out.println("main " + (System.currentTimeMillis() - t0) + " sp=" + MainActivity.sp);
		MainScreen main = (MainScreen) run.screen();
		run.tap(GameRun.field(main.frontButton, "gameBtn"));
		assertTrue(run.untilScreen(MapScreen.class, 60 * 20));
		System.out.println("map " + (System.currentTimeMillis() - t0));
		java.util.List<?> btns = GameRun.field(((MapScreen) run.screen()).mapScroll, "btnList");
		Group level1 = (Group) btns.get(0);
		run.tap(level1.getChildren().get(0));
		run.frames(60);
		Object dialog = topDialog();
		System.out.println("dialog " + dialog);
		run.tap(GameRun.field(dialog, "startBtn"));
		assertTrue(run.untilScreen(GSLevel.class, 60 * 60));
		System.out.println("level " + (System.currentTimeMillis() - t0) + " " + run.screens);
		run.frames(120);
		GSLevel level = (GSLevel) run.screen();
		run.tap(GameRun.field(level.gameButton, "pauseBtn"));
		run.frames(60);
		dialog = topDialog();
		System.out.println("dialog " + dialog);
		run.tap(GameRun.field(dialog, "backButton"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));
		System.out.println("main2 " + (System.currentTimeMillis() - t0) + " " + run.screens);
	}

	private static Object topDialog() {
		java.util.LinkedList<?> childs = GameRun.field(com.galdalia.utils.MyDialog.getInst(), "childs");
		return childs.isEmpty() ? null : GameRun.field(childs.getLast(), "showActor");
	}
}
