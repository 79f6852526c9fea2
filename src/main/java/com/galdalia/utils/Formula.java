/*
 * Static game-balance formulas, of which two have bodies: collision damage and a linear value per
 * skill level.
 */
package com.galdalia.utils;

import com.badlogic.gdx.math.MathUtils;

public class Formula {

	public static int role_atk() {
		return 0;
	}
	
	public static int role_hp() {
		return 0;
	}
	
	public static int mj_atk() {
		return 0;
	}
	
	public static int mj_hp() {
		return 0;
	}
	
	public static int spMUse() {
		return 0;
	}
	
	public static int mjlUse() {
		return 0;
	}
	
	public static int lsUse() {
		return 0;
	}
	
	/**
	 * 主角与虫虫相撞时候受到的攻击值
	 * @param atk 虫虫的攻击值
	 * @param lv 虫虫等级
	 */
	public static int heroCollision(int atk, int lv) {
		// atk / 5 is integer division done before the float add: atk 12 and lv 3 give 2 + 4.5 =
		// 6.5, rounded up to 7.
		return MathUtils.ceil(atk / 5 + lv * 1.5f);
	}
	
	/**
	 * (lv -1) * b + k 为技能等级对应的数值结果
	 * */
	public static float skillLVResult(int lv, float b, float k) {
		return (lv - 1) * b + k;
	}
}
