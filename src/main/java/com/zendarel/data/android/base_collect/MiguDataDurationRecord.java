/*
 * Measures elapsed wall-clock time per string key. put stamps the current millisecond time, and
 * getDurationMillis consumes that stamp, so each start is paired with at most one read.
 */
package com.zendarel.data.android.base_collect;

import java.util.HashMap;

/**
 * 持续时间记录
 */
public class MiguDataDurationRecord {
    /**
     * 关卡标识
     */
    public static final String LEVEL = "level";

    // 记录KEY值
    private final HashMap<String, Long> mMap = new HashMap<>();

    /**
     * 开始记录
     *
     * @param key
     */
    public void put(String key) {
        // Calling put again for the same key replaces the earlier start time.
        mMap.put(key, System.currentTimeMillis());
    }

    /**
     * 根据KEY获取时长
     *
     * @param key
     * @return
     */
    public long getDurationMillis(String key) {
        // A key never put, or already read, yields 0. For example, a key put at 1000 ms and read
        // at 1750 ms returns 750, and a second read returns 0.
        long duration = 0;
        if (mMap.containsKey(key)) {
            long oldMillis = mMap.remove(key);
            duration = System.currentTimeMillis() - oldMillis;
        }
        return duration;
    }

    /**
     * 该KEY是否记录时长
     *
     * @param key
     * @return
     */
    public boolean containsKey(String key) {
        return mMap.containsKey(key);
    }
}
