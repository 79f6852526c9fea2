/*
 * Holds one row of a boss-battle table. The JSON reader fills the fields directly by name, so each
 * field name must match a column key. Apart from setMons_group, the class offers only getters.
 */
package com.galdalia.table.parser;

public class BossGameInfo {
    int id;
    int boss_id;
    /**
     * Monster insertions for this fight, each giving a health threshold, a time and insertM.
     */
    InsertInfo[] mons_group;
    int hp;
    int atk;
    /**
     * Drop entries, each an item id paired with a float percentage.
     */
    DropPerc[] drop;
    String gj_file;
    String[] bullets;
    int collision;

    public String getGj_file() {
        return gj_file;
    }

    public int getId() {
        return id;
    }

    public int getBoss_id() {
        return boss_id;
    }

    public InsertInfo[] getMons_group() {
        return mons_group;
    }

    public void setMons_group(InsertInfo[] mons_group) {
        this.mons_group = mons_group;
    }

    public int getHp() {
        return hp;
    }

    public int getAtk() {
        return atk;
    }

    public int getCollision() {
        return collision;
    }

    public DropPerc[] getDrop() {
        return drop;
    }

    public String[] getBullets() {
        return bullets;
    }
}
