/*
 * Builds the string maps that become log records. A base map of app, SDK and device fields is made
 * once per instance. Each generateLog call copies it, adds fields read fresh on every call, lays
 * the caller's event fields on top, and cuts values to the limits in
 * MiguDataLogConstant.FIELD_LENGTH. getDeviceInfo takes the same path without event fields.
 */
package com.zendarel.data.android.implement;

import android.content.Context;

import com.zendarel.data.android.config.MiguDataConfig;
import com.zendarel.data.android.constants.MiguDataLogConstant;
import com.zendarel.data.android.logbase.LogBaseDeviceInfo;

import java.util.HashMap;
import java.util.Map;

class MiguDataGenerateLog {

    /**
     * Filled once in the constructor and only copied after that, so sdkSessionID and the other
     * base fields are the same in every log from this instance.
     */
    private final Map<String, String> mBaseLogMap;
    private MiguDataConfig mMiguDataConfig;
    private Context mAppContext;

    public MiguDataGenerateLog(Context context, MiguDataConfig config) {
        mAppContext = context;
        mMiguDataConfig = config;
        // Reads appID and channelID from the config now, so later config changes do not reach the
        // base map.
        mBaseLogMap = getBaseLogMap();
    }

    public Map<String, String> generateLog(Map<String, String> extendLogMap) {

        // Each call gets a fresh copy, which keeps event fields out of the shared base map.
        Map<String, String> resultLogMap = new HashMap<>(mBaseLogMap);

        resultLogMap = addDynamicInfo(resultLogMap);

        // Event fields go in last, so an event key that matches a base or dynamic key replaces
        // that value.
        resultLogMap = addExtendInfo(resultLogMap, extendLogMap);

        resultLogMap = getCheckedMap(resultLogMap);

        return resultLogMap;
    }

    private Map<String, String> getBaseLogMap() {
        Map<String, String> resultLogMap = new HashMap<>();
        resultLogMap.put("appID", mMiguDataConfig.getAppId());
        resultLogMap.put("appKey", "");
        resultLogMap.put("channelID", mMiguDataConfig.getChannelId());
        resultLogMap.put("sdkSessionID", LogBaseDeviceInfo.getRandomCode());
        resultLogMap.put("deviceID", LogBaseDeviceInfo.getDeviceId(mAppContext));
        resultLogMap.put("appName", LogBaseDeviceInfo.getAppLabel(mAppContext));
        resultLogMap.put("appVersion", LogBaseDeviceInfo.getAppVersion(mAppContext));
        resultLogMap.put("sdkVersion", mMiguDataConfig.getSdkVersion());
        resultLogMap.put("logVersion", mMiguDataConfig.getLogVersion());
        resultLogMap.put("phoneBrand", LogBaseDeviceInfo.getBrand());
        resultLogMap.put("phoneModel", LogBaseDeviceInfo.getModel());
        resultLogMap.put("phoneSystem", LogBaseDeviceInfo.getSystemName());
        resultLogMap.put("phoneSysVer", LogBaseDeviceInfo.getSystemVersion());
        resultLogMap.put("deviceHeight", String.valueOf(LogBaseDeviceInfo.getScreenHeight(mAppContext)));
        resultLogMap.put("deviceWidth", String.valueOf(LogBaseDeviceInfo.getScreenWidth(mAppContext)));
        return resultLogMap;
    }

    private Map<String, String> addDynamicInfo(Map<String, String> map) {
        map.put("timeZone", LogBaseDeviceInfo.getTimeZone());
        map.put("macAddr", LogBaseDeviceInfo.getMacAddress(mAppContext));
        map.put("invokeTime", LogBaseDeviceInfo.getInvokeTime());
        map.put("networkType", LogBaseDeviceInfo.getNetworkType());
        map.put("imei", LogBaseDeviceInfo.getIMEI(mAppContext));
        map.put("imsi", LogBaseDeviceInfo.getIMSI(mAppContext));
        map.put("operator", LogBaseDeviceInfo.getOperator(mAppContext));
        map.put("tel", LogBaseDeviceInfo.getTel(mAppContext));
        map.put("iccid", LogBaseDeviceInfo.getICCID(mAppContext));
        // base0 gets its own, separate getInvokeTime() call.
        map.put("base0", LogBaseDeviceInfo.getInvokeTime());
        return map;
    }

    private Map<String, String> addExtendInfo(Map<String, String> map, Map<String, String> extendMap) {
        map.putAll(extendMap);
        return map;
    }

    public Map<String, String> getDeviceInfo() {
        Map<String, String> resultLogMap = new HashMap<>(mBaseLogMap);
        resultLogMap = addDynamicInfo(resultLogMap);
        resultLogMap = getCheckedMap(resultLogMap);
        return resultLogMap;
    }

    /**
     * Only keys listed in FIELD_LENGTH are checked. For example, a limit of 8 cuts "abcdefghij" to
     * "abcdefgh", while null values and keys with no limit pass unchanged.
     */
    private Map<String, String> getCheckedMap(Map<String, String> logMap) {
        for (Map.Entry<String, Integer> entry : MiguDataLogConstant.FIELD_LENGTH.entrySet()) {
            String entryKey = entry.getKey();
            int length = entry.getValue();
            String value = logMap.get(entryKey);
            if (value != null && value.length() > length) {
                value = value.substring(0, length);
                logMap.put(entryKey, value);
            }
        }
        return logMap;
    }
}
