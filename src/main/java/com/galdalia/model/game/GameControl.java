/*
 * Runs per-frame hit detection and damage for a shooter scene, and handles the player's drag
 * input. Once the game is flagged as started, each act() call sweeps hero bullets, opponent
 * bullets, hero bodies and opponent bodies against enemies, the boss and each other. Each overlap
 * found by the two collisionCheck overloads or bossColCheck goes through one of two damage paths:
 * the bullet path applies hero bonuses and passive skills, and the raw-value path applies the
 * damage and reports kills to the task trackers. Laser hits keep one persistent effect per laser
 * and target in a nested map, which act() prunes every sixth frame. Anything under an oppo name
 * reaches GSPk through a cast, so it runs only in the PK screen.
 */
package com.galdalia.model.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.blt.BaseB;
import com.galdalia.model.game.blt.LaserB;
import com.galdalia.model.game.sprite.BulletEffect;
import com.galdalia.model.game.sprite.SoulEnemy;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.boss.Boss;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.model.game.sprite.enemy.OffensiveEnemy;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.model.game.sprite.hero.OppoHero;
import com.galdalia.model.game.sprite.hero.SelfHero;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;

public class GameControl extends Group {

	/**
	 * Set to true when defence passive 2005 (isDef) or 2006 (isDef_vam) triggers; this class only
	 * ever sets them to true.
	 */
	public boolean	isDef,	isDef_vam;
	/**
	 * Set to true when attack passive 2001 multiplies a hit; this class never sets it back to
	 * false.
	 */
	public boolean isPassive = false;
	/**
	 * Gates both the per-frame checks in act() and the pan handler, so nothing collides or moves
	 * until setStartGame(true) is called.
	 */
	private boolean isStartGame;

	/**
	 * Captured once in the constructor, so the instance must be built while GameMain.screen() is a
	 * GameScreen, or the cast fails.
	 */
	private GameScreen screen;

	/**
	 * key:激光子弹的key value:(key:飞机的key; value:该激光子弹对于该飞机的碰撞特效) 激光碰撞特效Map
	 */
	private ObjectMap<String, ObjectMap<String, Laser_Enemy_Effect>> lees;
	/**
	 * 检查激光碰撞特效的频率
	 */
	private int leesCheckLine;
	/**
	 * 只播放一次的打击音效
	 */
	private boolean enemyHitSound;
	/**
	 * 为true时不响应拖动
	 */
	public boolean notPan;

