package com.galdalia.utils.teach;

import static com.galdalia.GameRun.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.StartScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach.TeachKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tutorials as a new player meets them, led by taps on the holes of their steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TeachGameTest {

	/** Waits until the kind's step is on screen and takes taps, taps its hole (or the whole screen) and returns the step's id. */
	public static int tapHole(GameRun run, TeachKind kind) {
		Object teach = GameRun.<ObjectMap<String, ?>>field(Teach.getInstance(), "map").get(kind.name());
		assertNotNull(kind + " running", teach);
		Group show = GameRun.field(teach, "showGroup");
		assertTrue(kind + " step on screen", run.until(() -> {
			String typed = GameRun.field(show, "fadeText");
			return show.getStage() != null && show.hasChildren() && GameRun.<Boolean>field(show, "canTouch")
					&& (typed == null || GameRun.<Integer>field(show, "txtId") >= typed.length());
		}, 60 * 120));
		int id = GameRun.field(teach, "id");
		run.tap(show.getChildren().peek());
		// The overlay's button answers once its press has played out.
		run.frames(5);
		return id;
	}

	/** Taps the holes of the kind's next steps, one after the other; returns their ids. */
	public static List<Integer> tapHoles(GameRun run, TeachKind kind, int steps) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < steps; i++) ids.add(tapHole(run, kind));
		return ids;
	}

	/** A fresh install: the game tutorial leads from the main screen through the map and level 1 to the pass dialog. */
	@Test
	public void gameTutorialLeadsThroughTheFirstBattle() {
		GameRun run = GameRun.launch();
		assertTrue(run.untilScreen(StartScreen.class, 60 * 20));
		run.tap(GameRun.field(run.screen(), "startBtn"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));

		List<Integer> ids = tapHoles(run, TeachKind.game, 4);
		assertTrue("battle", run.untilScreen(GSLevel.class, 60 * 30));
		GSLevel level = (GSLevel) run.screen();
		assertTrue(level.gameTeach);
		// Step 5's instruction wraps within the 412 px its order gives, two or three lines inside its bubble.
		Object teach = GameRun.<ObjectMap<String, ?>>field(Teach.getInstance(), "map").get(TeachKind.game.name());
		Group show = GameRun.field(teach, "showGroup");
		assertTrue(run.until(() -> GameRun.<Integer>field(teach, "id") == 5 && GameRun.field(show, "txtG") != null, 60 * 30));
		Group bubble = GameRun.field(show, "txtG");
		Label text = (Label) bubble.getChildren().peek();
		text.layout();
		GlyphLayout laid = text.getGlyphLayout();
		Set<Float> lines = new HashSet<>();
		for (GlyphLayout.GlyphRun line : laid.runs) lines.add(line.y);
		assertEquals(412, text.getWidth(), 0);
		assertTrue(laid.width + " wide", laid.width > 300 && laid.width <= 412);
		assertTrue(lines.size() + " lines", lines.size() == 2 || lines.size() == 3);
		assertTrue("inside the bubble", text.getX() >= 0 && text.getX() + text.getWidth() <= bubble.getWidth()
				&& text.getY() >= 0 && text.getY() + text.getHeight() <= bubble.getHeight());
		ids.addAll(tapHoles(run, TeachKind.game, 10));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 5, 6, 7, 8, 9, 10, 11, 12, 13), ids);

		assertTrue("won", run.until(() -> topDialog() instanceof PassD, 60 * 120));
		assertTrue("tutorial done", run.until(() -> !Teach.getInstance().isTeach(TeachKind.game), 60 * 10));
		assertFalse(SPUtil.getInstance().getData(TeachKind.game.name()));

		// The next visit of the main screen: the role tutorial upgrades the hero and its skill once, for free.
		run.tap(GameRun.field(topDialog(), "contBtn"));
		assertTrue(run.untilDialog(WarbeaforD.class, 60 * 30));
		run.tap(GameRun.field(topDialog(), "closeBtn"));
		assertTrue(run.until(() -> topDialog() == null, 60 * 5));
		run.frames(60);
		run.activity().tap(40, 60); // the map's back button, top left
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));
		int coins = TokenManager.getInst().getCoin();
		int hero = RoleManager.getInst().getMainHeroId();
		int skill = TableManager.getInstance().getData("json_file/role.json", hero, Role.class).getActiveSkill();
		int heroLv = RoleManager.getInst().getObj(hero).getLv(), skillLv = SkillManager.getInst().getObj(skill).getLv();
		ids = tapHoles(run, TeachKind.roleUpgrade, 1);
		assertTrue(run.untilScreen(RoleScreen.class, 60 * 20));
		assertTrue("role panels in place", run.until(() -> GameRun.<Boolean>field(run.screen(), "canTouch"), 60 * 5));
		ids.addAll(tapHoles(run, TeachKind.roleUpgrade, 2));
		assertEquals(Arrays.asList(1, 2, 3), ids);
		assertTrue(run.until(() -> !Teach.getInstance().isTeach(TeachKind.roleUpgrade), 60));
		assertEquals(heroLv + 1, RoleManager.getInst().getObj(hero).getLv());
		assertEquals(skillLv + 1, SkillManager.getInst().getObj(skill).getLv());
		assertEquals(coins, TokenManager.getInst().getCoin());
	}
}
