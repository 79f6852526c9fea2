/*
 * Sets up and runs a boss enemy. The constructor loads motion data from an mfsv file and takes an
 * EnemyModel from the pool. It hands initBoss to that model as the init callback, and initBoss
 * builds the SpriteData. initBoss reads hp, attack and collision damage from whichever game screen
 * is active, then loads the skeleton, hit polygons and weak-point marker from the boss table. hurt
 * lowers hp, steps through the insert phases loaded by phasesChange, and on death plays effects,
 * grants drops and ends the stage. Subclasses supply the hit animation and advance killLine and
 * phasesChange from their act loops.
 */
package com.galdalia.model.game.sprite.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.model.EnemyModel;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.challenge.EGChallenge;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GSPk;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossGameInfo;
import com.galdalia.table.parser.BossInfo;
import com.galdalia.table.parser.DropInfo;
import com.galdalia.table.parser.DropPerc;
import com.galdalia.table.parser.InsertInfo;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.parser.Award;

public abstract class Boss extends Sprite{
	
	//血量
	protected int initHp;
	/** 血量达到的时候要切换阶段或者刷怪 */
	protected int hpLimit;
	/** 损耗血量的时间限制 */
	protected float killLine;
	/**
	 * Pooled motion controller; setParent returns it to the pool when the boss leaves the stage.
	 */
	protected EnemyModel motion;
	/**
	 * Next position in the bullet list that subclasses fire from; they wrap it back to 0.
	 */
	protected int index;
	/**
	 * Index of the entry in insertInfos that phasesChange will load next.
	 */
	protected int insertIndex;
	protected DropPerc[] drops;
	protected InsertInfo[] insertInfos;
	/**
	 * Current phase entry. It is null before the first phasesChange and after the last one, and
	 * while it is null hurt skips the hp-limit check.
	 */
	protected InsertInfo insertInfo;
	/** 弱点的多边形 */
	protected Polygon spePolygon;
	/** 被打后 会有个动作 */
	protected boolean isShake;
	protected Color shakeColor = Color.RED;
	/** 弱点提示 */
	protected SpineSkel weekness;
	
	public Boss(BossGameInfo bInfo) {
		
		// Only the last value the loop yields is kept as the motion data.
		ObjectMap.Values<EnemyMotionData> enemyBo = MfsvFac.getEnemy(JUtil.concat("mfsv/", bInfo.getGj_file(), ".mfsv"));
		EnemyMotionData mData = null;
		for (EnemyMotionData enemyD : enemyBo) {
			mData = enemyD;
		}
		
		motion = Pools.obtain(EnemyModel.class);
		
		final FollowModify followM = new FollowModify(this, mData.getFollowData(), false, screen.enemyFollows, false);
		motion.init(this, mData, followM, new EnemyModel.EnemyInit(){

			@Override
			public void init(E_M_D modify) {
				// initBoss runs from inside motion.init's callback, so data is assigned there and
				// not in the constructor body.
				data = initBoss(bInfo);
			}
		});
	}
	
	public void showColHint(){
		addActor(weekness);
	}
	
	protected void phasesChange(){
		
		// Each phase restarts the timer that hurt compares with insertInfo.getTime().
		killLine = 0;
		// Once every entry has been used, insertInfo becomes null and no further phase checks
		// happen.
		if(insertIndex==insertInfos.length){
			insertInfo = null;
			return;
		}
		insertInfo = insertInfos[insertIndex];
		// The limit is the hp left after losing the phase's fraction. For example, initHp 1000 and
		// hpDown 0.3 give ceil(300) = 300, so hpLimit is 700.
		hpLimit = initHp  - MathUtils.ceil(initHp * insertInfo.getHpDown());
		insertIndex++;
	}
	
