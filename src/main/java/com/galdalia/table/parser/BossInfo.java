/*
 * Holds one boss row. The JSON reader fills its private fields directly by name, so renaming a
 * field breaks loading of that column. Only the flip flags have setters, so they are the only
 * values code can change after loading; everything else is read-only.
 */
package com.galdalia.table.parser;

public class BossInfo {
    private int id;
    private String res;
    private int starNum;
    /**
     * The field keeps the spelling boosIcon because it must match the column key.
     */
    private String boosIcon;
    private float x_ofs;
    private float y_ofs;
    private float width;
    private float height;
    private float fireX;
    private float fireY;
    /**
     * An array column whose element layout is set by the table data, not by this class.
     */
    private float[] bounds;
    private String name;
    private int[] skill;
    /**
     * Plain booleans, so a row without these columns reads as no flip.
     */
    private boolean flipX;
    private boolean flipY;
    /**
     * spePos and speCol are float arrays read as given. The class neither checks nor interprets
     * their length.
     */
    private float[] spePos;
    private float[] speCol;

    public boolean isFlipX() {
        return flipX;
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public void setFlipY(boolean flipY) {
        this.flipY = flipY;
    }

    public float[] getSpePos() {
        return spePos;
    }

    public float[] getSpeCol() {
        return speCol;
    }

    public int getId() {
        return id;
    }

    public String getRes() {
        return res;
    }

    public String getBoosIcon() {
        return boosIcon;
    }

    public float getX_ofs() {
        return x_ofs;
    }

    public float getY_ofs() {
        return y_ofs;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getFireX() {
        return fireX;
    }

    public float getFireY() {
        return fireY;
    }

    public float[] getBounds() {
        return bounds;
    }

    public String getName() {
        return name;
    }

    public int getStarNum() {
        return starNum;
    }

    public int[] getSkill() {
        return skill;
    }
}
