package com.galdalia.table.parser;

/**
 * One row of setting.json: a named value, looked up by its name (the first column).
 */
public class Setting {
    String id;
    int value;

    public String getId() {
        return id;
    }

    public int getValue() {
        return value;
    }
}
