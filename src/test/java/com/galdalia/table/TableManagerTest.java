/*
 * Starts a headless libGDX app, then has TableManager parse every JSON table in the assets folder
 * into the parser class picked by matching the file name against CLASSES. A second test fetches
 * single rows by id for listed tables and ids, expecting each to exist. Both tests share the one
 * manager made in the @BeforeClass step.
 */
package com.galdalia.table;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.galdalia.entry.GameMain;
import com.galdalia.table.parser.*;
import com.galdalia.utils.task.parser.Task_p;
import com.galdalia.utils.teach.*;

/** The tables load on the headless backend, where TableManager is strict about unknown columns as on Android. */
public class TableManagerTest {
	/**
	 * Entries alternate a regex and its class; cls scans pairs in order and uses String.matches,
	 * which needs the whole name to match, so "level_5" falls to the level_\d+ pattern and
	 * TeachDesc, not to "level", and "role_lv_3" to LVProperty, not "role".
	 */
	static final Object[] CLASSES = { "setting", Setting.class, "\\w+Dic", Dictionary.class, "role", Role.class,
			"role_lv_\\d+|mj_lv_data", LVProperty.class, "\\w+Skill", Skill.class, "level", LevelInfo.class,
			"levelHint", LevelHintData.class, "bg", BgInfo.class, "mons_group_level", MonsGroupLevel.class,
			"mons_in_\\w+", EnemyGameInfo.class, "mons_info", EnemyInfo.class, "boss_in_\\w+", BossGameInfo.class,
			"boss_info", BossInfo.class, "boss_shop", BossshopInfo.class, "bullet", Bullet.class, "drop_info", DropInfo.class,
			"prop", PropInfo.class, "material", Material.class, "mojing", MojingCard.class, "vip", Vip.class,
			"login_award", LoginAward.class, "lotteryAward", LotteryAward.class, "coin|mojingshi|stamina_shop", ShopInfo.class,
			"rankData", RankData.class, "resUse_\\w+", UpUse.class, "level_task|achievement|daily_task", Task_p.class,
			"pkInfo", PkInfo.class, "challengeInfo", ChallengeInfo.class, "levelBtnPos", LevelBtnPos.class,
			"game|roleUpgrade|mojing_teach|jineng|qiandao|challenge_teach|vs|level_\\d+", TeachDesc.class,
			"nine", Nine.class, "img", Img.class, "txt", Txt.class, "skel", Skel.class };
	static TableManager tm;

	@BeforeClass
	public static void start() {
		// Built first so the libGDX statics such as Gdx.files are set before the manager is
		// created.
		new HeadlessApplication(new ApplicationAdapter() {});
		tm = TableManager.getInstance();
	}

	/**
	 * Throws for a file name no pattern covers, so a new table file fails the test until CLASSES
	 * gains a pattern for it.
	 */
	static Class<?> cls(String table) {
		for (int i = 0; i < CLASSES.length; i += 2)
			if (table.matches((String) CLASSES[i])) return (Class<?>) CLASSES[i + 1];
		throw new AssertionError("no class for " + table);
	}

	@Test
	public void everyTableLoadsIntoItsClassWithTextInEveryLanguage() {
		File[] files = new File("src/main/assets/json_file").listFiles();
		// More than 60 files shows the folder was found and filled.
		assertTrue(files.length > 60);
		for (File f : files) {
			// The bare name is what cls matches, e.g. "bullet.json" becomes "bullet".
			String name = f.getName().replace(".json", "");
			// Each Dictionary row must give non-null text for language indexes 1, 2 and 3, set
			// through the static GameMain.language.
			for (Object row : tm.getDataList("json_file/" + f.getName(), cls(name)))
				if (row instanceof Dictionary)
					for (GameMain.language = 1; GameMain.language <= 3; GameMain.language++)
						assertNotNull(name + " " + ((Dictionary) row).getId(), ((Dictionary) row).getText());
		}
		// levelBtnPos sits under mapRes, outside json_file, so it is loaded on its own and must
		// hold at least 5 positions.
		assertTrue(tm.getDataList("mapRes/levelBtnPos.json", LevelBtnPos.class).size >= 5);
	}

	@Test
	public void idsTheCodeAsksForExist() {
		// Each row is a table name followed by the ids looked up in it; the loop below starts at
		// index 1 to skip the name.
		String[][] ids = { { "setting", "language", "stamina_recover_time", "staminaLimit", "ul_role" },
				{ "role", "1", "2", "3", "4" }, { "activeSkill", "1001", "1004" }, { "passiveSkill", "2001", "2012" },
				{ "mojing", "1", "2", "3", "4", "5" }, { "material", "1", "2" }, { "prop", "1", "7" },
				{ "bg", "6", "7" }, { "mons_info", "10001" }, { "bullet", "6", "7", "1051", "1053" },
				{ "boss_in_battle", "1" }, { "pkInfo", "1" }, { "challengeInfo", "1" }, { "rankData", "1", "40" },
				{ "attributeDic", "2000", "3032" }, { "otherDic", "1", "9" }, { "jazeDic", "1", "4" }, { "ruzhenDic", "1", "4" } };
		for (String[] t : ids)
			for (int i = 1; i < t.length; i++)
				assertNotNull(t[0] + " " + t[i], tm.getData("json_file/" + t[0] + ".json", t[i], cls(t[0])));
	}
}
