/*
 * Data for one repeatable object: its id, the main key set by RepeatObjManager.addOne, and a level
 * that starts at 1.
 */
package com.galdalia.utils.manager.repeat.data;

public class RepeatObjData {
    int id;
    int mainKey;
    int lv = 1;

    public RepeatObjData() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMainKey() {
        return this.mainKey;
    }

    public void setMainKey(int mainKey) {
        this.mainKey = mainKey;
    }

    public int getLv() {
        return this.lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    /**
     * Returns this so level changes can be chained.
     */
    public RepeatObjData addLv(int lv) {
        this.lv += lv;
        return this;
    }
}
