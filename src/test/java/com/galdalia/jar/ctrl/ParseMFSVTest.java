/*
 * Parses every bullet pattern the game's tables name and checks it against the bullet table. Three
 * fixed names and the bullet lists of the role, mojing, enemy and boss tables fill a first-in
 * first-out queue. Each path is parsed once, its entries' bullet ids must exist in bullet.json,
 * and each bound bullet's file joins the queue. A second test pins the parsed values of one bound
 * pattern.
 */
package com.galdalia.jar.ctrl;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.SingleData;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.*;

public class ParseMFSVTest {
	static final String TABLES = "json_file/";
	static TableManager tm;

	@BeforeClass
	public static void start() {
		// The headless libGDX application fills the static Gdx fields before any table is loaded;
		// the empty adapter renders nothing.
		new HeadlessApplication(new ApplicationAdapter() {});
		tm = TableManager.getInstance();
	}

	static void add(Deque<String> todo, String[] names) {
		// Rows without bullets give null and are skipped; a name such as eb_1014 becomes
		// mfsv/eb_1014.mfsv.
		if (names != null) for (String n : names) todo.add("mfsv/" + n + ".mfsv");
	}

	@Test
	public void everyPatternTheTablesNameParsesWithKnownBullets() {
		Deque<String> todo = new ArrayDeque<>();
		add(todo, new String[] { "sfsd", "sfsdf", "eb_1014" });
		for (Role r : tm.getDataList(TABLES + "role.json", Role.class)) { add(todo, r.getBullet()); add(todo, r.getReverse_bullet()); }
		for (MojingCard c : tm.getDataList(TABLES + "mojing.json", MojingCard.class)) { add(todo, c.getBullet()); add(todo, c.getReverse_bullet()); }
		for (String f : new String[] { "mons_in_level", "mons_in_challenge" })
			for (EnemyGameInfo e : tm.getDataList(TABLES + f + ".json", EnemyGameInfo.class)) add(todo, e.getBullets());
		for (String f : new String[] { "boss_in_level", "boss_in_challenge", "boss_in_battle" })
			for (BossGameInfo b : tm.getDataList(TABLES + f + ".json", BossGameInfo.class)) add(todo, b.getBullets());
		Set<String> seen = new HashSet<>();
		while (!todo.isEmpty()) {
			String path = todo.pop();
			// Set.add is false for a path already parsed, so patterns that bind to each other
			// cannot loop.
			if (!seen.add(path)) continue;
			DanmuData d = MfsvFac.getBullet(path);
			assertTrue(path, d.getSingleDataMap().size > 0);
			for (SingleData s : d.getSingleDataMap().values()) {
				assertNotNull(path, tm.getData(TABLES + "bullet.json", s.getBulletData().getId(), Bullet.class));
				BindData b = s.getBulletData().getBindData();
				// Only the last backslash-separated part of the bound name is kept, and it already
				// has its extension: bs_ring.mfsv gives mfsv/bs_ring.mfsv.
				if (b.isBind()) { String[] sp = b.getFileName().split("\\\\"); todo.add("mfsv/" + sp[sp.length - 1]); }
			}
		}
		assertTrue(seen.size() > 20);
	}

	@Test
	public void boundPatternKeepsItsValues() {
		DanmuData d = MfsvFac.getBullet("mfsv/bs_3.mfsv");
		assertTrue(d.getOrigin().isBindFire());
		SingleData s = d.getSingleDataMap().get(1);
		assertEquals(3, s.getCtrlData().getFireNum());
		assertEquals(60, s.getCtrlData().getInterval());
		assertEquals(180f, s.getCtrlData().getBulletDir(), 0f);
		assertEquals(1053, s.getBulletData().getId());
		BindData b = s.getBulletData().getBindData();
		assertTrue(b.isBind());
		assertEquals("bs_ring.mfsv", b.getFileName());
		assertEquals(CN.DQZ, b.getCond());
		assertEquals(50f, b.getValue(), 0f);
	}
}
