/*
 * Base for persistent unlock registries: each subclass keeps a map from id, as a string key, to
 * its data objects, saved as one JSON string in SPUtil under the manager's name. init must run
 * before any other call, since it creates the map. unlock, setLv and addLv each rewrite the whole
 * JSON afterwards.
 */
package com.galdalia.utils.manager.lock;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.utils.manager.lock.data.LockObjData;

public abstract class LockObjManager<T extends LockObjData> {

    protected String name;
    protected ObjectMap<String, T> array;
    private Class<T> elementClass;

    protected LockObjManager(String name, Class<T> elementClass) {
        this.name = name;
        this.elementClass = elementClass;
    }

    public void init() {
        // A missing entry yields an empty map.
        String jsonStr = (String) SPUtil.getInstance().getData(name, SPUtil.SPValueType.STRING_EN, "{}");
        array = TableManager.getInstance().getJson().fromJson(ObjectMap.class, elementClass, jsonStr);
    }

    protected void saveData() {
        String jsonStr = TableManager.getInstance().getJson().toJson(array, null, elementClass);
        SPUtil.getInstance().commit(name, jsonStr);
    }

    public boolean isUnlocked(int id) {
        return array.containsKey(String.valueOf(id));
    }

    /**
     * Returns false and leaves the existing entry as it is when the id is already present;
     * otherwise t itself is stored, so later changes to t change the stored entry.
     */
    public boolean unlock(int id, T t) {
        if (isUnlocked(id)) return false;
        t.setId(id);
        array.put(String.valueOf(id), t);
        saveData();
        return true;
    }

    /**
     * The id must already be unlocked, since getObj returns null for unknown ids.
     */
    public void setLv(int id, int lv) {
        T obj = getObj(id);
        obj.setLv(lv);
        saveData();
    }

    public void addLv(int id, int lv) {
        T obj = getObj(id);
        obj.addLv(lv);
        saveData();
    }

    public T getObj(int id) {
        return array.get(String.valueOf(id));
    }

    public Array<T> getArray() {
        // Values come in the map's iteration order, not sorted by id.
        return array.values().toArray();
    }
}
