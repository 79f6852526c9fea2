/*
 * Starts a save with the game and roleUpgrade tutorial flags committed false and level 6 as
 * current level, then plays the mojing, jineng and qiandao tutorials through their holes, going
 * back to the main screen between them. Each must grant its card unlock, skill level or guess
 * while coins and diamonds stay the same. play taps a given number of steps, then requires the
 * tutorial to have stopped and its saved flag to read false.
 */
package com.galdalia.utils.teach;

import static com.galdalia.utils.teach.TeachGameTest.tapHoles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MojingScreen;
import com.galdalia.screen.SignScreen;
import com.galdalia.screen.SkillScreen;
import com.galdalia.screen.StartScreen;
import com.galdalia.table.parser.Skill;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach.TeachKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The tutorials of a player past level 6: a mojing card, a passive skill and a guess, each once for free. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TeachUnlocksTest {

	/**
	 * steps is how many holes are tapped; after them the tutorial gets 60 frames to stop running.
	 */
	static List<Integer> play(GameRun run, TeachKind kind, int steps) {
		List<Integer> ids = tapHoles(run, kind, steps);
		assertTrue(kind + " done", run.until(() -> !Teach.getInstance().isTeach(kind), 60));
		assertFalse(SPUtil.getInstance().getData(kind.name()));
		return ids;
	}

	@Test
	public void mojingSkillAndSignTutorialsGiveTheirFreeUnlockLevelAndGuess() {
		GameRun run = GameRun.launch();
		assertTrue(run.untilScreen(StartScreen.class, 60 * 20));
		// These commits happen on the start screen, before the start button leads to the main
		// screen.
		SPUtil.getInstance().commit("game", SPUtil.SPValueType.BOOL, false);
		SPUtil.getInstance().commit("roleUpgrade", SPUtil.SPValueType.BOOL, false);
		SPUtil.getInstance().commit("currLevelId", 6);
		run.tap(GameRun.field(run.screen(), "startBtn"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));
		// Baseline balances for the free mojing and skill steps.
		int coins = TokenManager.getInst().getCoin(), diamonds = TokenManager.getInst().getDiamond();

		// Mojing: card 1 is unlocked for nothing.
		assertFalse(MojingManager.getInst().isUnlocked(1));
		// Three steps, ids 1 to 3, that end on the mojing screen.
		assertEquals(Arrays.asList(1, 2, 3), play(run, TeachKind.mojing_teach, 3));
		assertTrue(run.screen() instanceof MojingScreen);
		assertTrue(MojingManager.getInst().isUnlocked(1));
		run.tap(GameRun.field(((MojingScreen) run.screen()).topW, "backBtn"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));

		// Skills: the first passive skill is unlocked, equipped and raised a level for nothing.
		List<Integer> ids = tapHoles(run, TeachKind.jineng, 1);
		// The jineng tutorial's first step opens the skill screen; the skill it acts on is read
		// from the info panel through nested private fields.
		assertTrue(run.untilScreen(SkillScreen.class, 60 * 20));
		Skill skill = GameRun.field(GameRun.field(GameRun.field(((SkillScreen) run.screen()).skillInfo, "infoG"), "inforGroup"), "skill");
		assertFalse(SkillManager.getInst().isUnlocked(skill.getId()));
		Actor panel = GameRun.field(((SkillScreen) run.screen()).skillInfo, "rightGp");
		// The remaining holes are tapped only once the right panel accepts touches, so the taps do
		// not land before it responds.
		assertTrue("skill panels in place", run.until(panel::isTouchable, 60 * 5));
		// The four further steps continue the ids to 5.
		ids.addAll(play(run, TeachKind.jineng, 4));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids);
		assertTrue(SkillManager.getInst().isUnlocked(skill.getId()));
		// Unlocked and raised by exactly one level above its initial level.
		assertEquals(skill.getInitLv() + 1, SkillManager.getInst().getObj(skill.getId()).getLv());
		assertEquals(coins, TokenManager.getInst().getCoin());
		assertEquals(diamonds, TokenManager.getInst().getDiamond());
		run.tap(GameRun.field(((SkillScreen) run.screen()).topW, "backBtn"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));
		// The day's login award, held back by the tutorials, shows now.
		assertTrue("login award closed", run.until(() -> MyDialog.getInst().getTopGroup() == null, 60 * 10));
		// Balances are read again after the login award closes, since it may credit tokens, so the
		// sign-in check compares with these values.
		coins = TokenManager.getInst().getCoin();
		diamonds = TokenManager.getInst().getDiamond();

		// Sign-in: the guess goes through for nothing.
		run.tap(GameRun.field(((MainScreen) run.screen()).frontButton, "loginBtn"));
		assertTrue(run.untilScreen(SignScreen.class, 60 * 20));
		// Two steps, ids 1 and 2, after which the guess is recorded as made.
		assertEquals(Arrays.asList(1, 2), play(run, TeachKind.qiandao, 2));
		assertTrue(SPUtil.getInstance().getData("isGuess"));
		assertEquals(coins, TokenManager.getInst().getCoin());
		assertEquals(diamonds, TokenManager.getInst().getDiamond());
	}
}
