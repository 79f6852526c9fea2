/*
 * Exposes a static facade over one shared MiguDataAgentImp that reports device info, logins, level
 * progress, recharges, game-currency flow and custom events. init must run first: it builds the
 * implementation and keeps it in a static field. Every other method passes through check, so
 * before init the calls do nothing, log an error, and return null or false where a value is
 * expected.
 */
package com.zendarel.data.android.api;

import android.content.Context;

import com.zendarel.data.android.implement.MiguDataAgentImp;
import com.zendarel.data.android.logbase.util.LogBaseLog;

import java.util.Map;

/**
 * 咪咕数媒统计游戏
 * 
 */
public class MiguGameAgent {
	private static MiguDataAgentImp sAgentImp;

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private MiguGameAgent() {}

	/**
	 * 咪咕数媒SDK 初始化接口
	 * 
	 * @param context
	 *            上下文
	 * @return boolean 初始化是否成功
	 */
	public static boolean init(Context context) {
		return init(context, null, null);
	}

	/**
	 * 咪咕数媒SDK 初始化接口
	 * 
	 * @param context
	 *            上下文
	 * @param appId
	 *            应用ID
	 * @param channelId
	 *            渠道号
	 * @return boolean 初始化是否成功
	 */
	public static boolean init(Context context, String appId, String channelId) {
		// Each call replaces any earlier instance without calling exit on it, and the field is set
		// before init runs, so even when init returns false, check passes and later calls reach
		// the implementation.
		sAgentImp = new MiguDataAgentImp(context, appId, channelId);
		return sAgentImp.init();
	}

	/**
	 * 获取设备信息
	 * 未调用初始化接口init()时返回null
	 */
	public static Map<String, String> getDeviceInfo() {
		if (check()) {
			return sAgentImp.getDeviceInfo();
		}
		return null;
	}

	/**
	 * 获取该用户是否是初次安装 未调用初始化接口init()时返回false
	 * 
	 * @return boolean true表示初次安装，false表示非初次安装
	 */
	public static boolean isFirstInit() {
		if (check()) {
			return sAgentImp.isFirstInit();
		}
		return false;
	}

	/**
	 * Does not clear the field, so after exit check still passes and later calls still go to the
	 * same instance.
	 */
	public static void exit() {
		if (check()) {
			sAgentImp.exit();
		}
	}

	/**
	 * 游戏登录统计
	 */
	public static void onLogin(String accountId, String visitorId, String playWear) {
		if (check()) {
			sAgentImp.onLogin(accountId, visitorId, playWear);
		}
	}

	public static void startLevel(String level) {
		if (check()) {
			sAgentImp.startLevel(level);
		}
	}

	public static void finishLevel(String level, String star, String result) {
		if (check()) {
			sAgentImp.finishLevel(level, star, result);
		}
	}

	public static void startRecharge(double money, String moneyType, String rechargeType, double gameCurrency,
			String gameCurrencyType, double restGameCurrency, String orderId) {
		if (check()) {
			sAgentImp.startRecharge(money, moneyType, rechargeType, gameCurrency, gameCurrencyType, restGameCurrency, orderId);
		}
	}

	public static void finishRecharge(double money, String moneyType, String rechargeType, double gameCurrency,
			String gameCurrencyType, double restGameCurrency, String orderId, String result) {
		if (check()) {
			sAgentImp.finishRecharge(money, moneyType, rechargeType, gameCurrency, gameCurrencyType, restGameCurrency, orderId, result);
		}
	}

	public static void comsumeGameCurrency(double num, double restNum, String type, String reason,
			String itemId, String itemName, String itemType, double itemNum, double itemPrice, String invalidDate, String other) {
		if (check()) {
			sAgentImp.comsumeGameCurrency(num, restNum, type, reason, itemId, itemName, itemType, itemNum, itemPrice, invalidDate, other);
		}
	}

	public static void obtainGameCurrency(String reason, String type, double num,
			double restNum, String other) {
		if (check()) {
			sAgentImp.obtainGameCurrency(reason, type, num, restNum, other);
		}
	}

	public static void onEvent(String eventId) {
		if (check()) {
			sAgentImp.onEvent(eventId);
		}
	}

	public static void onEvent(String eventId, int du) {
		if (check()) {
			sAgentImp.onEvent(eventId, du);
		}
	}

	/**
	 * Logs only when the field is null; its result guards every forwarding method here, and
	 * nothing in this class initialises the field on demand.
	 */
	private static boolean check() {
		if (sAgentImp == null) {
			LogBaseLog.e("请先调用初始化方法");
		}
		return sAgentImp != null;
	}
}
