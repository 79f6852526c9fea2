/*
 * Changes one parameter of a motion model's data over a fixed number of frames; instances are
 * pooled and cleared by reset. init reads the live and base values through checkKind and turns the
 * request into a final value measured from the base (toModValue) and a per-frame step (modVal).
 * act runs once per frame. Before the last frame it passes the step to the data's set method,
 * negated for a decrease. On the last frame it passes the final value to the matching to method,
 * and the next call marks the modifier complete. Fire-mode and animation changes skip this
 * arithmetic and are applied on every frame until completion.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.utils.Pool;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.ctrl.model.BulletModel;
import com.galdalia.jar.ctrl.model.EnemyModel;
import com.galdalia.jar.ctrl.model.MotionModel;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.modify.B_Ctrl_M_D;
import com.galdalia.jar.data.modify.B_M_D;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.modify.ModifyData;
import com.galdalia.jar.data.modify.SpriteModifyData;

/**
 * 事件修改器
 *
 */
public class Modifier implements Pool.Poolable{

	private MotionModel motionModel;
	private CN kind; // 被修改的参数
	private CN way; // 修改的方式
	private boolean isComplete; // 是否完成
	private int timeLine;
	/**
	 * Frames the change lasts; with 0, the first act call completes without applying anything.
	 */
	private int timeLimit; // 时间
	/**
	 * Step passed on each intermediate frame; it stays 0 unless init was called with per-frame
	 * mode.
	 */
	private float modVal; // 每次修改的数值，在匀速的时候使用

	/**
	 * Base value from the data's inner data object, filled by checkKind; toModValue is measured
	 * from it.
	 */
	private float originValue;
	/**
	 * Final value minus originValue, or a FireKind ordinal stored as a float for fire-mode
	 * changes.
	 */
	private float toModValue; // 最终值
	private String modValue; // 动作名
	
	/**
	 * Returns every field to its default so that a pooled instance holds nothing from its last use
	 * until init runs again.
	 */
	@Override
	public void reset() {
		way = null;
		kind = null;
        isComplete = false;
		motionModel = null;
		timeLine = 0;
		timeLimit = 0;
		modVal = 0;
		originValue = 0;
		toModValue = 0;
		modValue = null;
	}
	
	/**
	 * modLimit must be a String for FSFS and DZ and a Float for every other kind, because the cast
	 * fails otherwise; for FSFS and DZ, way is not stored and stays null.
	 */
	public void init(MotionModel motionModel, CN kind, CN way, Object modLimit, CN by, int time){
		this.motionModel = motionModel;
		this.kind = kind;
		timeLimit = time;
		if (kind == CN.FSFS) {
			// Only the strings stop and fire set a fire mode; act turns the stored ordinal back
			// into the enum.
			if (modLimit.equals("stop")) {
				toModValue = FireKind.valueOf("stop").ordinal();
			} else if (modLimit.equals("fire")) {
				toModValue = FireKind.valueOf("fire").ordinal();
			}
		} else if (kind == CN.DZ) { // 动作切换
			modValue = (String) modLimit;
		} else {
			// checkKind also fills originValue, which each formula below subtracts.
			float currValue = checkKind(kind);
			this.way = way;
			float modLimit1 = (Float) modLimit;
			// Example: live 5, base 2, increase by 3 over 10 frames gives toModValue 3+5-2 = 6;
			// currValue is zeroed so that modVal becomes 3/10 = 0.3.
			if(way == CN.ZJ){ // 增加
				toModValue = modLimit1 + currValue - originValue;
				currValue = 0;
			} else if(way == CN.JS){ // 减少
				// Example: live 5, base 2, decrease by 3 gives 5-3-2 = 0, with modVal 0.3, which
				// act negates.
				toModValue = currValue - modLimit1 - originValue;
				currValue = 0;
			} else { // 到
				// Example: live 5, base 2, set to 8 over 10 frames gives toModValue 6; currValue
				// is kept, so modVal is (8-5)/10 = 0.3.
				toModValue = modLimit1 - originValue;
			}
			// Without per-frame mode, modVal keeps its reset value of 0.
			if(by == CN.ZB){ // 逐帧修改
				modVal = (modLimit1 - currValue) / timeLimit;
			}
		}
	}
	
	public boolean isComplete() {
		return isComplete;
	}
	
