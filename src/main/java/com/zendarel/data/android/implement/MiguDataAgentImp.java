/*
 * Entry point of a game analytics SDK. The constructor builds the config, the preferences store,
 * the event builder and a LogBaseContext that stores and uploads logs. init() must then succeed
 * before any other public method does anything, because each one checks isInitSuccessful first.
 * Each event method checks its arguments and fills a map with an eventType code and node fields.
 * It passes that map through MiguDataGenerateLog.generateLog to add shared device fields and hands
 * the result to mLogBaseContext. onLogin and startLevel keep account, visitor, play-wear and level
 * state in mGameInfo and mDurationRecord, which later events read, while first-time flags come
 * from MiguDataPreferences.
 */
package com.zendarel.data.android.implement;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zendarel.data.android.base_collect.MiguDataDurationRecord;
import com.zendarel.data.android.base_collect.MiguDataGameInfo;
import com.zendarel.data.android.config.MiguDataConfig;
import com.zendarel.data.android.interceptor.LogBaseGzipInterceptor;
import com.zendarel.data.android.logbase.LogBaseContext;
import com.zendarel.data.android.logbase.util.LogBaseLog;
import com.zendarel.data.android.util.MiguDataLog;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MiguDataAgentImp {

    private Context mAppContext;
    private final MiguDataGameInfo mGameInfo;
    private final MiguDataDurationRecord mDurationRecord;
    private final MiguDataConfig mMiguDataConfig;
    private final LogBaseContext mLogBaseContext;
    private final MiguDataGenerateLog mGenerateJson;
    private final MiguDataPreferences mMiguDataPreferences;
    /**
     * Set only in init() when both config ids are non-empty. While it is false, every public event
     * method does nothing and getDeviceInfo returns null.
     */
    private boolean isInitSuccessful;
    private Lock mLock;
    private Condition mExitCondition;
    /**
     * Written by onStart() inside a block synchronized on MiguDataAgentImp.class, the same monitor
     * isFirstInit() waits on. It is volatile so the value is seen across threads.
     */
    private volatile boolean mIsInitFinished = false;
    /**
     * Holds whether onStart() saw the first init on this install, meaning isFirstTime(INIT_TAG)
     * returned "1".
     */
    private volatile boolean mIsFirstInit = false;

    public MiguDataAgentImp(Context context, String appID, String channelID) {

        MiguDataLog.d("init , appId:" + appID + ", channel:" + channelID);
        MiguDataLog.i("init");
        isInitSuccessful = false;

        // Only the application context is kept, and it is what the preferences, config, log store
        // and event builder below receive.
        mAppContext = context.getApplicationContext();
        mGameInfo = new MiguDataGameInfo();
        mDurationRecord = new MiguDataDurationRecord();
        mMiguDataConfig = new MiguDataConfig(mAppContext);

        mLock = new ReentrantLock();
        mExitCondition = mLock.newCondition();

        // An empty appID or channelID is not written to the config; init() later refuses to start
        // if either config value is empty.
        if (!TextUtils.isEmpty(appID)) {
            mMiguDataConfig.setAppId(appID);
        }

        if (!TextUtils.isEmpty(channelID)) {
            mMiguDataConfig.setChannelId(channelID);
        }

        mMiguDataPreferences = new MiguDataPreferences(mAppContext);
        // The log store is configured from config values read once here. Its encrypt key is appID,
        // channelID and the device serial concatenated, and a LogBaseGzipInterceptor is added to
        // it.
        mLogBaseContext = new LogBaseContext.Builder(mAppContext)
                .dbName(mMiguDataConfig.getDataBaseName())
                .encryptKey(appID + channelID + Build.SERIAL)
                .periodWithSecond(mMiguDataConfig.getFlushInterval())
                .uploadLogUrl(mMiguDataConfig.getUploadLogUrl())
                .queryServerInfoUrl(mMiguDataConfig.getQueryServerInfoUrl())
                .debug(mMiguDataConfig.getDebugMode())
                .addInterceptor(new LogBaseGzipInterceptor())
                .build();
        // Built after the ids are written to the config, because MiguDataGenerateLog reads appID
        // and channelID into its base map once, in its constructor.
        mGenerateJson = new MiguDataGenerateLog(mAppContext, mMiguDataConfig);
    }

    /**
     * Call once after construction. If either id in the config is empty it logs an error and
     * returns false. Otherwise it marks the agent ready and records the start event through
     * onStart().
     */
    public boolean init() {
        boolean isAppIDAndChannelIDValid = true;

        if (!TextUtils.isEmpty(mMiguDataConfig.getAppId()) && !TextUtils.isEmpty(mMiguDataConfig.getChannelId())) {
            isInitSuccessful = true;
            // onStart runs synchronously on this thread, so by the time init returns, the
            // first-init flag is set and any isFirstInit waiters have been notified.
            onStart();
        } else {
            LogBaseLog.e("初始化失败，请确保appID或channelID不为空");
            isAppIDAndChannelIDValid = false;
        }
        return isAppIDAndChannelIDValid;
    }

    /**
     * Returns null before a successful init. Otherwise it returns the base and per-call device
     * fields, cut to their length limits, with no event fields.
     */
    public Map<String, String> getDeviceInfo() {
        if (!isInitSuccessful) {
            return null;
        }
        return mGenerateJson.getDeviceInfo();
    }

    /**
     * Waits at most one second for onStart() to signal. On timeout or interrupt it still reads the
     * value recorded by onStart() so far.
     */
    public boolean isFirstInit() {
        boolean isFirstInit = false;

        if (isInitSuccessful) {
            try {
                synchronized (MiguDataAgentImp.class)
                {
                    // Checking the flag inside the monitor avoids waiting a full second when
                    // onStart has already sent its notifyAll.
                    if (!mIsInitFinished)
                    {
                        MiguDataAgentImp.class.wait(1000);
                    }
                }
            } catch (InterruptedException e) {
                LogBaseLog.e(e);
            }

            isFirstInit = mIsFirstInit;

        }

        return isFirstInit;
    }

    /**
     * Records session-end event 0017 with the login fields and the game period from mGameInfo.
     * Every other event uses saveLog, but this one uses syncSaveLog.
     */
    public void exit() {
        if (isInitSuccessful) {
            MiguDataLog.d("exit");
            MiguDataLog.i("exit");

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0017");
            map.put("node40", mGameInfo.getGamePlayWear());
            map.put("node30", mGameInfo.getAccount());
            map.put("node31", mGameInfo.getVisitor());
            map.put("node10", getNumber(mGameInfo.getGamePeriod()));
            map = mGenerateJson.generateLog(map);
            mLogBaseContext.syncSaveLog(map);
        }
    }

    /**
     * Needs accountID or visitorID to be non-empty. The three values are stored in mGameInfo, so
     * later level, recharge, currency and exit events carry them.
     */
    public void onLogin(String accountID, String visitorID, String playWear) {

        if (isInitSuccessful) {
            MiguDataLog.d("onLogin: , accountId:" + accountID + ", visitorId:" + visitorID + ", playWear:" + playWear);
            MiguDataLog.i("onLogin");

            if (TextUtils.isEmpty(accountID) && TextUtils.isEmpty(visitorID)) {
                MiguDataLog.e("登录接口中，账号和游客不能同时为空");
                return;
            }

            Map<String, String> map = new HashMap<>();
            mGameInfo.setAccount(accountID);
            mGameInfo.setVisitor(visitorID);
            mGameInfo.setGamePlayWear(playWear);

            // Both flags are kept per account. For example, the first login of account "a1" on
            // this install gives node0 "1", and node1 is "1" on the first login of "a1" each
            // calendar day.
            map.put("node0", isFirstTime(MiguDataPreferences.LOGIN_TAG+accountID));
            map.put("node1", isFirstTimeWithToday(MiguDataPreferences.LOGIN_DATE+accountID));
            map.put("eventType", "0004");
            map.put("node30", accountID);
            map.put("node31", visitorID);
            map.put("node40", playWear);
            map = mGenerateJson.generateLog(map);
            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Records level-start event 0013 and starts the duration entry that finishLevel needs.
     */
    public void startLevel(String gameLevel) {
        if (isInitSuccessful) {
            MiguDataLog.d("startLevel: , level:" + gameLevel);
            MiguDataLog.i("startLevel");

            if (TextUtils.isEmpty(gameLevel)) {
                MiguDataLog.e("关卡名不能为空");
                return;
            }

            mGameInfo.setmGameLevel(gameLevel);
            // finishLevel looks up this same "level"+name key, so the level name passed there must
            // match exactly.
            mDurationRecord.put("level" + gameLevel);

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0013");
            map.put("node30", mGameInfo.getAccount());
            map.put("node31", mGameInfo.getVisitor());
            map.put("node34", mGameInfo.getmGameLevel());
            map.put("node40", mGameInfo.getGamePlayWear());
            map = mGenerateJson.generateLog(map);
            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * gameNext names the level being finished. The event is dropped unless startLevel was called
     * earlier with the same name.
     */
    public void finishLevel(String gameNext, String star, String result) {
        if (isInitSuccessful) {

            MiguDataLog.d("finishLevel: , level:" + gameNext + ", star:" + star + ", result:" + result);
            MiguDataLog.i("finishLevel");

            if (TextUtils.isEmpty(gameNext)) {
                MiguDataLog.e("关卡名不能为空");
                return;
            }

            if (!mDurationRecord.containsKey("level" + gameNext)) {
                MiguDataLog.e("请先调用开始关卡接口");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0014");
            // Long division turns milliseconds into whole seconds before formatting. For example,
            // 65400 ms gives 65, then "65".
            map.put("node10", getNumber(mDurationRecord.getDurationMillis("level" + gameNext) / 1000L));
            map.put("node11", star);
            map.put("node20", result);
            map.put("node30", mGameInfo.getAccount());
            map.put("node31", mGameInfo.getVisitor());
            map.put("node34", gameNext);
            map.put("node40", mGameInfo.getGamePlayWear());
            map = mGenerateJson.generateLog(map);
            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Records recharge-start event 0008. No argument is checked, and the doubles are turned into
     * strings by getNumber.
     */
    public void startRecharge(double money, String moneyType, String rechargeType, double gameCurency, String currencyName, double gameCurrencyRemain, String rechargeOrder) {
        if (isInitSuccessful) {
            MiguDataLog.d("startRecharge , money:" + money + ", moneyType:" + moneyType + ", rechargeType:" + rechargeType +
                    ", gameCurrency:" + gameCurency + ", gameCurrencyType:" + currencyName + ", restGameCurrency:" + gameCurrencyRemain +
                    ", orderId:" + rechargeOrder);
            MiguDataLog.i("startRecharge");

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0008");
            map.put("node10", getNumber(money));
            map.put("node0", moneyType);
            map.put("node11", rechargeType);
            map.put("node22", getNumber(gameCurency));
            map.put("node21", currencyName);
            map.put("node23", getNumber(gameCurrencyRemain));
            map.put("node34", rechargeOrder);
            map.put("node30", mGameInfo.getAccount());
            map.put("node31", mGameInfo.getVisitor());
            map.put("node40", mGameInfo.getGamePlayWear());
            map = mGenerateJson.generateLog(map);

            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Records recharge-result event 0009 with the same money and currency fields as startRecharge,
     * plus the result in node2.
     */
    public void finishRecharge(double money, String moneyType, String rechargeType, double gameCurency, String currencyName, double gameCurrencyRemain, String rechargeOrder, String rechargeResult) {
        if (isInitSuccessful) {
            MiguDataLog.d("finishRecharge , money:" + money + ", moneyType:" + moneyType + ", rechargeType:" + rechargeType +
                    ", gameCurrency:" + gameCurency + ", gameCurrencyType:" + currencyName + ", restGameCurrency:" + gameCurrencyRemain +
                    " ,orderId:" + rechargeOrder + ", result:" + rechargeResult);
            MiguDataLog.i("finishRecharge");

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0009");
            map.put("node10", getNumber(money));
            map.put("node0", moneyType);
            map.put("node1", rechargeType);
            map.put("node22", getNumber(gameCurency));
            map.put("node21", currencyName);
            map.put("node23", getNumber(gameCurrencyRemain));
            map.put("node34", rechargeOrder);
            map.put("node40", mGameInfo.getGamePlayWear());
            map.put("node30", mGameInfo.getAccount());
            map.put("node31", mGameInfo.getVisitor());
            map.put("node2", rechargeResult);

            // Only a result of exactly "1" reads and sets the per-account first-recharge and
            // first-recharge-today markers, so other results leave them untouched for a later
            // call.
            if ("1".equals(rechargeResult)) {
                map.put("node3", isFirstTime(MiguDataPreferences.RECHARGE_TAG+mGameInfo.getAccount()));
                map.put("node4", isFirstTimeWithToday(MiguDataPreferences.RECHARGE_ACCOUNT_DATE+ mGameInfo.getAccount()));
            }
            map = mGenerateJson.generateLog(map);

            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Records currency-spend event 0010. node37 carries validPeriod as epoch milliseconds, or ""
     * when no validPeriod is given.
     */
    public void comsumeGameCurrency(double gameCurrean, double gameCurrencyRemain, String currencyName, String comsumeReason, String itemID, String itemName
            , String itemType, double itemNumber, double itemPrice, String validPeriod, String desc) {
        if (isInitSuccessful) {
            MiguDataLog.d("comsumeGameCurrency:num:" + gameCurrean + ", restNum:" + gameCurrencyRemain + ", type:" + currencyName + ", reason:" + comsumeReason
                    + ", itemId:" + itemID + ", itemName:" + itemName + ", itemType:" + itemType + ", itemNum:" + itemNumber
                    + ", itemPrice:" + itemPrice + ", invalidDate:" + validPeriod + ", other" + desc);
            MiguDataLog.i("comsumeGameCurrency");

            // The whole event is dropped when a given validPeriod does not parse as yyyy-MM-dd HH:mm:ss;
            // an empty one (the game's currency spends) means no expiry.
            String millisFromFormatDate = TextUtils.isEmpty(validPeriod) ? "" : getMillisFromFormatDate(validPeriod);
            if (!TextUtils.isEmpty(validPeriod) && TextUtils.isEmpty(millisFromFormatDate)) {
                MiguDataLog.e(String.format("%s日期时间格式不合法，合法格式:yyyy-MM-dd HH:mm:ss", validPeriod));
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0010");
            map.put("node20", comsumeReason);
            map.put("node21", currencyName);
            map.put("node30", mGameInfo.getAccount());
            map.put("node31", mGameInfo.getVisitor());
            map.put("node34", itemID);
            map.put("node35", itemName);
            map.put("node36", itemType);
            map.put("node37", millisFromFormatDate);
            map.put("node38", getNumber(itemNumber));
            map.put("node39", getNumber(itemPrice));
            map.put("node40", mGameInfo.getGamePlayWear());
            map.put("node41", desc);
            map.put("node42", getNumber(gameCurrean));
            map.put("node43", getNumber(gameCurrencyRemain));
            map = mGenerateJson.generateLog(map);

            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Records currency-gain event 0011 with the login fields from mGameInfo. No argument is
     * checked.
     */
    public void obtainGameCurrency(String obtainReason, String currencyName, double gameCurrency, double gameCurrencyRemain, String desc) {
        if (isInitSuccessful) {
            MiguDataLog.d("obtainGameCurrency , reson:" + obtainReason + ", type:" + currencyName + ", num:" + gameCurrency + ", restNum:" +
                    gameCurrencyRemain + ", other:" + desc);
            MiguDataLog.i("obtainGameCurrency");

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0011");
            map.put("node20", obtainReason);
            map.put("node21", currencyName);
            map.put("node22", getNumber(gameCurrency));
            map.put("node23", getNumber(gameCurrencyRemain));
            map.put("node30", mGameInfo.getAccount());
            map.put("node31", mGameInfo.getVisitor());
            map.put("node40", mGameInfo.getGamePlayWear());
            map.put("node41", desc);
            map = mGenerateJson.generateLog(map);

            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Custom event 0016. Unlike the game events, custom events carry no account, visitor or
     * play-wear fields.
     */
    public void onEvent(String eventID) {
        if (isInitSuccessful) {
            MiguDataLog.d("onEvent , eventId:" + eventID);
            MiguDataLog.i("onEvent");

            if (TextUtils.isEmpty(eventID)) {
                MiguDataLog.e("事件id不能为空");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0016");
            map.put("node20", eventID);
            map = mGenerateJson.generateLog(map);

            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Same checks as onEvent(String), but with event type 0015 and the duration in node21. For
     * example, 30 becomes "30".
     */
    public void onEvent(String eventID, int duration) {
        if (isInitSuccessful) {

            MiguDataLog.d("onEvent , eventId:" + eventID + ", du:" + duration);
            MiguDataLog.i("onEvent, du");

            if (TextUtils.isEmpty(eventID)) {
                MiguDataLog.e("事件id不能为空");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0015");
            map.put("node20", eventID);
            map.put("node21", getNumber(duration));
            map = mGenerateJson.generateLog(map);

            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Called only from init(). It works out the first-init flag, wakes any thread waiting in
     * isFirstInit(), and then records start event 0002 with the first-today flag.
     */
    private void onStart() {
        if (isInitSuccessful) {
            Map<String, String> map = new HashMap<>();
            map.put("eventType", "0002");
            String firstInit = isFirstTime(MiguDataPreferences.INIT_TAG);
            // Assigned before notifyAll so that a woken waiter reads the final value.
            mIsFirstInit = "1".equals(firstInit);
            map.put("node0", firstInit);
            // The flag is set and notifyAll is called while holding the monitor, so a waiter
            // cannot test mIsInitFinished and then miss the signal.
            synchronized (MiguDataAgentImp.class)
            {
                mIsInitFinished = true;
                MiguDataAgentImp.class.notifyAll();
            }
            map.put("node1", isFirstTimeWithToday(MiguDataPreferences.INIT_DATE));
            map = mGenerateJson.generateLog(map);
            mLogBaseContext.saveLog(map);
        }
    }

    /**
     * Uses the default locale's NumberFormat with grouping off, so 1234567.5 becomes "1234567.5"
     * rather than "1,234,567.5" in a locale with a dot separator. At most three fraction digits
     * are kept, so 1.23456 gives "1.235".
     */
    private String getNumber(double v) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(v);
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the default time zone and returns its epoch
     * milliseconds as a string. If parsing throws it returns "", which comsumeGameCurrency treats
     * as an invalid date.
     */
    private String getMillisFromFormatDate(String formatDate) {
        String resultMillisString = "";
        String pattern = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            Date date = simpleDateFormat.parse(formatDate);
            resultMillisString = String.valueOf(date.getTime());
        } catch (ParseException e) {
            MiguDataLog.e(e);
        }
        return resultMillisString;
    }

    /**
     * Returns "1" the first time a key is seen on this install and "0" after that. For example, an
     * absent key reads as 0, so the call gives "1" and writes 1; the next call reads 1 and gives
     * "0".
     */
    private String isFirstTime(String key) {

        String isFirst = "0";

        // 0为非首次，1为首次
        int prefsCount = mMiguDataPreferences.getInt(key);

        if (1 != prefsCount) {
            isFirst = "1";
            mMiguDataPreferences.putInt(key, 1);
        }
        return isFirst;
    }

    /**
     * Returns "1" and stores today's date when the stored yyyy-MM-dd differs from today, for
     * example when it is "" or yesterday's date. A second call on the same day returns "0".
     */
    private String isFirstTimeWithToday(String key) {

        String isFirst = "0";
        String prefsDateString = mMiguDataPreferences.getString(key);
        String currentDateString = getDateStr();

        if (currentDateString == null || !currentDateString.equals(prefsDateString)) {
            isFirst = "1";
            mMiguDataPreferences.putString(key, currentDateString);
        }

        return isFirst;
    }

    // 返回当前时间的字符串
    private String getDateStr() {
        // Formats in the default time zone, so the daily flags roll over at local midnight.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date());
    }
}
