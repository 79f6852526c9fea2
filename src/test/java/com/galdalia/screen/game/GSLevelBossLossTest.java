package com.galdalia.screen.game;

import static com.galdalia.GameRun.topDialog;
import static com.galdalia.screen.game.GSLevelPlayTest.startLevel;
import static com.galdalia.screen.game.GSLevelPlayTest.toMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.FailedD;
import com.galdalia.model.dialog.game.ResurrD;
import com.galdalia.model.game.sprite.boss.Boss;
import com.galdalia.model.game.sprite.boss.EditorBoss;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.teach.Teach;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The boss level 5 on a save past level 4, lost: its waves, then its boss, whose HP the hero's
 * bullets bring down; the hero flies into the boss and is crushed, refuses the revive offered,
 * gets the failure dialog and goes back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class GSLevelBossLossTest {

	@Test
	public void bossLevelDeathOffersReviveAndRefusedEndsInFailed() {
		GameRun run = GameRun.launch().toMainScreen();
		SPUtil.getInstance().commit("currLevelId", 5);
		MapScreen map = toMap(run);
		// Level 5 lies right of the first screen: drag the map.
		run.drag(800, 300, 300, 300);
		run.frames(60);
		GSLevel level = startLevel(run, map, 5);
		// Level 5 shows its hint first; a tap starts the fight.
		assertTrue(run.until(() -> Teach.getInstance().getId(Teach.TeachKind.level_5) == 1, 60 * 10));
		run.frames(30);
		run.activity().tap(480, 270);

		GSLevelPlayTest.Watch watch = new GSLevelPlayTest.Watch(level);
		assertTrue("boss", run.until(() -> { watch.look(); return level.boss != null; }, 60 * 120));
		assertTrue(watch.enemies > 0 && watch.enemyHpFell && watch.enemyBullets);
		assertTrue(level.boss instanceof EditorBoss);
		int bossHp = level.levelInfo.getBossHp();
		assertTrue("boss hit", run.until(() -> level.boss.getData() != null && level.boss.getData().getHp() < bossHp, 60 * 20));
		assertTrue("boss fires", run.until(() -> level.enemyBulletGroup.hasChildren(), 60 * 5));

		// Into the boss from behind, where the hero's own shots fly past it, until the hero dies.
		Vector2 finger = new Vector2(480, 270);
		run.activity().touchDown(480, 270);
		for (int i = 0; i < 60 * 60 && topDialog() == null; i++) {
			Vector2 hero = center(level.selfHero);
			Vector2 behind = behind(level.boss);
			finger.add(MathUtils.clamp(behind.x - hero.x, -10, 10), -MathUtils.clamp(behind.y - hero.y, -10, 10));
			run.activity().touchDragged((int) finger.x, (int) finger.y);
			run.frames(1);
		}
		run.activity().touchUp((int) finger.x, (int) finger.y);
		assertTrue("revive offered", run.untilDialog(ResurrD.class, 60));
		assertEquals(0, level.selfHero.getData().getHp());
		System.out.println("Boss HP left: " + level.boss.getData().getHp() + " of " + bossHp);
		assertTrue(level.boss.getData().getHp() > 0);
		assertEquals(1, NumManager.getInst().getRevieve().getRemainNum());

		// Refused: the failure dialog, counted, no progress; the free revive is kept.
		run.tap(GameRun.field(topDialog(), "closeBtn"));
		assertTrue("failed", run.untilDialog(FailedD.class, 60 * 10));
		assertEquals(1, (int) SPUtil.getInstance().getData("failNum", SPUtil.SPValueType.INT, 0));
		assertEquals(5, (int) SPUtil.getInstance().getData("failLevelId", SPUtil.SPValueType.INT, 0));
		assertEquals(5, (int) SPUtil.getInstance().getData("currLevelId"));
		assertEquals(1, NumManager.getInst().getRevieve().getRemainNum());
		run.tap(GameRun.field(topDialog(), "backCBtn"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));
		System.out.println("Screens: " + String.join(" -> ", run.screens));
	}

	private static Vector2 center(Actor actor) {
		return actor.localToStageCoordinates(new Vector2(actor.getOriginX(), actor.getOriginY()));
	}

	/** Just inside the right edge of the boss's body, level with its middle. */
	private static Vector2 behind(Boss boss) {
		float[] v = boss.getPolygon().getTransformedVertices();
		float right = v[0];
		for (int i = 2; i < v.length; i += 2) right = Math.max(right, v[i]);
		return boss.getParent().localToStageCoordinates(new Vector2(right - 5, boss.getY() + boss.getOriginY()));
	}
}
