/*
 * Runs a player hero that holds a main and a support HeroData and shows one at a time, swapping
 * them on request (switchHero) or when the active one dies (deathSwitch). Two MoJing companions
 * follow the hero's skeleton point whenever it moves, flips or switches. Bullet level rises
 * through bulletUp and falls through bulletDown; reaching the last entry of data.getBullet()
 * starts crazy state, which act() ends after crazyLimit seconds. act() also finishes the entry and
 * death animations and times the shield, the post-skill bonus and the hit bonus. Passive skills
 * from SkillManager are matched by skill id to grant shields, attack bonuses or extra revive HP.
 * Subclasses supply heroToScreenFirst, reduceHp and onDeath.
 */
package com.galdalia.model.game.sprite.hero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.model.dialog.game.FailedD;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.model.dialog.game.ResurrD;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.PassiveSkillSpine;
import com.galdalia.model.game.blt_ctrl.WuLalaSkillBC;
import com.galdalia.model.game.sprite.MoJing;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.model.game.ui.HeroHp;
import com.galdalia.model.game.ui.PropEffect;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.table.parser.Skill;
import com.galdalia.utils.Formula;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;

public abstract class Hero extends Sprite {

	/**
	 * Callback given to toScreen; act() calls it once the "in" animation completes.
	 */
	private NextOpt toScreenOpt;
	
	/**
	 * damage is a running total; each addDamage call pushes the new total to heroHp.updateHurt.
	 */
	public int damage, damaNum;
	/** 是否在出场中 */
	protected boolean toScreen;
	/** 是否在技能发射中 */
	private boolean isSkill;
	/** 移动左右边缘 */
	private float leftEdge = 0, rightEdge = Gdx.designWidth;
	/** 动画名称 */
	protected String gongji, siwang, in;
	/**
	 * The "decide_0" skeleton; initHero centres it on the hero's (dpX, dpY), and its box becomes
	 * the default collision polygon.
	 */
	protected SpineSkel dcp;
	/**
	 * dcp's local rectangle as four x,y corner pairs, shifted by dcp's position when bounds are
	 * first built.
	 */
	protected float[] dpVertices;
	/** 等待中 暂停更新 */
	private boolean wait;
	/** 子弹等级 */
	int bulletLV;
	/** 跳跃狂暴前的子弹级别 */
	int lastBulletLv;
	/** 是否处于大招状态 */
	boolean isCrazy, isJumpCrazy;
	/**
	 * Set when passive 2002 grants an HP-based attack bonus.
	 */
	public boolean isContract;
	/**
	 * Set when revive passive 2009 wins its roll and adds extra HP.
	 */
	public boolean isStateFh;
	/**
	 * Seconds spent in crazy state while no skill is firing; bulletUp resets it while crazy, so
	 * each extra pickup extends the state.
	 */
	float crazyTime;
	/**
	 * Base 6 seconds plus passive 2011's result; switch skill 3001 overwrites it with its own
	 * value.
	 */
	private float crazyLimit;
	/** 是否处于护盾状态 */
	boolean isShield;
	/** 护盾时间计数 */
	float shieldTime, shieldLimit;
	/** 是否处于抖动碰撞 */
	boolean isShake;
	/** 是否触发被动护盾 */
	public boolean isDef_Hudun;
	/**
	 * Set when defense passive 2008 wins its roll on losing HP.
	 */
	public boolean isDef_Life;
	/** 受击后攻击加成 */
	boolean atkAddByHitted;
	/**
	 * Counts up to defPS.getValue()[1] seconds, then act() clears the hit bonus.
	 */
	float atkAddTimeByHitted;
	/**
	 * suppHeroData may be null, which the switch and revive code treats as "no second hero".
	 */
	protected HeroData mainHeroData, suppHeroData;
	/** 是否在切换角色中 */
	boolean isSwitch;
	/** 是否处于释放技能后的加成 */
	boolean afterSkill;
	/**
	 * Counts up to atkPS.getValue()[0] seconds, then act() clears afterSkill.
	 */
	float atkAddTimeBySkill;
	/**
	 * Each is an empty SkillData when SkillManager reports id 0, so callers can read getSkillId()
	 * without null checks.
	 */
	public SkillData atkPS, defPS, statePS;
	/**
	 * With no MoJing id both are empty MoJing objects, so the many positionCtrl/show/fire calls
	 * still work.
	 */
	protected MoJing mainMJ, suppMJ;
	/**
	 * Created on first use by showCrazyEffect and dropped by dismissCrazyEffect.
	 */
	protected SpineSkel crazyEffect;
	/**
	 * Exists only while the shield is shown; dissMissShield uses its presence to decide whether to
	 * restore normal bounds.
	 */
	SpineSkel shieldE;
	/**
	 * HP bar UI, refreshed on healing, damage, revive and hero switches.
	 */
	public HeroHp heroHp;
	public boolean isState_Coin;
	/**
	 * Ground smoke, created by showYanwu(true) and removed by showYanwu(false).
	 */
	private SpineSkel yunW;
	/**
	 * Set when passive 2003 triggers at the end of a skill.
	 */
	public boolean isCJ;
	/**
	 * True while mainHeroData is the active data; both switch paths flip it before loading the
	 * other hero.
	 */
	boolean mainHero;

