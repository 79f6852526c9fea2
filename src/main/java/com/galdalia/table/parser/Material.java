package com.galdalia.table.parser;

/**
 * A material; icon is the base name of icon/matIcon/&lt;icon&gt;.png.
 */
public class Material {
    int id;
    String name;
    String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
