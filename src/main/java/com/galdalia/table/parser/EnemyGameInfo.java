/*
 * Holds one enemy row of a monster group, with stats, drops, bullet names and several integer
 * flags. The JSON reader fills the fields by name, so the column keys must match, including drop.
 * Stats are floats here, while the boss and level tables use ints for the same kinds of value.
 */
package com.galdalia.table.parser;

public class EnemyGameInfo {

    private int id;//所属的怪物组
    private int mons_id;
    private float hp;//总生命上限
    private float atk;
    private float collision;
    private DropPerc[] drop;
    /**
     * bullets and the four int fields below have package access, yet the reader fills them just
     * like the private ones.
     */
    String[] bullets;
    //不能破盾！
    int notCheckBlt;
    /**杀怪后能量奖励*/
    int energyPlus;
    /**伤害吸收光墙*/
    int light;
    /**拥有护盾*/
    int lockB;

    public int getLight() {
        return light;
    }
    public void setLight(int light) {
        this.light = light;
    }
    public int getLockB() {
        return lockB;
    }
    public void setLockB(int lockB) {
        this.lockB = lockB;
    }
    public int getEnergyPlus() {
        return energyPlus;
    }
    public void setEnergyPlus(int energyPlus) {
        this.energyPlus = energyPlus;
    }
    public int getNotCheckBlt() {
        return notCheckBlt;
    }
    public void setNotCheckBlt(int notCheckBlt) {
        this.notCheckBlt = notCheckBlt;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getMons_id() {
        return mons_id;
    }
    public void setMons_id(int mons_id) {
        this.mons_id = mons_id;
    }
    public String[] getBullets() {
        return bullets;
    }
    public void setBullets(String[] bullets) {
        this.bullets = bullets;
    }

    /**
     * getDrops/setDrops and getDrop/setDrop both read and write the same drop field. Either pair
     * can be used, and the JSON key stays drop.
     */
    public DropPerc[] getDrops() {
        return drop;
    }

    public void setDrops(DropPerc[] drops) {
        this.drop = drops;
    }

    public float getHp() {
        return hp;
    }

    public void setHp(float hp) {
        this.hp = hp;
    }

    public float getAtk() {
        return atk;
    }

    public void setAtk(float atk) {
        this.atk = atk;
    }

    public float getCollision() {
        return collision;
    }

    public void setCollision(float collision) {
        this.collision = collision;
    }

    public DropPerc[] getDrop() {
        return drop;
    }

    public void setDrop(DropPerc[] drop) {
        this.drop = drop;
    }
}
