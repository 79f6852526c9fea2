/*
 * Base for enemy sprites: it ties a pooled EnemyModel to the sprite, which drives motion, follow
 * behaviour, removal and fire timing, and builds the sprite's stats and visuals through initEnemy
 * when the model calls back. Stats come from the challenge enemy group or are scaled by the
 * level's table, and the look comes from the monster table as either a skeleton or a static image.
 * Each frame act lets the model advance and fires the next bullet from the bullet list when the
 * model reports a fire. The pooled model is returned when the actor leaves its parent, and
 * subclasses decide how damage and removal work.
 */
package com.galdalia.model.game.sprite.enemy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.model.EnemyModel;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.challenge.EGChallenge;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.EnemyGameInfo;
import com.galdalia.table.parser.EnemyInfo;
import com.galdalia.utils.SoundUtil;

public abstract class Enemy extends Sprite {
	protected boolean isKillMode;
	private String gongji;
	/**
	 * Index into data's bullet array of the next bullet to fire; act wraps it back to 0 after the
	 * last one.
	 */
	protected int bltIndex;//子弹编号
	private String enemyName;
	
	/**
	 * Taken from the libGDX pool per instance and given back in setParent(null), so it must not be
	 * used after the enemy is removed.
	 */
	EnemyModel em  = Pools.obtain(EnemyModel.class);
	/** 压力值不达到0，皆为true */
	protected boolean addEnergy;
	/** 需要抖动的演员，因不同的初始化方式不同，此成员需在相应的初始化中明确给值*/
	protected Actor shakeActor;
	
	/**
	 * data is not set here: the callback only fills it when the model calls init on it, and
	 * initEnemy runs with the modify data the model supplies.
	 */
	public Enemy(EnemyMotionData motionData, final EnemyGameInfo enemyGameInfo) {
		super();
		EnemyModel.EnemyInit enemyInit = new EnemyModel.EnemyInit() {
			@Override
			public void init(E_M_D modifyData) {
				data = initEnemy(enemyGameInfo, modifyData);
			}
		};
		// Registered in the screen's enemyFollows list so the follow logic can track this enemy.
		FollowModify fm =  new FollowModify(this, motionData.getFollowData(), false, screen.enemyFollows,false);
		em.init(this, motionData,fm , enemyInit);
	}
	

	private void initAnimName(String file) {
		gongji = "idle";
	}
	

