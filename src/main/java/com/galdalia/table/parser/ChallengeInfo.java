/*
 * Holds one challenge-mode row of stat values grouped by role, plus shape names and a drop list.
 * The JSON reader fills the fields directly by name. The setters let code build or adjust a row
 * without going through the reader. All stat columns are ints, so a column missing from a row
 * reads as 0 and not as an error.
 */
package com.galdalia.table.parser;

import com.galdalia.utils.task.parser.Award;

import java.util.List;

public class ChallengeInfo {
    private int id;
    /**
     * first_shape is a single name and shapes a list of names. Nothing here links the two or
     * checks one against the other.
     */
    private String first_shape;
    private String[] shapes;
    //主角
    private int m_hp_add;
    private int m_atk_add;
    private int m_c_add;
    //机器人
    private int b_hp_add;
    private int b_atk_add;
    private int b_c_add;
    //霸王
    private int bossHp;
    private int bossAtk;
    private int bossCollision;
    //小怪
    private int monsHp;
    private int monsAtk;
    private int monsCollision;
    /**
     * The field is a List, so the reader builds its elements as Award objects from the field's
     * generic type.
     */
    private List<Award> drop;

    public List<Award> getDrop() {
        return drop;
    }

    public void setDrop(List<Award> drop) {
        this.drop = drop;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getBossCollision() {
        return bossCollision;
    }

    public void setBossCollision(int bossCollision) {
        this.bossCollision = bossCollision;
    }

    public int getB_hp_add() {
        return b_hp_add;
    }

    public void setB_hp_add(int b_hp_add) {
        this.b_hp_add = b_hp_add;
    }

    public int getB_atk_add() {
        return b_atk_add;
    }

    public void setB_atk_add(int b_atk_add) {
        this.b_atk_add = b_atk_add;
    }

    public int getB_c_add() {
        return b_c_add;
    }

    public void setB_c_add(int b_c_add) {
        this.b_c_add = b_c_add;
    }

    public int getMonsHp() {
        return monsHp;
    }

    public void setMonsHp(int monsHp) {
        this.monsHp = monsHp;
    }

    public int getMonsAtk() {
        return monsAtk;
    }

    public void setMonsAtk(int monsAtk) {
        this.monsAtk = monsAtk;
    }

    public int getMonsCollision() {
        return monsCollision;
    }

    public void setMonsCollision(int monsCollision) {
        this.monsCollision = monsCollision;
    }

    public int getM_hp_add() {
        return m_hp_add;
    }

    public void setM_hp_add(int m_hp_add) {
        this.m_hp_add = m_hp_add;
    }

    public int getM_atk_add() {
        return m_atk_add;
    }

    public void setM_atk_add(int m_atk_add) {
        this.m_atk_add = m_atk_add;
    }

    public int getM_c_add() {
        return m_c_add;
    }

    public void setM_c_add(int m_c_add) {
        this.m_c_add = m_c_add;
    }

    public String getFirst_shape() {
        return first_shape;
    }

    public void setFirst_shape(String first_shape) {
        this.first_shape = first_shape;
    }

    public String[] getShapes() {
        return shapes;
    }

    public void setShapes(String[] shapes) {
        this.shapes = shapes;
    }
}
