/*
 * Plays level 2 twice on a save moved to it: the first run answers the hint's opening step, waits
 * for the fight and quits through the pause dialog; the second run must fight without that step,
 * win, and see exactly as many enemies as the spawned wave files hold. The Watch samples the
 * enemy, bullet and drop groups until the pass dialog shows, and the test then waits for the
 * level_2 hint to end with its saved flag false.
 */
package com.galdalia.screen.game;

import static com.galdalia.GameRun.topDialog;
import static com.galdalia.screen.game.GSLevelPlayTest.startLevel;
import static com.galdalia.screen.game.GSLevelPlayTest.toMap;
import static com.galdalia.utils.teach.TeachGameTest.tapHole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdalia.GameRun;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.model.dialog.game.PauseD;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.Teach.TeachKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Level 2 quit after its hint and played again: the replay skips the hint and spawns every wave, and the hint leaves the pass dialog free. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LevelHintReplayTest {

	@Test
	public void afterAQuitTheHintNoLongerBlocksThePassDialog() {
		GameRun run = GameRun.launch().toMainScreen();
		SPUtil.getInstance().commit("currLevelId", 2);
		GSLevel level = startLevel(run, toMap(run), 2);
		// Step 1 is the tap that lets the fight begin.
		assertEquals(1, tapHole(run, TeachKind.level_2));
		// Quitting only after isStartGame makes the replay follow an answered hint.
		assertTrue(run.until(() -> level.gameControl.isStartGame(), 60 * 5));
		run.tap(GameRun.field(level.gameButton, "pauseBtn"));
		assertTrue(run.untilDialog(PauseD.class, 60));
		run.tap(GameRun.field(topDialog(), "backButton"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));

		GSLevel again = startLevel(run, toMap(run), 2);
		// No tapHole here: if the hint began again, the fight would wait on a tap and isStartGame
		// would stay false.
		assertTrue("the fight starts without the hint", run.until(() -> again.gameControl.isStartGame(), 60 * 10));
		GSLevelPlayTest.Watch watch = new GSLevelPlayTest.Watch(again);
		assertTrue("won", run.until(() -> watch.look() instanceof PassD, 60 * 120));
		// Level 2's groups 1, 3 and 2 spawn every entry, the last group's second entry too.
		int enemies = 0;
		// w_1 appears twice, so its enemies count twice in the sum.
		for (String entry : new String[] {"w_1", "w_3", "w_4", "w_2", "w_1"}) {
			enemies += MfsvFac.getEnemy("mfsv/" + entry + ".mfsv").toArray().size;
		}
		// Watch counts distinct Enemy actors with data, so a skipped entry or an extra spawn
		// breaks the equality.
		assertEquals(enemies, watch.enemies);
		assertTrue("hint done", run.until(() -> !Teach.getInstance().isTeach(TeachKind.level_2), 60 * 10));
		assertFalse(SPUtil.getInstance().getData(TeachKind.level_2.name()));
		run.tap(GameRun.field(topDialog(), "contBtn"));
		assertTrue(run.untilScreen(MapScreen.class, 60 * 20));
	}
}
