package com.galdalia.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdalia.GameRun;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.utils.manager.lock.RoleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start, also the README's start command: MainActivity on a fresh install, the loading and
 * start screens, a tap on start, the intro, and the main screen with the first-launch setup saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainActivityStartTest {

	@Test
	public void freshInstallReachesMainScreenWithFirstLaunchSetupSaved() {
		GameRun run = GameRun.launch().toMainScreen();
		System.out.println("Screens: " + String.join(" -> ", run.screens));
		assertEquals("[LoadingScreen, StartScreen, StartActionScreen, MainScreen]", run.screens.toString());

		assertFalse((Boolean) SPUtil.getInstance().getData("first"));
		int role = RoleManager.getInst().getMainHeroId();
		assertTrue(RoleManager.getInst().isUnlocked(role));
		assertTrue(StaminaUtil.getInst().getStamina_limit() > 0);
		int limit = StaminaUtil.getInst().getStamina_limit();
		assertEquals(limit, StaminaUtil.getInst().getCurr_stamina());

		// A second launch on the same preferences: the first-launch setup is not repeated.
		StaminaUtil.getInst().addStamina(-1);
		run.frames(2);
		run.controller.pause().stop().destroy();
		GameRun.launch().toMainScreen();
		assertEquals(limit - 1, StaminaUtil.getInst().getCurr_stamina());
		assertEquals(role, RoleManager.getInst().getMainHeroId());
	}
}
