/*
 * Steers an actor toward the nearest valid target, turning it by a bounded angle at each steering
 * step and moving it every frame by a velocity derived from that heading. act runs one of two
 * styles. In the first, the target and its position are taken once. In the second, the position is
 * re-read at each step, and a new target is picked when the current one becomes invalid.
 * caculateTargetAngle chooses the new heading and hands it to moveToTarget and cacuSpeed, which
 * update the rotation (or a stored heading) and speedX/speedY. Position helpers write into static
 * vectors shared by every instance, so a result must be copied before the next helper call.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FollowData;
import com.galdalia.model.game.pk.Obstacle;
import com.galdalia.model.game.sprite.SoulEnemy;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

import java.util.List;

/**
 * 跟踪控制器
 *
 */
public class FollowModify {

	/**
	 * Set when no target is found on the first attempt; act then skips moveBy, and because
	 * isFirstTrack stays true the search is repeated on the next call.
	 */
	private boolean useSelfTrack;
	
	/**
	 * Heading in degrees that stands in for the actor's rotation when it cannot rotate itself.
	 */
	private float currAngle;
	private float stepAngle;
	private float allSpeed;
	private float speedX;
	private float speedY;
	/**
	 * Largest turn per steering step in degrees; it grows by stepAngle after every call to
	 * caculateTargetAngle, so turns get wider the longer tracking lasts.
	 */
	private float maxAngle;
	FollowData followData;
	
	/**
	 * Frames since the last steering step; it starts at the configured interval, so the first act
	 * after a target is acquired steers at once.
	 */
	private int followInterval;
	/**
	 * Counts every act call, including calls with no destinations, and is compared with the data's
	 * follow time limit.
	 */
	private int followTime;
	private boolean isTrackDone;
	
	boolean isCanSelfRotate;
	private Actor target;
	private boolean isFirstTrack;
	/**
	 * Set when a turn lands exactly on the target angle; steering is then skipped and the actor
	 * keeps its last velocity.
	 */
	private boolean directionLock;
	Vector2 targetPos;
	Actor src;
	private List<Actor> dsts;
	
	/**
	 * Scratch vectors shared by all instances: getPos returns tmp1 itself, and the angle and
	 * distance helpers overwrite tmp1 and tmp2.
	 */
	private static final Vector2 tmp1 = new Vector2();
	private static final Vector2 tmp2 = new Vector2();
	private static final Vector2 tmp3 = new Vector2();
	
	public FollowModify(Actor src, FollowData followData, boolean isCanSelfRotate, List<Actor> dsts, boolean isGroup){
		this.src = src;
		this.followData = followData;
		this.isCanSelfRotate = isCanSelfRotate;
		this.dsts = dsts;
		maxAngle = followData.getMaxAngle();
		// The turn limit grows per step by a tenth of its starting value, held within 0.1 to 0.5:
		// maxAngle 3 gives 0.3, 10 gives 0.5, and 0.5 gives 0.1.
		stepAngle = maxAngle * 0.1f;
		if (stepAngle < 0.1f) {
			stepAngle = 0.1f;
		} else if (stepAngle > 0.5f) {
			stepAngle = 0.5f;
		}
		allSpeed = followData.getSpeed();
		isFirstTrack = true;
	}

	public boolean isUseSelfTrack() {
		return useSelfTrack;
	}
	
	private boolean targetMiss(){
		return target == null || !target.hasParent();
	}

