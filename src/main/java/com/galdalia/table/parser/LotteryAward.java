package com.galdalia.table.parser;

/**
 * One slot of the lottery wheel: a drop row with the chance perc (0~1) of landing on it.
 */
public class LotteryAward extends DropInfo {
    float perc;

    public float getPerc() {
        return perc;
    }
}
