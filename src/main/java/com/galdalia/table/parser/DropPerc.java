/*
 * Pairs a drop id with a float percentage, as used by the boss and enemy drop arrays.
 */
package com.galdalia.table.parser;

public class DropPerc {
    int drop;
    float perc;

    public int getDrop() {
        return drop;
    }

    public void setDrop(int drop) {
        this.drop = drop;
    }

    public float getPerc() {
        return perc;
    }

    public void setPerc(float perc) {
        this.perc = perc;
    }
}
