/*
 * Base class for game screens. A subclass constructor calls bgData to read a background row and
 * its tile-map size into bgInfo, the static bgHeight, top and bottom. show builds the layered
 * tree: root (a PauseGroup) holds the controls, moveG, effects and boss HP. moveG holds the
 * background, optional collision, shakeG and drops, and shakeG holds the hero, bullet and
 * enemy-bullet groups. After the transition a start hint plays and then start runs. During play,
 * positionControl splits vertical motion between the hero and the map by factor, set by
 * cacuFactor, and keeps moveG within the map. setGameState pauses by stopping root's act.
 */
package com.galdalia.screen.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.GoodsData;
import com.galdalia.model.game.EnemyGroup;
import com.galdalia.model.game.GameControl;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.TopEffectG;
import com.galdalia.model.game.bg.Bg;
import com.galdalia.model.game.bg.BgColl;
import com.galdalia.model.game.drop.DropGroup;
import com.galdalia.model.game.sprite.boss.Boss;
import com.galdalia.model.game.sprite.hero.SelfHero;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.game.ui.BossHp;
import com.galdalia.model.game.ui.GameButton;
import com.galdalia.model.game.ui.PassiveIcon;
import com.galdalia.screen.FatherScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BgInfo;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.Role;
import com.galdalia.table.parser.Skill;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.teach.Teach;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏屏的基类.
 */
public abstract class GameScreen extends FatherScreen {
	/** mainStage 的直接子Group，统筹游戏流程 */
	public PauseGroup root;
	/** root 的一个子Group，负责移位 */
	public Group moveG;
	/** moveG 的一个子Group，放置背景 */
	public Bg bg;
	/** moveG 的一个子Group，放置背景碰撞 */
	public BgColl bgColl;
	/** shakeG 的一个子Group，放置英雄 */
	public Group heroGroup;
	/** shakeG 的一个子Group，放置英雄飞行物 */
	public Group heroBulletGroup;
	/** 放置敌机 */
	public EnemyGroup enemyGroup;
	public Group enemyBulletGroup;
	/** shakeG 的一个子Group，放置对手 */
	public Group oppoGroup;
	/** shakeG 的一个子Group，放置对手飞行物 */
	public Group oppoBulletGroup;
	/** moveG 的一个子Group，放置道具 */
	public DropGroup dropGroup;
	/** moveG 的一个子Group，放置震动的东西 */
	public Group shakeG;
	/** root 的一个子Group，放置控制器 */
	public GameControl gameControl;
	/** root 的一个子Group，放置BossHp */
	public BossHp bossHp;
	/** root 的一个子Group，放置发大招时的效果 */
	public TopEffectG effectG;
	/** 玩家英雄 */
	public SelfHero selfHero;
	/** 玩家积分 */
	private int gameScore;
	/** 游戏按钮 */
	public GameButton gameButton;
	/** 负责显示技能的图标 */
	public PassiveIcon passiveIcon;
	/** Boss */
	public Boss boss;
	/** 背景高度 */
	protected static float bgHeight;
	/**
	 * top falls back to designHeight when the map has no top property; bottom stays 0 when it has
	 * no bottom property.
	 */
	protected float top, bottom;
	/** 0正在运行，1暂停 */
	private int gameState;
	/**
	 * setGameState tests the literals 0 and 1, which match these two constants.
	 */
	public static final int Running = 0;
	public static final int Pause = 1;
	public BgInfo bgInfo;
	/** 地图滚动的系数 */
	protected float factor;
	public boolean gameTeach;

	public ObjectMap<String, GoodsData> collectMap = new ObjectMap<>();
	public TTFLabel debugLabel;
	
	/**
	 * show puts heroGroup in enemyFollows and oppoFollows; GSPk adds its own groups to all three
	 * lists.
	 */
	public List<Actor> selfFollows = new ArrayList<>();
	public List<Actor> oppoFollows = new ArrayList<>();
	public List<Actor> enemyFollows = new ArrayList<>();
	