	public void act(){
		followTime++;
		// With no destinations nothing moves, not even by the last velocity.
		if (dsts == null || dsts.size() == 0) {
			return;
		}
		int ftLimit = followData.getFollowTime();
		// A negative limit never expires; once a limit has passed, steering stops, but moveBy
		// below still carries the actor along its last heading.
		if (ftLimit < 0 || followTime <= ftLimit) {
			if (followData.getStyle() == CN.CSZZ) { // 初始追踪
				if (isFirstTrack) {
					target = getNearAcotr();
					if (targetMiss()) {
						useSelfTrack = true;
						return;
					}
					isFirstTrack = false;
					useSelfTrack = false;
					currAngle = src.getRotation();
					targetPos = new Vector2();
					targetPos.set(getPos(target));
					followInterval = followData.getFollowInterval();
				}
				// In this style nothing clears directionLock, so once the heading is reached the
				// actor flies straight for good.
				if (!targetMiss() && !directionLock) {
					followInterval++;
					if (followInterval >= followData.getFollowInterval()) {
						followInterval = 0;
						if (isCanSelfRotate) {
							float srcAngle = angleToPositive(src.getRotation());
							float targetAngle;
							// Within 20 units (squared distance 400), the current heading is kept
							// as the target angle, which normally locks direction so the actor
							// passes the point instead of circling it.
							if (getA1toA2Dst2(src, targetPos) < 400f) {
								targetAngle = src.getRotation();
							} else {
								targetAngle = getAngle(src, targetPos);
							}
							caculateTargetAngle(srcAngle, targetAngle);
							// Rotation equals the target angle only when the turn was not clamped
							// by maxAngle, meaning the heading was fully reached.
							if (targetAngle == src.getRotation()) {
								directionLock = true;
							}
						} else {
							float srcAngle = angleToPositive(currAngle);
							float targetAngle;
							if (getA1toA2Dst2(src, targetPos) < 400f) {
								targetAngle = currAngle;
							} else {
								targetAngle = getAngle(src, targetPos);
							}
							caculateTargetAngle(srcAngle, targetAngle);
							if (targetAngle == currAngle) {
								directionLock = true;
							}
						}
					}
				}
			} else if (followData.getStyle() == CN.SZZZ) { // 实时追踪
				if (isFirstTrack) {
					target = getNearAcotr();
					if (targetMiss()) {
						useSelfTrack = true;
						return;
					}
					targetPos = new Vector2();
					isFirstTrack = false;
					useSelfTrack = false;
					currAngle = src.getRotation();
					followInterval = followData.getFollowInterval();
				} else {
					// A target that is off screen, filtered out by outCheck, or detached is
					// replaced with the nearest valid actor; the interval reset makes the new
					// target steer at once.
					if (outCheck(target) || targetMiss()) { // 目标失效，重新选择
						target = getNearAcotr();
						directionLock = false;
						targetPos.setZero();
						followInterval = followData.getFollowInterval();
					}
				}
				if (!targetMiss()) {
					followInterval++;
					if (followInterval >= followData.getFollowInterval()) {
						tmp3.set(getPos(target));
						// A lock holds only while the target stays put; any change in its position
						// resumes steering.
						if (directionLock && !tmp3.equals(targetPos)) {
							directionLock = false;
						}
						if (!directionLock) {
							targetPos.set(tmp3);
							float srcAngle;
							float targetAngle;
							targetAngle = getAngle(src, tmp3);
							if (isCanSelfRotate) {
								srcAngle = angleToPositive(src.getRotation());
								caculateTargetAngle(srcAngle, targetAngle);
								if (targetAngle == src.getRotation()) {
									directionLock = true;
								}
							} else {
								srcAngle = angleToPositive(currAngle);
								caculateTargetAngle(srcAngle, targetAngle);
								if (targetAngle == currAngle) {
									directionLock = true;
								}
							}
						}
					}
				}
			}
		}
		// Moves by the velocity from the last steering step, so between steps and after a lock the
		// actor travels in a straight line.
		if (!useSelfTrack) {
			src.moveBy(speedX, speedY);
		}
	}
	
	/**
	 * @描述 角度转正
	 */
	private float angleToPositive(float angle){
		// Examples: -30 gives 330, 725 gives 5, and -400 gives -40 and then 320; exactly 360 is
		// returned unchanged.
		if (angle > 360 || angle < -360) {
			angle %= 360;
		}
		return angle < 0 ? angle + 360 : angle;
	}
	
	private void moveToTarget(float moveAngle){
		cacuSpeed(moveAngle);
		if (isCanSelfRotate) {
			src.setRotation(moveAngle);
		} else {
			currAngle = moveAngle;
		}
	}
	
	private void cacuSpeed(float moveAngle){
		// Acceleration is added once per steering step, not per frame; at speed 4 and heading 90
		// this gives speedX 0 and speedY 4.
		allSpeed += followData.getAcc();
		speedX = allSpeed * MathUtils.cosDeg(moveAngle);
		speedY = allSpeed * MathUtils.sinDeg(moveAngle);
	}
	
	/**
	 * @描述 计算各种夹角，以确定移动角度
	 */
	private void caculateTargetAngle(float selfAngle, float targetAngle){
		// Angles are in degrees, with targetAngle from Vector2.angle in [0,360); the turn goes the
		// shorter way round and snaps to the target when one step would pass it.
		if (targetAngle > selfAngle) {
			// For example, with self 10 and target 350 the shorter way is clockwise: with maxAngle
			// 30, -20 wraps to 340, below 350, so the heading snaps to 350; with maxAngle 5 it
			// moves to 5.
			if (targetAngle - selfAngle > 180) {
				float resultAngle = selfAngle - maxAngle;
				// 当前角度-最大转向角 >= 0
				if (resultAngle >= 0) {
					moveToTarget(resultAngle);
				} else {
					float angleToPositive = angleToPositive(resultAngle);
					if (angleToPositive < targetAngle) {
						moveToTarget(targetAngle);
					} else {
						moveToTarget(resultAngle);
					}
				}
			} else {
				float resultAngle = selfAngle + maxAngle;
				if (resultAngle > targetAngle) {
					moveToTarget(targetAngle);
				} else {
					moveToTarget(resultAngle);
				}
			}
		} else {
			// For example, with self 350 and target 10 and maxAngle 30, 380 wraps to 20, which is
			// not above 180 and is past 10, so the heading snaps to 10; with maxAngle 5 it moves
			// to 355.
			if (selfAngle - targetAngle > 180) {
				float resultAngle = angleToPositive(maxAngle + selfAngle);
				if (resultAngle > 180) {
					moveToTarget(resultAngle);
				} else {
					if (resultAngle > targetAngle) {
						moveToTarget(targetAngle);
					} else {
						moveToTarget(resultAngle);
					}
				}
			} else {
				float resultAngle = selfAngle - maxAngle;
				if (resultAngle < targetAngle) {
					moveToTarget(targetAngle);
				} else {
					moveToTarget(resultAngle);
				}
			}
		}
		maxAngle += stepAngle;
	}
	
