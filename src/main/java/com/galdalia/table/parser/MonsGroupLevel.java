package com.galdalia.table.parser;

/**
 * One enemy wave of a level: mons are the mfsv names of its enemies, insert an optional extra
 * mfsv (null for none), and time the wave's time limit.
 */
public class MonsGroupLevel {
    int id;
    String[] mons;
    String insert;
    float time;

    public int getId() {
        return id;
    }

    public String[] getMons() {
        return mons;
    }

    public String getInsert() {
        return insert;
    }

    public float getTime() {
        return time;
    }
}