	/**
	 * Leaves dcp, both MoJings and the passives unset; most methods below dereference them.
	 */
	public Hero() {}
	
	/**
	 * In a PK screen each hero's HP gets 59 times itself added and becomes the new initial HP, so
	 * 100 becomes 6000.
	 */
	public Hero(HeroData data1, HeroData data2, int mjId) {
		this.mainHeroData = data1;
		this.suppHeroData = data2;
		if (screen instanceof GSPk) {
			mainHeroData.addHp(mainHeroData.getHp() * 59);
			mainHeroData.setInitHp(mainHeroData.getHp());
			if (suppHeroData != null) {
				suppHeroData.addHp(suppHeroData.getHp() * 59);
				suppHeroData.setInitHp(suppHeroData.getHp());
			}
		}
		// 初始化被动技能
		int atkPSI = SkillManager.getInst().getAtkPSI();
		if (atkPSI != 0) {
			atkPS = new SkillData(TableManager.getInstance().getData("json_file/passiveSkill.json",
					atkPSI, Skill.class));
		} else {
			atkPS = new SkillData();
		}
		int defPSI = SkillManager.getInst().getDefPSI();
		if (defPSI != 0) {
			defPS = new SkillData(TableManager.getInstance().getData("json_file/passiveSkill.json",
					defPSI, Skill.class));
		} else {
			defPS = new SkillData();
		}
		int statePSI = SkillManager.getInst().getStatePSI();
		if (statePSI != 0) {
			statePS = new SkillData(TableManager.getInstance().getData("json_file/passiveSkill.json",
					statePSI, Skill.class));
		} else {
			statePS = new SkillData();
		}
		
		// dcp must exist and be a child before initHero, which positions it and reads its box.
		dcp = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/decide_0.atlas"),
				"decide_0", true, 22, 24, 11, 12);
		dcp.addTo(this);
		// Corners run counter-clockwise from the origin: (0,0), (w,0), (w,h), (0,h).
		dpVertices = new float[] {
			0, 0, dcp.getWidth(), 0,
			dcp.getWidth(), dcp.getHeight(), 0, dcp.getHeight()
		};

