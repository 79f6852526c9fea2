/*
 * An enemy that can be hurt and killed: each hit clamps the damage to the remaining hp, reports it
 * in PK mode, may advance a tutorial step, gives the hero mp and flashes the enemy. On death it
 * plays a sound and an explosion effect and spawns gems. One random roll then picks a chest in
 * level mode or an item from the enemy's weighted drop table, and the same roll can also trigger
 * the hero's coin passive skill. Drop table, flash colour and kill mode are set during initEnemy.
 */
package com.galdalia.model.game.sprite.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.helper.JAsset;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.PassiveSkillSpine;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.DropInfo;
import com.galdalia.table.parser.DropPerc;
import com.galdalia.table.parser.EnemyGameInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.teach.Teach;

/**
 * 可杀死的攻击敌人...
 */
public class OffensiveEnemy extends Enemy {
	
	DropPerc[] drops;
	/** 是否震动... */
	boolean isShake;
	
	Color shakeColor;
	
	public OffensiveEnemy(EnemyMotionData motionData, EnemyGameInfo enemyGameInfo) {
		super(motionData, enemyGameInfo);
	}
	
	@Override
	protected SpriteData initEnemy(EnemyGameInfo enemyGameInfo,E_M_D modifyData) {
		drops = enemyGameInfo.getDrops();
		// Kill mode depends on addEnergy, which exists only after the base init has run.
		SpriteData spriteData = super.initEnemy(enemyGameInfo, modifyData);
		if(addEnergy){
			isKillMode = true;
		}
		if(enemyGameInfo.getLight() == 1){
			shakeColor = Color.RED;
		}else{
			shakeColor = Color.valueOf("feef00");
		}
		return spriteData;
	}

