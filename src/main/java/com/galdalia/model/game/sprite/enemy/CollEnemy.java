/*
 * An enemy that collides but cannot be killed: hurt ignores all damage, and removeEnemy drops it
 * at once when off screen or fades it out over 0.3 seconds first.
 */
package com.galdalia.model.game.sprite.enemy;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.parser.EnemyGameInfo;

/**
 * 可撞击，不可杀死的敌人...
 *
 */
public class CollEnemy extends Enemy {

	public CollEnemy(EnemyMotionData motionData, EnemyGameInfo enemyGameInfo) {
		super(motionData, enemyGameInfo);
	}
	
	/**
	 * Empty on purpose, so hits never lower hp or set isDeath for this kind of enemy.
	 */
	@Override
	public void hurt(int atk, Sprite hurtBy) {
	}
	
	@Override
	public boolean notCheck() {
		return super.notCheck();
	}
	
	@Override
	public void removeEnemy() {
		if(GameScreen.isOutScreen(this)){
			remove();
		}else{
			// The fade runs before removeActor in the sequence, so the actor stays in the stage
			// until it has faded.
			addAction(Actions.sequence(Actions.fadeOut(0.3f),Actions.removeActor()));
		}
	}

}
