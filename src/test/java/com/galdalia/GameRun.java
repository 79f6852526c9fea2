package com.galdalia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.award.SignwardD;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.StartScreen;
import com.galdalia.utils.ConnServer;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.teach.Teach.TeachKind;
import com.zendarel.data.collector.LogCollectorServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game as a player meets it: MainActivity started under Robolectric, stepped frame by frame on the main
 * looper, tapped at the screen position of what the player sees. Tests run it with a 960x540 landscape window
 * ({@code @Config(qualifiers = "w960dp-h540dp-land")}).
 */
public class GameRun {
	/** The stand-ins of the hosts the game reaches (proxy setting in the pom) and of the analytics collector. */
	public static final ConnServer CONN = new ConnServer(ConnServer.DEFAULT_PORT);
	public static final LogCollectorServer COLLECTOR = new LogCollectorServer(LogCollectorServer.DEFAULT_PORT,
			new File("target/log-collector.jsonl"));

	public final ActivityController<MainActivity> controller;
	/** Simple names of the screens the game has shown, in order, each once per visit. */
	public final List<String> screens = new ArrayList<>();

	private GameRun() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		frames(1);
	}

	/** Starts the game with the stand-in servers up. */
	public static GameRun launch() {
		try {
			CONN.start();
			COLLECTOR.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new GameRun();
	}

	/** Starts the game on a phone whose SIM is of this operator (46000 China Mobile, 46001 Unicom, 46003 Telecom). */
	public static GameRun launch(String simOperator) {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		return launch();
	}

	/**
	 * From launch: runs to the start screen, taps start and runs through the intro to the main screen, as a player
	 * who has been through the tutorials (a fresh install plays them first, see TeachGameTest); the day's login
	 * award shows on the way and closes itself.
	 */
	public GameRun toMainScreen() {
		assertTrue("start screen", untilScreen(StartScreen.class, 60 * 20));
		for (TeachKind kind : new TeachKind[] {TeachKind.game, TeachKind.roleUpgrade, TeachKind.mojing_teach,
				TeachKind.jineng, TeachKind.qiandao}) {
			SPUtil.getInstance().commit(kind.name(), SPUtil.SPValueType.BOOL, false);
		}
		tap(field(screen(), "startBtn"));
		assertTrue("main screen, screens " + screens, untilScreen(MainScreen.class, 60 * 20));
		frames(2);
		assertTrue("login award closed", until(() -> !(topDialog() instanceof SignwardD), 60 * 10));
		frames(30);
		return this;
	}

	/**
	 * From launch: a late save (past level 6, every row of the login award table collected) run to the main
	 * screen, where the day's award is the table's last row (60 diamonds).
	 */
	public GameRun toMainScreenOnALateSave() {
		assertTrue("start screen", untilScreen(StartScreen.class, 60 * 20));
		SPUtil.getInstance().commit("currLevelId", 6);
		SPUtil.getInstance().commit("defaultId", SPUtil.SPValueType.INT, 31);
		return toMainScreen();
	}

	public MainActivity activity() {
		return controller.get();
	}

	public Game game() {
		return (Game) Gdx.app.getApplicationListener();
	}

	public ScreenAdapter screen() {
		return game().getScreen();
	}

	/** Runs n frames of 16 ms. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			ScreenAdapter screen = screen();
			String name = screen == null ? null : screen.getClass().getSimpleName();
			if (name != null && (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name))) {
				screens.add(name);
			}
		}
	}

	/** Runs frames until the condition holds, at most maxFrames; returns whether it held. */
	public boolean until(BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (condition.getAsBoolean()) return true;
			frames(1);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Runs frames until the condition holds or the seconds of real time have passed: for work on threads of its
	 * own (login, requests, asset loading), however few frames that takes.
	 */
	public boolean within(int seconds, BooleanSupplier condition) {
		return inRealTime(condition, seconds * 1000L, () -> frames(1));
	}

	/** Waits in real time without running frames (only threads of their own move) until the condition holds, at most millis. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		return inRealTime(condition, millis, () -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException(e);
			}
		});
	}

	private static boolean inRealTime(BooleanSupplier condition, long millis, Runnable step) {
		long end = System.nanoTime() + millis * 1_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) return false;
			step.run();
		}
		return true;
	}

	/** Whether the given screen is shown and its transition has ended. */
	public boolean shows(Class<? extends ScreenAdapter> type) {
		return type.isInstance(screen()) && !Game.isTrans();
	}

	/** Runs frames until the given screen is shown and its transition has ended. */
	public boolean untilScreen(Class<? extends ScreenAdapter> type, int maxFrames) {
		return until(() -> shows(type), maxFrames);
	}

	/** The open dialogs, topmost last. */
	public static LinkedList<?> dialogs() {
		return field(MyDialog.getInst(), "childs");
	}

	/** The dialog on top, or null. */
	public static <T extends Actor> T topDialog() {
		LinkedList<?> stack = dialogs();
		return stack.isEmpty() ? null : field(stack.getLast(), "showActor");
	}

	/** Runs frames until a dialog of the type is on top and its show animation has ended. */
	public boolean untilDialog(Class<?> type, int maxFrames) {
		return until(() -> type.isInstance(topDialog()) && topDialog().isTouchable(), maxFrames);
	}

	/** Taps the middle of the actor where it shows on the screen, then lets the game see it. */
	public void tap(Actor actor) {
		tapAt(actor, actor.getWidth() / 2, actor.getHeight() / 2);
	}

	/** Taps the actor at a point of its own, where it shows on the screen, then lets the game see it. */
	public void tapAt(Actor actor, float x, float y) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
		actor.getStage().stageToScreenCoordinates(point);
		activity().tap((int) point.x, (int) point.y);
		frames(2);
	}

	/**
	 * Runs frames, at most 300, until a touch at the actor's own point (x, y) would reach it: nothing lies over it
	 * and it takes touches (a dialog's show animation has ended).
	 */
	public boolean reaches(Actor actor, float x, float y) {
		Vector2 p = new Vector2();
		return until(() -> {
			actor.localToStageCoordinates(p.set(x, y));
			Actor hit = actor.getStage().hit(p.x, p.y, true);
			return hit != null && hit.isDescendantOf(actor);
		}, 300);
	}

	/** A finger drawn across the screen in window pixels, in 20 steps. */
	public void drag(int x0, int y0, int x1, int y1) {
		activity().touchDown(x0, y0);
		frames(1);
		for (int i = 1; i <= 20; i++) {
			activity().touchDragged(x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20);
			frames(1);
		}
		activity().touchUp(x1, y1);
		frames(2);
	}

	/** A field of a game object, as the player sees the thing it holds (a button, a label). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	public void back() {
		activity().pressBack();
		frames(2);
	}
}
