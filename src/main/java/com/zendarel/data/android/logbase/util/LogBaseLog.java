/*
 * Forwards each call to android.util.Log under one tag, guarded by a volatile flag that setDebug
 * can flip from any thread. The flag starts true, so messages are written until debug is switched
 * off.
 */
package com.zendarel.data.android.logbase.util;

import android.util.Log;

/**
 * Log wrapper of the SDK. Nothing is written while debug mode is off (LogBaseContext.Builder.debug).
 */
public class LogBaseLog {
    private static final String TAG = "LogBase";
    private static volatile boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable t) {
        if (sDebug) {
            Log.e(TAG, String.valueOf(t), t);
        }
    }

    public static void w(Throwable t) {
        if (sDebug) {
            Log.w(TAG, t);
        }
    }
}
