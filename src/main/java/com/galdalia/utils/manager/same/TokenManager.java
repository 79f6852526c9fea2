/*
 * Holds the player's coin and diamond balances in one instance, loaded by init and committed
 * through SPUtil after each change. addCoin and addDiamond run the same steps: report a gain to
 * Task, apply the delta clamped at zero, save it, then tell the GameMain listener how much
 * currency was spent or obtained. The two differ only in the key, the check type and the codes
 * passed on.
 */
package com.galdalia.utils.manager.same;

import com.badlogic.gdx.Gdx;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.SPUtil;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;

public class TokenManager {
    private final static TokenManager INSTANCE = new TokenManager();
    private int coin;
    private int diamond;
    private final String Coin = "coin";
    private final String Diamond = "diamond";

    private TokenManager() {
    }

    public static TokenManager getInst() {
        return INSTANCE;
    }

    public void init() {
        coin = (int) SPUtil.getInstance().getData(Coin, SPUtil.SPValueType.INT_EN, 0);
        diamond = (int) SPUtil.getInstance().getData(Diamond, SPUtil.SPValueType.INT_EN, 0);
    }

    public int getCoin() {
        return coin;
    }

    public int getDiamond() {
        return diamond;
    }

    public int addCoin(int num) {
        // Only gains count toward coinTo task progress; spending and zero do not.
        if (num > 0) {
            Task.getInstance().completeCheck(new CheckObj(CompReqType.coinTo, 0, num));
        }
        coin += num;
        // Example: 10 coins and num -15 give -5, which is stored as 0.
        coin = coin >= 0 ? coin : 0;
        SPUtil.getInstance().commit(Coin, coin);

        double currAmount = (double) Math.abs(num);
        // A num of 0 takes the obtain branch with an amount of 0.
        if (num < 0) {
            ((GameMain) Gdx.app.getApplicationListener()).consumeCurrency(currAmount, getCoin(), "1", "购买物品", "", "", "", 0d, 0d, "", "");
        } else {
            ((GameMain) Gdx.app.getApplicationListener()).obtainGameCurrency("1", "1", currAmount, (float) getCoin(), "");
        }

        return coin;
    }

    public int addDiamond(int num) {
        if (num > 0) {
            Task.getInstance().completeCheck(new CheckObj(CompReqType.diaTo, 0, num));
        }
        diamond += num;
        diamond = diamond >= 0 ? diamond : 0;
        SPUtil.getInstance().commit(Diamond, diamond);

        double currAmount = (double) Math.abs(num);
        if (num < 0) {
            ((GameMain) Gdx.app.getApplicationListener()).consumeCurrency(currAmount, getDiamond(), "0", "购买物品", "", "", "", 0d, 0d, "", "");
        } else {
            ((GameMain) Gdx.app.getApplicationListener()).obtainGameCurrency("0", "0", currAmount, (float) getDiamond(), "");
        }

        return diamond;
    }

    public boolean isEnoughCoin(int num) {
        // Compares against the cached balance, which is 0 until init runs.
        return coin >= num;
    }

    public boolean isEnoughDiamond(int num) {
        return diamond >= num;
    }
}
