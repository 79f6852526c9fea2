package com.galdalia.table.parser;

/**
 * One entry of the offline rank list; icon is the roleIcon number.
 */
public class RankData {
    int id;
    String name;
    int icon;
    int score;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getScore() {
        return score;
    }
}
