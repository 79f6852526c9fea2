/*
 * Keeps four persisted usage counters behind one shared instance. Each Num stores two ints in
 * SPUtil, a used count and a total allowance, and derives the remaining count as total minus used.
 * Every read goes to storage, so no count is cached in memory. Resetting clears only the used
 * counts and leaves the totals, which VIPManager overwrites or raises, as they are.
 */
package com.galdalia.utils.manager;

import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;

public class NumManager {
    private static final NumManager INSTANCE = new NumManager();

    private NumManager() {
        // pkTime starts with a default total of 3 and the others with 0; the default applies only
        // until a total is first committed.
        quickFight = new Num("quickFight", 0);
        loginRefresh = new Num("loginRefresh", 0);
        revieve = new Num("revieve", 0);
        pkTime = new Num("pkTime", 3);
    }

    public static NumManager getInst() {
        return INSTANCE;
    }

    public static class Num {
        int initNum;
        private String useTimeKey;
        private String allTimeKey;

        public Num(String keyPrefix, int initNum) {
            this.initNum = initNum;
            // Both keys derive from the prefix, so two Num objects built with the same prefix
            // would share storage.
            useTimeKey = JUtil.concat(keyPrefix, "_use");
            allTimeKey = JUtil.concat(keyPrefix, "_all");
        }

        public int getUseNum() {
            return (int) SPUtil.getInstance().getData(useTimeKey, SPUtil.SPValueType.INT_EN, 0);
        }

        public void addUseNum(int value) {
            int useNum = getUseNum();
            SPUtil.getInstance().commit(useTimeKey, SPUtil.SPValueType.INT_EN, useNum + value);
        }

        /**
         * Example: pkTime with nothing stored gives 3 - 0 = 3; after addUseNum(1) it gives 2.
         */
        public int getRemainNum() {
            return getAllNum() - getUseNum();
        }

        public int getAllNum() {
            return (int) SPUtil.getInstance().getData(allTimeKey, SPUtil.SPValueType.INT_EN, initNum);
        }

        /**
         * With isAdd the value is added to the current total, otherwise it replaces it; e.g. with
         * total 3, changeAllNum(2, true) stores 5 and changeAllNum(2, false) stores 2.
         */
        public void changeAllNum(int value, boolean isAdd) {
            if (isAdd) SPUtil.getInstance().commit(allTimeKey, SPUtil.SPValueType.INT_EN, getAllNum() + value);
            else SPUtil.getInstance().commit(allTimeKey, SPUtil.SPValueType.INT_EN, value);
        }

        public void reset() {
            SPUtil.getInstance().commit(useTimeKey, SPUtil.SPValueType.INT_EN, 0);
        }
    }

    private Num quickFight;
    private Num loginRefresh;
    private Num revieve;
    private Num pkTime;

    public void reset() {
        quickFight.reset();
        loginRefresh.reset();
        revieve.reset();
        pkTime.reset();
    }

    public Num getQuickFight() {
        return quickFight;
    }

    public Num getLoginRefresh() {
        return loginRefresh;
    }

    public Num getRevieve() {
        return revieve;
    }

    public Num getPkTime() {
        return pkTime;
    }
}
