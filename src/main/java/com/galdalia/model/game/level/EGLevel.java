/*
 * Spawns a level's enemies wave by wave. monsGroup holds row ids of mons_group_level.json. While
 * isStartShow is set and the group has no children left, each act call adds the next entry of the
 * current row. After the entries it adds the row's timed insert, then loads the next row. After
 * the last row it shows the boss behind a warning animation, or marks selfHero successful when
 * there is no boss. Tutorial prompts fire when the third and fourth rows load.
 */
package com.galdalia.model.game.level;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.EnemyGroup;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.sprite.boss.EditorBoss;
import com.galdalia.model.game.sprite.boss.LegacyBoss;
import com.galdalia.model.game.sprite.enemy.CollEnemy;
import com.galdalia.model.game.sprite.enemy.OffensiveEnemy;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossGameInfo;
import com.galdalia.table.parser.EnemyGameInfo;
import com.galdalia.table.parser.MonsGroupLevel;
import com.galdalia.utils.teach.Teach;

public class EGLevel extends EnemyGroup {
	private GSLevel gsLevel;

	public EGLevel(int[] monsGroup, int bossId) {
		gsLevel = (GSLevel) GameMain.screen();
		this.monsGroup = monsGroup;
		this.bossId = bossId;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isStartShow) {
			// New spawns wait until every current child has gone; the boss is added as a child
			// too.
			if (!hasChildren()) {
				// 如果怪物组添加完毕
				if (monsIndex == monsGroup.length) {
					// 如果有boss 并生成boss
					if (currMons != null && pdtBo()) {
						// The last group still has entries to spawn.
					} else if (bossId > 0) {
						// The last group is done. Clearing it keeps its insert from spawning later.
						currMons = null;
						showBoss();
					} else {
						currMons = null;
						// isClearAll makes the success path run once, and only when no boss is
						// present.
						if (!isClearAll) {
							isClearAll = true;
							if (gsLevel.boss == null) {
								gsLevel.selfHero.setSuccess();
							}
						}
					}

				} else {
					// 怪物组未添加完毕
					boolean isAdd = false;
					if (currMons != null) {
						isAdd = pdtBo();
					}
					// 如果没从怪物组增加怪物，怪物组的索引+1
					if (!isAdd) {
						// Loads monsGroup[monsIndex] before the increment, e.g. the first frame
						// loads row 0 and leaves monsIndex at 1.
						resetMonsData();
						monsIndex++;

						// In the teaching run the game pauses for the tutorial right after the
						// third and fourth rows load.
						if (gsLevel.gameTeach) {
							if (monsIndex == 3) {
								gsLevel.setGameState(1);
								gsLevel.gameButton.showBtn(2);
								Teach.getInstance().show(Teach.TeachKind.game);
							} else if (monsIndex == 4) {
								gsLevel.setGameState(1);
								gsLevel.gameButton.showBtn(0);
								Teach.getInstance().show(Teach.TeachKind.game);
							}
						}

						// Spawns the new row's first entry in the same frame; the result is not
						// needed.
						pdtBo();
					}
				}
			}
			// Time within the current row; resetMonsData zeroes it, and pdtBo compares it with the
			// row's insert time.
			killLine += delta;
		}

	}
	
	/**
	 * 当前怪物组已经过的时间
	 */
	private float killLine;
	/**
	 * 怪物组索引
	 */
	private int monsIndex;
	/**
	 * 小怪索引
	 */
	private int boIndex;
	/**
	 * boss id
	 */
	private int bossId;
	/**
	 * 怪物组数据
	 */
	private int[] monsGroup;
	/**
	 * 当前怪物组数据
	 */
	private MonsGroupLevel currMons;
	/**
	 * 是不是显示boss
	 */
	private boolean showBoss;

	private void resetMonsData() {
		currMons = TableManager.getInstance().getData("json_file/mons_group_level.json", monsGroup[monsIndex], MonsGroupLevel.class);
		boIndex = 0;
		killLine = 0;
	}

	private void showBoss() {
		// The flag keeps the warning from being added again on later frames before the boss actor
		// exists.
		if (!showBoss) {
			showBoss = true;
			gsLevel.effectG.addActor(new HintAnim(HintAnim.HintKind.warning, new NextOpt() {
				@Override
				public void nextDone() {
					BossGameInfo bossGameInfo = TableManager.getInstance().getData("json_file/boss_in_level.json", bossId, BossGameInfo.class);
					// Table ids 1, 2, 4 and 5 use EditorBoss; every other id uses LegacyBoss.
					switch (bossGameInfo.getId()) {
					case 1:
					case 2:
					case 4:
					case 5:
						gsLevel.boss = new EditorBoss(bossGameInfo);
						break;
					default:
						gsLevel.boss = new LegacyBoss(bossGameInfo);
						break;
					}
					addActor(gsLevel.boss);
					// A zero bossId sends later frames, once all children have gone, to the
					// success branch.
					bossId = 0;
				}
			}));
		}
	}

	/**
	 * @return true - 生产怪物 false - 未生产怪物
	 */
	private boolean pdtBo() {
		boolean isAdd = false;
		// Example with two mons entries: calls spawn mons[0], then mons[1]. At boIndex 2 the
		// insert spawns only once killLine exceeds getTime, and from boIndex 3 nothing spawns. In
		// a middle row a false return makes act load the next row at once.
		int len = currMons.getMons().length;
		// 小怪索引未越界
		if (boIndex <= len) {
			// boIndex = len 意味着monster的数据已读完
			if (boIndex == len) {
				String insert = currMons.getInsert();
				if (insert != null && killLine > currMons.getTime()) {
					addEnemy(insert);
					boIndex++;
					isAdd = true;
				}
			} else {
				addEnemy(currMons.getMons()[boIndex]);
				boIndex++;
				isAdd = true;
			}
		}
		return isAdd;
	}

	@Override
	public void addEnemy(String enemyFile) {
		// On desktop the debug label shows the file being spawned.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			gsLevel.debugLabel.setText(enemyFile);
		}
		// One mfsv file can hold several motion entries, and each entry becomes its own enemy.
		ObjectMap.Values<EnemyMotionData> enemyBo = MfsvFac.getEnemy(JUtil.concat("mfsv/", enemyFile, ".mfsv"));
		for (EnemyMotionData enemyMotionData : enemyBo) {
			EnemyGameInfo enemyGameInfo = TableManager.getInstance().getData("json_file/mons_in_level.json", enemyMotionData.getId(), EnemyGameInfo.class);
			// A notCheckBlt value of 1 or more selects CollEnemy; anything lower selects
			// OffensiveEnemy.
			if (enemyGameInfo.getNotCheckBlt() >= 1) {
				addActor(new CollEnemy(enemyMotionData, enemyGameInfo));
			} else {
				addActor(new OffensiveEnemy(enemyMotionData, enemyGameInfo));
			}
		}
	}

}
