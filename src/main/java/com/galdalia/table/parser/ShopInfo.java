package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;

/**
 * One shop offer: num plus give items for price paid in use; icon is the base name of
 * shopRes/&lt;icon&gt;.png.
 */
public class ShopInfo {
    int id;
    String icon;
    int num;
    int give;
    int price;
    CostType use;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }

    public int getGive() {
        return give;
    }

    public int getPrice() {
        return price;
    }

    public CostType getUse() {
        return use;
    }
}
