package com.galdalia.utils.task.parser;

import com.galdalia.utils.task.ResType;

/**
 * An award of count items of kind type; resId is the prop or material id (0 for coin, diamond and
 * stamina). Read from the award lists of the tables, or built by hand.
 */
public class Award {
    ResType type;
    int resId;
    int count;

    public ResType getType() {
        return type;
    }

    public void setType(ResType type) {
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
