package com.galdalia.screen;

import static com.galdalia.GameRun.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.RankVsD;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.model.dialog.game.PkFailedD;
import com.galdalia.screen.game.GSPk;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.vsbattle.VsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The PK job from the main screen with a save past level 2: the PK button, the lobby's login and rank
 * panel (ConnServer standing in for the rank store), the bot match and countdown, the fight in GSPk, the
 * result dialog's pkScore change, and the rank panel again after a retry; and the PK button with the
 * hosts' stand-in down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MvsLobbyScreenTest {

	/** The game from a fresh install to the main screen, with the save set past level 2 on the way. */
	private static GameRun mainScreenPastLevel2() {
		GameRun run = GameRun.launch();
		assertTrue(run.within(60, () -> run.shows(StartScreen.class)));
		SPUtil.getInstance().commit("currLevelId", 3);
		return run.toMainScreen();
	}

	private static <T extends Actor> List<T> find(Group root, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Actor actor : root.getChildren()) {
			if (type.isInstance(actor)) out.add(type.cast(actor));
			if (actor instanceof Group) out.addAll(find((Group) actor, type));
		}
		return out;
	}

	/** The texts of the labels in a group, in drawing order. */
	private static List<String> texts(Group root) {
		List<String> out = new ArrayList<>();
		for (Label label : find(root, Label.class)) out.add(label.getText().toString());
		return out;
	}

	/** The rows of the lobby's rank panel once it has loaded, each row as its label texts. */
	private static List<List<String>> rankRows(GameRun run) {
		assertTrue("rank panel loaded", run.within(30, () -> {
			List<RankVsD> panels = find(run.screen().mainStage.getRoot(), RankVsD.class);
			return panels.size() == 1 && !find(panels.get(0), RankVsD.RankItem.class).isEmpty() && topDialog() == null;
		}));
		List<List<String>> rows = new ArrayList<>();
		for (RankVsD.RankItem item : find(find(run.screen().mainStage.getRoot(), RankVsD.class).get(0), RankVsD.RankItem.class)) {
			rows.add(texts(item));
		}
		return rows;
	}

	@Test
	public void pkButtonLogsInMatchesTheBotFightsAndRanksTheNewScore() {
		GameRun.CONN.setScore(10000001, 90);
		GameRun.CONN.setScore(10000002, 80);
		GameRun run = mainScreenPastLevel2();
		int stamina = StaminaUtil.getInst().getCurr_stamina();
		int pkLeft = NumManager.getInst().getPkTime().getRemainNum();

		run.tap(GameRun.field(((MainScreen) run.screen()).frontButton, "vsBtn"));
		assertTrue("lobby", run.within(30, () -> run.shows(MvsLobbyScreen.class)));
		MvsLobbyScreen lobby = (MvsLobbyScreen) run.screen();
		Actor enter = GameRun.field(lobby, "mEnterRmBtn");
		assertTrue("logged in", run.within(30, enter::isVisible));
		String name = VsConfig.getName();
		assertTrue(name, name.startsWith("游客"));
		Object[] users = GameRun.field(lobby, "mUsers");
		assertEquals(name, ((Actor) users[0]).getName());
		int userId = lobby.matchVS.getUserId();
		assertEquals(Integer.valueOf(100), GameRun.CONN.getScores().get(userId));

		// Three top rows, then one per stored score: the player leads, and only that row is the player's,
		// scored (100 + 1 + 7) * 1000 + pkScore / 2.
		List<List<String>> rows = rankRows(run);
		assertEquals(rows.toString(), 3 + 3, rows.size());
		assertEquals(List.of("4", "5", "6"), List.of(rows.get(3).get(0), rows.get(4).get(0), rows.get(5).get(0)));
		for (int i = 0; i < rows.size(); i++) assertEquals(rows.toString(), i == 3, rows.get(i).contains(name));
		assertEquals(List.of("4", name, "108050"), rows.get(3));

		run.tap(enter);
		assertTrue("matched with the bot, countdown at 5", run.until(() -> {
			Label time = GameRun.field(lobby, "timeL");
			return time != null && time.hasParent() && "5".contentEquals(time.getText());
		}, 60 * 5));
		String bot = ((Actor) users[1]).getName();
		assertNotNull(bot);
		assertEquals(stamina, StaminaUtil.getInst().getCurr_stamina());
		assertTrue("countdown leads into GSPk", run.within(60, () -> run.shows(GSPk.class)));
		assertEquals("[MvsLobbyScreen, ResLoadScreen, GSPk]",
				run.screens.subList(run.screens.indexOf("MvsLobbyScreen"), run.screens.size()).toString());
		assertEquals(stamina - 2, StaminaUtil.getInst().getCurr_stamina());
		assertEquals(pkLeft - 1, NumManager.getInst().getPkTime().getRemainNum());
		GSPk pk = (GSPk) run.screen();
		assertTrue(pk.isAuto);
		assertEquals(name, pk.myName);
		assertEquals(bot, pk.vsName);

		// The fight runs to a death or to the end of the PK timer (10920 frames).
		assertTrue("result dialog", run.until(() -> topDialog() != null, 60 * 200));
		Actor result = topDialog();
		int score = SPUtil.getInstance().getData("pkScore");
		if (result instanceof CbResultD) {
			assertEquals(110, score);
		} else {
			assertTrue(String.valueOf(result), result instanceof PkFailedD);
			assertEquals(95, score);
		}

		// Retry: back to the lobby, where login stores the new score and the panel shows it.
		assertTrue(run.until(() -> result.getTouchable() == Touchable.enabled, 60 * 3));
		run.tap(GameRun.field(result, "retryBtn"));
		assertTrue("lobby again", run.within(60, () -> run.shows(MvsLobbyScreen.class)));
		Actor enterAgain = GameRun.field(run.screen(), "mEnterRmBtn");
		assertTrue("logged in again", run.within(30, enterAgain::isVisible));
		assertEquals(Integer.valueOf(score), GameRun.CONN.getScores().get(userId));
		List<String> ownAgain = rankRows(run).get(3);
		assertEquals(ownAgain.toString(), List.of(name, score == 110 ? "118055" : "103050"),
				ownAgain.subList(ownAgain.size() - 2, ownAgain.size()));
	}

	@Test
	public void pkButtonWithTheServerDownShowsNoNetwork() {
		GameRun run = mainScreenPastLevel2();
		GameRun.CONN.stop();
		run.tap(GameRun.field(((MainScreen) run.screen()).frontButton, "vsBtn"));
		run.frames(30);
		String noNet = TableManager.getInstance().getData("json_file/attributeDic.json", 2037, Dictionary.class).getText();
		assertTrue(texts(run.screen().mainStage.getRoot()).contains(noNet));
		assertTrue(run.screen() instanceof MainScreen);
		assertFalse(run.screens.contains("MvsLobbyScreen"));
	}
}