	private float checkKind(CN kind){
		// Returns the live value from the model's data and stores the base value from its inner
		// data; kinds the model type does not support leave currValue at 0 and originValue
		// unchanged.
		float currValue = 0;
		if (kind == CN.XZB) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlData = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlData.getOffsetX();
				originValue = bulletCtrlData.getData().getOffsetX();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D enemyData = (E_M_D) motionModel.getData();
				currValue = enemyData.getX();
				originValue = enemyData.getData().getX();
			}
		} else if (kind == CN.YZB) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlData = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlData.getOffsetY();
				originValue = bulletCtrlData.getData().getOffsetY();
			} else if (motionModel instanceof EnemyModel) {
				E_M_D enemyData = (E_M_D) motionModel.getData();
				currValue = enemyData.getY();
				originValue = enemyData.getData().getY();
			}
		} else if (kind == CN.BJ) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlData = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlData.getR();
				originValue = bulletCtrlData.getData().getR();
			}
		} else if (kind == CN.BJFX) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlData = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlData.getRotate();
				originValue = bulletCtrlData.getData().getRotate();
			}
		} else if (kind == CN.TS) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlData = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlData.getFireNum();
				originValue = bulletCtrlData.getData().getFireNum();
			}
		} else if (kind == CN.FW) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlData = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlData.getRound();
				originValue = bulletCtrlData.getData().getRound();
			}
		} else if (kind == CN.JD) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlData = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlData.getBulletDir();
				originValue = bulletCtrlData.getData().getBulletDir();
			}
		} else if (kind == CN.ZQ) {
			if (motionModel instanceof BulletCtrlModel) {
				B_Ctrl_M_D bulletCtrlData = (B_Ctrl_M_D) motionModel.getData();
				currValue = bulletCtrlData.getInterval();
				originValue = bulletCtrlData.getData().getInterval();
			}
		} else if (kind == CN.SD) {
			// Speed, speed direction, acceleration and acceleration direction use the common
			// ModifyData getters, so they apply to any model type.
			ModifyData modifyData = motionModel.getData();
			currValue = modifyData.getSpeed();
			originValue = modifyData.getData().getSpeed();
		} else if (kind == CN.SDFX) {
			ModifyData modifyData = motionModel.getData();
			currValue = modifyData.getSpeedDir();
			originValue = modifyData.getData().getSpeedDir();
		} else if (kind == CN.JSD) {
			ModifyData modifyData = motionModel.getData();
			currValue = modifyData.getAcc();
			originValue = modifyData.getData().getAcc();
		} else if (kind == CN.JSDFX) {
			ModifyData modifyData = motionModel.getData();
			currValue = modifyData.getAccDir();
			originValue = modifyData.getData().getAccDir();
		} else if (kind == CN.SM) {
			if (motionModel instanceof BulletModel) {
				B_M_D bulletData = (B_M_D) motionModel.getData();
				currValue = bulletData.getLife();
				originValue = bulletData.getData().getLife();
			}
		} else if (kind == CN.KB) {
			// Scale kinds cast the data to SpriteModifyData without a type check, so the model's
			// data must be of that type.
			SpriteModifyData spriteData = (SpriteModifyData) motionModel.getData();
			currValue = spriteData.getScaleX();
			originValue = spriteData.getData().getScaleX();
		} else if (kind == CN.GB) {
			SpriteModifyData spriteData = (SpriteModifyData) motionModel.getData();
			currValue = spriteData.getScaleY();
			originValue = spriteData.getData().getScaleY();
		}
		return currValue;
	}

	/**
	 * Timeline with timeLimit 3: calls 1 and 2 apply modVal, call 3 applies toModValue, call 4
	 * sets isComplete, and later calls return at once.
	 */
	public void act(){
		if (isComplete) {
			return;
		}
		timeLine++;
		if (timeLine > timeLimit) {
			isComplete = true;
			return;
		} else {
			if (kind == CN.SD) {
				if (timeLine < timeLimit) {
					// BHD takes the same branch as ZJ; any other way applies nothing on
					// intermediate frames and relies on the final to call.
					if(way == CN.ZJ || way == CN.BHD){
						motionModel.getData().setSpeed(modVal);
					} else if(way == CN.JS){
						motionModel.getData().setSpeed(-modVal);
					}
				} else {
					// On the last frame, the final value measured from the base is applied instead
					// of another step.
					motionModel.getData().toSpeed(toModValue);
				}
			} else if (kind == CN.SDFX) {
				if (timeLine < timeLimit) {
					if(way == CN.ZJ || way == CN.BHD){
						motionModel.getData().setSpeedDir(modVal);
					} else if(way == CN.JS){
						motionModel.getData().setSpeedDir(-modVal);
					}
				} else {
					motionModel.getData().toSpeedDir(toModValue);
				}
			} else if (kind == CN.JSDFX) {
				if (timeLine < timeLimit) {
					if(way == CN.ZJ || way == CN.BHD){
						motionModel.getData().setAccDir(modVal);
					} else if(way == CN.JS){
						motionModel.getData().setAccDir(-modVal);
					}
				} else {
					motionModel.getData().toAccDir(toModValue);
				}
			} else if (kind == CN.JSD) {
				if (timeLine < timeLimit) {
					if(way == CN.ZJ || way == CN.BHD){
						motionModel.getData().setAcc(modVal);
					} else if(way == CN.JS){
						motionModel.getData().setAcc(-modVal);
					}
				} else {
					motionModel.getData().toAcc(toModValue);
				}
			} else if (kind == CN.KB) {
				SpriteModifyData data = (SpriteModifyData) motionModel.getData();
				if (timeLine < timeLimit) {
					if(way == CN.ZJ || way == CN.BHD){
						data.setScaleX(modVal);
					} else if(way == CN.JS){
						data.setScaleX(-modVal);
					}
				} else {
					data.toScaleX(toModValue);
				}
			} else if (kind == CN.GB) {
				SpriteModifyData data = (SpriteModifyData) motionModel.getData();
				if (timeLine < timeLimit) {
					if(way == CN.ZJ || way == CN.BHD){
						data.setScaleY(modVal);
					} else if(way == CN.JS){
						data.setScaleY(-modVal);
					}
				} else {
					data.toScaleY(toModValue);
				}
			} else {
				// Remaining kinds depend on the model type, and a kind with no branch for that
				// type changes nothing.
				if (motionModel instanceof BulletCtrlModel) {
					BulletCtrlModel bulletCtrl = (BulletCtrlModel) motionModel;
					if(kind == CN.FSFS) { // 发射方式
						// Re-applied on every frame through timeLimit; the stored ordinal indexes
						// FireKind.values().
						bulletCtrl.setFireKind(FireKind.values()[(int)toModValue]);
					} else if (kind == CN.BJFX) {
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bulletCtrl.getData().setRotate(modVal);
							} else if(way == CN.JS){
								bulletCtrl.getData().setRotate(-modVal);
							}
						} else { // 到
							bulletCtrl.getData().toRotate(toModValue);
						}
					} else if (kind == CN.JD) {
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bulletCtrl.getData().setBulletDir(modVal);
							} else if(way == CN.JS){
								bulletCtrl.getData().setBulletDir(-modVal);
							}
						} else { // 到
							bulletCtrl.getData().toBulletDir(toModValue);
						}
					} else if(kind == CN.BJ){
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bulletCtrl.getData().setR(modVal);
							} else if(way == CN.JS){
								bulletCtrl.getData().setR(-modVal);
							}
						} else { // 到
							bulletCtrl.getData().toR(toModValue);
						}
					} else if(kind == CN.ZQ){
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bulletCtrl.getData().setInterval(modVal);
							} else if(way == CN.JS){
								bulletCtrl.getData().setInterval(-modVal);
							}
						} else { // 到
							bulletCtrl.getData().toInterval(toModValue);
						}
					} else if(kind == CN.XZB){
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bulletCtrl.getData().setOffsetX(modVal);
							} else if(way == CN.JS){
								bulletCtrl.getData().setOffsetX(-modVal);
							}
						} else { // 到
							bulletCtrl.getData().toOffsetX(toModValue);
						}
					} else if(kind == CN.YZB){
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bulletCtrl.getData().setOffsetY(modVal);
							} else if(way == CN.JS){
								bulletCtrl.getData().setOffsetY(-modVal);
							}
						} else { // 到
							bulletCtrl.getData().toOffsetY(toModValue);
						}
					} else if(kind == CN.FW){
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bulletCtrl.getData().setRound(modVal);
							} else if(way == CN.JS){
								bulletCtrl.getData().setRound(-modVal);
							}
						} else { // 到
							bulletCtrl.getData().toRound(toModValue);
						}
					} else if(kind == CN.TS){ // 子弹数量
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bulletCtrl.getData().setFireNum(modVal);
							} else if(way == CN.JS){
								bulletCtrl.getData().setFireNum(-modVal);
							}
						} else { // 到
							bulletCtrl.getData().toFireNum(toModValue);
						}
					}
				} else if (motionModel instanceof BulletModel) {
					BulletModel bullet = (BulletModel) motionModel;
					// Only lifetime changes are applied to bullets.
					if(kind == CN.SM){ // 持续时间改变
						if(timeLine < timeLimit){ // 匀速
							if(way == CN.ZJ || way == CN.BHD){
								bullet.getData().setLife(modVal);
							} else if(way == CN.JS){
								bullet.getData().setLife(-modVal);
							}
						} else {
							bullet.getData().toLife(toModValue);
						}
					}
				} else if (motionModel instanceof EnemyModel) {
					EnemyModel enemyModel = (EnemyModel) motionModel;
					if (kind == CN.FSFS) { // 发射方式
						// Enemies take fire-mode and animation changes only, and both are
						// re-applied on every frame through timeLimit.
						enemyModel.setFireKind(FireKind.values()[(int) toModValue]);
					} else if (kind == CN.DZ) { // 动作切换
						enemyModel.changeAnim(modValue);
					} 
				}
			}
		}
	}

}
