package com.galdalia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.entry.MainActivity;
import com.galdalia.utils.ConnServer;
import com.zendarel.data.collector.LogCollectorServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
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

	/** Runs frames until the given screen is shown and its transition has ended. */
	public boolean untilScreen(Class<? extends ScreenAdapter> type, int maxFrames) {
		return until(() -> type.isInstance(screen()) && !Game.isTrans(), maxFrames);
	}

	/** Taps the middle of the actor where it shows on the screen, then lets the game see it. */
	public void tap(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(point);
		activity().tap((int) point.x, (int) point.y);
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
