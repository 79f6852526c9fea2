/*
 * Holds one level row: player-side stats, stamina cost, mission and monster-group ids, fixed and
 * possible rewards, chest chance, boss stats, background and level requirement. The JSON reader
 * fills the private fields directly by name, so the setters are only for code that builds or edits
 * a row. Numeric columns missing from a row read as 0, and arrays and lists read as null.
 */
package com.galdalia.table.parser;

import com.galdalia.utils.task.parser.Award;

import java.util.List;

public class LevelInfo {
    private int 	id;//所属的关卡
    private int 	atk;//攻击力，普通减一滴血，boss按设置减血。
    private int 	hp;//总生命上限
    private int 	col;//瞬间杀死自己，无视分级
    private int 	sta_use;//体力消耗
    private int[]  mission;//任务组
    /**
     * These are monster-group ids, unlike BossGameInfo, where mons_group holds insertion entries.
     */
    private int[]  mons_group;//怪物组
    private List<Award> drop;//奖励  无随机 需要全部给
    private List<Award> baoxiang;//可能奖励
    /**
     * Stored as given; the class neither checks the range nor says whether it is a fraction or a
     * percent.
     */
    private float 	perc_bx;//  怪物掉宝箱的概率，开宝箱后，奖励在表里面读取
    /**
     * bossId and the three boss stats are separate columns from atk, hp and col above, and each is
     * filled on its own.
     */
    private int bossId;
    private int bossHp;
    private int bossAtk;
    private int bossCol;
    /**
     * bgPath is an int column despite its name.
     */
    private int bgPath;
    /**
     * needLv is only stored here; the class does not compare it with anything.
     */
    private int needLv;

    public int getNeedLv() {
        return needLv;
    }

    public void setNeedLv(int needLv) {
        this.needLv = needLv;
    }

    public int getBossHp() {
        return bossHp;
    }

    public void setBossHp(int bossHp) {
        this.bossHp = bossHp;
    }

    public int getBossAtk() {
        return bossAtk;
    }

    public void setBossAtk(int bossAtk) {
        this.bossAtk = bossAtk;
    }

    public int getBossCol() {
        return bossCol;
    }

    public void setBossCol(int bossCol) {
        this.bossCol = bossCol;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getAtk() {
        return atk;
    }

    public void setAtk(int atk) {
        this.atk = atk;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    //关卡id
    public void setId( int id ) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    //体力消耗
    public void setSta_use( int sta_use ) {
        this.sta_use = sta_use;
    }
    public int getSta_use() {
        return sta_use;
    }
    //任务组
    public void setMission( int[] mission ) {
        this.mission = mission;
    }
    public int[] getMission() {
        return mission;
    }
    //怪物组
    public void setMons_group( int[] mons_group ) {
        this.mons_group = mons_group;
    }
    public int[] getMons_group() {
        return mons_group;
    }
    //奖励  无随机 需要全部给
    public void setDrop( List<Award> drop ) {
        this.drop = drop;
    }
    public List<Award> getDrop() {
        return drop;
    }
    //可能奖励
    public void setBaoxiang( List<Award> baoxiang ) {
        this.baoxiang = baoxiang;
    }
    public List<Award> getBaoxiang() {
        return baoxiang;
    }
    //怪物掉宝箱的概率，开宝箱后，奖励在表里面读取
    public void setPerc_bx( float perc_bx ) {
        this.perc_bx = perc_bx;
    }
    public float getPerc_bx() {
        return perc_bx;
    }
    public void setBossId( int bossId ) {
        this.bossId = bossId;
    }
    public int getBossId() {
        return bossId;
    }
    public void setBgPath( int bgPath ) {
        this.bgPath = bgPath;
    }
    public int getBgPath() {
        return bgPath;
    }
}
