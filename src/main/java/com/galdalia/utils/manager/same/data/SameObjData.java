package com.galdalia.utils.manager.same.data;

/**
 * A count of num objects with the given id, as SameObjManager keeps them.
 */
public class SameObjData {
    protected int id;
    protected int num;

    public SameObjData(int id, int num) {
        this.id = id;
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }
}
