package com.galdalia.table.parser;

/**
 * Position of one level button on the map; one row per level.
 */
public class LevelBtnPos {
    int id;
    int x;
    int y;

    public int getId() {
        return id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
