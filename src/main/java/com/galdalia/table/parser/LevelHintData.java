package com.galdalia.table.parser;

/**
 * Map hint of a level: starNum stars are needed to enter it; with showD true, closing the hint
 * opens no warning dialog.
 */
public class LevelHintData {
    int id;
    int starNum;
    boolean showD;

    public int getId() {
        return id;
    }

    public int getStarNum() {
        return starNum;
    }

    public boolean getShowD() {
        return showD;
    }
}
