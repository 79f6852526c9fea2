package com.galdalia.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.utils.manager.lock.RoleManager;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start, also the README's start command: MainActivity on a fresh install, the loading and
 * start screens, a tap on start, the intro, and the main screen with the first-launch setup saved; the game
 * steps 60 times a second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainActivityStartTest {

	@Test
	public void freshInstallReachesMainScreenWithFirstLaunchSetupSaved() throws Exception {
		GameRun run = GameRun.launch().toMainScreen();
		System.out.println("Screens: " + String.join(" -> ", run.screens));
		assertEquals("[LoadingScreen, StartScreen, StartActionScreen, MainScreen]", run.screens.toString());

		assertFalse(SPUtil.getInstance().getData("first"));
		int role = RoleManager.getInst().getMainHeroId();
		assertTrue(RoleManager.getInst().isUnlocked(role));
		assertTrue(StaminaUtil.getInst().getStamina_limit() > 0);
		int limit = StaminaUtil.getInst().getStamina_limit();
		assertEquals(limit, StaminaUtil.getInst().getCurr_stamina());

		// A second launch on the same preferences: the first-launch setup is not repeated.
		StaminaUtil.getInst().addStamina(-1);
		run.frames(2);
		run.controller.pause().stop().destroy();
		run = GameRun.launch().toMainScreen();
		assertEquals(limit - 1, StaminaUtil.getInst().getCurr_stamina());
		assertEquals(role, RoleManager.getInst().getMainHeroId());

		// The game steps at 60 a second whatever the display's rate.
		int[] steps = {0};
		run.screen().mainStage.addActor(new Actor() {
			@Override
			public void act(float delta) {
				steps[0]++;
			}
		});
		Method render = Game.class.getDeclaredMethod("render", float.class);
		render.setAccessible(true);
		// One second of frames on a 120 Hz display.
		for (int i = 0; i < 120; i++) {
			render.invoke(run.game(), 1f / 120f);
		}
		assertEquals(60, steps[0], 1);
	}
}
