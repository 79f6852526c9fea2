package com.galdalia.table.parser;

/**
 * One level of a role (role_lv_&lt;id&gt;.json: atk, hp) or of a mojing card (mj_lv_data.json: atk and
 * the materials to reach it, special, mjs and ls). Columns a file lacks stay 0.
 */
public class LVProperty {
    int lv;
    int atk;
    int hp;
    int special;
    int mjs;
    int ls;

    public int getLv() {
        return lv;
    }

    public int getAtk() {
        return atk;
    }

    public int getHp() {
        return hp;
    }

    public int getSpecial() {
        return special;
    }

    public int getMjs() {
        return mjs;
    }

    public int getLs() {
        return ls;
    }
}
