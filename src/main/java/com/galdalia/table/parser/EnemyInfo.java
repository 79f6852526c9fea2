/*
 * Holds one enemy's display and hit data: resource, kind, offsets, size, fire point, outline and
 * flip flags. There are getters and no setters; the package-private fields are set from within the
 * package.
 */
package com.galdalia.table.parser;

/**
 * One row of mons_info.json. skel 0 is a skeleton, 1 an image; bounds holds the polygon vertices
 * and may be null.
 */
public class EnemyInfo {
    int id;
    String res;
    int skel;
    int x_ofs;
    int y_ofs;
    int width;
    int height;
    float fireX;
    float fireY;
    /**
     * Stored as a flat float array of coordinates.
     */
    float[] bounds;
    boolean flipX;
    boolean flipY;

    public int getId() {
        return id;
    }

    public String getRes() {
        return res;
    }

    public int getSkel() {
        return skel;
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

    public float getFireX() {
        return fireX;
    }

    public float getFireY() {
        return fireY;
    }

    /**
     * Returns the array itself, so a change made by a caller changes this row for every other
     * reader.
     */
    public float[] getBounds() {
        return bounds;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }
}
