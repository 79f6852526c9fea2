/*
 * Builds the SDK's runtime settings for an app. The constructor first copies the defaults from
 * MiguDataBuildConfig, then reads the app's manifest meta-data. The manifest may override debug
 * mode, flush interval, app ID, channel ID and the two server URLs, and each override replaces
 * only what it finds. An exception while reading the manifest is logged and the values set so far
 * stay. After construction, only app ID and channel ID can still change, through their setters;
 * the other values are read-only.
 */
package com.zendarel.data.android.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zendarel.data.android.util.MiguDataLog;

/**
 * 配置类，AndroidManifest文件的meta中的配置参数
 * 所有sdk中使用到的参数信息可以在这里做统一管理
 */
public class MiguDataConfig {
    private String mSdkVersion; // SDK版本
    private String mLogVersion; // 日志版本
    private boolean mIsDebugMode;   // 是否开启debug模式
    private String mAppId;  // app的appid
    private String mChannelId;  // app的channelid
    private int mFlushInterval; // 上传间隔 /s
    private String mUploadLogUrl;   // 上传日志的URl
    private String mQueryServerInfoUrl; // 查询服务器信息的URl
    private String mDataBaseName;   // 本地数据库的名字

    public MiguDataConfig(Context context) {
        // Must run before initWithAppConfig. In the other order, the defaults would overwrite
        // values read from the manifest.
        initWithBuildConfig();
        initWithAppConfig(context);
    }

    /**
     * 默认的BuildConfig参数配置
     */
    private void initWithBuildConfig() {
        mSdkVersion = MiguDataBuildConfig.SDK_VERSION;
        mLogVersion = MiguDataBuildConfig.LOG_VERSION;
        mIsDebugMode = MiguDataBuildConfig.DEBUG;
        mFlushInterval = MiguDataBuildConfig.FLUSH_INTERVAL;
        mUploadLogUrl = MiguDataBuildConfig.UPLOAD_URL;
        mQueryServerInfoUrl = MiguDataBuildConfig.QUERY_SERVER_INFO_URL;
        mDataBaseName = MiguDataBuildConfig.DB_NAME;
    }

    /**
     * 从AndroidManifest.xml中读取sdk的参数信息
     * 覆盖相关默认值。
     * @param context 上下文
     */
    private void initWithAppConfig(Context context) {
        String _packageName = context.getPackageName();
        try {
            ApplicationInfo _appInfo = context.getPackageManager().getApplicationInfo(_packageName, PackageManager.GET_META_DATA);
            Bundle _configBundle = _appInfo.metaData;
            // With no meta-data bundle nothing is overridden, so app ID and channel ID stay null
            // unless set later.
            if (_configBundle != null) {
                // 获取debug模式
                final String META_DATA_DEBUG_NAME = "com.migudata.EnableDebugLogging";
                // 获取发送间隔
                final String META_DATA_FLUSH_INTERVAL_NAME = "com.migudata.FlushInterval";
                // 获取app的AppId
                final String META_DATA_APPID_NAME = "com.migudata.AppId";
                // 获取app的ChannelId
                final String META_DATA_CHANNEL_NAME = "com.migudata.Channel";

                mIsDebugMode = _configBundle.getBoolean(META_DATA_DEBUG_NAME, MiguDataBuildConfig.DEBUG);
                // A missing key yields the 30-second default from MiguDataBuildConfig.
                mFlushInterval = _configBundle.getInt(META_DATA_FLUSH_INTERVAL_NAME, MiguDataBuildConfig.FLUSH_INTERVAL);
                // Out-of-range values fall back to the default rather than being clamped: 5
                // becomes 30, not 10, and 601 becomes 30, not 600. The bounds 10 and 600
                // themselves are kept.
                if(mFlushInterval < MiguDataBuildConfig.MIN_FLUSH_INTERVAL || mFlushInterval > MiguDataBuildConfig.MAX_FLUSH_INTERVAL){
                    mFlushInterval = MiguDataBuildConfig.FLUSH_INTERVAL;
                }
                // No default exists for these two IDs, so absent keys leave them null.
                mAppId = _configBundle.getString(META_DATA_APPID_NAME);
                mChannelId = _configBundle.getString(META_DATA_CHANNEL_NAME);
                // The log server's address, e.g. http://127.0.0.1:18091, in place of MiguDataBuildConfig's.
                String _serverUrl = _configBundle.getString("com.migudata.ServerUrl");
                // The base value is joined directly to each path. A base B gives
                // B/datasdk/log/game and B/datasdk/info/info. When the key is absent, the default
                // URLs from initWithBuildConfig are kept.
                if (_serverUrl != null) {
                    mUploadLogUrl = _serverUrl + "/datasdk/log/game";
                    mQueryServerInfoUrl = _serverUrl + "/datasdk/info/info";
                }
                MiguDataLog.d("Manifest: isDebugMode:" + mIsDebugMode +
                        ", FlushInterval:" + mFlushInterval +
                        ", appId:" + mAppId + ", channelId:" + mChannelId);
            }
        } catch (Exception e) {
            // Any failure here, including a package-name lookup error from PackageManager, is
            // caught and logged. Fields assigned before the failure keep their new values, and the
            // rest keep their defaults.
            MiguDataLog.e(e);
        }

    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public String getLogVersion() {
        return mLogVersion;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Replaces whatever the manifest supplied. Null is accepted as is.
     */
    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public boolean getDebugMode() {
        return mIsDebugMode;
    }

    public String getUploadLogUrl() {
        return mUploadLogUrl;
    }

    public String getQueryServerInfoUrl() {
        return mQueryServerInfoUrl;
    }

    public String getDataBaseName() {
        return mDataBaseName;
    }

    public int getFlushInterval() {
        return mFlushInterval;
    }
}
