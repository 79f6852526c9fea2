/*
 * Unlocks and levels role 2, makes it the main hero, commits the save, then relaunches and expects
 * the same state read back. launch closes any running app, makes a new headless one, empties
 * SPUtil's in-memory cache by reflection so values come from disk, then initialises the decoder,
 * save, tasks, skills and roles in that order. The preferences file is deleted before and after
 * the class so each run starts from an empty save.
 */
package com.galdalia.utils.manager.lock;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.helper.DecipherRes;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.task.normal.Task;

public class RoleManagerTest {
	/**
	 * The headless backend writes the preferences named "data" to this file under the user's home.
	 */
	static final File PREFS = new File(System.getProperty("user.home"), ".prefs/data");

	/** A launch as GameMain.create makes it: a new app with its preferences read from disk, nothing cached in SPUtil. */
	static void launch() throws Exception {
		if (Gdx.app != null) Gdx.app.exit();
		new HeadlessApplication(new ApplicationAdapter() {});
		// Without clearing this cache the singleton would answer from memory and the relaunch
		// would prove nothing about what was stored.
		Field cache = SPUtil.class.getDeclaredField("dataMap");
		cache.setAccessible(true);
		((ObjectMap<?, ?>) cache.get(SPUtil.getInstance())).clear();
		DecipherRes.getInstance().init(true, "galdalia");
		SPUtil.getInstance().init(new Object[0]);
		Task.getInstance().init();
		SkillManager.getInst().init();
		RoleManager.getInst().init();
	}

	@BeforeClass
	public static void firstLaunch() throws Exception {
		PREFS.delete();
		launch();
	}

	@AfterClass
	public static void removePrefs() {
		PREFS.delete();
	}

	@Test
	public void unlockedLevelledRoleSurvivesRelaunchEncoded() throws Exception {
		RoleManager rm = RoleManager.getInst();
		Role role = TableManager.getInstance().getData("json_file/role.json", 2, Role.class);
		assertFalse(rm.isUnlocked(2));
		assertTrue(rm.unlock(2, new RoleData()));
		rm.setLv(2, role.getInit_lv() + 3);
		rm.setMainHeroId(2);
		SPUtil.getInstance().commitAll();
		// After commitAll nothing is left pending.
		assertFalse(SPUtil.getInstance().isModify());

		Preferences stored = Gdx.app.getPreferences("data");
		// The stored main hero id is the dataDeal form of 2, and the next line checks it differs
		// from the raw 2.
		assertEquals(DecipherRes.getInstance().dataDeal(2), stored.getInteger("mainHeroId"));
		assertNotEquals(2, stored.getInteger("mainHeroId"));
		String saved = stored.getString("RoleManager");
		// The role data is stored non-empty and without "{", so not as plain JSON text.
		assertFalse(saved, saved.isEmpty() || saved.contains("{"));

		launch();
		assertTrue(rm.isUnlocked(2));
		assertEquals(role.getInit_lv() + 3, rm.getObj(2).getLv());
		assertEquals(2, rm.getMainHeroId());
		// The role's active skill must also read as unlocked after the relaunch.
		assertTrue(SkillManager.getInst().isUnlocked(role.getActiveSkill()));
		// A fresh load from disk leaves nothing marked modified.
		assertFalse(SPUtil.getInstance().isModify());
	}
}