	protected SpriteData initBoss(BossGameInfo bInfo) {
		
		drops = bInfo.getDrop();
		insertInfos = bInfo.getMons_group();
		
		// Both polygons must exist before the size, origin and position setters below, because the
		// transform hooks skip all polygon updates while polygon is null.
		polygon = new Polygon();
		spePolygon = new Polygon();
		
		SpriteData _data = new SpriteData();
		_data.setId(bInfo.getId());
	
		// This local shadows the field until it is copied further down. On a GSPk screen no branch
		// sets it, so it stays 0.
		int initHp = 0;
		if(screen instanceof GSChallenge){
			final EGChallenge enemyGroup = (EGChallenge)screen.enemyGroup;
			collisionAtk = enemyGroup.getBossCol();
			_data.setAtk(enemyGroup.getBossAtk());
			initHp = enemyGroup.getBossHp();
			//神力增强 boss血量减少
			PropInfo shenli = ((GSChallenge) screen).hasProp(6, false);
			if(shenli!=null){
				// A value of 0.2 on prop 6 turns 1000 hp into ceil(800) = 800.
				initHp = MathUtils.ceil(initHp*(1-shenli.getValue()[0]));
			}
		}else if(screen instanceof GSLevel){
			GSLevel gsLevel = (GSLevel) screen;
			_data.setAtk(gsLevel.levelInfo.getBossAtk());
			initHp = gsLevel.levelInfo.getBossHp();
			collisionAtk = gsLevel.levelInfo.getBossCol();
		}else if(screen instanceof GSPk){
			collisionAtk = 300;
			_data.setAtk(30);
		}
		
		_data.addHp(initHp);
		this.initHp = initHp;
		
		_data.setBullet(bInfo.getBullets());
	
		
		BossInfo bossInfo = TableManager.getInstance().getData("json_file/boss_info.json", bInfo.getBoss_id(), BossInfo.class);
		_data.setFireX(bossInfo.getFireX());
		_data.setFireY(bossInfo.getFireY());
		setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/boss/", bossInfo.getRes(), ".atlas")));
		setAnim("jinchang", false);
		
		getSkeleton().setFlip(bossInfo.isFlipX(), bossInfo.isFlipY());
		setOrigin(bossInfo.getX_ofs(), bossInfo.getY_ofs());
		setSize(bossInfo.getWidth(), bossInfo.getHeight());
		setPosition(getX(), getY());
		
		polygon.setVertices(bossInfo.getBounds());
		spePolygon.setVertices(bossInfo.getSpeCol());
		
		// The weak-point marker is built here, but it only appears once showColHint adds it.
		weekness = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/aim_0.atlas"), "animation", true, bossInfo.getSpePos()[0], bossInfo.getSpePos()[1]);
		// On a GSPk screen the boss hp bar is not initialised here.
		if(!(screen instanceof GSPk))
			screen.bossHp.initBossHp(initHp);
		
		return _data;
	}

