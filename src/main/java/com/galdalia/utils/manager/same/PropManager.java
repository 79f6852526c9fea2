/*
 * Single SameObjManager instance whose counts are saved under the key "PropManager"; get it
 * through getInst and call init before use.
 */
package com.galdalia.utils.manager.same;

public class PropManager extends SameObjManager {
    private final static PropManager INSTANCE = new PropManager("PropManager");

    protected PropManager(String name) {
        super(name);
    }

    public static PropManager getInst() {
        return INSTANCE;
    }
}
