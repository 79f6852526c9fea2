/*
 * Moves a ring of fire points that emit bullets. init binds the model to a controller's data, the
 * group that holds the points, the firing actor with its offset, and an AddBullet callback. Each
 * act call places the point group at the firing actor or at the origin, adding the accumulated
 * motion and offsets. It also repositions the points when the radius or rotation changed, rebuilds
 * them when a new layout is flagged, and integrates speed and acceleration. Each FirePoint counts
 * frames in its own act and calls AddBullet once its interval has passed. condRst lets the
 * superclass's event logic test the current controller values, and reset clears all of this state.
 */
package com.galdalia.jar.ctrl.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.modify.B_Ctrl_M_D;

public class BulletCtrlModel extends MotionModel {
	/**
	 * Holds the live controller values and their change flags, which act and FirePoint read.
	 */
	B_Ctrl_M_D bulletCtrlMD = new B_Ctrl_M_D();

	FireKind fireKind;
	float parentRotation;
	float fireX, fireY;
	Actor fireActor;
	Group pointGroup;
	/**
	 * Offset built up from speed and acceleration since start; it is added to the anchor position
	 * on every step.
	 */
	private float moveX, moveY;

	@Override
	public void reset() {
		super.reset();

		bulletCtrlMD.reset();
		bindFire = false;
		readyRemove = false;
		moveX = 0;
		moveY = 0;

		pointGroup = null;
		fireActor = null;
		fireKind = null;
		addBullet = null;
		origin = null;
	}

	AddBullet addBullet;
	Origin origin;
	private boolean bindFire;
	boolean readyRemove;
	boolean isBindStorm;

	/**
	 * Must run before act, because act dereferences fireActor, pointGroup and origin.
	 */
	public void init(boolean isBindStorm, float parentRotation, Group ctrl, Origin origin, SingleData singleData,
			Actor fireActor, float fireX, float fireY, AddBullet addBullet) {
		super.init(singleData.getCtrlData());
		bulletCtrlMD.init(singleData.getCtrlData());

		this.fireActor = fireActor;
		this.fireX = fireX;
		this.fireY = fireY;
		pointGroup = ctrl;
		this.addBullet = addBullet;
		this.origin = origin;
		fireKind = FireKind.fire;
		this.isBindStorm = isBindStorm;
		this.parentRotation = parentRotation;

		isBirth = true;

		if (isBindStorm) {
			bindFire = origin.isBindFire();
		} else {
			bindFire = origin.isBindFire();
		}
	}

	@Override
	protected boolean condRst(int intervalAdd, CN cond, CN comp, float value) {
		boolean flag = false;
		float condValue = 0, compValue;
		compValue = value;
		switch (cond) {
		case DQZ:
			condValue = timeLine;
			compValue += intervalAdd;
			break;
		case BJ:
			condValue = bulletCtrlMD.getR();
			break;
		case BJFX:
			condValue = bulletCtrlMD.getRotate();
			break;
		case TS:
			condValue = bulletCtrlMD.getFireNum();
			break;
		case FW:
			condValue = bulletCtrlMD.getRound();
			break;
		case ZQ:
			condValue = bulletCtrlMD.getInterval();
			break;
		case SD:
			condValue = bulletCtrlMD.getSpeed();
			break;
		case SDFX:
			condValue = bulletCtrlMD.getSpeedDir();
			break;
		case JSD:
			condValue = bulletCtrlMD.getAcc();
			break;
		case JSDFX:
			condValue = bulletCtrlMD.getAccDir();
			break;
		default:
			break;
		}

		switch (comp) {
		case DENGY:
			flag = condValue == compValue;
			break;
		case DAY:
			flag = condValue > compValue;
			break;
		case XY:
			flag = condValue < compValue;
			break;
		default:
			break;
		}

		return flag;
	}

