/*
 * Stand-in for the China Unicom offline billing SDK (com.unicom.dcLoader.Utils), which is not
 * available. Billing always answers "not paid" (result 2, failure) unless a test sets paid.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Utils {

	/** Set only by tests: when true, pay answers success (result 1). */
	public static boolean paid = false;

	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String orderId, int result, int index, String msg);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
	}

	/** The result is posted to the main thread, as the SDK answers after its own billing screen. */
	public void pay(Activity activity, String code, final UnipayPayResultListener listener) {
		final boolean ok = paid;
		final String orderId = String.valueOf(System.currentTimeMillis());
		new Handler(Looper.getMainLooper()).post(() -> listener.PayResult(orderId, ok ? 1 : 2, 0, ok ? "paid" : "not paid"));
	}
}
