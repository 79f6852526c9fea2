/*
 * Wraps one private SharedPreferences file, "miguGeneralConfig", which holds the first-time and
 * per-day markers that MiguDataAgentImp reads and writes under the key constants below.
 */
package com.zendarel.data.android.implement;

import android.content.Context;
import android.content.SharedPreferences;

public class MiguDataPreferences
{
    private static final String CONFIG_NAME = "miguGeneralConfig";
    private SharedPreferences mSharedPreferences;
    /**
     * One editor is made in the constructor and reused by every put. Each put calls apply(), which
     * updates memory at once and writes to disk in the background.
     */
    private SharedPreferences.Editor mEditor;

    public static final String INIT_TAG = "initTag";
    public static final String INIT_DATE = "initDate";
    public static final String LOGIN_TAG = "loginTag";
    public static final String LOGIN_DATE = "loginDate";
    public static final String RECHARGE_TAG = "rechargeTag";
    public static final String RECHARGE_ACCOUNT_DATE = "rechargeAccountDate";

    public MiguDataPreferences(Context context)
    {
        mSharedPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public void putString(String key, String val) {
        mEditor.putString(key, val);
        mEditor.apply();
    }

    public void putLong(String key, long lastSendTime) {
        mEditor.putLong(key, lastSendTime);
        mEditor.apply();
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    public long getLong(String key) {
        long value = mSharedPreferences.getLong(key, 0);
        return value;
    }

    /**
     * A missing key reads as 0, which isFirstTime treats as never recorded.
     */
    public int getInt(String key) {
        int value = mSharedPreferences.getInt(key, 0);
        return value;
    }

    /**
     * A missing key reads as "", which never equals today's date string, so isFirstTimeWithToday
     * reports a first time.
     */
    public String getString(String key) {
        String value = mSharedPreferences.getString(key, "");
        return value;
    }
}