	@Override
	public void hurt(int atk,Sprite hurtBy) {
		
		// Enemies with addEnergy false, and hits landing while the skeleton point is off screen,
		// are ignored completely.
		if(!addEnergy || !GameScreen.isInScreen(getSkelX(), getSkelY())) return;
		// Damage is clamped to remaining hp: hp 50 hit for 80 counts as 50, so PK damage
		// statistics never exceed the enemy's hp.
		if(data.getHp() < atk)atk = data.getHp();
		data.addHp(-atk);
		if(screen instanceof GSPk){
			((GSPk) screen).damageCollect(atk,hurtBy);
		}
		// In game tutorial step 10, enemy 15 falling below 3000 hp shows a button, switches the
		// game state and opens the tutorial.
		if(Teach.getInstance().getId(Teach.TeachKind.game) == 10 && data.getId()  == 15 && data.getHp() < 3000){
			screen.gameButton.showBtn(1);
			screen.setGameState(1);
			Teach.getInstance().show(Teach.TeachKind.game);
		}
		
		if(!screen.selfHero.isSkill()){
			screen.gameButton.addMp();
		}
		if (data.getHp() <= 0) {
			isDeath = true;
			SoundUtil.getIns().playSound("enemyBomb1");
			removeEnemy();
			final float x = getSkelX(), y = getSkelY();
			screen.dropGroup.addGem(MathUtils.random(1, 2), x, y);
			boolean toLeft;
			// The drop direction is the opposite of the visual's horizontal flip, read from the
			// skeleton or from the image's texture region.
			if(shakeActor instanceof SpineSkel.SkeletonActor){
				toLeft = !getSkeleton().getFlipX();
			}else{
				TextureRegionDrawable trd = (TextureRegionDrawable)((Image) shakeActor).getDrawable();
				toLeft = !trd.getRegion().isFlipX();
			}
			boolean isNormalDrop = true;
			// The single roll perc is shared by the chest check, the drop table and the coin
			// passive skill.
			float perc = MathUtils.perc();
			if(screen instanceof GSLevel){
				GSLevel gsLevel = (GSLevel) screen;
				// At most one chest is shown at a time, and a chest replaces the normal drop
				// table.
				if(!screen.dropGroup.isBxShow() && perc <= gsLevel.getLevelInfo().getPerc_bx()){
					isNormalDrop = false;
					screen.dropGroup.addBaoXiang(gsLevel.getLevelInfo().getBaoxiang(), x, y, toLeft);
				}
			}
			
			//掉落判定
			if(isNormalDrop && drops != null){
				// num is the running sum of the chances already passed, so entry i covers the
				// range from num to num plus its chance: with chances 0.2 and 0.3 a roll of 0.35
				// falls in the second entry.
				float num = 0;
				for(int i=0;i<drops.length;i++){
					DropPerc drop = drops[i];
					float dp = drop.getPerc();
					if(perc <= num + dp){
						DropInfo dropInfo = TableManager.getInstance().getData("json_file/drop_info.json", drop.getDrop(), DropInfo.class);
						ResType type = dropInfo.getType();
						int resId = dropInfo.getRes_id();
						// Prop 7 gets rarer as the hero's bullet level plus pending strong props
						// rises: level 1 keeps its full chance, 2 half and 3 a quarter, and any
						// other level leaves prec 0.
						if(type == ResType.prop && resId == 7){
							int bulLV = screen.selfHero.getBulletLV();
							bulLV += screen.dropGroup.getStrongPNum();
							float prec = 0;
							if(bulLV == 1){
								prec = 1f;
							}else if(bulLV == 2){
								prec = 0.5f;
							}else if(bulLV == 3){
								prec = 0.25f;
							}
							if(perc <= num + dp * prec){
								Award award = new Award();
								award.setResId(resId);
								award.setType(type);
								award.setCount(dropInfo.getCount());
								screen.dropGroup.add(award, x, y, toLeft);
								break;
							}
						}else{
							Award award = new Award();
							award.setResId(resId);
							award.setType(type);
							award.setCount(dropInfo.getCount());
							screen.dropGroup.add(award, x, y, toLeft);
							break;
						}
					}
					num += dp;
				}
			}
			
			
			//被动技能
			SkillData skillSD = screen.selfHero.statePS;
			// Passive skill 2012 grants coins when the roll is within the skill's result; the
			// amount is the first skill value.
			if(skillSD.getSkillId() == 2012 && perc <= skillSD.getResult()){
				screen.selfHero.isState_Coin = true;
				
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2012", screen.selfHero));
				
				final Award award = new Award();
				award.setType(ResType.coin);
				award.setCount((int) skillSD.getValue()[0]);
				final boolean dropToLeft = toLeft;
				// Spawned 0.1 seconds later through an action on dropGroup, using position and
				// direction copied into finals because this enemy is already removed.
				screen.dropGroup.addAction(Actions.delay(0.1f,Actions.run(new Runnable() {
					@Override
					public void run() {
						screen.dropGroup.add(award, x, y, dropToLeft);
					}
				})));
			}
			
			
		} else {
			// isShake stays true until the flash sequence's final run resets it, so hits during a
			// flash do not stack another one.
			if (!isShake) {
			shakeActor.addAction(Actions.sequence(
					Actions.parallel(Actions.sequence(Actions.color(shakeColor),Actions.delay(0.1f),Actions.color(Color.WHITE)),
							Actions.sequence(Actions.scaleBy(-0.11f, -0.11f, 0.05f),Actions.scaleBy(0.11f, 0.11f, 0.05f))),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							isShake = false;
						}
					})
					));
			}
			isShake = true;
		}
	}
	
	@Override
	public boolean notCheck() {
		// Dead enemies are skipped right away, without asking the base class.
		return isDeath ? true : super.notCheck();
	}
	
	@Override
	public void removeEnemy() {
		float skelX = getSkelX();
		float skelY = getSkelY();
		// Enemies off screen or not yet loaded vanish without the hit effect.
		if(!GameScreen.isInScreen(skelX,skelY) || !isInit){
			remove();
			return;
		}
		SpineSkel spineSkel = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/be_attacked.atlas"), "be_attacked01", false, skelX, skelY);
		spineSkel.setAutoRemove(true);
		// The effect is placed after enemyGroup in shakeG so it draws above the enemies.
		screen.shakeG.addActorAfter(screen.enemyGroup, spineSkel);
		remove();
	}

}
