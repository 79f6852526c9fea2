/*
 * Logs uncaught exceptions and then hands them to whatever default handler was installed before
 * it.
 */
package com.zendarel.data.android.performance_collect;

import android.content.Context;

import com.zendarel.data.android.util.MiguDataLog;

public class MiguDataCrashHandler implements Thread.UncaughtExceptionHandler {

  private Thread.UncaughtExceptionHandler mOldHandler;

  public void register(Context context) {
    if (null != context) {
      Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
      // Skipping when already installed keeps mOldHandler from pointing at this handler, which
      // would loop forever.
      if (this != current) {
        mOldHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
      }
    }
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    MiguDataLog.d("uncaughtException: " + e.getLocalizedMessage());
    MiguDataLog.e(e);
    // Forwarding lets the previous handler finish the crash as it would have without this one.
    if (this != mOldHandler) {
      mOldHandler.uncaughtException(t, e);
    }
  }
}
