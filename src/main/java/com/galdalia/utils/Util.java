/*
 * Number formatting, plus a refresh hook that forwards to the top bar of whichever known screen is
 * current.
 */
package com.galdalia.utils;

import com.galdalia.entry.GameMain;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MojingScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.ShopScreen;
import com.galdalia.screen.SignScreen;
import com.galdalia.screen.SkillScreen;

public class Util {
	
	/**
	 * 保留2位小数，去掉末尾多余的0和小数点
	 */
	public static String format(float d) {
		// Trailing zeros go first, then a bare point. So 2.50 becomes 2.5, 1.00 becomes 1. and
		// then 1, and 10.00 becomes 10 because only the zeros after the point reach the end.
		return String.format("%.2f", Float.valueOf(d)).replaceAll("0+?$", "").replaceAll("[.]$", "");
	}
	/**
	 * 更新当前界面顶部栏的ui数据
	 */
	public static void updateUI(int... kinds) {
		FatherScreen fatherScreen = GameMain.screen();
		if (fatherScreen instanceof MainScreen) {
			MainScreen screen = (MainScreen) fatherScreen;
			screen.topW.updateUIData(kinds);
		}else if (fatherScreen instanceof MojingScreen) {
			MojingScreen screen = (MojingScreen) fatherScreen;
			screen.topW.updateUIData(kinds);
		}else if (fatherScreen instanceof RoleScreen) {
			RoleScreen screen = (RoleScreen) fatherScreen;
			screen.topW.updateUIData(kinds);
		}else if (fatherScreen instanceof ShopScreen) {
			ShopScreen screen = (ShopScreen) fatherScreen;
			screen.stw.updateUIData(kinds);
		}else if (fatherScreen instanceof SignScreen) {
			SignScreen screen = (SignScreen) fatherScreen;
			screen.tw.updateUIData(kinds);
		}else if (fatherScreen instanceof SkillScreen) {
			SkillScreen screen = (SkillScreen) fatherScreen;
			screen.topW.updateUIData(kinds);
		}
	}
}