	@Override
	public void act() {
		super.act();

		// Removal is deferred by one call: a fire actor that has lost its parent sets readyRemove,
		// and the next call turns that into isRemove and returns.
		if (readyRemove) {
			isRemove = true;
		}
		if (isRemove) {
			return;
		}

		if (!fireActor.hasParent()) {
			readyRemove = true;
		}

		// When bound, the group follows the fire actor every step, shifted by fireX and fireY;
		// otherwise it is anchored at the origin position.
		if (bindFire) {
			pointGroup.setPosition(fireActor.getX() + fireX + moveX + bulletCtrlMD.getOffsetX(),
					fireActor.getY() + this.fireY + moveY + bulletCtrlMD.getOffsetY());
		} else {
			pointGroup.setPosition(origin.getPosX() + moveX + bulletCtrlMD.getOffsetX(),
					origin.getPosY() + this.moveY + bulletCtrlMD.getOffsetY());
		}
		// Points sit on a circle of radius R at initAngle plus rotate, and Align.center puts each
		// point's centre on that circle.
		if (bulletCtrlMD.isrChanged() || bulletCtrlMD.isRotateChanged()) {
			SnapshotArray<Actor> children = pointGroup.getChildren();
			Actor[] actors = children.begin();
			int length = children.size;
			for (int i = 0; i < length; i++) {
				FirePoint point = (FirePoint) actors[i];
				point.setPosition(bulletCtrlMD.getR() * MathUtils.cosDeg(point.initAngle + bulletCtrlMD.getRotate()),
						bulletCtrlMD.getR() * MathUtils.sinDeg(point.initAngle + bulletCtrlMD.getRotate()), Align.center);
			}
			children.end();
			bulletCtrlMD.setrChanged(false);
			bulletCtrlMD.setRotateChanged(false);
		}

		// Before start, the group still follows its anchor, but no points are made and no motion
		// accumulates.
		if (timeLine < bulletCtrlMD.getStart()) {
			return;
		}

		// An end of 0 or less means the controller never expires by time.
		if (bulletCtrlMD.getEnd() > 0 && timeLine >= bulletCtrlMD.getEnd()) {
			isRemove = true;
		} else {
			if (bulletCtrlMD.isNewPoint()) {
				pointGroup.clear();
				bulletCtrlMD.setNewPoint(false);
				float startAngle = parentRotation;
				float intervalAngle = 0;
				// Spreads fireNum points across round degrees, centred on parentRotation. With
				// round 90 and fireNum 3, the interval is 30 and the start is parentRotation - 30,
				// giving offsets of -30, 0 and 30. A single point sits at parentRotation.
				if (bulletCtrlMD.getFireNum() > 1) {
					intervalAngle = bulletCtrlMD.getRound() / bulletCtrlMD.getFireNum();
					startAngle += (bulletCtrlMD.getRound() - intervalAngle) / -2;
				}
				float addAngle = 0;
				float resultAngle;
				for (int i = 0; i < bulletCtrlMD.getFireNum(); i++) {
					resultAngle = startAngle + addAngle;

					FirePoint point = new FirePoint(resultAngle);
					pointGroup.addActor(point);
					addAngle += intervalAngle;
				}
			}

			if (bulletCtrlMD.isSpeedCha()) {
				speedX = bulletCtrlMD.getSpeed() * MathUtils.cosDeg(bulletCtrlMD.getSpeedDir());
				speedY = bulletCtrlMD.getSpeed() * MathUtils.sinDeg(bulletCtrlMD.getSpeedDir());
				bulletCtrlMD.setSpeedCha(false);
			}
			if (bulletCtrlMD.isAccCha()) {
				accX = bulletCtrlMD.getAcc() * MathUtils.cosDeg(bulletCtrlMD.getAccDir());
				accY = bulletCtrlMD.getAcc() * MathUtils.sinDeg(bulletCtrlMD.getAccDir());
				bulletCtrlMD.setAccCha(false);
			}
			// Acceleration adds up over steps. With speedX 1 and accX 0.5, moveX grows by 1.5,
			// then 2, then 2.5.
			allAccX += accX;
			allAccY += accY;
			moveX += (speedX + allAccX);
			moveY += (speedY + allAccY);
		}
	}

	/**
	 * 发射点
	 */
	private class FirePoint extends Group {
		/**
		 * frameCount starts at the interval, so the first act fires at once. With interval 3,
		 * firing happens on act 1, 4, 7 and so on; with an interval of 0 or less, every act fires.
		 */
		float initAngle, frameCount;

		public FirePoint(float initAngle) {
			setTransform(false);
			this.initAngle = initAngle;
			setPosition(bulletCtrlMD.getR() * MathUtils.cosDeg(bulletCtrlMD.getRotate() + initAngle),
					bulletCtrlMD.getR() * MathUtils.sinDeg(bulletCtrlMD.getRotate() + initAngle), Align.center);
			frameCount = bulletCtrlMD.getInterval();
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			frameCount++;
			if (frameCount >= bulletCtrlMD.getInterval()) {
				frameCount = 0;
				// The bullet direction is the point's layout angle plus rotation plus bulletDir.
				// The start is the point's centre in the coordinates of pointGroup's parent.
				float initA = initAngle + bulletCtrlMD.getRotate() + bulletCtrlMD.getBulletDir();
				float startX = getX() + getParent().getX() + getWidth() / 2;
				float startY = getY() + getParent().getY() + getHeight() / 2;
				addBullet.addBullet(initA, startX, startY);

			}
		}
	}

	public FireKind getFireKind() {
		return fireKind;
	}

	public void setFireKind(FireKind fireKind) {
		this.fireKind = fireKind;
	}

	/**
	 * Receives a direction in degrees and start coordinates for each bullet a fire point emits.
	 */
	public interface AddBullet {
		public void addBullet(float initAngle, float startX, float startY);
	}

	@Override
	public B_Ctrl_M_D getData() {
		return bulletCtrlMD;
	}

}
