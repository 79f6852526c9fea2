/*
 * Wraps the Unicom Utils payment API: pay looks up a product code by PayType ordinal and starts
 * payment on the UI thread, passing a listener that turns the integer result into the callback
 * flag.
 */
package com.dravora;

import android.app.Activity;

import com.unicom.dcLoader.Utils;

public class WoUtil {
	/**
	 * Same ordinal order as PayType; dia_8 maps to the empty code.
	 */
	private static String PROP_CODES[] = { "007", "001", "002", "", "003",
			"004", "005", "006" };

	public static void init(Activity activity) {
		Utils.getInstances().initPayContext(activity, null);
	}

	public static void pay(final Activity activity, PayUtil.PayType paytype,
			final PayUtil.IPayCallback callback) {
		// Looked up before switching threads, so the array access happens on the caller's thread.
		final String code = PROP_CODES[paytype.ordinal()];

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.UnipayPayResultListener offLineListener = new Utils.UnipayPayResultListener() {

					@Override
					public void PayResult(String orderid, int result, int index,
							String msg) {

						boolean isOk = false;

						// only result code 1 counts as a successful payment
						switch (result) {

						case 1:
							isOk = true;
							break;
						default:
							break;
						}

						if (callback != null) {
							callback.onPayFinish(isOk);
						}

					}

				};
				Utils.getInstances().pay(activity, code, offLineListener);
			}
		});
	}
}
