/*
 * Holds one bullet row, filled directly from JSON by field name. It has only getters, so values
 * are fixed once loaded.
 */
package com.galdalia.table.parser;

public class Bullet {
    private int id;
    private String res;
    /**
     * Float bounds are stored beside the integer width, height and offsets; each column keeps its
     * own type.
     */
    private float[] bounds;
    private int width;
    private int height;
    private String animName;
    private int x_ofs;
    private int y_ofs;
    /**
     * An integer column, read as a number rather than a boolean.
     */
    private int skel;
    /**
     * hit_effect and effect_anim are strings, and they stay null when the row omits them.
     */
    private String hit_effect;
    private String effect_anim;

    public String getEffect_anim() {
        return effect_anim;
    }

    public int getId() {
        return id;
    }

    public String getHit_effect() {
        return hit_effect;
    }

    public int getSkel() {
        return skel;
    }

    public String getAnimName() {
        return animName;
    }

    public int getX_ofs() {
        return x_ofs;
    }

    public int getY_ofs() {
        return y_ofs;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float[] getBounds() {
        return bounds;
    }

    public String getRes() {
        return res;
    }
}
