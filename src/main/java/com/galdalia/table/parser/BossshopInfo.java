/*
 * Holds one boss-shop row: an id, an array of Perc entries and an array of item ids.
 */
package com.galdalia.table.parser;

public class BossshopInfo {
    int id;
    private Perc[] perc;
    private int[] item;

    public int getId() {
        return id;
    }

    public int[] getItem() {
        return item;
    }

    public Perc[] getPerc() {
        return perc;
    }
}
