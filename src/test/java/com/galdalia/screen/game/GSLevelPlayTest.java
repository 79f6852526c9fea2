package com.galdalia.screen.game;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.GameRun;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.StartScreen;
import com.galdalia.utils.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class GSLevelPlayTest {

	static Actor topDialog() {
		LinkedList<?> childs = GameRun.field(MyDialog.getInst(), "childs");
		return childs.isEmpty() ? null : (Actor) GameRun.field(childs.getLast(), "showActor");
	}

	@Test
	public void probe() {
		GameRun run = GameRun.launch();
		assertTrue(run.untilScreen(StartScreen.class, 60 * 20));
		run.tap(GameRun.field(run.screen(), "startBtn"));
		assertTrue(run.untilScreen(MainScreen.class, 60 * 20));
		run.frames(30);
		System.out.println("dialog on main: " + topDialog());
		run.tap(GameRun.field(((MainScreen) run.screen()).frontButton, "gameBtn"));
		assertTrue("map", run.untilScreen(MapScreen.class, 60 * 10));
		run.frames(30);
		MapScreen map = (MapScreen) run.screen();
		List<?> btns = GameRun.field(map.mapScroll, "btnList");
		Group lb = (Group) btns.get(0);
		run.tap(lb.getChildren().get(0));
		run.frames(40);
		System.out.println("dialog: " + topDialog());
		run.tap(GameRun.field(topDialog(), "startBtn"));
		long t = System.currentTimeMillis();
		boolean ok = run.untilScreen(GSLevel.class, 60 * 30);
		System.out.println("screens " + run.screens + " " + ok + " " + (System.currentTimeMillis() - t));
		GSLevel gs = (GSLevel) run.screen();
		for (int i = 0; i < 60; i++) {
			run.frames(60);
			System.out.println("t=" + i + " enemies=" + gs.enemyGroup.getChildren().size + " bullets=" + gs.enemyBulletGroup.getChildren().size
					+ " hb=" + gs.heroBulletGroup.getChildren().size + " drops=" + gs.dropGroup.getChildren().size + " hp=" + ((com.galdalia.model.game.sprite.info.SpriteData) GameRun.field(gs.selfHero, "data")).getHp()
					+ " dlg=" + topDialog() + " ms=" + (System.currentTimeMillis() - t));
		}
	}
}