	/**
	 * Builds stats, look, hit polygon and special effects for one enemy; a subclass override must
	 * call this to get data, bounds and shakeActor.
	 */
	protected SpriteData initEnemy(EnemyGameInfo enemyGameInfo,E_M_D modifyData ) {
		polygon = new Polygon();
		SpriteData spriteData = new SpriteData();
		spriteData.setId(enemyGameInfo.getMons_id());
		// Challenge mode takes flat hp, atk and collision values from the challenge enemy group
		// and adds hp to any already present; level mode sets them from the table, scaled by the
		// level.
		if(screen instanceof GSChallenge){
			EGChallenge egChallenge = (EGChallenge) screen.enemyGroup;
			collisionAtk = egChallenge.getMonsCol();
			spriteData.addHp(egChallenge.getMonsHp());
			spriteData.setAtk(egChallenge.getMonsAtk());
		}else if(screen instanceof GSLevel){
			GSLevel gsLevel = (GSLevel) screen;
			// Base value plus one, times the level factor, rounded up: base atk 9 with factor 1.25
			// gives ceil(12.5) = 13.
			spriteData.setAtk(MathUtils.ceil((enemyGameInfo.getAtk() + 1f) * gsLevel.levelInfo.getAtk()));
			spriteData.setHp(MathUtils.ceil((enemyGameInfo.getHp() + 1f) * gsLevel.levelInfo.getHp()));
			collisionAtk = MathUtils.ceil((enemyGameInfo.getCollision() + 1f) * gsLevel.levelInfo.getCol());
		}
		
		String[] bullet = enemyGameInfo.getBullets();
		if (bullet != null) {
			spriteData.setBullet(bullet);
		}
		if(enemyGameInfo.getLockB() > 0){
			lockB = true;
		}
		
		EnemyInfo enemyInfo = TableManager.getInstance().getData("json_file/mons_info.json", enemyGameInfo.getMons_id(),EnemyInfo.class);
		spriteData.setFireX(enemyInfo.getFireX());
		spriteData.setFireY(enemyInfo.getFireY());
		enemyName = enemyInfo.getRes();
		// skel 0 uses a skeleton animation placed by the table's offsets; skel 1 swaps the
		// skeleton for a static image centred on the spawn point.
		switch (enemyInfo.getSkel()) {
		case 0:
			initAnimName(enemyName);
			setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/enemy/", enemyName, ".atlas")));
			getSkeleton().setFlip(enemyInfo.isFlipX(), enemyInfo.isFlipY());
			setAnim(gongji, true);
			// Shifting by the offsets and using them as origin puts the skeleton's origin exactly
			// at the spawn point from the modify data.
			setBounds(modifyData.getX() - enemyInfo.getX_ofs(), modifyData.getY() - enemyInfo.getY_ofs(), enemyInfo.getWidth(), enemyInfo.getHeight());
			setOrigin(enemyInfo.getX_ofs(), enemyInfo.getY_ofs());
			shakeActor = skeletonActor;
			break;
		case 1:
			Image img = null;
			switch (enemyInfo.getId()) {
			case 113:
			case 114:
				img = new Image(JAsset.getInstance().getTexture("gameRes/enemy/enemy5Chapter.txt", enemyName));
				break;
			default:
				img = new Image(JAsset.getInstance().getTexture(JUtil.concat("gameRes/enemy/", enemyName, ".png")));
				break;
			}
			addActor(img);
			setSize(img.getWidth(), img.getHeight());
			setPosition(modifyData.getX(), modifyData.getY(), Align.center);
			setOrigin(Align.center);
			img.setOrigin(Align.center);
			shakeActor = img;
			// The static image replaces the skeleton, and isInit is set here because no skeleton
			// load will set it.
			skeletonActor.remove();
			isInit = true;//静态的敌人,骨骼图转图片
			break;

		default:
			break;
		}
		float[] bounds = enemyInfo.getBounds();
		if (bounds == null) {
			// With no bounds in the table the hit polygon is the full rectangle, given as four
			// corner x,y pairs in order around it.
			bounds = new float[] { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() };
		}
		polygon.setVertices(bounds);
		//加能量的宠物
		if(enemyGameInfo.getEnergyPlus() <= 0){
			addEnergy = true;
		}
		
		// Monster 111 plays a sound and a one-shot warning line at its spawn height; 115 to 118
		// spin forever, one full turn every 2 or 6 seconds in either direction.
		if(spriteData.getId() == 111){
			// 出怪时，预警线..
			SoundUtil.getIns().playSound("gameMissile");
			SpineSkel spineSkel = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/warnLine.atlas"), "animation", false, 480, modifyData.getY());
			spineSkel.setAutoRemove(true);
			screen.shakeG.addActor(spineSkel);
		}else if(spriteData.getId() == 115){
			addAction(Actions.forever(Actions.rotateBy(-360, 2f)));
		}else if(spriteData.getId() == 116){
			addAction(Actions.forever(Actions.rotateBy(360, 2f)));
		}else if(spriteData.getId() == 117){
			addAction(Actions.forever(Actions.rotateBy(-360, 6f)));
		}else if(spriteData.getId() == 118){
			addAction(Actions.forever(Actions.rotateBy(360, 6f)));
		}
		return spriteData;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Stops work on an actor removed during super.act, for example by a finished removeActor
		// action.
		if (!hasParent()) {
			return;
		}
		if(em.isRemove()){
			remove();
			return;
		}
		em.act();
		// Motion still runs before this check, but enemies that are not yet loaded or are dead
		// never fire.
		if (!isInit || isDeath)
			return;

		FireKind fireKind = em.getFireKind();
		
		if (fireKind == FireKind.fire) {
			// Resetting to stop consumes the fire signal, so each signal from the model fires at
			// most one bullet.
			em.setFireKind(FireKind.stop);
			if (GameScreen.isOutScreen(this))
				return;
			String[] bullets = data.getBullet();
			if (bullets != null) {
				// Bullets cycle in order: with three entries, shots use indexes 0, 1, 2, 0, and so
				// on.
				addBullet(bullets[bltIndex]);
				bltIndex++;
				if (bltIndex >= bullets.length){
					bltIndex = 0;
				}
			}
		} 

	}
	
	@Override
	protected void setParent(Group parent) {
		// A null parent means removal, which is the point where the pooled model is freed.
		if(parent == null){
			Pools.free(em);
		}
		super.setParent(parent);
	}

	public boolean isKillMode() {
		return isKillMode;
	}
	/** 伤害值atk、子弹击中的对象（用于统计）*/
	public abstract void hurt(int atk,Sprite hurtBy);
	
	public abstract void removeEnemy() ;

}
