package com.galdalia.screen.game;

import static com.galdalia.GameRun.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.game.AutomticGameLevelD;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.model.dialog.game.PauseD;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.model.map.LevelButton;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.manager.same.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A level played from the map as a player plays it, on a fresh save: the pre-battle panel, the
 * battle with its waves, bullets and drops, pause, resume and quit, and the pass dialog on a win.
 * The helpers here are shared with {@link GSLevelBossLossTest}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class GSLevelPlayTest {

	/**
	 * Level 1: started, paused, resumed and quit from the pause dialog, then started again and
	 * survived without touching the controls (the hero fires on its own and the waves pass) to a
	 * win that is credited and unlocks level 2 on the map.
	 */
	@Test
	public void levelOneSurvivedEndsInPassAndUnlocksLevelTwo() {
		GameRun run = GameRun.launch().toMainScreen();
		int stamina = StaminaUtil.getInst().getCurr_stamina();
		int coins = TokenManager.getInst().getCoin();

		MapScreen map = toMap(run);
		assertEquals(LevelButton.PassFront, (int) GameRun.field(levelButton(map, 2), "buttonState"));
		GSLevel level = startLevel(run, map, 1);
		assertEquals(stamina - 1, StaminaUtil.getInst().getCurr_stamina());
		assertTrue("waves start", run.until(() -> level.enemyGroup.hasChildren(), 60 * 10));

		// Pause: the battle stands still; continue: after the countdown it moves again.
		run.tap(GameRun.field(level.gameButton, "pauseBtn"));
		assertTrue(run.untilDialog(PauseD.class, 60));
		Actor enemy = level.enemyGroup.getChildren().first();
		float x = enemy.getX();
		run.frames(60);
		assertEquals(GameScreen.Pause, level.getGameState());
		assertEquals(x, enemy.getX(), 0f);
		run.tap(GameRun.field(topDialog(), "contiueBtn"));
		assertTrue("resumed", run.until(() -> level.getGameState() == GameScreen.Running && topDialog() == null, 60 * 10));
		run.frames(10);
		assertTrue(enemy.getX() < x);

		// Quit: back to the main screen with nothing gained.
		run.tap(GameRun.field(level.gameButton, "pauseBtn"));
		assertTrue(run.untilDialog(PauseD.class, 60));
		run.tap(GameRun.field(topDialog(), "backButton"));
		assertTrue("quit", run.untilScreen(MainScreen.class, 60 * 20));
		assertEquals(1, (int) SPUtil.getInstance().getData("currLevelId"));

		// Played again, and survived.
		map = toMap(run);
		GSLevel again = startLevel(run, map, 1);
		assertEquals(stamina - 2, StaminaUtil.getInst().getCurr_stamina());
		Watch watch = new Watch(again);
		assertTrue("won", run.until(() -> watch.look() instanceof PassD, 60 * 120));
		assertTrue("enemies spawned", watch.enemies > 0);
		assertTrue("enemies fired", watch.enemyBullets);
		assertTrue("hero's bullets took enemy HP", watch.enemyHpFell);
		assertTrue("drops appeared", watch.drops);
		assertTrue(again.selfHero.getData().getHp() > 0);

		PassD pass = topDialog();
		int stars = GameRun.field(pass, "reNum");
		assertTrue("stars", stars >= 1);
		assertTrue("coins credited", TokenManager.getInst().getCoin() >= coins + 120);
		assertTrue(run.until(() -> (Float) GameRun.field(pass, "ft") <= 0, 60 * 10));
		run.tap(GameRun.field(pass, "contBtn"));
		assertTrue(run.untilScreen(MapScreen.class, 60 * 20));
		assertEquals(2, (int) SPUtil.getInstance().getData("currLevelId"));
		assertEquals(stars, (int) SPUtil.getInstance().getData("level_starNum_1"));
		// The marker walks to level 2, unlocks it and opens its panel.
		assertTrue(run.until(() -> topDialog() instanceof WarbeaforD, 60 * 10));
		assertEquals(2, (int) GameRun.field(topDialog(), "id"));
		map = (MapScreen) run.screen();
		assertEquals(LevelButton.AbleIn, (int) GameRun.field(levelButton(map, 2), "buttonState"));
		System.out.println("Screens: " + String.join(" -> ", run.screens));
	}

	/** What the player has seen of the battle so far. */
	static class Watch {
		final GSLevel level;
		final Map<Actor, Integer> firstHp = new HashMap<>();
		int enemies;
		boolean enemyBullets, enemyHpFell, drops;

		Watch(GSLevel level) {
			this.level = level;
		}

		Actor look() {
			for (Actor a : level.enemyGroup.getChildren()) {
				if (!(a instanceof Enemy) || ((Sprite) a).getData() == null) continue;
				int hp = ((Sprite) a).getData().getHp();
				Integer first = firstHp.putIfAbsent(a, hp);
				if (first != null && hp < first) enemyHpFell = true;
			}
			enemies = firstHp.size();
			enemyBullets |= level.enemyBulletGroup.hasChildren();
			drops |= level.dropGroup.hasChildren();
			return topDialog();
		}
	}

	static MapScreen toMap(GameRun run) {
		run.tap(GameRun.field(((MainScreen) run.screen()).frontButton, "gameBtn"));
		assertTrue("map", run.untilScreen(MapScreen.class, 60 * 10));
		return (MapScreen) run.screen();
	}

	/** Taps the level's node, then start on its pre-battle panel; returns the battle once it shows. */
	static GSLevel startLevel(GameRun run, MapScreen map, int id) {
		run.tap(levelButton(map, id).getChildren().first());
		assertTrue(run.untilDialog(WarbeaforD.class, 60));
		run.tap(GameRun.field(topDialog(), "startBtn"));
		// A hero below the level's recommended level, with coins for the upgrade, is offered it first: go in as is.
		if (run.untilDialog(AutomticGameLevelD.class, 60)) run.tap(GameRun.field(topDialog(), "xBtn"));
		assertTrue("battle", run.untilScreen(GSLevel.class, 60 * 30));
		GSLevel level = (GSLevel) run.screen();
		assertEquals(id, level.getLevelId());
		return level;
	}

	static Group levelButton(MapScreen map, int id) {
		List<?> buttons = GameRun.field(map.mapScroll, "btnList");
		return (Group) buttons.get(id - 1);
	}
}
