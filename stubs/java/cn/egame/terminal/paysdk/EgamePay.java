/*
 * Stand-in for the China Telecom Egame billing SDK (cn.egame.terminal.paysdk.EgamePay), which is not
 * available. Billing always answers "not paid" (payFailed) unless a test sets paid; exit shows a
 * plain confirm dialog.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {

	/** Set only by tests: when true, pay answers paySuccess. */
	public static boolean paid = false;

	/** Error code passed to payFailed: the payment was not made. */
	public static final int NOT_PAID = -1;

	public static void init(Activity activity) {
	}

	/** The result is posted to the main thread, as the SDK answers after its own billing screen. */
	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ok) {
				listener.paySuccess(params);
			} else {
				listener.payFailed(params, NOT_PAID);
			}
		});
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏？")
				.setCancelable(false)
				.setPositiveButton("退出", (dialog, which) -> listener.exit())
				.setNegativeButton("取消", (dialog, which) -> listener.cancel())
				.show();
	}

	/** The operator's game store is not available: nothing to open. */
	public static void moreGame(Activity activity) {
	}
}