	/**
	 * @描述 获取最近的Actor
	 */
	private Actor getNearAcotr(){
		Actor tmpTarget = null;
		// Starts at squared distance 9E8, so nothing that far away is ever chosen; returns null
		// when no actor qualifies. Group entries are expanded to their children, which are
		// filtered by outCheck, while other entries are taken as they are.
		float dis = 9E8f;
		int length = dsts.size();
		for (int i = 0; i < length; i++) {
			Actor tmpDst = dsts.get(i);
			if (tmpDst instanceof Group) {
				SnapshotArray<Actor> children = ((Group) tmpDst).getChildren();
				// begin/end iterate a snapshot so that changes to the children during the loop do
				// not disturb it; end has to run after the loop.
				Actor[] childrens = children.begin();
				for (int j = 0, size = children.size; j < size; j++) {
					Actor dst = childrens[j];
					if (outCheck(dst)) {
						continue;
					} else {
						float tmpDis = getA1toA2Dst2(src, dst);
						if (tmpDis < dis) {
							dis = tmpDis;
							tmpTarget = dst;
						}
					}
				}
				children.end();
			} else {
				float tmpDis = getA1toA2Dst2(src, tmpDst);
				if (tmpDis < dis) {
					dis = tmpDis;
					tmpTarget = tmpDst;
				}
			}
		}
		return tmpTarget;
	}
	
	/**
	 * Actors that are not a Sprite always pass. An Enemy passes only in kill mode, a SoulEnemy or
	 * Obstacle never passes, and any other sprite passes only if it is initialised, checked, and
	 * on screen.
	 */
	private boolean outCheck(Actor actor){
		boolean out = false;
		if (actor instanceof Sprite) {
			Sprite sprite = (Sprite) actor;
			if (sprite instanceof Enemy) { // 敌人
				if (!((Enemy) sprite).isKillMode()) {
					out = true;
				}
			} else if (sprite instanceof SoulEnemy || sprite instanceof Obstacle) { // 怨魂，障碍物
				out = true;
			} else { // 其他，正常情况
				if (!sprite.isInit() || sprite.notCheck() || GameScreen.isOutScreen(sprite)) {
					out = true;
				}
			}
		}
		return out;
	}
	
	/**
	 * SpineSkel actors use their skeleton position and others the centre of their bounds; the
	 * result is tmp1 itself, so it has to be copied before the next call.
	 */
	private Vector2 getPos(Actor src){
		float x1, y1;
		if (src instanceof SpineSkel) {
			SpineSkel tmp = (SpineSkel) src;
			x1 = tmp.getSkelX();
			y1 = tmp.getSkelY();
		} else {
			x1 = src.getX() + src.getWidth() / 2f;
			y1 = src.getY() + src.getHeight() / 2f;
		}
		tmp1.set(x1, y1);
		return tmp1;
	}
	
	/**
	 * @描述 获取a1到a2的x轴夹角
	 */
	private float getAngle(Actor src, Actor dst){
		return getAngle(src, tmp2.set(getPos(dst)));
	}

	/**
	 * Returns degrees counter-clockwise from the positive x axis, in [0,360).
	 */
	private float getAngle(Actor src, Vector2 dstPos){
		tmp1.set(getPos(src));
		tmp2.set(dstPos);
		return tmp2.sub(tmp1).angle();
	}

	public boolean startFollow(int timeLine){
		// Tracking starts only if the data enables it and the given frame has reached its start
		// frame.
		return followData.isFollow() && timeLine >= followData.getStartFrame();
	}
	
	/**
	 * @描述 获取a1到a2的距离平方
	 */
	private float getA1toA2Dst2(Actor src, Actor dst){
		return getA1toA2Dst2(src, tmp2.set(getPos(dst)));
	}

	/**
	 * Squared distance avoids a square root and is compared against squared thresholds such as
	 * 400.
	 */
	private float getA1toA2Dst2(Actor src, Vector2 dstPos){
		tmp1.set(getPos(src));
		tmp2.set(dstPos);
		return tmp1.dst2(tmp2);
	}

}
