package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;
import com.galdalia.utils.task.parser.Award;

import java.util.List;

/**
 * One day of the sign-in awards; cost and costType are the price of a guess on it.
 */
public class LoginAward {
    int id;
    int cost;
    CostType costType;
    List<Award> award;

    public int getId() {
        return id;
    }

    public int getCost() {
        return cost;
    }

    public CostType getCostType() {
        return costType;
    }

    public List<Award> getAward() {
        return award;
    }
}