	public GameControl() {
		screen = (GameScreen) GameMain.screen();
		setSize(Gdx.designWidth, Gdx.designHeight);
		// Turning off transform lets the group draw its children without pushing its own transform
		// matrix, so scaling or rotating this group would not affect them.
		setTransform(false);
		addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y,
					float deltaX, float deltaY) {
				// Drags are ignored after the enemy group reports everything cleared, before
				// start, while the hero is switching or dead, when notPan is set, or on
				// zero-length moves.
				if (!screen.enemyGroup.isClearAll()
						&& isStartGame
						&& !screen.selfHero.isSwitch()
						&& !screen.selfHero.isDeath()
						&& !notPan
						&& (Math.abs(deltaX) > 0F || Math.abs(deltaY) > 0F)) {
					// The skeleton position before and after positionControl give the segment the
					// hero swept during this drag.
					Vector2 p1 = new Vector2(screen.selfHero.getSkelX(), screen.selfHero.getSkelY());
					float xSpeed = deltaX;
					float ySpeed = deltaY;
					screen.positionControl(xSpeed, ySpeed, false);
					Vector2 p2 = new Vector2(screen.selfHero.getSkelX(), screen.selfHero.getSkelY());
					// For large drags the hero may jump over a thin bullet or enemy. When either
					// delta exceeds 20 (for example deltaX 25), the segment from p1 to p2 is
					// tested, not the polygon at the new spot.
					if (Math.abs(xSpeed) > 20 || Math.abs(ySpeed) > 20) {
						heroCheck(false, p1, p2);
					}
					// In PK mode the opponent AI is told the player's hero moved.
					if (screen instanceof GSPk) {
						((GSPk)screen).oppoHero.aICtrl.selfHeroPosChange();
					}
				}
			}
		});
		lees = new ObjectMap<String, ObjectMap<String,Laser_Enemy_Effect>>();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Order each frame: laser effect cleanup, time-limit task check, hero bullets, hero
		// bodies, opponent bullets, opponent bodies, and finally at most one hit sound.
		if (isStartGame) {
			//检查激光碰撞特效
			leesCheckLine++;
			// The counter runs 1 to 6 and resets on reaching 6, so the nested laser-effect map is
			// scanned once every six act() calls, not every frame.
			if (leesCheckLine > 5) {
				leesCheckLine = 0;
				if (lees.size != 0) {
					ObjectMap.Entries<String, ObjectMap<String, Laser_Enemy_Effect>> laserIt = lees.entries();
					while (laserIt.hasNext()) {
						Entry<String, ObjectMap<String, Laser_Enemy_Effect>> laserMap = laserIt.next();
						ObjectMap<String, Laser_Enemy_Effect> ees = laserMap.value;
						ObjectMap.Entries<String, Laser_Enemy_Effect> eeIt = ees.entries();
						while (eeIt.hasNext()) {
							Entry<String, Laser_Enemy_Effect> enemyMap = eeIt.next();
							Laser_Enemy_Effect lee = enemyMap.value;
							// An entry is dropped, and its effect detached, once its laser is
							// flagged removed or the hit sprite has left the stage. The iterator's
							// own remove keeps the live iteration valid.
							if (lee.laserB.isRemove() || !lee.sprite.hasParent()) {
								eeIt.remove();
								SpineSkel effect = lee.effect;
								if (effect.hasParent()) {
									effect.remove();
								}
							}
						}
						// Emptied inner maps are removed so the outer map only holds lasers that
						// still have an active effect.
						if (ees.size == 0) {
							laserIt.remove();
						}
					}
				}
			}
			//verify Complete time
			LevelTask.getInstance().completeCheck(
					new CheckObj(CompReqType.timeLimit, 0));
			//子弹的碰撞检测
			selfBulletCheck();
			//主角的碰撞检测
			heroCheck(true, null, null);
			oppoBulletCheck();
			oppoCheck(true, null, null);
			// enemyHitSound may be set by many hits in one frame, but the sound plays only once
			// here and the flag is reset.
			if (enemyHitSound) {
				enemyHitSound = false;
				SoundUtil.getIns().playSound("enemyHit", 20);
			}
		}
	}

	/**
	 * 伤害计算
	 * @param bullet
	 * @param defActor	被碰撞对象
	 * @param isSpeCol	是否命中boss的特殊点（头部和背部）
	 * @return
	 */
	private int caculateHurt(BaseB bullet, Sprite defActor, boolean isSpeCol) {
		// Base attack is either ceil(hero atk × active skill result) for skill bullets, or the
		// firing sprite's atk. For example, atk 100 with a skill result of 1.5 gives 150.
		boolean isSkill = bullet.isSkill();
		int atk;
		if (isSkill) {
			HeroData heroData;
			// Opponent bullets read the opponent hero's data via a GSPk cast, so skill bullets
			// flagged as opponent bullets are only valid in PK mode.
			if (bullet.isOppoBullet()) {
				heroData = (HeroData) ((GSPk) screen).oppoHero.getData();
			} else{
				heroData = (HeroData) screen.selfHero.getData();
			}
			SkillData skill = heroData.getActiveSkill();
			atk = MathUtils.ceil(heroData.getAtk() * skill.getResult());
		} else {
			atk = bullet.getSpriteData().getAtk();
		}
		//判断主角的属性加成
		if (bullet.isHeroBullet()) {
			Hero hero;
			if (bullet.isOppoBullet()) {
				hero = ((GSPk) screen).oppoHero;
			} else
				hero = screen.selfHero;
			// Bonuses scale off the hero's initial atk, not the skill-boosted value. Compound
			// assignment narrows each added product back to int.
			int initAtk = ((HeroData)hero.getData()).getInitAtk();
			if (hero.isAfterSkill()) {
				atk += initAtk * hero.atkPS.getResult();
			}
			if (hero.isAtkAddByHitted()) {
				atk += initAtk * hero.defPS.getValue()[0];
			}
			//boss头部 背部加成
			if (defActor instanceof Boss && isSpeCol) {
				if (isSkill) {
					atk += MathUtils.ceil(initAtk * 0.15f);
				} else{
					atk += MathUtils.ceil(initAtk * 0.10f);
				}
			}
		}
		return atk;
	}

	/**
	 * 子弹打中飞机之后的特效计算
	 * @param bullet
	 * @param hitActor	接收特效的对象
	 * @param x		特效x坐标(相对于接收特效的对象)
	 * @param y		特效y坐标(相对于接收特效的对象)
	 */
	private BulletEffect bulletEffect(BaseB bullet ,Sprite hitActor, float x, float y){
		// Returns null without adding anything when the bullet has no effect name, so callers must
		// null-check before tracking the effect.
		BulletEffect effect = null;
		String effectName = bullet.getEffectPath();
		if (effectName != null && !effectName.equals("")) {
			String effectPath = JUtil.concat("gameRes/bulletEffect/", effectName, ".atlas");
			// Keeps the effect at least 10 units inside the target's bottom and top edges. With
			// height 80, y=75 becomes 70 and y=3 becomes 10. The low bound is tested first, so on
			// targets shorter than 20 the low bound takes priority.
			if (y < 10)
				y = 10;
			else if (y > hitActor.getHeight() - 10)
				y = hitActor.getHeight() - 10;
			// Lasers get a looping-flag effect at scale 1.5, skill bullets 1.5 and ordinary
			// bullets 0.8. All go into shakeG rather than onto the target's own group.
			if (bullet instanceof LaserB) {
				effect = new BulletEffect(hitActor, effectPath, bullet.getEffect_anim(), true, x, y);
				effect.setScale(1.5f);
			} else {
				effect = new BulletEffect(hitActor, effectPath, bullet.getEffect_anim(), false, x, y);
				if (bullet.isSkill()) {
					effect.setScale(1.5f);
				} else{
					effect.setScale(0.8f);
				}
			}
			screen.shakeG.addActor(effect);
		}
		return effect;
	}

	/**
	 * 子弹打中飞机之后的处理
	 * @param bullet
	 * @param hitActor
	 */
	private void bulletRemove(BaseB bullet, Sprite hitActor) {
		// The bullet leaves the stage first; the hit effect position is then derived from where it
		// was.
		bullet.remove();
		//添加子弹的命中特效
		float scale = hitActor.getScaleX();
		// Picks a random x across the target's scaled width around its origin. With width 100,
		// originX 50 and scale 2, randomX lies in [-100, 100], so effectX lies in [-50, 150].
		float randomX = MathUtils.random(
				-hitActor.getOriginX() * scale,
				(hitActor.getWidth() - hitActor.getOriginX()) * scale);
		float effectX = hitActor.getOriginX() + randomX;
		// The bullet's vertical centre is converted to the target's local y, which bulletEffect
		// then clamps.
		float effectY = bullet.getY() + bullet.getHeight() / 2 - hitActor.getY();
		bulletEffect(bullet, hitActor, effectX, effectY);
	}

	/**
	 * 伤害计算和扣血之前的处理   被动技能 概率触发
	 * @param bullet
	 * @param hurtedActor	被碰撞对象
	 * @param isSpeCol	true：表示命中boss的 特殊点 即命中boss头部和背部
	 */
	private void hurtAndReduceHp(BaseB bullet, Sprite hurtedActor, boolean isSpeCol) {
		// Damage is computed first, then the shooter's attack passive may multiply it, then the
		// target's defence passive may cancel it. The result then goes to the raw-value overload
		// with isCol false.
		int hurtResult;
		hurtResult = caculateHurt(bullet, hurtedActor, isSpeCol);
		//判断发射子弹的主角是否有攻击被动
		if (bullet.isHeroBullet()) {
			Hero hero ;
			if (bullet.isOppoBullet()) {
				hero = ((GSPk)screen).oppoHero;
			} else{
				hero = screen.selfHero;
			}
			SkillData atkPS = hero.atkPS;
			// Passive 2001 fires when perc() is at most the skill result, multiplying damage by
			// value[0]; the compound assignment narrows the product to int.
			if (atkPS.getSkillId() == 2001 && MathUtils.perc() <= atkPS.getResult()) {
				isPassive = true;
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2001", hero));
				hurtResult *= atkPS.getValue()[0];
			}
		}
		//tank为被碰撞对象时 触发防御被动
		if (hurtedActor instanceof Hero) {
			Hero hero;
			if (hurtedActor instanceof OppoHero) {
				hero = ((GSPk)screen).oppoHero;
			} else
				hero = screen.selfHero;
			SkillData defPS = hero.defPS;
			// Passive 2005 blocks the hit entirely. Passive 2006 instead heals the hero by the
			// damage it would have taken, then sets the damage to zero.
			if (defPS.getSkillId() == 2005) {
				if (MathUtils.perc() <= defPS.getResult()) {
					isDef = true;
					screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2005", hero));
					hurtResult = 0;
				}
			} else if (defPS.getSkillId() == 2006) {
				if (MathUtils.perc() <= defPS.getResult()) {
					isDef_vam = true;
					screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2006", hero));
					((Hero)hurtedActor).addHp(hurtResult);
					hurtResult = 0;
				}
			}
		}
		hurtAndReduceHp(bullet.isSkill(), hurtResult, hurtedActor, 
				bullet.getFireActor(), isSpeCol, false);
	}

	/**
	 * 扣血和任务状态的改变
	 * @param isSkill
	 * @param hurtResult
	 * @param hurtedActor
	 * @param hurtedBy
	 * @param isSpeCol 是否命中boss的特殊点
	 * @param isCol 是否直接碰撞
	 */
	private void hurtAndReduceHp(boolean isSkill, int hurtResult, Sprite hurtedActor, 
			Sprite hurtedBy, boolean isSpeCol,boolean isCol) {
		// The first matching type wins: Enemy, then SelfHero, then OppoHero, then Boss. Actors of
		// any other type take no damage.
		if (hurtedActor instanceof Enemy) {
			((Enemy)hurtedActor).hurt(hurtResult, hurtedBy);
			//obtain task schedule
			if (hurtedActor.isDeath()) {
				// A kill is reported twice, with id 0 and with the enemy's data id, and skill
				// kills add a second pair for killMonsBySkill.
				LevelTask.getInstance().completeCheck(
						new CheckObj(CompReqType.killMons, 0),
						new CheckObj(CompReqType.killMons,
								hurtedActor.getData().getId()));
				if (isSkill) {
					LevelTask.getInstance().completeCheck(
							new CheckObj(CompReqType.killMonsBySkill, 0),
							new CheckObj(CompReqType.killMonsBySkill,
									hurtedActor.getData().getId()));
				}
			}
		} else if (hurtedActor instanceof SelfHero) {
			// isCol is passed to the heroes' reduceHp so body contact can be told apart from
			// bullet hits; it is ignored for enemies.
			screen.selfHero.reduceHp(hurtResult, hurtedBy, isCol);
		} else if (hurtedActor instanceof OppoHero) {
			((GSPk)screen).oppoHero.reduceHp(hurtResult, hurtedBy, isCol);
		} else if (hurtedActor instanceof Boss) {
			((Boss)hurtedActor).hurt(hurtResult, hurtedBy, isSpeCol);
			if (hurtedActor.isDeath()) {
				// Boss kills report to Task rather than LevelTask.
				Task.getInstance().completeCheck(
						new CheckObj(CompReqType.killBoss, 0),
						new CheckObj(CompReqType.killBoss, 
								hurtedActor.getData().getId()));
			}
		}		
	}

	/**
	 * tank子弹的检测
	 */
	private void selfBulletCheck() {
		// begin() hands back a snapshot, so bullets removed during the loop do not shift the
		// indices being walked. Each path must reach end(), which is why early returns elsewhere
		// call it before leaving.
		SnapshotArray<Actor> bulletChildren = screen.heroBulletGroup.getChildren();
		Actor[] bullets = bulletChildren.begin();
		int size = bulletChildren.size;
		for (int i = 0; i < size; i++) {
			Actor actor = bullets[i];
			if (actor instanceof BaseB) {
				// Lasers are tested only against enemies and persist through hits. Other bullets
				// are tested against enemies and then opponents.
				if (actor instanceof LaserB) {
					//tank的激光子弹
					LaserB bulletActor = (LaserB) actor;
					//tank的激光子弹 与 敌人的碰撞检测
					selfLaser_enemy_check(bulletActor);
				} else{
					//tank的非激光子弹
					BaseB bulletActor = (BaseB) actor;
					//tank子弹 与 敌人的碰撞检测
					heroBullet_enemy_check(bulletActor);
					//非激光子弹与oppo的碰撞检测
					selfBullet_oppo_check(bulletActor);
				}
			}
		}
		bulletChildren.end();
		
	}
	
	/**
	 * 检测oppo子弹与敌人和tank的碰撞
	 */
	private void oppoBulletCheck() {
		// Outside PK mode there is no opponent bullet group, so this does nothing. Opponent lasers
		// are skipped.
		if (screen.oppoBulletGroup == null) return;
		SnapshotArray<Actor> bulletChildren = screen.oppoBulletGroup.getChildren();
		Actor[] bullets = bulletChildren.begin();
		int size = bulletChildren.size;
		for (int i = 0; i < size; i++) {
			Actor actor = bullets[i];
			if (actor instanceof BaseB && !(actor instanceof LaserB)) {
				BaseB bulletActor = (BaseB) actor;
				//oppo子弹与敌人的碰撞检测
				heroBullet_enemy_check(bulletActor);
				//oppo子弹与tank的碰撞检测
				oppoBullet_hero_check(bulletActor);
			}
		}
		bulletChildren.end();
	}
	
	/**
	 * 检测oppo子弹与tank的碰撞
	 * @param bulletActor
	 */
	private void oppoBullet_hero_check(BaseB bulletActor) {
		// The early return keys on oppoGroup, but the loop walks heroGroup, since opponent bullets
		// target the player's heroes.
		if (screen.oppoGroup == null) return;
		SnapshotArray<Actor> oppoChillren = screen.heroGroup.getChildren();
		Actor[] oppos = oppoChillren.begin();
		int size = oppoChillren.size;
		for (int j = 0; j < size; j++) {
			Actor sprite = oppos[j];
			CheckResult checkResult = collisionCheck(bulletActor, sprite);
			switch (checkResult) {
			// srcNotCheck means the bullet itself is off screen or not checkable, so no target can
			// be hit and the scan stops.
			case srcNotCheck :
				oppoChillren.end();
				return;
			case dstNotCheck :
			case notCollision :
				break;
			// The bullet is not flagged out by bulletRemove's remove() for later targets in this
			// same snapshot, so further overlaps in this loop are still tested.
			case collision :
				hurtAndReduceHp(bulletActor, (Sprite) sprite, false);
				bulletRemove(bulletActor, (Sprite) sprite);
				break;
			}
		}
		oppoChillren.end();
	}
	
	/**
	 * 检测tankbullet与oppo的碰撞
	 * @param bulletActor
	 */
	private void selfBullet_oppo_check(BaseB bulletActor) {
		// selfBullet_oppo_check aborts when the bullet cannot be checked, and damages and removes
		// it on each opponent overlap.
		if (screen.oppoGroup == null) return;//非pK模式
		SnapshotArray<Actor> oppoChillren = screen.oppoGroup.getChildren();
		Actor[] oppos = oppoChillren.begin();
		int size = oppoChillren.size;
		for (int j = 0; j < size; j++) {
			Actor sprite = oppos[j];
			CheckResult checkResult = collisionCheck(bulletActor, sprite);
			switch (checkResult) {
			case srcNotCheck:
				oppoChillren.end();
				return;
			case dstNotCheck:
			case notCollision :
				break;
			case collision:
				hurtAndReduceHp(bulletActor, (Sprite) sprite, false);
				bulletRemove(bulletActor, (Sprite) sprite);
				break;
			}
		}
		oppoChillren.end();
	}
	
	/**
	 * tank或oppo的子弹与敌人的检测
	 * @param bulletActor	tank或oppo的子弹(不包括激光)
	 */
	private void heroBullet_enemy_check(BaseB bulletActor) {
		// A non-laser bullet damages at most one enemy: the first collision returns right away
		// after damage, effect and sound flag.
		SnapshotArray<Actor> enemyChildren = screen.enemyGroup.getChildren();
		Actor[] enemys = enemyChildren.begin();
		for (int j = 0, size = enemyChildren.size; j < size; j++) {
			Actor enemy = enemys[j];
			CheckResult result = CheckResult.notCollision;
			//检测子弹是否于enemy发生了碰撞
			if (enemy instanceof SoulEnemy) {
				
			} else if (enemy instanceof Boss) {
				// Boss overlap is decided by bossColCheck against screen.boss, not against this
				// child, so a head or back hit can return bossSpeCol.
				result = bossColCheck(bulletActor);
			} else {
				result = collisionCheck(bulletActor, enemy);
			}
			switch (result) {
			case srcNotCheck:
				enemyChildren.end();
				return;
			case dstNotCheck :
			case notCollision :
				break;
			case bossSpeCol :
			case collision :
				boolean isSpeCol = false;
				if (result == CheckResult.bossSpeCol) {
					isSpeCol = true;
				}
				Sprite hurtedActor = (Sprite) enemy;
				//掉血
				hurtAndReduceHp(bulletActor, hurtedActor, isSpeCol);
				bulletRemove(bulletActor, hurtedActor);
				enemyHitSound = true;
				enemyChildren.end();
				return;
			}
		}
		enemyChildren.end();
	}
	
	/**
	 * tank的激光子弹与敌人的检测
	 * @param bulletActor	tank的激光子弹
	 */
	private void selfLaser_enemy_check(LaserB bulletActor) {
		//是否碰撞
		boolean laserCollision = false;
		//记录激光碰撞特效的 添加点
		float laserEffectY = bulletActor.getY() + bulletActor.getHeight() / 2;
		// Unlike ordinary bullets, the laser keeps scanning after a hit, so it damages every
		// overlapping enemy on every frame it is tested.
		SnapshotArray<Actor> enemyChildren = screen.enemyGroup.getChildren();
		Actor[] enemys = enemyChildren.begin();
		outer : for (int j = 0, size = enemyChildren.size; j < size; j++) {
			Actor enemy = enemys[j];
			CheckResult result = CheckResult.notCollision;
			//检测子弹是否与enemy发生了碰撞
			if (enemy instanceof OffensiveEnemy) {
				// Only OffensiveEnemy and Boss are tested; other enemy types fall to notCollision
				// and lose any effect from this laser.
				result = collisionCheck(bulletActor, enemy);
			} else if (enemy instanceof Boss) {
				result = bossColCheck(bulletActor);
			}
			switch (result) {
			case srcNotCheck:
				break outer;
			case dstNotCheck :
			case notCollision :
				// When the laser no longer touches this enemy, its persistent hit effect on that
				// enemy is detached.
				Sprite hurtedActor = (Sprite) enemy;
				removeLaserColEffect(hurtedActor, bulletActor);
				break;
			case bossSpeCol :
			case collision :
				boolean isSpeCol = false;
				if (result == CheckResult.bossSpeCol) {
					isSpeCol = true;
				}
				hurtedActor = (Sprite) enemy;
				//掉血
				hurtAndReduceHp(bulletActor, hurtedActor, isSpeCol);
				laserCollision = true;
				
				//碰撞特效
				float laserEffectX = enemy.getWidth() / 2;
				addLaserColEffect(bulletActor, hurtedActor, laserEffectX, laserEffectY - enemy.getY());
				enemyHitSound = true;
				break;
			}
		}
		enemyChildren.end();
		//碰撞后通知激光子弹
		if (laserCollision) {
			// The laser is told only after the whole scan, and only when at least one target was
			// hit.
			bulletActor.setCollision(true);
		}
	}
	
	/**
	 * 移除激光碰撞的单独的特效
	 * @param hitActor	特效接受者
	 * @param laserB	激光子弹
	 */
	private void removeLaserColEffect(Sprite hitActor, LaserB laserB) {
		// The mapping is removed only when the effect is still attached, and the outer entry is
		// removed when its inner map becomes empty.
		ObjectMap<String, Laser_Enemy_Effect> ees = lees.get(laserB.getKey());
		if (ees != null) {
			Laser_Enemy_Effect lee = ees.get(hitActor.getKey());
			if (lee != null) {
				SpineSkel effect = lee.effect;
				if (effect.hasParent()) {
					effect.remove();
					ees.remove(hitActor.getKey());
					if (ees.size == 0) {
						lees.remove(laserB.getKey());
					}
				}
			}
		}
	}
	
	/**
	 * 激光碰撞单独特效的处理
	 * @param laserB	激光子弹
	 * @param hitActor	特效接收者
	 * @param x	
	 * @param y
	 */
	private void addLaserColEffect(LaserB laserB, Sprite hitActor,
			float x, float y) {
		// At most one effect exists per laser-target pair. The first hit creates it via
		// bulletEffect, and later hits only move it, using the same clamp to 10 units inside the
		// target's edges.
		ObjectMap<String, Laser_Enemy_Effect> ees = lees.get(laserB.getKey());
		if (ees != null) {
			Laser_Enemy_Effect lee = ees.get(hitActor.getKey());
			if (lee == null) {
				BulletEffect effect = bulletEffect(laserB, hitActor, x, y);
				if (effect != null) {
					lee = new Laser_Enemy_Effect(laserB, hitActor, effect);
					ees.put(hitActor.getKey(), lee);
				}
			} else{
				//修改当前的特效坐标
				if (y < 10) {
					y = 10;
				} else if (y > hitActor.getHeight() - 10) {
					y = hitActor.getHeight() - 10;
				}
				lee.effect.setOfst(x, y);
			}
		} else{
			// The inner map is created only when bulletEffect actually produced an effect, so
			// lasers without effect art never get an entry.
			BulletEffect effect = bulletEffect(laserB, hitActor, x, y);
			if (effect != null) {
				ees = new ObjectMap<String, Laser_Enemy_Effect>();
				ees.put(hitActor.getKey(), new Laser_Enemy_Effect(laserB, hitActor, effect));
				lees.put(laserB.getKey(), ees);
			}
		}
	}
	
	/**
	 * 主角自身的碰撞检测
	 */
	private void heroCheck(boolean isPolygonCheck, Vector2 p1, Vector2 p2) {
		//遍历当前所有主角
		SnapshotArray<Actor> children = screen.heroGroup.getChildren();
		// Each child of heroGroup is cast to Sprite. For each hero, enemy bullets and enemy bodies
		// are checked, and in PK mode opponent bullets and the opponent's body as well.
		Actor[] actors = children.begin();
		int size = children.size;
		for (int i = 0; i < size; i++) {
			Sprite sprite = (Sprite) actors[i];
			//子弹是否碰撞
			hero_enemyBullet_check(isPolygonCheck, p1, p2, sprite);
			//飞机是否碰撞
			hero_enemy_check(isPolygonCheck, p1, p2, sprite);
			
			if (screen.oppoGroup != null) {
				self_oppoBullet_check(isPolygonCheck, p1, p2, sprite);
				self_oppo_check(isPolygonCheck, p1, p2, sprite);
			}
		}
		children.end();
	}
	
	/**
	 * Checks opponents against enemy bullets and enemy bodies; player bullets hitting opponents
	 * are handled from the bullet side in selfBullet_oppo_check.
	 */
	private void oppoCheck(boolean isPolygonCheck, Vector2 p1, Vector2 p2) {
		if (screen.oppoGroup == null) return;
		SnapshotArray<Actor> children = screen.oppoGroup.getChildren();
		Actor[] actors = children.begin();
		int size = children.size;
		for (int i = 0; i < size; i++) {
			Sprite sprite = (Sprite) actors[i];
			//子弹是否碰撞
			hero_enemyBullet_check(isPolygonCheck, p1, p2, sprite);
			//飞机是否碰撞
			hero_enemy_check(isPolygonCheck, p1, p2, sprite);
		}
		children.end();
	}
	
	/**
	 * 是否受到敌方进攻 自己不攻击自己		（移动）
	 * @param p1	自己坐标更新之前的坐标点
	 * @param p2	自己坐标更新之后的坐标点
	 * @param sprite
	 */
	private void hero_enemyBullet_check(boolean isPolygonCheck, Vector2 p1, Vector2 p2, Sprite sprite) {
		//子弹
		SnapshotArray<Actor> enemyBulletsChildren = screen.enemyBulletGroup
				.getChildren();
		// Either the bullet's polygon is tested against the hero's, or, for fast drags, the
		// bullet's polygon is tested against the hero's swept segment.
		Actor[] enemyBullets = enemyBulletsChildren.begin();
		int enemyBSize = enemyBulletsChildren.size;
		for (int j = 0; j < enemyBSize; j++) {
			Actor actor = enemyBullets[j];
			if (actor instanceof BaseB) {
				BaseB bullet = (BaseB) actor;
				CheckResult checkResult;
				if (isPolygonCheck) {
					checkResult = collisionCheck(bullet, sprite);
				} else{
					//被碰者是否允许被碰
					if (!sprite.isInit() || sprite.notCheck() 
							|| GameScreen.isOutScreen(sprite)) {
						checkResult = CheckResult.dstNotCheck;
					} else{
						//检测线段可能经过的 矩形 内的子弹
						checkResult = collisionCheck(bullet, p1, p2);
					}
				}
				
				// dstNotCheck concerns the hero, which is the same for every bullet in the loop,
				// so the whole scan ends. A srcNotCheck from a bullet matches no case and just
				// moves on.
				switch (checkResult) {
				case dstNotCheck:
					enemyBulletsChildren.end();
					return;
				case notCollision:
					break;
				case collision:
					//执行掉血和判断，移除子弹
					hurtAndReduceHp(bullet, sprite, false);
					bulletRemove(bullet, sprite);
					break;
				}
			}
		}
		enemyBulletsChildren.end();
	}
	
	/**
	 * 是否与敌方机体sprite碰撞		（移动）
	 * @param p1	自己坐标更新之前的坐标点
	 * @param p2	自己坐标更新之后的坐标点
	 * @param sprite
	 */
	private void hero_enemy_check(boolean isPolygonCheck, Vector2 p1, Vector2 p2, Sprite sprite) {
		//敌方机体
		SnapshotArray<Actor> enemysChildren = screen.enemyGroup.getChildren();
		// Body contact is tested the same two ways as bullets, with the enemy as source and the
		// hero as destination.
		Actor[] enemys = enemysChildren.begin();
		int enemySize = enemysChildren.size;
		for (int j = 0; j < enemySize; j++) {
			Actor enemy = enemys[j];
			CheckResult checkResult;
			if (isPolygonCheck) {
				checkResult = collisionCheck(enemy, sprite);
			} else{
				//被碰者是否允许被碰
				if (!sprite.isInit() || sprite.notCheck() 
						|| JUtil.isOutScreen(sprite)) {
					checkResult = CheckResult.dstNotCheck;
				} else{
					//检测线段可能经过的 矩形 内的敌人
					checkResult = collisionCheck(enemy, p1, p2);
				}
			}
			
			switch (checkResult) {
			case dstNotCheck:
				enemysChildren.end();
				return;
			case notCollision:
				break;
			case collision:
				//执行掉血
				if (enemy instanceof Enemy) {
					Enemy enem = (Enemy) enemy;
					hurtAndReduceHp(false, enem.getCollisionAtk(), sprite, enem, false, true);
					hurtAndReduceHp(false, sprite.getCollisionAtk(), enem, sprite, false, false);
				} else if (enemy instanceof Boss) {
					Boss boss = (Boss) enemy;
					hurtAndReduceHp(false, boss.getCollisionAtk(), sprite, boss, false, true);
					hurtAndReduceHp(false, sprite.getCollisionAtk(), boss, sprite, true, false);
				} else if (enemy instanceof SoulEnemy) {
					hurtAndReduceHp(false, sprite.getHp(), sprite, (SoulEnemy) enemy, false, true);
				}
				break;
			}
		}
		enemysChildren.end();
	}
	
	/**
	 * 是否受到敌方进攻 自己不攻击自己		（移动）
	 * @param p1	自己坐标更新之前的坐标点
	 * @param p2	自己坐标更新之后的坐标点
	 * @param sprite
	 */
	private void self_oppoBullet_check(boolean isPolygonCheck, Vector2 p1, Vector2 p2, Sprite sprite) {
		//子弹
		SnapshotArray<Actor> oppoBulletsChildren = screen.oppoBulletGroup
				.getChildren();
		// Mirrors hero_enemyBullet_check, using the opponent's bullet group; it is only called
		// when oppoGroup exists.
		Actor[] oppoBullets = oppoBulletsChildren.begin();
		int enemyBSize = oppoBulletsChildren.size;
		for (int j = 0; j < enemyBSize; j++) {
			Actor actor = oppoBullets[j];
			if (actor instanceof BaseB) {
				BaseB bullet = (BaseB) actor;
				CheckResult checkResult;
				if (isPolygonCheck) {
					checkResult = collisionCheck(bullet, sprite);
				} else{
					//被碰者是否允许被碰
					if (!sprite.isInit() || sprite.notCheck() 
							|| GameScreen.isOutScreen(sprite)) {
						checkResult = CheckResult.dstNotCheck;
					} else{
						//检测线段可能经过的 矩形 内的子弹
						checkResult = collisionCheck(bullet, p1, p2);
					}
				}
				
				switch (checkResult) {
				case dstNotCheck:
					oppoBulletsChildren.end();
					return;
				case notCollision:
					break;
				case collision:
					//执行掉血
					hurtAndReduceHp(bullet, sprite, false);
					bulletRemove(bullet, sprite);
					break;
				}
			}
		}
		oppoBulletsChildren.end();
	}
	
	/**
	 * 是否与敌方机体sprite碰撞		（移动）
	 * @param p1	自己坐标更新之前的坐标点
	 * @param p2	自己坐标更新之后的坐标点
	 * @param sprite
	 */
	private void self_oppo_check(boolean isPolygonCheck, Vector2 p1, Vector2 p2, Sprite sprite) {
		//敌方机体
		SnapshotArray<Actor> oppoChildren = screen.oppoGroup.getChildren();
		// Hero and opponent trade collision atk, and both sides are flagged isCol since each is a
		// hero.
		Actor[] oppos = oppoChildren.begin();
		int enemySize = oppoChildren.size;
		for (int j = 0; j < enemySize; j++) {
			Sprite oppo = (Sprite) oppos[j];
			CheckResult checkResult;
			if (isPolygonCheck) {
				checkResult = collisionCheck(oppo, sprite);
			} else{
				//被碰者是否允许被碰
				if (!sprite.isInit() || sprite.notCheck() 
						|| JUtil.isOutScreen(sprite)) {
					checkResult = CheckResult.dstNotCheck;
				} else{
					//检测线段可能经过的 矩形 内的对手
					checkResult = collisionCheck(oppo, p1, p2);
				}
			}
			
			switch (checkResult) {
			case dstNotCheck:
				oppoChildren.end();
				return;
			case notCollision:
				break;
			case collision:
				hurtAndReduceHp(false, oppo.getCollisionAtk(), sprite, oppo, false, true);
				//执行掉血
				hurtAndReduceHp(false, sprite.getCollisionAtk(), oppo, sprite, false, true);
				break;
			}
		}
		oppoChildren.end();
	}

	/**
	 * 检测src与boss是否碰撞
	 * 检测boss的特殊点(如背部 头部)
	 * 
	 * @param src
	 *            碰撞者之一
	 */
	private CheckResult bossColCheck(Actor src) {
		// Tests screen.boss directly, so it reports dstNotCheck when the boss is off screen, not
		// initialised or excluded.
		CheckResult srcNotCheck = CheckResult.notCollision;
		Polygon srcPolygon = getCollisionPolygon(src);
		if (srcPolygon == null) {
			return srcNotCheck = CheckResult.srcNotCheck;
		}
		Boss boss = screen.boss;
		if (GameScreen.isOutScreen(boss) || !boss.isInit() || boss.notCheck()) {
			return srcNotCheck = CheckResult.dstNotCheck;
		}
		// A cheap bounding-rectangle rejection runs before any polygon test. Edges that exactly
		// touch still go on to the polygon test.
		if (src.getX() + src.getWidth() < boss.getX()
				|| src.getX() > boss.getX() + boss.getWidth()
				|| src.getY() + src.getHeight() < boss.getY()
				|| src.getY() > boss.getY() + boss.getHeight()) {
			return srcNotCheck;
		}
		// The special polygon is tested first, so a source overlapping both head or back and body
		// counts as bossSpeCol, the stronger hit.
		Polygon dstPolygon = boss.getSpePolygon();
		boolean result = srcPolygon.overlaps(dstPolygon);
		if (result) {
			return srcNotCheck = CheckResult.bossSpeCol;
		} else{
			dstPolygon = boss.getPolygon();
			result = srcPolygon.overlaps(dstPolygon);
			if (result) {
				return srcNotCheck = CheckResult.collision;
			}
		}
		return srcNotCheck;
	}
	
	/**
	 * 检测src与dst是否碰撞
	 * 
	 * @param src
	 *            碰撞者之一
	 * @param dst
	 *            碰撞者之一
	 */
	private CheckResult collisionCheck(Actor src, Actor dst) {
		// Source checkability is tested before destination, so a bad source always reports
		// srcNotCheck even if the destination is also unusable. Callers rely on this to tell which
		// side to stop on.
		CheckResult srcNotCheck = CheckResult.notCollision;
		Polygon srcPolygon = getCollisionPolygon(src);
		if (srcPolygon == null) {
			return srcNotCheck = CheckResult.srcNotCheck;
		}
		//判断dst是否符合碰撞检测要求
		Polygon dstPolygon = getCollisionPolygon(dst);
		if (dstPolygon == null) {
			return srcNotCheck = CheckResult.dstNotCheck;
		}
		if (src.getX() + src.getWidth() < dst.getX()
				|| src.getX() > dst.getX() + dst.getWidth()
				|| src.getY() + src.getHeight() < dst.getY()
				|| src.getY() > dst.getY() + dst.getHeight()) {
			return srcNotCheck;
		}
		boolean result = srcPolygon.overlaps(dstPolygon);
		if (!result) {
			return srcNotCheck;
		}

		return srcNotCheck = CheckResult.collision;
	}

	/**
	 * Returns null for anything off screen, for bullets with notCheck set, for sprites not yet
	 * initialised or excluded, and for actors that are neither bullets nor sprites. All of these
	 * count as not checkable.
	 */
	private Polygon getCollisionPolygon(Actor src) {
		Polygon srcPolygon = null;
		if (GameScreen.isOutScreen(src)) {
			return null;
		}
		if (src instanceof BaseB) {
			BaseB bullet = (BaseB) src;
			if (bullet.notCheck()) {
				return null;
			}
			srcPolygon = bullet.getPolygon();
		} else if (src instanceof Sprite) {
			Sprite sprite = (Sprite) src;
			//判断飞机是否已经初始化完毕
			if (!sprite.isInit() || sprite.notCheck()) {
				return null;
			}
			//拿到src飞机的边界线
			srcPolygon = sprite.getPolygon();
		}
		return srcPolygon;
	}

	/**
	 * Collision check against a movement segment: the segment's bounding box is compared with the
	 * actor's rectangle, then the actor's polygon runs checkLine on p1 to p2. The endpoints may
	 * come in either order.
	 */
	private CheckResult collisionCheck(Actor actor, Vector2 p1, Vector2 p2) {
		CheckResult srcNotCheck = CheckResult.notCollision;
		Polygon srcPolygon = getCollisionPolygon(actor);
		if (srcPolygon == null) {
			return srcNotCheck = CheckResult.srcNotCheck;
		}
		float minX, maxX, minY, maxY;
		// Sorting the endpoints gives a valid box for drags in any direction, for example p1 (40,
		// 10) and p2 (15, 30) give x 15 to 40 and y 10 to 30.
		if (p1.x <= p2.x) {
			minX = p1.x;
			maxX = p2.x;
		} else{
			minX = p2.x;
			maxX = p1.x;
		}
		if (p1.y <= p2.y) {
			minY = p1.y;
			maxY = p2.y;
		} else{
			minY = p2.y;
			maxY = p1.y;
		}
		if (maxX < actor.getX()
				|| minX > actor.getX() + actor.getWidth()
				|| maxY < actor.getY()
				|| minY > actor.getY() + actor.getHeight()) {
			return srcNotCheck;
		}
		if (srcPolygon.checkLine(p1, p2))
			return CheckResult.collision;
		return srcNotCheck;
	}
	
	public boolean isStartGame() {
		return isStartGame;
	}

	public void setStartGame(boolean isStartGame) {
		this.isStartGame = isStartGame;
	}

	/**
	 * Callers stop scanning on srcNotCheck when the source is fixed across the loop, and on
	 * dstNotCheck when the destination is fixed. collision and bossSpeCol both apply damage.
	 */
	enum CheckResult {
		srcNotCheck,		//不满足src进行碰撞检测的先决条件
		dstNotCheck,		//不满足dst进行碰撞检测的先决条件
		notCollision,		//非碰撞
		collision,			//普通碰撞
		bossSpeCol;			//boss的特殊点碰撞
	}
	
	/**
	 * 激光子弹与敌方机体的碰撞特效 
	 *
	 */
	private class Laser_Enemy_Effect{
		/** 激光 */
		LaserB laserB;
		/**
		 * The hit target; when it leaves the stage, the periodic cleanup in act() drops this
		 * entry.
		 */
		Sprite sprite;
		/** 该飞机受到 该激光的 碰撞特效 */
		BulletEffect effect;
		
		public Laser_Enemy_Effect(LaserB laserB, Sprite sprite,
				BulletEffect effect) {
			this.laserB = laserB;
			this.sprite = sprite;
			this.effect = effect;
		}
	}

}
