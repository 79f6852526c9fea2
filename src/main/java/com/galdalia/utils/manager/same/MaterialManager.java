/*
 * Single SameObjManager instance whose counts are saved under the key "MaterialManager"; get it
 * through getInst and call init before use.
 */
package com.galdalia.utils.manager.same;

public class MaterialManager extends SameObjManager {
    private final static MaterialManager INSTANCE = new MaterialManager("MaterialManager");

    protected MaterialManager(String name) {
        super(name);
    }

    public static MaterialManager getInst() {
        return INSTANCE;
    }
}