		// An id of 0 means no MoJing is equipped.
		if (mjId != 0) {
			MojingCard card = TableManager.getInstance().getData("json_file/mojing.json",
					mjId, MojingCard.class);
			// 装配魔镜的加成
			int fitRole = card.getFitRole();
			Skill fitSkill = TableManager.getInstance().getData("json_file/fitSkill.json",
					card.getFitSkill(), Skill.class);
			if (fitRole == data1.getId()) {
				data1.setAtkAddByMj(MathUtils.ceil(data1.getInitAtk() * fitSkill.getValue()[0]));
			} else if (suppHeroData != null && fitRole == suppHeroData.getId()) {
				suppHeroData.setAtkAddByMj(MathUtils.ceil(suppHeroData.getInitAtk() * fitSkill.getValue()[0]));
			}
			
			SpriteData sprData = new SpriteData();
			sprData.setId(mjId);
			sprData.setFireX(card.getFireX());
			sprData.setFireY(card.getFireY());
			sprData.setBullet(card.getBullet());
			sprData.setBulletF(card.getReverse_bullet());
			
			// With no stored record for this MoJing, its level defaults to 1.
			LockObjData objData = MojingManager.getInst().getObj(mjId);
			int mjLevel;
			if (objData == null) {
				mjLevel = 1;
			} else {
				mjLevel = objData.getLv();
			}
			LVProperty lv = TableManager.getInstance().getData("json_file/mj_lv_data.json",
					mjLevel, LVProperty.class);
			int atk = lv.getAtk();
			sprData.setAtk(atk);
			
			// Both companions share the same sprData; the boolean tells them apart.
			mainMJ = new MoJing(this, card.getanimRes(), sprData, true);
			suppMJ = new MoJing(this, card.getanimRes(), sprData, false);
		} else {
			mainMJ = new MoJing();
			suppMJ = new MoJing();
		}
		// Starting as the main hero; initHero makes mainHeroData the live data.
		mainHero = true;
		initHero(mainHeroData);
	}

	public void addDamage(int d) {
		damage += d;
		heroHp.updateHurt(damage);
	}
	
	public int getDamage() {
		return damage;
	}
	
	/** 设置该英雄的移动左右边缘 */
	public void setLeftRightEdge(float leftEdge, float rightEdge) {
		this.leftEdge = leftEdge;
		this.rightEdge = rightEdge;
	}

	/** 在开场发射时调用 */
	public void fireAndNotify() {
		// 根据被动技能 初始化大招的等待时间
		initCrazyLimit();
		dcp.setVisible(true);
		mainMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
		suppMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
		mainMJ.show();
		suppMJ.show();
	}
	
	/**
	 * Every call restarts from 6 and, if passive 2011 is set, shows its text again; e.g. a result
	 * of 2 gives 8 seconds.
	 */
	private void initCrazyLimit() {
		crazyLimit = 6;
		if (statePS.getSkillId() == 2011) {
			screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2011", this));
			crazyLimit += statePS.getResult();
		}
	}

	/**
	 * Makes data the live HeroData and loads its skeleton, idle loop, origin and size. Collision
	 * bounds are built once per HeroData and then reused.
	 */
	private void initHero(HeroData data) {
		this.data = data;

		if (polygon == null) {
			polygon = new Polygon();
		}
		initAnimName("");
		setFile(JAsset.getInstance().getSkeletonData(
				JUtil.concat("gameRes/hero/", data.getRes(), ".atlas")));
		setAnim(gongji, true);
		setOrigin(data.getX_ofs(), data.getY_ofs());
		setSize(data.getWidth(), data.getHeight());
		float dpX = data.getDpX();
		float dpY = data.getDpY();
		dcp.setPosition(dpX, dpY, Align.center);
		// The dcp rectangle is shifted by dcp's position: a dcp at (30, 40) gives (30,40),
		// (30+w,40), (30+w,40+h), (30,40+h).
		if (data.getBounds() == null) {
			float ofstX = dcp.getX(), ofstY = dcp.getY();
			float[] pV = new float[8];
			for (int i = 0; i < dpVertices.length; i += 2) {
				pV[i] = dpVertices[i] + ofstX;
				pV[i+1] = dpVertices[i+1] + ofstY;
			}
			data.setBounds(pV);
		}
		// The default shield bounds are the whole sprite rectangle.
		if (data.getShieldBounds() == null) {
			data.setShieldBounds(new float[] {
				0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()
			});
		}

		// The polygon uses the unflipped bounds, so callers reset the flip before switching data.
		if (isShield) {
			polygon.setVertices(data.getShieldBounds());
		} else {
			polygon.setVertices(data.getBounds());
		}

		screen.cacuFactor(getHeight());

	}

	/**
	 * prefix is ignored; the names are always the same three.
	 */
	private void initAnimName(String prefix) {
		gongji = "idle";
		siwang = "death";
		in = "in";
	}
	
	public abstract void heroToScreenFirst();

	/** 英雄出场动画 */
	protected void toScreen(NextOpt opt) {
		dcp.setVisible(false);
		toScreen = true;
		setAnim(in, false, 2);
		toScreenOpt = opt;
	}

	public abstract void reduceHp(int hurt, Sprite attacker, boolean isSkillHit);

	/**
	 * Nothing runs until isInit is set and wait is clear; wait holds during revive's camera move
	 * and the fail hint. The death and entry branches take precedence over the timers.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (isInit && !wait) {
			if (currName.equals(siwang)) {
				if (skelIsComplete(siwang)) {
					onDeath();
				}
			} else if (skelIsComplete(in)) {
				toScreen = false;
				toScreenOpt.nextDone();
				setAnim(gongji, true);
			} else {
				// The crazy timer pauses while a skill is firing. When it expires, jump-crazy
				// drops back to the saved level (e.g. level 5 saved as 2 drops by 3), otherwise it
				// drops one level; bulletDown then ends crazy state.
				if (isCrazy && !isSkill) {
					crazyTime += delta;
					if (crazyTime >= crazyLimit) {
						if (isJumpCrazy) {
							isJumpCrazy = false;
							bulletDown(bulletLV - lastBulletLv);
							lastBulletLv = 0;
						} else {
							bulletDown(1);
						}
					}
				}
				if (afterSkill) {
					atkAddTimeBySkill += delta;
					if (atkAddTimeBySkill >= atkPS.getValue()[0]) {
						afterSkill = false;
						atkAddTimeBySkill = 0;
					}
				}
				if (atkAddByHitted) {
					atkAddTimeByHitted += delta;
					if (atkAddTimeByHitted >= defPS.getValue()[1]) {
						atkAddByHitted = false;
						atkAddTimeByHitted = 0;
					}
				}
				// A shield never expires during a skill; it stays until the first frame after the
				// skill with shieldTime at or past shieldLimit.
				if (isShield) {
					shieldTime += delta;
					if (shieldTime >= shieldLimit && !isSkill) {
						setShield(false);
					}
				}
			}
		}
	}

	@Override
	public int getCollisionAtk() {
		return Formula.heroCollision(data.getAtk(), ((HeroData) data).getHeroLv());
	}

	/**
	 * Slides out to x = -width at 1200 units per second (from x = 300 with width 100: 400/1200 =
	 * 0.33 s) while shrinking and fading to half. It swaps data, then moves in by the old width +
	 * 200 over 0.3 s, ending at x = 200.
	 */
	public void switchHero() {
		mainHero = !mainHero;
		heroHp.switchHero(mainHero, false);
		screen.gameButton.switchHero(mainHero, false);
		isSwitch = true;
		mainMJ.disMiss();
		suppMJ.disMiss();
		isStopFire = true;
		SoundUtil.getIns().stopColGround();
		// 停止烟雾
		showYanwu(false);
		// 子弹声音 停止
		SoundUtil.getIns().stopBulet();
		float dstX = -getWidth();
		float duration = (getX() - dstX) / 1200f;
		Action outAction = Actions.parallel(
				Actions.moveBy(dstX - getX(), 0, duration, Interpolation.pow4In),
				Actions.scaleTo(0.5f, 0.5f, duration),
				Actions.alpha(0.5f, duration));
		Action inAction = Actions.parallel(
				Actions.moveBy(getWidth() + 200, 0, 0.3f),
				Actions.scaleTo(1f, 1f, 0.3f),
				Actions.fadeIn(0.3f));
		// The flip is reset before initHero so the new hero's polygon and anchors start facing
		// right.
		addAction(Actions.sequence(outAction, Actions.run(new Runnable() {
			@Override
			public void run() {
				resetFlip();
				if (mainHero) {
					initHero(mainHeroData);
				} else {
					initHero(suppHeroData);
				}
				SoundUtil.getIns().playSound(JUtil.concat("gameRoleStart", data.getId()));
				// 刷新狂暴状态特效
				showCrazyEffect();
			}
		}), inAction, Actions.run(new Runnable() {
			@Override
			public void run() {
				// Clearing isSwitch lets notCheck resume collision checks.
				isSwitch = false;
				heroHp.resetHpUI(data.getHp(), ((HeroData) data).getInitHp());
				isStopFire = false;
				addNormalBullet();
				mainMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
				suppMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
				mainMJ.show();
				suppMJ.show();
				// 是否在落地点 播放烟雾
				colGroupCheck();
				// 设置护盾
				setShield(true);
				// setShield only resets shieldTime, so the duration must be set right after it.
				shieldLimit = 1.5f;
				// 检验切换技能触发
				switchSkillValidate();
			}
		})));
	}

	/**
	 * If the other hero is missing or at 0 HP, play ends. A level screen opens the resurrection
	 * dialog; other screens show the fail hint once, guarded by isChallengeFaild. Otherwise the
	 * other hero enters at once from x = -width and slides to x = 200.
	 */
	protected void deathSwitch() {
		if (mainHero && (suppHeroData == null || suppHeroData.getHp() <= 0)
				|| !mainHero && (mainHeroData == null || mainHeroData.getHp() <= 0)) {
			resetFlip();
			if (screen instanceof GSLevel) {
				screen.setGameState(1);
				MyDialog.getInst().show(new ResurrD());
			} else {
				if (!isChallengeFaild) {
					isChallengeFaild = true;
					screen.effectG.addActor(new HintAnim(
							HintAnim.HintKind.faild, new NextOpt() {
								
								@Override
								public void nextDone() {
									screen.setGameState(1);
									MyDialog.getInst().show(new CbResultD());
								}
							}));
				}
			}
			return;
		}
		mainHero = !mainHero;
		heroHp.switchHero(mainHero, true);
		screen.gameButton.switchHero(mainHero, true);
		isSwitch = true;
		setX(-getWidth());
		Action inAction = Actions.parallel(
				Actions.moveBy(getWidth() + 200, 0, 0.3f),
				Actions.scaleTo(1f, 1f, 0.3f),
				Actions.fadeIn(0.3f));
		addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				resetFlip();
				if (mainHero) {
					initHero(mainHeroData);
				} else {
					initHero(suppHeroData);
				}
				SoundUtil.getIns().playSound(JUtil.concat("gameRoleStart", data.getId()));
				showCrazyEffect();
			}
		}), inAction, Actions.run(new Runnable() {
			@Override
			public void run() {
				screen.gameControl.notPan = false;
				setDeath(false);
				isSwitch = false;
				dcp.setVisible(true);
				heroHp.resetHpUI(data.getHp(), ((HeroData) data).getInitHp());
				isStopFire = false;
				isStopFireSkill = false;
				// Bullet level is zeroed so bulletUp(1) rebuilds level 1 with its sound and
				// bullet.
				bulletLV = 0;
				bulletUp(1);
				mainMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
				suppMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
				mainMJ.show();
				suppMJ.show();
				// 是否在落地点 播放烟雾
				colGroupCheck();
				// 设置护盾
				setShield(true);
				shieldLimit = 1.5f;
				// 检验切换技能触发
				switchSkillValidate();
			}
		})));
		
	}

	/**
	 * Applies the newly active hero's switch skill: 3001 maxes bullets into jump-crazy, 3002 heals
	 * the benched hero if alive, 3003 adds MP to the switch button, 3004 grants a shield.
	 */
	private void switchSkillValidate() {
		HeroData heroData = (HeroData) data;
		SkillData ss = heroData.getSwitchSkill();
		switch (ss.getSkillId()) {
		case 3001:
			isJumpCrazy = true;
			lastBulletLv = bulletLV;
			// Raises by length minus current, e.g. 5 - 2 = 3, reaching the max level. That runs
			// initCrazyLimit, so crazyLimit is overwritten after it.
			bulletUp(data.getBullet().length - bulletLV);
			crazyTime = 0;
			crazyLimit = ss.getValue()[0];
			break;
		case 3002:
			if (mainHero) {
				if (suppHeroData.getHp() > 0) {
					// Heals by ceil(initHp * value[0]), e.g. 800 * 0.15 = 120.
					suppHeroData.addHp(MathUtils.ceil(suppHeroData.getInitHp() * ss.getValue()[0]));
				}
			} else {
				if (mainHeroData.getHp() > 0) {
					mainHeroData.addHp(MathUtils.ceil(mainHeroData.getInitHp() * ss.getValue()[0]));
				}
			}
			break;
		case 3003:
			screen.gameButton.getSwitchSB().addMp((int) ss.getValue()[0]);break;
		case 3004:
			setShield(true);
			shieldLimit = ss.getValue()[0];
			break;
		}
	}

	public boolean isSkill() {
		return isSkill;
	}

	public boolean isCrazy() {
		return isCrazy;
	}

	/**
	 * Entering crazy state reports the strongState task requirement.
	 */
	private void setCrazy(boolean isCrazy) {
		this.isCrazy = isCrazy;
		if (isCrazy) {
			LevelTask.getInstance().completeCheck(
					new CheckObj(CompReqType.strongState, 0));
		}
	}

	/** 设置英雄技能状态 子弹发射停止等等 */
	public void setSkill(boolean isSkill) {
		this.isSkill = isSkill;
		if (isSkill) {
			setStopFire(true);
			//  发射技能子弹
			if (data.getId() == 4) {
				screen.shakeG.addActor(new WuLalaSkillBC(this));
			} else {
				addSkillBullet("HeroSkill");
			}
			// 若有被动技能为 释放技能时攻击增加 则 增加攻击
			if (atkPS.getSkillId() == 2004) {
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2004", this));
				HeroData heroData = (HeroData) data;
				heroData.setAtkAddBySkill(
						MathUtils.ceil(heroData.getInitAtk() * atkPS.getResult()));
			}
		} else {
			if (atkPS.getSkillId() == 2003) {
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2003", this));
				isCJ = true;
				afterSkill = true;
				atkAddTimeBySkill = 0;
			} else if (atkPS.getSkillId() == 2004) {
				// 技能结束 取消攻击加成
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2004", this));
				HeroData heroData = (HeroData) data;
				heroData.setAtkAddBySkill(0);
			}
			setStopFire(false);
			addNormalBullet();
		}
	}

	@Override
	public boolean notCheck() {
		return screen.enemyGroup.isClearAll() || isDeath || isShake
				|| isSwitch || toScreen ? true : super.notCheck();
	}

	/**
	 * Moves, clamps to the play area, updates ground effects and keeps both companions at the
	 * skeleton point; the order makes the companions use the clamped position.
	 */
	public void positionControl(float xSpeed, float ySpeed) {
		moveBy(xSpeed, ySpeed);
		rebound();
		colGroupCheck();
		mainMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
		suppMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
	}
	
	/**
	 * Background ids 6 and 7 never start or stop ground smoke or sound here. Elsewhere, touching
	 * the bottom line plays them.
	 */
	private void colGroupCheck() {
		if (screen.bgInfo.getId() != 6 && screen.bgInfo.getId() != 7) {
			if (getY() <= screen.getBottomLine()) {
				SoundUtil.getIns().playColGround();
				showYanwu(true);
			} else {
				showYanwu(false);
				SoundUtil.getIns().stopColGround();
			}
		}
	}

	/**
	 * Horizontal limits are [leftEdge, rightEdge - width]; vertical limits are [bottom line, top
	 * line - height].
	 */
	private void rebound() {
		// 左右移动控制
		if (getX() < leftEdge) {
			setX(leftEdge);
		} else if (getX() > rightEdge - getWidth()) {
			setX(rightEdge - getWidth());
		}
		// 上下移动控制
		if (getY() <= screen.getBottomLine()) {
			setY(screen.getBottomLine());
		} else if (getY() > screen.getTopLine() - getHeight()) {
			setY(screen.getTopLine() - getHeight());
		}
	}
	
	/**
	 * Recomputes the HP-based attack bonus, then rolls the defense passive against getResult():
	 * 2007 gives a shield for value[0] seconds, 2008 starts the hit bonus timer.
	 */
	protected void passiveByHp() {
		atkAddByHpReduce((HeroData) data);
		int skillId = defPS.getSkillId();
		if (skillId == 2007) {
			float perc = MathUtils.perc();
			if (perc <= defPS.getResult()) {
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2007", this));
				isDef_Hudun = true;
				setShield(true);
				shieldLimit = defPS.getValue()[0];
			}
		} else if (skillId == 2008) {
			if (MathUtils.perc() <= defPS.getResult()) {
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2008", this));
				isDef_Life = true;
				atkAddByHitted = true;
				atkAddTimeByHitted = 0;
			}
		}
	}
	
	/**
	 * Does nothing when dead or already full. Healing is capped at initHp: 90 + 20 of 100 gives
	 * 100.
	 */
	public void addHp(int add) {
		HeroData heroData = (HeroData) data;
		int initHp = heroData.getInitHp();
		if (!isDeath && data.getHp() < initHp) {
			data.addHp(add);
			if (data.getHp() > initHp) {
				data.setHp(initHp);
			}
			atkAddByHpReduce((HeroData) data);
			heroHp.updateHp(data.getHp(), ((HeroData) data).getInitHp());
		}
	}

	/**
	 * Pans the screen in 20 equal steps toward centring the hero vertically. With a background
	 * height of 600, hero height 100 and y = 50, the centre is 250 and each step is 10. act()
	 * waits meanwhile, then HP is restored, x is set to 200 and the entry animation runs.
	 */
	public void revive(final boolean isRMB) {
		float centerY = (GameScreen.getBgHeight() - getHeight()) / 2;
		final float deltaY = (centerY - getY()) / 20;
		wait = true;
		addAction(Actions.sequence(Actions.repeat(20, Actions.run(new Runnable() {
			@Override
			public void run() {
				screen.positionControl(0, deltaY, false);
			}
		})), Actions.run(new Runnable() {
			@Override
			public void run() {
				wait = false;
				setDeath(false);
				resetHp(isRMB);
				setX(200);
				toScreen(new NextOpt() {
					@Override
					public void nextDone() {
						screen.gameControl.notPan = false;
						dcp.setVisible(true);
						isStopFire = false;
						isStopFireSkill = false;
						// A paid revive maxes bullets as jump-crazy with lastBulletLv 1, so expiry
						// drops straight to level 1. A normal revive drops to level 1 now.
						if (isRMB) {
							bulletUp(data.getBullet().length - bulletLV);
							isJumpCrazy = true;
							lastBulletLv = 1;
						} else {
							bulletDown(bulletLV - 1);
						}
						mainMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
						suppMJ.positionCtrl(data.getId(), getSkelX(), getSkelY());
						mainMJ.show();
						suppMJ.show();
						// 是否在落地点 播放烟雾
						colGroupCheck();
						// 设置3.5秒护盾
						setShield(true);
						shieldLimit = 3.5f;
					}
				});
			}
		})));
	}
	
	/**
	 * A paid revive restores both heroes to full and clears their HP bonus. Otherwise both get
	 * 70%, plus value[0] if passive 2009 wins its roll: 0.7 + 0.2 of 500 gives 450.
	 */
	private void resetHp(boolean isRMB) {
		if (isRMB) {
			mainHeroData.setHp(mainHeroData.getInitHp());
			mainHeroData.setAtkAddByHp(0);
			if (suppHeroData != null) {
				suppHeroData.setHp(suppHeroData.getInitHp());
				suppHeroData.setAtkAddByHp(0);
			}
		} else {
			float hpPerc = 0.7f;
			if (statePS.getSkillId() == 2009) {
				// 复活状态补血
				if (MathUtils.perc() <=  statePS.getResult()) {
					screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2009", this));
					isStateFh = true;
					hpPerc += statePS.getValue()[0];
				}
			}
			mainHeroData.setHp(MathUtils.ceil(mainHeroData.getInitHp() * hpPerc));
			atkAddByHpReduce(mainHeroData);
			if (suppHeroData != null) {
				suppHeroData.setHp(MathUtils.ceil(suppHeroData.getInitHp() * hpPerc));
				atkAddByHpReduce(suppHeroData);
			}
		}

		heroHp.updateHp(data.getHp(), ((HeroData) data).getInitHp());
		heroHp.revive(mainHero);
		screen.gameButton.revive();
	}

	protected void resetFlip() {
		faceLeft = false;
		getSkeleton().setFlipX(false);
		dcp.getSkeleton().setFlipX(false);
		if (crazyEffect != null) {
			crazyEffect.getSkeleton().setFlipX(false);
		}
		if (shieldE != null) {
			shieldE.getSkeleton().setFlipX(false);
		}
		mainMJ.setFaceLeft(false);
		suppMJ.setFaceLeft(false);
	}

	/**
	 * Mirrors originX across the width (30 of 100 becomes 70) and moves x so the skeleton point
	 * stays fixed, then clamps to the design width, not to leftEdge/rightEdge. dcp, effects and
	 * polygon follow, and the bullet is reissued facing the new way.
	 */
	private void flip(boolean isFaceLeft) {
		getSkeleton().setFlipX(isFaceLeft);

		// 设置originX
		float fixedPointX = getOriginX();
		float newOriginX = getWidth() - fixedPointX;
		// 更新x坐标
		setX(getSkelX() - newOriginX);
		setOriginX(newOriginX);
		
		if (getX() < 0) {
			setX(0);
		} else if (getX() > Gdx.designWidth - getWidth()) {
			setX(Gdx.designWidth - getWidth() );
		}
		HeroData heroData = (HeroData) data;
		float dpY = heroData.getDpY(), dpX;
		if (isFaceLeft == false) {
			dpX = heroData.getDpX();
		} else {
			dpX = getWidth() - heroData.getDpX();
		}
		
		dcp.setPosition(dpX, dpY, Align.center);
		dcp.getSkeleton().setFlipX(isFaceLeft);
		showCrazyEffect();
		showShield();
		
		colGroupCheck();
		
		// Level 0 has no bullet entry, and during a skill the normal bullet must not replace the
		// skill.
		if (isSkill || bulletLV == 0) {
			return;
		}
		if (isFaceLeft) {
			addBullet(data.getBulletF()[bulletLV - 1]);
		} else {
			addBullet(data.getBullet()[bulletLV - 1]);
		}
	}

	public void setFaceLeft(boolean faceLeft) {
		this.faceLeft = faceLeft;
		flip(faceLeft);
		mainMJ.setFaceLeft(faceLeft);
		suppMJ.setFaceLeft(faceLeft);
	}

	public void setDeath(boolean isDeath) {
		this.isDeath = isDeath;
	}

	/**
	 * 
	 * @param add 加几级
	 */
	public void bulletUp(int add) {
		if (isSkill || screen.enemyGroup.isClearAll()) {
			return;
		}
		
		if (this instanceof SelfHero) {
			SoundUtil.getIns().playSound("gameBulletUp");
		}
		
		if (isCrazy) {
			crazyTime = 0;
			return;
		}

		bulletLV += add;
		int length = data.getBullet().length;
		if (bulletLV > length) {
			bulletLV = length;
		}
		addNormalBullet();
		if (bulletLV == length) { // 如果等级为最高 激活狂暴状态
			setCrazy(true);
			crazyTime = 0;
			initCrazyLimit();
			screen.effectG.addActor(new HintAnim(HintAnim.HintKind.crazy, null));
			mainMJ.fire();
			suppMJ.fire();
			showCrazyEffect();
		} else if (bulletLV > 1) {
			addActor(new PropEffect(screen, 71));
		}
	}
	
	/**
	 * true creates the smoke if needed and places it at the origin with a per-hero offset,
	 * mirrored as width - x when facing left; false removes it.
	 */
	public void showYanwu(boolean isStop) {
		if (isStop) {
			if (yunW == null) {
				yunW = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/yanwu.atlas"));
				yunW.setAnim("idle2", true);
				addActor(yunW);
			}
			yunW.setPosition(getOriginX(), getOriginY());
			int id = data.getId();
			switch (id) {
			case 1:
				yunW.moveBy(20, 8);break;
			case 2:
				yunW.moveBy(-4, 17);break;
			case 3:
				yunW.moveBy(-10, 16);break;
			case 4:
				yunW.moveBy(-15, -13);break;
			}
			if (faceLeft) {
				yunW.setX(getWidth() - yunW.getX());
			}
		} else {
			if (yunW != null) {
				yunW.remove();
				yunW = null;
			}
		}
		
	}
	
	/**
	 * Only acts while crazy; inserting at index 0 draws the effect behind the hero's other
	 * children.
	 */
	private void showCrazyEffect() {
		if (isCrazy) {
			if (crazyEffect == null) {
				crazyEffect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/chibang.atlas"));
				crazyEffect.setAnim("animation", true);
			}
			crazyEffect.setPosition(getOriginX(), getOriginY());
			int id = data.getId();
			switch (id) {
			case 1:
				crazyEffect.moveBy(19, 30);break;
			case 2:
				crazyEffect.moveBy(14, 20);break;
			case 3:
				crazyEffect.moveBy(14, 20);break;
			case 4:
				crazyEffect.moveBy(25, 19);break;
			}
			if (faceLeft) {
				crazyEffect.setX(getWidth() - crazyEffect.getX());
			}
			crazyEffect.getSkeleton().setFlipX(faceLeft);
			if (!crazyEffect.hasParent()) {
				addActorAt(0, crazyEffect);
			}
		}
	}

	protected void dismissCrazyEffect() {
		if (crazyEffect != null) {
			crazyEffect.remove();
			crazyEffect = null;
		}
	}

	/**
	 * Never drops below level 1, because addNormalBullet indexes bulletLV - 1. Any drop while
	 * crazy ends crazy state.
	 */
	private void bulletDown(int value) {
		bulletLV -= value;
		if (bulletLV < 1) {
			bulletLV = 1;
		}
		addNormalBullet();
		if (isCrazy) { // 如果之前是狂暴状态 取消狂暴状态 切换回去
			setCrazy(false);
			crazyTime = 0;
			dismissCrazyEffect();
			mainMJ.fire();
			suppMJ.fire();
		}
	}

	/** 添加一个该英雄普通的子弹 */
	public void addNormalBullet() {
		SoundUtil.getIns().playBulet();
		atkAddByBullet((HeroData) data);
		if (faceLeft) {
			addBullet(data.getBulletF()[bulletLV - 1]);
		} else {
			addBullet(data.getBullet()[bulletLV - 1]);
		}
	}

	public int getBulletLV() {
		return bulletLV;
	}
	
	/**
	 * Only resets the timer; callers set shieldLimit themselves.
	 */
	public void setShield(boolean isShield) {
		shieldTime = 0;
		this.isShield = isShield;
		if (isShield) {
			showShield();
		} else {
			dissMissShield();
		}
	}
	
	public boolean isShield() {
		return isShield;
	}

	public float getLeftEdge() {
		return leftEdge;
	}

	public float getRightEdge() {
		return rightEdge;
	}
	
	/**
	 * Besides the effect, switches the collision polygon to the shield bounds, using the mirrored
	 * set when facing left.
	 */
	private void showShield() {
		if (!isShield) {
			return;
		}
		if (shieldE == null) {
			shieldE = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/huzhao.atlas"));
			shieldE.setAnim("huzhao", true);
			addActor(shieldE);
		}
		
		shieldE.setPosition(getOriginX(), getOriginY());
		switch (data.getId()) {
		case 1:
			shieldE.moveBy(3, 32);break;
		case 2:
			shieldE.moveBy(-11, 35);break;
		case 3:
			shieldE.moveBy(-5, 25);break;
		case 4:
			shieldE.moveBy(1, 24);break;
		}
		if (faceLeft) {
			shieldE.setX(getWidth() - shieldE.getX());
			polygon.setVertices(((HeroData) data).getShieldBoundsF());
		} else {
			polygon.setVertices(((HeroData) data).getShieldBounds());
		}
		shieldE.getSkeleton().setFlipX(faceLeft);
	}
	
	/**
	 * Normal bounds are restored only if a shield effect existed.
	 */
	private void dissMissShield() {
		if (shieldE != null) {
			shieldE.remove();
			shieldE = null;
			if (faceLeft) {
				polygon.setVertices(((HeroData) data).getBoundsF());
			} else {
				polygon.setVertices(((HeroData) data).getBounds());
			}
		}
	}
	
	public void setShieldLimit(float shieldLimit) {
		this.shieldLimit = shieldLimit;
	}
	
	public boolean isAfterSkill() {
		return afterSkill;
	}
	
	public boolean isAtkAddByHitted() {
		return atkAddByHitted;
	}
	
	/**
	 * Companions stop and resume with the hero.
	 */
	@Override
	public void setStopFire(boolean isStopFire) {
		super.setStopFire(isStopFire);
		mainMJ.setStopFire(isStopFire);
		suppMJ.setStopFire(isStopFire);
	}
	
	protected abstract void onDeath();

	/**
	 * true flashes the hurt overlay and jolts shakeG by -10, +15, -5 (net zero) over 0.08 s.
	 * isShake is set true first and cleared by the delayed run after 0.8 s.
	 */
	public void setShake(boolean isShake) {
		if (isShake) {
			shakeEffect();
			screen.shakeG.addAction(Actions.sequence(
					Actions.moveBy(-10, 10, 0.02f),
					Actions.moveBy(15, -15, 0.04f),
					Actions.moveBy(-5, 5, 0.02f)));
			addAction(Actions.delay(800 / 1000f, Actions.run(new Runnable() {
				@Override
				public void run() {
					Hero.this.isShake = false;
				}
			})));
		}
		this.isShake = isShake;
	}

	/**
	 * Covers the design area plus the black bars on both sides (<< 1 doubles each), fades to 0.2
	 * alpha over 0.2 s, then removes itself.
	 */
	private void shakeEffect() {
		Image image = new Image(JAsset.getInstance().getTexture("gameRes/hurtEffect.png"));
		image.setSize(Gdx.designWidth + (Gdx.blackWidth << 1),
				Gdx.designHeight + (Gdx.blackHeight << 1));
		image.setPosition(480, 270, Align.center);
		image.addAction(Actions.sequence(
				Actions.alpha(0.2f, 0.2f),
				Actions.removeActor()));
		screen.effectG.addActor(image);
	}
	
	/**
	 * Level clear: faces right, stops both fire kinds and sounds, tells a PK match it was won,
	 * then flies out after the clear hint.
	 */
	public void setSuccess() {
		setFaceLeft(false);
		setStopFire(true);
		isStopFireSkill = true;
		SoundUtil.getIns().stopColGround();
		if (isSkill) {
			SoundUtil.getIns().stopLaunch();
		} else {
			SoundUtil.getIns().stopBulet();
		}
		if (screen instanceof GSPk) {
			((GSPk) screen).matchVS.gameWin();
		}
		screen.effectG.addActor(new HintAnim(HintAnim.HintKind.clear, new NextOpt() {
			@Override
			public void nextDone() {
				moveOutScreen();
			}
		}));
	}
	
	public void pkWin() {
		setStopFire(true);
		isStopFireSkill = true;
	}
	
	public boolean toScreen() {
		return toScreen;
	}
	
	/**
	 * Hero and companions fly to designWidth + 100 at 1200 units per second from the hero's x,
	 * then the pass dialog opens.
	 */
	private void moveOutScreen() {
		float dstX = Gdx.designWidth + 100;
		float duration = (dstX - getX()) / 1200f;
		mainMJ.addAction(Actions.moveTo(dstX, mainMJ.getY(), duration, Interpolation.pow4In));
		suppMJ.addAction(Actions.moveTo(dstX, suppMJ.getY(), duration, Interpolation.pow4In));
		addAction(Actions.sequence(Actions.moveTo(dstX, getY(), duration, Interpolation.pow4In), Actions.run(new Runnable() {
			@Override
			public void run() {
				screen.setGameState(1);
				MyDialog.getInst().show(new PassD());
			}
		})));
	}
	
	public int getHeroLv() {
		HeroData heroData = (HeroData) data;
		return heroData.getHeroLv();
	}

	public HeroData getMainHeroData() {
		return mainHeroData;
	}

	public HeroData getSuppHeroData() {
		return suppHeroData;
	}

	public boolean isSwitch() {
		return isSwitch;
	}
	
	/**
	 * Keeps the challenge fail hint from being queued twice.
	 */
	private boolean isChallengeFaild;
	
	/** 关卡失败时 */
	public void faildLevel(final int id) {
		wait = true;
		screen.setGameState(0);
		screen.effectG.addActor(new HintAnim(HintAnim.HintKind.faild, new NextOpt() {
			@Override
			public void nextDone() {
				wait = false;
				screen.setGameState(1);
				MyDialog.getInst().show(new FailedD(id));
			}
		}));
	}
	
	private void atkAddByBullet(HeroData heroData) {
	}
	
	/**
	 * Passive 2002: one stack per value[0] fraction of HP lost, truncated. With initHp 1000, HP
	 * 650 and value 0.1: 350/100 = 3.5, so 3 stacks. The bonus is ceil(initAtk * result) per
	 * stack; 50 * 0.05 = 2.5 → 3, so 9.
	 */
	protected void atkAddByHpReduce(HeroData heroData) {
		if (atkPS.getSkillId() == 2002) {
			// 根据血量减少 计算加成次数
			int zjcs = (int) ((heroData.getInitHp() - heroData.getHp())
					/ (heroData.getInitHp() * atkPS.getValue()[0]));
			if (zjcs > 0) {
				isContract = true;
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2002", this));
				heroData.setAtkAddByHp(MathUtils.ceil(
						heroData.getInitAtk() * atkPS.getResult()) * zjcs);
			} else {
				heroData.setAtkAddByHp(0);
			}
		}
	}
}
