/*
 * Plays level 2 once on a save moved to it, answering the hint's first step to start the fight and
 * then letting the hero win without input. After the pass dialog shows, the hint resumes with
 * steps 2 to 4; the last tap ends the hint and leads to the map, after which the hint is off and
 * its saved flag reads false.
 */
package com.galdalia.screen.game;

import static com.galdalia.GameRun.topDialog;
import static com.galdalia.screen.game.GSLevelPlayTest.startLevel;
import static com.galdalia.screen.game.GSLevelPlayTest.toMap;
import static com.galdalia.utils.teach.TeachGameTest.tapHole;
import static com.galdalia.utils.teach.TeachGameTest.tapHoles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.screen.MapScreen;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.Teach.TeachKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The hint of level 2 (level 5's works the same): a tap starts the fight, and its last steps lie over the pass dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LevelHintTest {

	@Test
	public void levelTwoHintEndsOverThePassDialog() {
		GameRun run = GameRun.launch().toMainScreen();
		SPUtil.getInstance().commit("currLevelId", 2);
		startLevel(run, toMap(run), 2);
		// The hint's first step, id 1, comes before the battle moves.
		assertEquals(1, tapHole(run, TeachKind.level_2));
		assertTrue("won", run.until(() -> topDialog() instanceof PassD, 60 * 120));
		// tapHoles waits for each step to be on screen and touchable, so ids 2 to 4 arrive only
		// once the pass dialog is up.
		assertEquals(Arrays.asList(2, 3, 4), tapHoles(run, TeachKind.level_2, 3));
		// The last hole lies over "continue".
		assertTrue(run.untilScreen(MapScreen.class, 60 * 20));
		// Both the running state and the saved flag must show the hint as finished.
		assertFalse(Teach.getInstance().isTeach(TeachKind.level_2));
		assertFalse(SPUtil.getInstance().getData(TeachKind.level_2.name()));
	}
}
