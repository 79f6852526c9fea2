/*
 * Runs the challenge mode's enemy waves and a repeating boss cycle. Showing the start triggers a
 * warning hint. When the hint finishes, act reveals the soul enemies one every 0.4 seconds and
 * then spawns the next boss, with stats raised by the challenge's per-round increments. startHide
 * reverses this: the souls leave one by one, the screen is sped up, and one new soul enemy is
 * appended for the next round. addEnemy builds regular enemies from motion files and the challenge
 * monster table.
 */
package com.galdalia.model.game.challenge;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.EnemyGroup;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.sprite.SoulEnemy;
import com.galdalia.model.game.sprite.boss.EditorBoss;
import com.galdalia.model.game.sprite.boss.LegacyBoss;
import com.galdalia.model.game.sprite.enemy.CollEnemy;
import com.galdalia.model.game.sprite.enemy.OffensiveEnemy;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossGameInfo;
import com.galdalia.table.parser.EnemyGameInfo;

import java.util.ArrayList;
import java.util.List;

public class EGChallenge extends EnemyGroup {

	/**
	 * Screen cast taken at construction; the current screen must be a GSChallenge or the cast
	 * throws ClassCastException.
	 */
	private GSChallenge gsChallenge;
	/**
	 * 1-based index of the last boss shown; it is zero before the first boss, so the first
	 * showBoss picks bossArr element 0.
	 */
	private int currId;

	private Array<BossGameInfo> bossArr;

	private int bossHp;
	private int bossAtk;
	private int bossCol;

	private int monsHp;
	private int monsAtk;
	private int monsCol;

	public EGChallenge() {
		gsChallenge = (GSChallenge) GameMain.screen();

		bossArr = TableManager.getInstance().getDataList(
				"json_file/boss_in_challenge.json", BossGameInfo.class);

		// Every starting stat has one increment subtracted, so the first showBoss, which adds the
		// increment back, yields exactly the table's base value; e.g. base hp 1000 with add 200
		// starts at 800, then becomes 1000 for boss 1 and 1200 for boss 2.
		bossHp = gsChallenge.chaInfo.getBossHp()
				- gsChallenge.chaInfo.getB_hp_add();
		bossAtk = gsChallenge.chaInfo.getBossAtk()
				- gsChallenge.chaInfo.getB_atk_add();
		bossCol = gsChallenge.chaInfo.getBossCollision()
				- gsChallenge.chaInfo.getB_c_add();

		monsHp = gsChallenge.chaInfo.getMonsHp()
				- gsChallenge.chaInfo.getM_hp_add();
		monsAtk = gsChallenge.chaInfo.getMonsAtk()
				- gsChallenge.chaInfo.getM_atk_add();
		monsCol = gsChallenge.chaInfo.getMonsCollision()
				- gsChallenge.chaInfo.getM_c_add();
	}

	@Override
	public void setStartShow(boolean isStartShow) {
		super.setStartShow(isStartShow);
		if (isStartShow) {
			showHint();
		}
	}

	// ############################# 魂敌动画
	float timeLine;
	/**
	 * Soul enemies revealed before each boss; the list starts empty and gains one entry each time
	 * a hide sequence completes, so each round shows one more soul than the last.
	 */
	private List<SoulEnemy> soulList = new ArrayList<SoulEnemy>();
	private int soulIndex;
	boolean startShowSoulEnemy;
	boolean startHideSoulEnemy;


