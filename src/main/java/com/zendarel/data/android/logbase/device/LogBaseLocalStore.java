/*
 * Each instance opens the same private preferences file, so every instance sees the same values.
 */
package com.zendarel.data.android.logbase.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ILogBaseLocalStore kept in a private preferences file. Missing keys read as "" and 0.
 */
public class LogBaseLocalStore implements ILogBaseLocalStore {
    private static final String STORE_NAME = "logBaseLocalStore";
    private final SharedPreferences mSharedPreferences;

    public LogBaseLocalStore(Context context) {
        mSharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    @Override
    public long getLong(String key) {
        return mSharedPreferences.getLong(key, 0L);
    }

    @Override
    public void putString(String key, String v) {
        // apply() writes to disk in the background; reads in this process see the new value at
        // once.
        mSharedPreferences.edit().putString(key, v).apply();
    }

    @Override
    public void putLong(String key, long v) {
        mSharedPreferences.edit().putLong(key, v).apply();
    }
}
