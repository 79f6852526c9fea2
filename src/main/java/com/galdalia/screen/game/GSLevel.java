/*
 * Runs a numbered level of GameScreen. The constructor loads the level row, sets its background
 * and tells GameMain the level started; show builds the heroes, an EGLevel enemy group, the HP
 * bar, the task display, the buttons and the drops. afterTrans registers a Teach kind for levels 2
 * to 10, bgMusic picks a track from the level's block of five, and clearScreen removes enemies and
 * enemy bullets.
 */
package com.galdalia.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.game.blt.BaseB;
import com.galdalia.model.game.level.EGLevel;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.model.game.sprite.hero.SelfHero;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.ui.GameButton;
import com.galdalia.model.game.ui.HeroHp;
import com.galdalia.model.game.ui.TaskShow;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.teach.Teach;

import java.util.List;

public class GSLevel extends GameScreen {
	public LevelInfo levelInfo;
	public int level;

	public GSLevel(int levelId) {
		levelInfo = TableManager.getInstance().getData("json_file/level.json", levelId, LevelInfo.class);
		this.level = levelId;
		bgData(levelInfo.getBgPath());
		((GameMain)(Gdx.app.getApplicationListener())).startLevel(levelId + "");
	}

	@Override
	public void show() {
		super.show();
		// Tracks the level last started: entering a different level records it and resets failNum
		// to 0, while retrying the same level keeps the count.
		int fail = (Integer) SPUtil.getInstance().getData("failLevelId", SPUtil.SPValueType.INT, 0);
		if (level != fail) {
			SPUtil.getInstance().commit("failLevelId", SPUtil.SPValueType.INT, level);
			SPUtil.getInstance().commit("failNum", SPUtil.SPValueType.INT, 0);
		}
		// Main hero data is built before the teach override, so gameTeach changes only the support
		// hero and the mojing id.
		HeroData mainHD = initHeroData(RoleManager.getInst().getMainHeroId());
		if (gameTeach) {
			// In teach mode, support hero 4 and mojing 5 are set on the managers before SelfHero
			// reads them.
			RoleManager.getInst().setSuppHeroId(4);
			MojingManager.getInst().setMjId(5);
		}
		HeroData suppHD = initHeroData(RoleManager.getInst().getSuppHeroId());
		selfHero = new SelfHero(mainHD, suppHD, MojingManager.getInst().getMjId());
		heroGroup.addActor(selfHero);

		enemyGroup = new EGLevel(levelInfo.getMons_group(), levelInfo.getBossId());
		shakeG.addActorBefore(heroGroup, enemyGroup);
		selfFollows.add(enemyGroup);
		oppoFollows.add(enemyGroup);

		HeroHp heroHp = new HeroHp(selfHero, mainHD, suppHD);
		heroHp.setPosition(0 - Gdx.blackWidth, Gdx.blackHeight + 436);
		root.addActor(heroHp);
		selfHero.heroHp = heroHp;

		TaskShow taskShow = new TaskShow();
		// With touch disabled, presses pass through the task display to the actors beneath it.
		taskShow.setTouchable(Touchable.disabled);
		root.addActor(taskShow);

		gameButton = new GameButton();
		root.addActor(gameButton);

		positionControl(0, bgHeight / 2f - selfHero.getHeight() / 2 - selfHero.getY(), true);

		List<Award> drops = levelInfo.getDrop();
		for (int i = 0; i < drops.size(); i++)
			collect(drops.get(i));
		
		// Reports the mojing in use to LevelTask.
		LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.useMojing, MojingManager.getInst().getMjId()));
	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		// Only levels 2 to 10 pass a Teach kind to registNotShow; other ids do nothing.
		switch (getLevelId()) {
		case 2:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_2);
			break;
		case 3:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_3);
			break;
		case 4:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_4);
			break;
		case 5:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_5);
			break;
		case 6:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_6);
			break;
		case 7:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_7);
			break;
		case 8:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_8);
			break;
		case 9:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_9);
			break;
		case 10:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_10);
			break;
		default:
			break;
		}
	}

	@Override
	public void bgMusic() {
		// Groups ids in blocks of five: id / 5 + 1, or one less when id is a multiple of 5. For
		// example, 5 gives 2 - 1 = 1, 6 gives 2 and 25 gives 5, the boss track; ids above 25, and
		// id 0, leave the music unchanged.
		int idLev1 = getLevelId() / 5 + 1;
		if (getLevelId() % 5 == 0) {
			idLev1--;
		}
		switch (idLev1) {
		case 1:
			SoundUtil.getIns().playMusic("gameBg_1");
			break;
		case 2:
			SoundUtil.getIns().playMusic("gameBg_2");
			break;
		case 3:
			SoundUtil.getIns().playMusic("gameBg_3");
			break;
		case 4:
			SoundUtil.getIns().playMusic("gameBg_4");
			break;
		case 5:
			SoundUtil.getIns().playMusic("gameBg_boss");
			break;
		default:
			break;
		}
	}

	@Override
	public void clearScreen() {
		SnapshotArray<Actor> enemysChildren = enemyGroup.getChildren();
		// The begin/end snapshot keeps the walk stable while removeEnemy and remove detach
		// children.
		Actor[] enemys = enemysChildren.begin();
		for (int i = 0, size = enemysChildren.size; i < size; i++) {
			Actor enemy = enemys[i];
			if (enemy instanceof Enemy) {
				Enemy e = (Enemy) enemy;
				e.removeEnemy();
			}
		}
		enemysChildren.end();
		SnapshotArray<Actor> enemyBulletsChildren = enemyBulletGroup.getChildren();
		Actor[] enemyBullets = enemyBulletsChildren.begin();
		for (int i = 0, size = enemyBulletsChildren.size; i < size; i++) {
			Actor actor = enemyBullets[i];
			if (actor instanceof BaseB) {
				BaseB bullet = (BaseB) actor;
				bullet.remove();
			}
		}
		enemyBulletsChildren.end();
	}

	/**
	 * Reads the id from levelInfo rather than from the level field set in the constructor.
	 */
	public int getLevelId() {
		return levelInfo.getId();
	}

	/**
	 * Mission ids of the level row.
	 */
	public int[] getTaskIds() {
		return levelInfo.getMission();
	}

	public LevelInfo getLevelInfo() {
		return levelInfo;
	}

}
