package com.zendarel.data.android.config;

/**
 * sdk的基本配置信息，其中BuildConfig的值都为默认值。
 */
public class MiguDataBuildConfig {
    /**
     * 是否默认开启debug模式
     */
    public static final boolean DEBUG = true;
    /**
     * These are defaults only. MiguDataConfig copies them and lets manifest meta-data override
     * debug mode, flush interval and the server address (URL).
     */
    public static final String SDK_VERSION = "1.0.0";
    public static final String LOG_VERSION = "1.1.0";
    // 默认上传间隔，单位：s
    public static final int FLUSH_INTERVAL = 30;
    // 上传间隔的最小值，单位：s
    public static final long MIN_FLUSH_INTERVAL = 10;
    // 上传间隔的最大值，单位：s
    public static final long MAX_FLUSH_INTERVAL = 600;

    // 日志的上传地址
    public static final String UPLOAD_URL =  MiguDataBuildConfig.URL+"/datasdk/log/game";
    // 服务器信息的查询地址
    public static final String QUERY_SERVER_INFO_URL =  MiguDataBuildConfig.URL+"/datasdk/info/info";

    public static final String DB_NAME = "miguDataSdk";
    // 根据实际需求改变
    private static final String URL =  "https://data.sdk.example:443";

}