	/**
	 * Must run before show, which dereferences bgInfo. bgHeight is tileheight times the row count,
	 * for example 32 px × 50 rows = 1600. Because bgHeight is static, the last map loaded sets it
	 * for every screen and for the static helpers.
	 */
	protected void bgData(int bgId) {
		bgInfo = TableManager.getInstance().getData("json_file/bg.json", bgId, BgInfo.class);
		TiledMap tiledMap = JAsset.getInstance().getTiledMap(JUtil.concat("notEncrypt/tmx/", bgInfo.getBgFile(), ".tmx"));
		MapProperties properties = tiledMap.getProperties();
		int mapHeight = properties.get("height", Integer.class);
		bgHeight = properties.get("tileheight", Integer.class) * mapHeight;
		// Custom map properties may arrive as strings, so the value is parsed through toString.
		Object obj = properties.get("top");
		if (obj != null) {
			top = Float.parseFloat(obj.toString());
		} else {
			top = Gdx.designHeight;
		}
		obj = properties.get("bottom");
		if (obj != null) {
			bottom = Float.parseFloat(obj.toString());
		}
	}

	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();
		gameTeach = Teach.getInstance().isTeach(Teach.TeachKind.game);
		root = new PauseGroup();
		mainStage.addActor(root);
		gameControl = new GameControl();
		root.addActor(gameControl);
		moveG = new Group();
		// This starting offset equals topY in positionControl, so the map begins at its upper
		// clamp.
		moveG.setY(-Gdx.blackHeight);
		// Disabling touch here keeps every world actor under moveG out of hit testing.
		moveG.setTouchable(Touchable.disabled);
		root.addActor(moveG);
		bg = new Bg(JUtil.concat("notEncrypt/tmx/", bgInfo.getBgFile(), ".tmx"));
		moveG.addActor(bg);
		shakeG = new Group();
		moveG.addActor(shakeG);
		if(bgInfo.getCollFiles() != null) {
			bgColl = new BgColl(bgInfo);
			moveG.addActor(bgColl);
		}
		heroGroup = new Group();
		shakeG.addActor(heroGroup);
		enemyFollows.add(heroGroup);
		oppoFollows.add(heroGroup);
		heroBulletGroup = new Group();
		shakeG.addActor(heroBulletGroup);
		enemyBulletGroup = new Group();
		shakeG.addActor(enemyBulletGroup);
		dropGroup = new DropGroup();
		dropGroup.addTo(moveG);
		effectG = new TopEffectG();
		effectG.setTouchable(Touchable.disabled);
		root.addActor(effectG);
		bossHp = new BossHp();
		bossHp.setTouchable(Touchable.disabled);
		root.addActor(bossHp);
		bgMusic();
		// The debug label exists only on desktop, so elsewhere debugLabel stays null.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			TTFLabel.TTFLabelStyle style = new TTFLabel.TTFLabelStyle(24, Color.WHITE, true);
			debugLabel = new TTFLabel("", style);
			debugLabel.setPosition(10, 10 - Gdx.blackHeight);
			mainStage.addActor(debugLabel);
		}
	}

	/** 转场后显示开始提示，结束后开始游戏 */
	@Override
	public void afterTrans() {
		super.afterTrans();
		// When the hint ends, it plays a start voice for hero ids 1 to 4 (other ids get none) and
		// then calls start. Subclass start logic therefore waits for the hint.
		root.addActor(new HintAnim(HintAnim.HintKind.start, new NextOpt() {
			@Override
			public void nextDone() {
				switch (RoleManager.getInst().getMainHeroId()) {
				case 1:
					SoundUtil.getIns().playSound("gameRoleStart1");
					break;
				case 2:
					SoundUtil.getIns().playSound("gameRoleStart2");
					break;
				case 3:
					SoundUtil.getIns().playSound("gameRoleStart3");
					break;
				case 4:
					SoundUtil.getIns().playSound("gameRoleStart4");
					break;
				}
				start();
			}
		}));
	}

	
	/**清理界面*/
	public void clearScreen() {
	}
	
	/** 游戏开始后执行 */
	public void start() {
		selfHero.heroToScreenFirst();
	}

	/** 判断Actor是否在屏幕外 */
	public static boolean isOutScreen(Actor actor) {
		// An actor counts as out when it passes the right edge of the full width, including both
		// black bars, or the map top. It also counts as out when it lies wholly left of or below
		// 0. For example, a 40-wide actor at x -30 is still in; at -41 it is out.
		if (actor.getX() > Gdx.designWidth + (Gdx.blackWidth << 1) || actor.getY() > bgHeight || actor.getY() < -actor.getHeight() || actor.getX() < -actor.getWidth()) {
			return true;
		}
		return false;
	}

	/** 是否在屏幕内 */
	public static boolean isInScreen(float x, float y) {
		// Unlike isOutScreen, this ignores size and tests the bare point against 0.
		if (x > Gdx.designWidth + (Gdx.blackWidth << 1) || y > bgHeight || x < 0 || y < 0) {
			return false;
		}
		return true;
	}

	public void addScore(int value) {
		// The gain is reported to LevelTask before it is added. selfHero.heroHp must already be
		// set, as GSPk sets it.
		LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.scoreTo, 0, value));
		gameScore += value;
		selfHero.heroHp.updateScore(gameScore);
	}

	public int getGameScore() {
		return gameScore;
	}

	public abstract void bgMusic();

	/**
	 * Uses the stored level of the hero, or level 1 when RoleManager has no record for it.
	 */
	protected HeroData initHeroData(int mainHeroId) {
		HeroData heroData = null;
		RoleData roleData = RoleManager.getInst().getObj(mainHeroId);
		int lv = 1;
		if (roleData == null) {
			lv = 1;
		} else {
			lv = roleData.getLv();
		}
		heroData = initHeroData(mainHeroId, lv);
		return heroData;
	}

	protected HeroData initHeroData(int heroId, int lv) {
		HeroData heroData = null;
		// A non-positive id yields null instead of a table lookup.
		if (heroId <= 0) {
			return null;
		}
		// 从Table里取的数据
		heroData = new HeroData();
		heroData.setHeroLv(lv);
		Role role = TableManager.getInstance().getData("json_file/role.json", heroId, Role.class);
		heroData.setId(role.getId());
		heroData.setFireX(role.getFireX());
		heroData.setFireY(role.getFireY());
		heroData.setX_ofs(role.getX_ofs());
		heroData.setY_ofs(role.getY_ofs());
		heroData.setWidth(role.getWidth());
		heroData.setHeight(role.getHeight());
		heroData.setBullet(role.getBullet());
		heroData.setBulletF(role.getReverse_bullet());
		heroData.setRes(role.getRes());
		heroData.setDpX(role.getDpx());
		heroData.setDpY(role.getDpy());
		heroData.setSkillEffect(role.getSkillEffect());
		//加载技能信息
		Skill activeSkill = TableManager.getInstance().getData("json_file/activeSkill.json", role.getActiveSkill(),Skill.class);
		heroData.setActiveSkill(new SkillData(activeSkill));
		Skill switchSkill = TableManager.getInstance().getData("json_file/switchSkill.json", role.getSwitchSkill(),Skill.class);
		heroData.setSwitchSkill(new SkillData(switchSkill));
		
		// Stats come from a per-hero table: hero 3 at level 5 reads row 5 of
		// json_file/role_lv_3.json. The initial atk and hp copy these values.
		LVProperty lvProperty = TableManager.getInstance().getData(JUtil.concat("json_file/role_lv_", heroId, ".json"), lv, LVProperty.class);

		heroData.setHp(lvProperty.getHp());
		heroData.setAtk(lvProperty.getAtk());
		heroData.setInitAtk(heroData.getAtk());
		heroData.setInitHp(heroData.getHp());
		return heroData;
	}

	/** 坐标控制：按系数分配英雄与地图的移动量，并限制地图的移动范围 */
	public void positionControl(float deltaX, float deltaY, boolean needTrans) {
		// factor is at most 0 once cacuFactor has run, so the map moves opposite to the hero. With
		// factor -0.5 and deltaY 10, moveG moves -5 and the hero 15, and the hero's on-screen
		// shift is 10 until the clamp stops moveG.
		float mapDeltaY = deltaY * factor;
		if(needTrans) {
			selfHero.moveBy(deltaX, deltaY - mapDeltaY);
		} else {
			selfHero.positionControl(deltaX, deltaY - mapDeltaY);
		}
		moveG.moveBy(0, mapDeltaY);
		float topY = -Gdx.blackHeight;
		// With designHeight 1280, blackHeight 0 and bgHeight 1600, moveG may range from -320 to 0.
		// When the map is shorter than the screen, bottomY is raised to topY, so moveG stays put.
		float bottomY = -Gdx.blackHeight - (bgHeight - Gdx.designHeight - (Gdx.blackHeight << 1));
		if(bottomY > topY) {
			bottomY = topY;
		}
		if (moveG.getY() > topY) {
			moveG.setY(topY);
		} else if (moveG.getY() < bottomY) {
			moveG.setY(bottomY);
		}
	}

	public void cacuFactor(float speed) {
		// Ratio of the map overflow to the hero's travel span. For example, a visible height of
		// 1280, bgHeight 1600, speed 0 and bottom 80 give -320 / 1200 ≈ -0.267. A result of 0 or
		// above is forced to 0, so a map no taller than the screen never scrolls.
		factor = (Gdx.designHeight + (Gdx.blackHeight << 1) - bgHeight) / (Gdx.designHeight + (Gdx.blackHeight << 1) - speed - bottom);
		if (factor >= 0) {
			factor = 0;
		}
	}

	public void collect(Award award) {
		// Items are keyed by type and resource id, so repeated awards of the same item add their
		// counts to one GoodsData.
		String key = JUtil.concat(award.getType().name(), "_", award.getResId());
		if (collectMap.containsKey(key)) {
			GoodsData data = collectMap.get(key);
			data.addNum(award.getCount());
			collectMap.put(key, data);
		} else {
			GoodsData data = new GoodsData(award);
			collectMap.put(key, data);
		}
	}

	public ObjectMap.Values<GoodsData> getCollectMap() {
		return collectMap.values();
	}

	public void setGameState(int gameState) {
		this.gameState = gameState;
		// Pausing freezes everything under root and stops the ground, launch and bullet sounds.
		// Resuming plays the ground sound only on backgrounds other than 6 and 7 and only when the
		// hero is at or below bottom. It then plays the launch or the bullet sound depending on
		// skill state. Values other than 0 and 1 are stored but change nothing.
		if (gameState == 1) {
			root.setPause(true);
			SoundUtil.getIns().stopColGround();
			SoundUtil.getIns().stopLaunch();
			SoundUtil.getIns().stopBulet();
		} else if (gameState == 0) {
			root.setPause(false);
			if (bgInfo.getId() != 6 && bgInfo.getId() != 7) {
				if(selfHero.getY() <= bottom) {
					SoundUtil.getIns().playColGround();
				}
			}
			if (selfHero.isSkill()) {
				SoundUtil.getIns().playLaunch();
			} else {
				SoundUtil.getIns().playBulet();
			}
		}
	}

	public int getGameState() {
		return gameState;
	}

	@Override
	public void hide() {
		super.hide();
		// Clears the bullet factory when the screen is hidden.
		MfsvFac.clear();
	}

	public float getTopLine() {
		return top;
	}

	public float getBottomLine() {
		return bottom;
	}

	public static float getBgHeight() {
		return bgHeight;
	}

	/**
	 * While paused it skips act, so actions of every descendant freeze; draw is not overridden, so
	 * drawing continues.
	 */
	public static class PauseGroup extends Group {
		private boolean pause;

		@Override
		public void act(float delta) {
			if (!pause) {
				super.act(delta);
			}
		}

		public boolean isPause() {
			return pause;
		}

		public void setPause(boolean pause) {
			this.pause = pause;
		}
	}

}