	@Override
	public void act(float delta) {
		super.act(delta);
		// timeLine and soulIndex are shared by both sequences; with an empty list, the first tick
		// after 0.4 seconds goes straight to the boss.
		if (startShowSoulEnemy) {
			timeLine += delta;
			if (timeLine >= 0.4f) {
				// Subtracting 0.4 instead of zeroing keeps the leftover time, so a long frame does
				// not stretch the cadence.
				timeLine -= 0.4;
				if (soulIndex >= soulList.size()) {
					startShowSoulEnemy = false;
					timeLine = 0;
					soulIndex = 0;
					// The boss appears one tick after the last soul's in(); counters are reset
					// first so the hide sequence can reuse them.
					showBoss();
				} else {
					soulList.get(soulIndex).in();
					soulIndex++;
				}
			}
		}

		if (startHideSoulEnemy) {
			timeLine += delta;
			if (timeLine >= 0.4f) {
				timeLine -= 0.4;
				if (soulIndex >= soulList.size()) {
					startHideSoulEnemy = false;
					soulIndex = 0;
					timeLine = 0;
					// Once every soul has left, the screen is sped up and one extra soul is queued
					// for the next reveal.
					gsChallenge.speedUp(true);
					SoulEnemy soulEnemy = new SoulEnemy();
					addActor(soulEnemy);
					soulList.add(soulEnemy);
				} else {
					soulList.get(soulIndex).out();
					soulIndex++;
				}
			}
		}
	}

	public void showHint() {
		gsChallenge.effectG.addActor(new HintAnim(HintAnim.HintKind.warning, new NextOpt() {

			@Override
			public void nextDone() {
				startShowSoulEnemy = true;
			}
		}));

	}
	// ######################### boss

	private void showBoss() {
		// Cycles through the boss table; with 3 bosses, currId goes 1, 2, 3, 1 and so on. Stats
		// still rise by one increment on every call, including after wrapping.
		currId++;
		if (currId > bossArr.size) {
			currId = 1;
		}

		bossHp += gsChallenge.chaInfo.getB_hp_add();
		bossAtk += gsChallenge.chaInfo.getB_atk_add();
		bossCol += gsChallenge.chaInfo.getB_c_add();

		monsHp += gsChallenge.chaInfo.getM_hp_add();
		monsAtk += gsChallenge.chaInfo.getM_atk_add();
		monsCol += gsChallenge.chaInfo.getM_c_add();

		BossGameInfo bossGameInfo = bossArr.get(currId - 1);

		// Boss table id 2 builds an EditorBoss, and any other id a LegacyBoss; the new boss
		// replaces the screen's boss reference.
		switch (bossGameInfo.getId()) {
		case 2:
			gsChallenge.boss = new EditorBoss(bossGameInfo);
			break;
		default:
			gsChallenge.boss = new LegacyBoss(bossGameInfo);
			break;
		}
		addActor(gsChallenge.boss);
	}

	public int getBossAtk() {
		return bossAtk;
	}

	public int getBossHp() {
		return bossHp;
	}

	public int getBossCol() {
		return bossCol;
	}

	public int getMonsAtk() {
		return monsAtk;
	}

	public int getMonsHp() {
		return monsHp;
	}

	public int getMonsCol() {
		return monsCol;
	}

	@Override
	public void addEnemy(String enemyFile) {
		// On desktop the loaded wave file name is shown in the debug label.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
			gsChallenge.debugLabel.setText(enemyFile);
		// Each motion entry is matched by id in the challenge monster table; a notCheckBlt of 1 or
		// more makes a CollEnemy, anything lower an OffensiveEnemy.
		ObjectMap.Values<EnemyMotionData> enemyBo = MfsvFac.getEnemy(JUtil.concat("mfsv/", enemyFile, ".mfsv"));
		for (EnemyMotionData enemyMotionData : enemyBo) {
			EnemyGameInfo enemyGameInfo = TableManager.getInstance().getData("json_file/mons_in_challenge.json",
					enemyMotionData.getId(), EnemyGameInfo.class);

			if (enemyGameInfo.getNotCheckBlt() >= 1) {
				addActor(new CollEnemy(enemyMotionData, enemyGameInfo));
			} else {
				addActor(new OffensiveEnemy(enemyMotionData, enemyGameInfo));
			}
		}
	}

	public void startHide() {
		startHideSoulEnemy = true;
	}
}
