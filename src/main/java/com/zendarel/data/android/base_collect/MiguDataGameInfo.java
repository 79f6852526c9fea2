/*
 * Holds per-session game state. The start time is stamped once at construction and only read
 * afterwards. Account, visitor, play channel and level are plain strings that stay null until
 * their setters run.
 */
package com.zendarel.data.android.base_collect;

/**
 * 游戏信息
 */
public class MiguDataGameInfo {
    // 登陆账号
    private String mAccount;
    // 游客
    private String mVisitor;
    // 游玩渠道
    private String mGamePlayWear;
    // 游戏级别
    private String mGameLevel;
    // 游戏开始时间
    private final long mStartGameMillis;

    public MiguDataGameInfo() {
        // The field is final and assigned only here, so getGamePeriod always counts from when this
        // object was created.
        mStartGameMillis = System.currentTimeMillis();
    }

    /**
     * 取得游戏时长，单位：秒s
     *
     * @return
     */
    public long getGamePeriod() {
        // Integer division truncates to whole seconds. For example, 2999 ms elapsed gives 2 and
        // 999 ms gives 0.
        return (System.currentTimeMillis() - mStartGameMillis) / 1000;
    }

    /**
     * 取得账号，未登陆返回null
     *
     * @return
     */
    public String getAccount() {
        // No check is made: the result is whatever setAccount last stored, or null if it was never
        // called.
        return mAccount;
    }

    /**
     * 设置账号
     *
     * @param account
     */
    public void setAccount(String account) {
        this.mAccount = account;
    }

    /**
     * 获取游客ID
     *
     * @return “”、null：未游客登陆；其他游客登陆
     */
    public String getVisitor() {
        // As with the account, nothing here validates or normalizes the value; an empty string is
        // returned as stored.
        return mVisitor;
    }

    /**
     * 设置游客ID
     *
     * @param visitor
     */
    public void setVisitor(String visitor) {
        this.mVisitor = visitor;
    }

    /**
     * 获取游玩渠道
     *
     * @return
     */
    public String getGamePlayWear() {
        return mGamePlayWear;
    }

    /**
     * 设置游玩渠道
     *
     * @param gamePlayWear
     */
    public void setGamePlayWear(String gamePlayWear) {
        this.mGamePlayWear = gamePlayWear;
    }

    /**
     * 获取关卡级别标志
     *
     * @return
     */
    public String getmGameLevel() {
        return mGameLevel;
    }

    /**
     * 设置关卡级别标志
     *
     * @param mGameLevel
     */
    public void setmGameLevel(String mGameLevel) {
        this.mGameLevel = mGameLevel;
    }
}
