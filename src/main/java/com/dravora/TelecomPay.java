/*
 * Wraps the EgamePay SDK: initSdk stores the activity in a static field, and Pay, sdkExit and
 * moreGame all use that field, so initSdk must run first. Pay sends the type's alias as the
 * toolsAlias parameter and maps the success, failure and cancel listeners to the callback flag.
 */
package com.dravora;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class TelecomPay {

	/**
	 * Indexed by PayType.ordinal(); index 3 (dia_8) is an empty alias.
	 */
	static String feeNum[] = { "TOOL7", "TOOL1", "TOOL2", "", "TOOL3",
			"TOOL4", "TOOL5", "TOOL6" };

	static Activity activity;

	public static void initSdk(Activity ac) {
		activity = ac;
		EgamePay.init(ac);
	}

	public static void Pay(final PayUtil.PayType paytype,final PayUtil.IPayCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsAlias", feeNum[paytype.ordinal()]);
				EgamePay.pay(activity, payParams, new EgamePayListener() {
					@Override
					public void paySuccess(Map<String, String> params) {
						if(callback!=null){
							callback.onPayFinish(true);
						}
					}

					@Override
					public void payFailed(Map<String, String> params, int arg1) {
						if(callback!=null){
							callback.onPayFinish(false);
						}
						Log.e("MyTag", "payFaild=");
						Log.e("MyTag", "arg0=" + params);
						Log.e("MyTag", "arg1=" + arg1);
					}

					@Override
					public void payCancel(Map<String, String> params) {
						Log.e("MyTag", "payCancel");
						if(callback!=null){
							callback.onPayFinish(false);
						}
					}
				});
			}
		});
	}

	/**
	 * Calls EgamePay.exit on the UI thread; both listener methods are empty, so neither outcome
	 * triggers anything further here.
	 */
	public static void sdkExit() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				EgamePay.exit(activity, new EgameExitListener() {
					@Override
					public void exit() {
						// nothing to do on exit
					}

					@Override
					public void cancel() {
					}
				});
			}
		});
	}

	// 爱游戏
	public static void moreGame() {
		EgamePay.moreGame(activity);
	}
}
