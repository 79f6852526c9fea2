/*
 * Wraps the CM billing SDK's doBilling call: a PayType becomes a fee code by its ordinal, billing
 * runs on the activity's UI thread, and the SDK's numeric result is reduced to a success flag for
 * the caller's IPayCallback.
 */
package com.dravora;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

public class CMpay {

	/**
	 * Indexed by PayType.ordinal(), so its order must follow the enum declaration; dia_8 at index
	 * 3 maps to an empty code.
	 */
	static String feeNum[] = { "007", "001", "002", "", "003", "004", "005",
			"006" };

	public static void initSdk(Activity ac) {
		GameInterface.initializeApp(ac);
	}

	public static void Pay(final Activity ac, final PayUtil.PayType paytype,final PayUtil.IPayCallback callback) {
		ac.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInterface.doBilling(ac, true, true, feeNum[paytype.ordinal()],
						null, new GameInterface.IPayCallback() {
							@Override
							public void onResult(int resultCode, String billingIndex,
									Object obj) {
								String result = "";
								// result codes: 1 success, 2 failure, otherwise cancelled
								switch (resultCode) {
								// Only code 1 reports success; code 2, code 3 and any other value
								// all report false to the callback.
								case 1:
									
									if(callback!=null){
										callback.onPayFinish(true);
									}
									
									if (!"10".equals(obj.toString()))
										result = "购买道具：[" + billingIndex + "] 成功！";
									break;
								case 2:
									result = "购买道具：[" + billingIndex + "] 失败！";
									if(callback!=null){
										callback.onPayFinish(false);
									}
									break;
								case 3:
									if(callback!=null){
										callback.onPayFinish(false);
									}
									break;
								default:
									result = "购买道具：[" + billingIndex + "] 取消！";
									if(callback!=null){
										callback.onPayFinish(false);
									}
									break;
								}
							}
						});
			}
		});

	}

}
