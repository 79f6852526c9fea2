/*
 * Stores objects grouped by id, where one id can hold many objects, each told apart by a main key
 * issued from a counter saved under mainKeyStr. init reads the JSON saved under name into a
 * two-level map. addOne and remove write the whole map back through saveData after each change.
 * array is null until init runs, so init must come first.
 */
package com.galdalia.utils.manager.repeat;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.utils.manager.repeat.data.RepeatObjData;

import java.io.StringWriter;

public abstract class RepeatObjManager<T extends RepeatObjData> {
    /**
     * Outer keys are ids and inner keys are main keys, both as decimal strings.
     */
    protected ObjectMap<String, ObjectMap<String, T>> array;
    protected String mainKeyStr;
    protected String name;
    /**
     * Tells the Json reader and writer which type each inner value has.
     */
    private Class<T> elementClass;

    protected RepeatObjManager(String mainKey, String name, Class<T> elementClass) {
        this.mainKeyStr = mainKey;
        this.name = name;
        this.elementClass = elementClass;
    }

    protected void init() {
        // A missing entry falls back to "{}", so the first run starts with an empty map.
        String jsonStr = (String) SPUtil.getInstance().getData(name, SPUtil.SPValueType.STRING_EN, "{}");
        JsonValue jsonData = new JsonReader().parse(jsonStr);
        this.array = new ObjectMap<String, ObjectMap<String, T>>();
        // Each child holds the objects of one id, keyed by their main key
        for (JsonValue child = jsonData.child; child != null; child = child.next) {
            this.array.put(child.name(), (ObjectMap<String, T>) TableManager.getInstance().getJson().readValue(ObjectMap.class, elementClass, child));
        }
    }

    protected void saveData() {
        Json json = TableManager.getInstance().getJson();

        final StringWriter buffer = new StringWriter();
        json.setWriter(buffer);
        String jsonStr;
        try {
            json.writeObjectStart();
            for (ObjectMap.Entry<String, ObjectMap<String, T>> entry : array.entries()) {
                // An entry that throws is printed, and the loop goes on to write the others.
                try {
                    json.getWriter().name(String.valueOf(entry.key));
                    json.writeValue(entry.value, ObjectMap.class, elementClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            json.writeObjectEnd();
            jsonStr = buffer.toString();
        } finally {
            // Closes the writer even when writing throws; jsonStr is committed only if no
            // exception escapes.
            JsonWriter writer = json.getWriter();
            StreamUtils.closeQuietly(writer);
        }
        SPUtil.getInstance().commit(name, jsonStr);
    }

    public void addOne(int id, T t) {
        // The counter starts at 1. With 5 stored, the object gets main key 5 and the counter
        // becomes 6, so keys keep rising even after removals.
        int mainKey = (int) SPUtil.getInstance().getData(mainKeyStr, SPUtil.SPValueType.INT, 1);
        t.setId(id);
        t.setMainKey(mainKey);
        ObjectMap<String, T> objMap = this.array.get(String.valueOf(id));
        if (objMap == null) {
            objMap = new ObjectMap<String, T>();
            this.array.put(String.valueOf(id), objMap);
        }
        objMap.put(String.valueOf(mainKey), t);
        SPUtil.getInstance().commit(mainKeyStr, mainKey + 1);
        saveData();
    }

    public int num(int id) {
        return this.array.get(String.valueOf(id)) == null ? 0 : this.array.get(String.valueOf(id)).size;
    }

    public T remove(int id, int mainKey) {
        // The id must already have a map, or this throws NullPointerException; removing the last
        // object leaves an empty map, so num then returns 0.
        T t = this.array.get(String.valueOf(id)).remove(String.valueOf(mainKey));
        saveData();
        return t;
    }

    public T getObj(int id, int mainKey) {
        return this.array.get(String.valueOf(id)).get(String.valueOf(mainKey));
    }
}
