/*
 * Holds one monster insertion in a boss fight's mons_group array, with a health threshold, a time
 * and the insertM string.
 */
package com.galdalia.table.parser;

public class InsertInfo {
    float hpDown; //血量降为多少时，插入这个怪物
    float time;//这个怪在战斗开始多久后插入
    /**
     * insertM is kept as a string even though monster ids elsewhere are ints.
     */
    String insertM;

    public float getHpDown() {
        return hpDown;
    }

    public void setHpDown(float hpDown) {
        this.hpDown = hpDown;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public String getInsertM() {
        return insertM;
    }

    public void setInsertM(String insertM) {
        this.insertM = insertM;
    }
}
