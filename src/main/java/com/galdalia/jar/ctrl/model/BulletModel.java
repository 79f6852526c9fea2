/*
 * Moves one bullet actor per tick and decides when it is removed. init copies the motion data,
 * sets the starting rotation and scale, and creates a BindCheck only when binding is on. act lets
 * MotionModel advance the time line and events, then runs the bind checks, then the removal tests
 * and finally the velocity step. Speed and acceleration directions are both offset by initRotate.
 */
package com.galdalia.jar.ctrl.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.data.BindCheck;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.modify.B_M_D;
import com.galdalia.jar.data.motion.BulletMotionData;

public class BulletModel extends MotionModel {
	
	/**
	 * Cached from the bind data in init; bindDeal only touches bindCheck when this is true, so
	 * bindCheck may stay null otherwise.
	 */
	private boolean bind;
	float initRotate;
	Actor bulletActor;
	B_M_D bulletModData = new B_M_D();
	BulletCtrlModel ctrl;
	FollowModify fm;
	AddNewStorm addNewStorm;
	BindCheck bindCheck;
	@Override
	public void reset() {
		super.reset();
		bulletModData.reset();
		bulletActor = null;
		ctrl = null;
		fm = null;
		addNewStorm = null;
		bindCheck = null;
	}
	
	public void init(BulletCtrlModel ctr,Actor bulletActor,
			float initRotate,BulletMotionData bulletData, FollowModify fm,
			AddNewStorm addNewStorm) {
		super.init(bulletData);
		this.ctrl = ctr;
		this.bulletActor = bulletActor;
		bulletModData.init(bulletData);
		this.initRotate = initRotate;
		this.fm = fm;
		this.addNewStorm = addNewStorm;
		isBirth = true;
		bulletActor.setRotation(bulletModData.getSpeedDir()+initRotate);
		bulletActor.setScale(bulletModData.getScaleX(), bulletModData.getScaleY());
		
		bind = bulletModData.getData().getBindData().isBind();
		if (bind) {
			bindCheck = new BindCheck(bulletModData.getData().getBindData().getInterval());
		}
		
	}
	
	/**
	 * An unlisted cond compares 0 and an unlisted comp yields false. For DQZ the threshold is
	 * value plus intervalAdd, e.g. 30 + 60 makes DAY true once timeLine exceeds 90.
	 */
	@Override
	protected boolean condRst(int intervalAdd, CN cond, CN comp, float value) {
		boolean result = true;
		float condValue = 0;
		float compValue = value;
		switch (cond) {
		case DQZ:
			condValue = timeLine;
			compValue += intervalAdd;
			break;
		case SD:
			condValue = bulletModData.getSpeed();
			break;
		case SDFX:
			condValue = bulletModData.getSpeedDir();
			break;
		case JSD:
			condValue = bulletModData.getAcc();
			break;
		case JSDFX:
			condValue = bulletModData.getAccDir();
			break;
		case KB:
			condValue = bulletActor.getScaleX();
			break;
		case GB:
			condValue = bulletActor.getScaleY();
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
		// While the point group is still attached, a stop fire kind freezes the bullet: no time
		// step, no events, no bind checks and no movement.
		if (ctrl != null) {
			Group pointGroup = ctrl.pointGroup;
			if (pointGroup == null || !pointGroup.hasParent()) {
				ctrl = null;
			} else {
				switch (ctrl.fireKind) {
				case stop:
					return;
				default:
					break;
				}
			}
		}
		super.act();
		bindDeal();
		if (!isRemove) {
			// A life of 0 or less means no time limit; otherwise a life of 120 removes the bullet
			// on the act where timeLine reaches 120.
			if (bulletModData.getLife() <= 0) {
				// no life limit: remove once the bullet leaves the 960x700 screen area
				if (bulletActor.getX()+bulletActor.getWidth() < 0 || bulletActor.getX() > 960
						|| bulletActor.getY() > 700 || bulletActor.getY()+bulletActor.getHeight() < 0) {
					isRemove = true;
					return;
				}
			} else {
				if (timeLine>=bulletModData.getLife()) {
					isRemove = true;
					return;
				}
			}
			bulletActor.setScale(bulletModData.getScaleX(), bulletModData.getScaleY());
			// When startFollow is true for this tick, the velocity step below is skipped unless
			// isUseSelfTrack is true.
			if (fm.startFollow(timeLine)) {
				fm.act();
				if (!fm.isUseSelfTrack()) {
					return;
				}
			}
			
			// Velocity is rebuilt only when the data flags a change; e.g. speed 2, direction 0 and
			// initRotate 90 give speedX about 0 and speedY 2.
			if (bulletModData.isSpeedCha()) {
				speedX = bulletModData.getSpeed()*MathUtils.cosDeg(initRotate+bulletModData.getSpeedDir());
				speedY = bulletModData.getSpeed()*MathUtils.sinDeg(initRotate+bulletModData.getSpeedDir());
				bulletModData.setSpeedCha(false);
			}
			if (bulletModData.isAccCha()) {
				accX = bulletModData.getAcc()*MathUtils.cosDeg(initRotate+bulletModData.getAccDir());
				accY = bulletModData.getAcc()*MathUtils.sinDeg(initRotate+bulletModData.getAccDir());
				bulletModData.setAccCha(false);
			}
			// Acceleration accumulates every tick, so an accY of 0.5 adds 0.5, 1.0, 1.5 to the
			// vertical step on successive ticks.
			allAccX += accX;
			allAccY += accY;
			bulletActor.moveBy(speedX+allAccX, speedY+allAccY);
			// Zero net velocity has no heading, so the configured direction is used; otherwise
			// 57.295776 turns the atan2 radians into degrees.
			if (speedX+allAccX == 0 && speedY+allAccY == 0) {
				bulletActor.setRotation(initRotate+bulletModData.getSpeedDir());				
			} else {
				bulletActor.setRotation(57.295776f*MathUtils.atan2(speedY+allAccY, speedX+allAccX));
			}
			
		}
	}

	/**
	 * Calls the callback on every tick the bind condition holds, not just once. QIE needs both
	 * conditions and evaluates the second only after the first passes; any other link needs only
	 * one of them.
	 */
	private void bindDeal() {
		BindData bindData = bulletModData.getData().getBindData();
		if (bind) {
			bindCheck.check();
			boolean condRst = condRst(bindCheck.getAllAdd(), bindData.getCond(), bindData.getComp(), bindData.getValue());
			if (bindData.isOtherCond()) {
				if (bindData.getLink() == CN.QIE) {
					if (condRst && condRst(bindCheck.getAllAdd(), bindData.getCond2(), bindData.getComp2(), bindData.getValue2())) {
						addNewStorm.addNewStorm();							
					}
				} else {
					if (condRst || condRst(bindCheck.getAllAdd(), bindData.getCond2(), bindData.getComp2(), bindData.getValue2())) {
						addNewStorm.addNewStorm();
					}
				}
			} else {
				if (condRst) {
					addNewStorm.addNewStorm();	
				}
			}
			
		}
	}

	@Override
	public B_M_D getData() {	
		return bulletModData;
	}

	public interface AddNewStorm {
		public abstract void addNewStorm();
	}

}
