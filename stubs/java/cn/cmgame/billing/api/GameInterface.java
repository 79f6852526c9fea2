/*
 * Stand-in for the China Mobile game billing SDK (cn.cmgame.billing.api.GameInterface), which is not
 * available. Billing always answers "not paid" (result 2, failure) unless a test sets paid; the exit
 * call shows a plain confirm dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {

	/** Set only by tests: when true, doBilling answers success (result 1). */
	public static boolean paid = false;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
	}

	/** The result is posted to the main thread, as the SDK answers after its own billing screen. */
	public static void doBilling(Activity activity, boolean isRepeated, boolean isUseSms,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(ok ? 1 : 2, billingIndex, ok ? "0" : null));
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏？")
				.setCancelable(false)
				.setPositiveButton("退出", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("取消", (dialog, which) -> callback.onCancelExit())
				.show();
	}
}
