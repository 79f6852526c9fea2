/*
 * Moves one enemy actor per tick between a start frame and an optional end frame. act lets
 * MotionModel advance the time line and events first and then waits for the start frame. It runs
 * the EnemyInit callback once on birth, applies pending position changes and the scale, then adds
 * speed and accumulated acceleration to the actor's position. condRst reads the actor's position
 * and scale as well as motion values.
 */
package com.galdalia.jar.ctrl.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.spine.SpineSkel;

public class EnemyModel extends MotionModel {
	Actor enemyActor;
	E_M_D enemyMD = new E_M_D();
	EnemyInit enemyInit;
	FollowModify fm;
	FireKind fireKind;

	@Override
	public void reset() {
		super.reset();
		enemyMD.reset();
		enemyActor = null;
		enemyInit = null;
		fm = null;
		fireKind = null;
	}

	public void init(Actor enemyActor, EnemyMotionData emd,
			FollowModify followModify,EnemyInit initDeal) {
		super.init(emd);
		enemyMD.init(emd);
		this.enemyActor = enemyActor;
		this.enemyInit = initDeal;
		this.fm = followModify;
	}

	/**
	 * Works like the bullet comparison, with XZB and YZB reading the actor's x and y; an unlisted
	 * comp yields false.
	 */
	@Override
	protected boolean condRst(int intervalAdd, CN cond, CN comp,
			float value) {
		boolean result = true;
		float condValue = 0;
		float compValue = value;
		switch (cond) {
		case DQZ:
			condValue = timeLine;
			compValue += intervalAdd;
			break;
		case XZB:
			condValue = enemyActor.getX();
			break;
		case YZB:
			condValue = enemyActor.getY();
			break;
		case SD:
			condValue = enemyMD.getSpeed();
			break;
		case SDFX:
			condValue = enemyMD.getSpeedDir();
			break;
		case JSD:
			condValue = enemyMD.getAcc();
			break;
		case JSDFX:
			condValue = enemyMD.getAccDir();
			break;
		case KB:
			condValue = enemyActor.getScaleX();
			break;
		case GB:
			condValue = enemyActor.getScaleY();
			break;
		default:
			break;
		}
		switch (comp) {	
		case DAY:
			if (!(condValue > compValue)) {
				result = false;
			}
			break;
		case DENGY:
			if (!(condValue == compValue)) {
				result = false;
			}
			break;
		case XY:
			if (!(condValue < compValue)) {
				result = false;
			}
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void act() {
		super.act();
		if (isRemove) {
			return;
		}
		// Before the start frame the time line and events still advance but the actor stays put;
		// an end of 0 or less means there is no end.
		if (timeLine < enemyMD.getStart()) {
			return;
		}
		if (enemyMD.getEnd() > 0 && timeLine >= enemyMD.getEnd()) {
			isRemove = true;
			return;
		}
		// When the data reports birth, the init callback runs once and fire kind becomes stop;
		// before that getFireKind returns null after a reset.
		if (enemyMD.isBirth()) {
			enemyMD.setBirth(false);
			enemyInit.init(enemyMD);
			fireKind = FireKind.stop;
		}
		if (enemyMD.isPositionCha()) {
			// A SpineSkel is offset by its origin so that point lands on the target, e.g. x 100
			// with originX 20 places it at 80.
			if (enemyActor instanceof SpineSkel) {
				SpineSkel enemy = (SpineSkel)enemyActor;
				enemy.setPosition(enemyMD.getX()-enemy.getOriginX(), 
						enemyMD.getY()-enemy.getOriginY());		
			} else {
				enemyActor.setPosition(enemyMD.getX(), enemyMD.getY());
			}
			enemyMD.setPositionCha(false);
		}
		enemyActor.setScale(enemyMD.getScaleX(), enemyMD.getScaleY());
		if (fm.startFollow(timeLine)) {
			fm.act();
			if (!fm.isUseSelfTrack()) {
				return;
			}
		}
		// Unlike bullets, directions are used as given with no extra rotation, and the actor's
		// rotation is never changed here.
		if (enemyMD.isSpeedCha()) {
			speedX = enemyMD.getSpeed()*MathUtils.cosDeg(enemyMD.getSpeedDir());
			speedY = enemyMD.getSpeed()*MathUtils.sinDeg(enemyMD.getSpeedDir());
			enemyMD.setSpeedCha(false);
		}
		if (enemyMD.isAccCha()) {
			accX = enemyMD.getAcc()*MathUtils.cosDeg(enemyMD.getAccDir());
			accY = enemyMD.getAcc()*MathUtils.sinDeg(enemyMD.getAccDir());
			enemyMD.setAccCha(false);
		}
		allAccX += accX;
		allAccY += accY;
		enemyActor.moveBy(speedX+allAccX, speedY+allAccY);
	}

	public FireKind getFireKind() {
		return fireKind;
	}

	public void setFireKind(FireKind fireKind) {
		this.fireKind = fireKind;
	}

	@Override
	public E_M_D getData() {	
		return enemyMD;
	}

	public interface EnemyInit {
		public abstract void init(E_M_D emd);
	}
	
	/**
	 * Only SpineSkel actors change animation; any other actor ignores the call.
	 */
	public void changeAnim(String animName) {
		if (enemyActor instanceof SpineSkel) {
			((SpineSkel)enemyActor).setAnim(animName, true, 3);
		}
	}
}