	public void hurt(int hurt, Sprite hurtBy, boolean isSpeCol) {
		if(screen.selfHero.isDeath())
			return;
		
		// Damage is clamped to the remaining hp, so hp stops at zero and the PK tally only counts
		// real damage. For example, 50 hp and a hit of 80 count as 50.
		if(data.getHp()<hurt)
			hurt = data.getHp();
		data.addHp(-hurt);
		
		if(screen instanceof GSPk)
			((GSPk) screen).damageCollect(hurt, hurtBy);
		
		// Every hit grants mp unless the hero is using a skill.
		if(!screen.selfHero.isSkill()){
			screen.gameButton.addMp();
		}
		
		if(data.getHp()<=0){
			data.setHp(0);
			isDeath = true;
			float x = getSkelX();
			float y = getSkelY();
			//死亡动画
			SpineSkel effect;
			effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/be_attacked.atlas"), 
					"be_attacked02", false,
					x, y);
			effect.setAutoRemove(true);
			screen.shakeG.addActorAfter(screen.enemyGroup, effect);
			
			SoundUtil.getIns().playSound("enemyBomb1");
			// Removing the boss leads to setParent(null), which frees motion.
			remove();
			
			screen.bossHp.clear();
			//boss死亡会多个宝石
			screen.dropGroup.addGem(3, x, y);
			
			if(screen instanceof GSChallenge){
				
				if(drops!=null){
					// This is a cumulative roll that grants at most one drop. With percs 10 and 30
					// the running sums are 10 and 40, so a roll of 25 picks the second drop; a
					// roll above the total grants nothing.
					float perc = MathUtils.perc();
					float perSum = 0;
					for (int i = 0; i < drops.length; i++) {
						DropPerc drop = drops[i];
						perSum += drop.getPerc();
						if(perc<=perSum){
							Award award = new Award();
							DropInfo dropInfo = TableManager.getInstance().getData("json_file/drop_info.json", drop.getDrop(), DropInfo.class);
							award.setResId(dropInfo.getRes_id());
							award.setType(dropInfo.getType());
							award.setCount(dropInfo.getCount());
							screen.dropGroup.add(award, x, y, !getSkeleton().getFlipX());
							break;
						}
					}
				}
				
				GSChallenge gsChallenge = (GSChallenge) screen;
				// The challenge stage winds down: the screen is cleared, it speeds up, the hero
				// stops firing and the firing sounds stop.
				gsChallenge.clearScreen();
				gsChallenge.setSpeeding(true);
				screen.selfHero.setStopFire(true);
				screen.selfHero.setStopFireSkill(true);
				SoundUtil.getIns().stopLaunch();
				SoundUtil.getIns().stopBulet();
				
			}else if(screen instanceof GSLevel){
				screen.clearScreen();
				effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/boss_death.atlas"), 
						"be_attacked02", false,
						Gdx.designWidth>>1, Gdx.designHeight>>1);
				effect.setAutoRemove(true, new NextOpt(){
					@Override
					public void nextDone() {
						// The hero is marked successful only after the death effect finishes.
						screen.selfHero.setSuccess();
					}});
				screen.effectG.addActor(effect);
			}
		}else{
			//打到需要刷怪物或者换阶段
			if(insertInfo!=null && data.getHp()<=hpLimit){
				// Minions are inserted only if the phase lasted at least getTime() seconds since
				// the last phasesChange. The phase changes either way.
				if(killLine>=insertInfo.getTime())
					screen.enemyGroup.addEnemy(insertInfo.getInsertM());//刷怪物
				phasesChange();//换阶段
			}
			//动画
			hurtAnim(isSpeCol);
		}
		screen.bossHp.updateHp(data.getHp()); //更新boss的血量进度条
	}
	
	protected abstract void hurtAnim(boolean isSpeCol);
	
	@Override
	public boolean notCheck() {
		if(isDeath)
			return true;
		return super.notCheck();
	}
	
	public Polygon getSpePolygon() {
		return spePolygon;
	}
	
	@Override
	protected void positionChanged() {
		// polygon is null until initBoss runs, and spePolygon is created alongside it, so this
		// guard protects both polygons while the Actor setters fire early.
		if(polygon!=null){
			super.positionChanged();
			spePolygon.setPosition(getX(), getY());
		}
	}
	
	@Override
	protected void originChanged() {
		if(polygon!=null){
			super.originChanged();
			spePolygon.setOrigin(getOriginX(), getOriginY());
		}
	}
	
	@Override
	protected void scaleChanged() {
		if(polygon!=null){
			super.scaleChanged();
			spePolygon.setScale(getScaleX(), getScaleY());
		}
	}
	
	@Override
	protected void rotateChanged() {
		if(polygon!=null){
			super.rotateChanged();
			spePolygon.setRotation(getRotation());
		}
	}
	
	@Override
	protected void setParent(Group parent) {
		if(parent==null){
			// Leaving the stage returns the motion model to the pool.
			Pools.free(motion);
		}
		super.setParent(parent);
	}
}
