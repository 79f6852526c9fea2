package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;

/**
 * One prop of prop.json, ids 1..n in order. icon includes its extension (icon/propIcon/&lt;icon&gt;);
 * value[0] is the prop's effect.
 */
public class PropInfo {
    int id;
    String name;
    String decs;
    int price;
    CostType use;
    String icon;
    float[] value;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDecs() {
        return decs;
    }

    public int getPrice() {
        return price;
    }

    public CostType getUse() {
        return use;
    }

    public String getIcon() {
        return icon;
    }

    public float[] getValue() {
        return value;
    }
}
