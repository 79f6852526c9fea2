/*
 * Caches typed values stored in a libGDX Preferences file, one Data entry per key, reading the
 * stored value when an entry is created and writing through to the Preferences on every commit.
 * The *_EN types store a form produced by DecipherRes.dataDeal and convert it back when reading,
 * keeping both forms in the entry. init must run before any entry is created, since entries read
 * from sp in their constructor. Writes reach storage only when commitAll flushes.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;

public class SPUtil {
    /**
     * Null until init is called.
     */
    private Preferences sp;
    private final ObjectMap<String,Data> dataMap = new ObjectMap<>();
    private boolean dirty;
    private static final SPUtil INSTANCE = new SPUtil();

    private SPUtil(){}

    public static SPUtil getInstance(){
        return INSTANCE;
    }

    public void init(Object[] datas){
        init("data",datas);
    }

    /**
     * @param datas 第0位是key，第1位是value的类型，第2位是value值
     */
    public void init(String spName,Object[] datas){
        sp = Gdx.app.getPreferences(spName);
        // datas is a flat list of triples; e.g. {"coins", SPValueType.INT, 0, "name",
        // SPValueType.STRING, ""} registers two entries. A length that is not a multiple of 3
        // throws, and a repeated key replaces the earlier entry.
        for (int i = 0;i < datas.length;i+=3){
            String key = (String)datas[i];
            dataMap.put(key,new Data(key,(SPValueType) datas[i+1],datas[i+2]));
        }
    }

    public <T> T getData(String key, SPValueType type,Object defVauale){
        T resultData;
        // An absent key is registered here from the stored value or defVauale; for a present key,
        // type and defVauale are ignored. T is an unchecked cast, so a mismatched type fails with
        // ClassCastException at the caller.
        Data data = dataMap.get(key);
        if (data == null){
            data = new Data(key,type,defVauale);
            dataMap.put(key,data);
            resultData = data.getValue();
        }else{
            resultData = data.getValue();
        }
        return resultData;
    }

    public <T> T getData(String key){
        // The key must already be registered through init or the three-argument overloads,
        // otherwise this throws NullPointerException.
        return dataMap.get(key).getValue();
    }

    public void commit(String key,Object newValue){
        dirty = true;
        // Needs a registered key, and newValue must be the wrapper class of the entry's type or
        // setValue throws ClassCastException.
        dataMap.get(key).setValue(newValue);
    }

    public void commit(String key,SPValueType type,Object defValue){
        dirty = true;
        Data data = dataMap.get(key);
        // A new entry first loads any stored value, but both branches then overwrite it with
        // defValue, which acts as the new value here.
        if (data == null){
            data = new Data(key,type,defValue);
            dataMap.put(key,data);
            data.setValue(defValue);
        }else{
            data.setValue(defValue);
        }
    }

    public boolean isModify(){
        boolean flag = false;
        ObjectMap.Values<Data> values = dataMap.values();
        // Stops at the first entry reporting a change; plain (non-_EN) entries always report
        // false.
        for (Data data : values) {
            flag = data.isChange();
            if (flag)
                break;
        }
        return flag;
    }

    public void commitAll() {
        // Flushes only if any commit has been made on this instance.
        if (dirty)
            sp.flush();
    }

    /**
     * One key's cached value; value holds the plain form and, for *_EN types, valueEn holds the
     * stored form.
     */
    private class Data{
        String key;
        Object value;
        Object oldValue;//中间变量，储存上次明文值
        SPValueType type;
        //---加密类型的数据---
        Object valueEn;//储存密文值
        Object oldValueEn;//中间变量，储存上次密文值

        private Data(String key,SPValueType type,Object defVauale){
            this.key = key;
            this.type = type;
            switch (type){
                case INT:
                    this.value = sp.getInteger(key,(Integer) defVauale);
                    break;
                case INT_EN:
                    // The default is converted before it is used as the fallback so that stored
                    // and fallback values are both in stored form; the result is then converted
                    // back into value. The Float and String overloads take false when producing
                    // the stored form and true when reading it back.
                    this.valueEn = sp.getInteger(key, DecipherRes.getInstance().dataDeal((Integer) defVauale));
                    this.value = DecipherRes.getInstance().dataDeal((Integer)valueEn);
                    break;
                case LONG:
                    this.value = sp.getLong(key,(Long) defVauale);
                    break;
                case LONG_EN:
                    this.valueEn = sp.getLong(key, DecipherRes.getInstance().dataDeal((Long) defVauale));
                    this.value = DecipherRes.getInstance().dataDeal((Long)valueEn);
                    break;
                case FLOAT:
                    this.value = sp.getFloat(key,(Float) defVauale);
                    break;
                case FLOAT_EN:
                    this.valueEn = sp.getFloat(key, DecipherRes.getInstance().dataDeal((Float) defVauale,false));
                    this.value = DecipherRes.getInstance().dataDeal((Float) valueEn, true);
                    break;
                case BOOL:
                    this.value = sp.getBoolean(key,(Boolean) defVauale);
                    break;
                case STRING:
                    this.value = sp.getString(key,(String) defVauale);
                    break;
                case STRING_EN:
                    this.valueEn = sp.getString(key, DecipherRes.getInstance().dataDeal((String) defVauale,false));
                    this.value = DecipherRes.getInstance().dataDeal((String) valueEn, true);
                    break;
                default:
                    break;
            }
        }

        public <T> T getValue() {
            return (T) value;
        }

        public boolean isChange() {
            boolean flag = false;
            switch (type){
                case INT_EN:
                    // oldValue is recomputed only when valueEn differs from the cached oldValueEn
                    // (always on the first call, when it is null), which avoids repeating the
                    // conversion on every check.
                    if (oldValueEn == null || !oldValueEn.equals(valueEn)){
                        oldValueEn = valueEn;
                        oldValue = DecipherRes.getInstance().dataDeal((Integer) valueEn);
                    }
                    // Reports a change when the plain value no longer equals what the stored form
                    // converts back to.
                    flag = !value.equals(oldValue);
                    break;
                case LONG_EN:
                    if (oldValueEn == null || !oldValueEn.equals(valueEn)){
                        oldValueEn = valueEn;
                        oldValue = DecipherRes.getInstance().dataDeal((Long) valueEn);
                    }
                    flag = !value.equals(oldValue);
                    break;
                case FLOAT_EN:
                    if (oldValueEn == null || !oldValueEn.equals(valueEn)){
                        oldValueEn = valueEn;
                        oldValue = DecipherRes.getInstance().dataDeal((Float) valueEn, true);
                    }
                    flag = !value.equals(oldValue);
                    break;
                case STRING_EN:
                    if (oldValueEn == null || !oldValueEn.equals(valueEn)){
                        oldValueEn = valueEn;
                        oldValue = DecipherRes.getInstance().dataDeal((String) valueEn, true);
                    }
                    flag = !value.equals(oldValue);
                    break;
                default:
                    break;
            }
            return flag;
        }

        public void setValue(Object newValue) {
            // value is updated before the Preferences write, and the write stays in memory until
            // commitAll flushes.
            this.value = newValue;
            switch (type){
                case INT:
                    sp.putInteger(key,(Integer) newValue);
                    break;
                case INT_EN:
                    valueEn = DecipherRes.getInstance().dataDeal((Integer)newValue);
                    sp.putInteger(key,(Integer) valueEn);
                    break;
                case LONG:
                    sp.putLong(key,(Long) newValue);
                    break;
                case LONG_EN:
                    valueEn = DecipherRes.getInstance().dataDeal((Long)newValue);
                    sp.putLong(key,(Long) valueEn);
                    break;
                case FLOAT:
                    sp.putFloat(key,(Float)newValue);
                    break;
                case FLOAT_EN:
                    valueEn = DecipherRes.getInstance().dataDeal((Float)newValue,false);
                    sp.putFloat(key,(Float) valueEn);
                    break;
                case BOOL:
                    sp.putBoolean(key,(Boolean) newValue);
                    break;
                case STRING:
                    sp.putString(key,(String)newValue);
                    break;
                case STRING_EN:
                    valueEn = DecipherRes.getInstance().dataDeal((String)newValue,false);
                    sp.putString(key,(String)valueEn);
                    break;
                default:
                    break;
            }
        }
    }

    public enum SPValueType{
        INT,INT_EN,LONG,LONG_EN,FLOAT,FLOAT_EN,BOOL,STRING,STRING_EN
    }
}
