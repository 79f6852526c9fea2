/*
 * Loads JSON tables from internal files into objects of a given class and keeps them cached per
 * file path. Within each table, rows are keyed by the string value of each row's first field. Both
 * getters parse a file only on its first request; later calls read the cache until disposeAll
 * empties it. All parsing goes through the single shared Json instance set up in the private
 * constructor.
 */
package com.galdalia.table;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

public class TableManager {
	
	private static final TableManager INSTANCE = new TableManager();
	private final ObjectMap<String, OrderedMap<String, ? extends Object>> arrayMap;
	private Json json;
	
	private TableManager(){
		arrayMap = new ObjectMap<String, OrderedMap<String, ? extends Object>>();
		json = new Json();
		json.setEnumNames(false);
		// On desktop, JSON keys with no matching field are skipped. On other platforms they stop
		// parsing with an exception.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop)
			json.setIgnoreUnknownFields(true);
	}
	
	public static TableManager getInstance(){
		return INSTANCE;
	}
	/**
	 * 获取表中的其中一条,返回一个对象
	 * @param url 路径
	 * @param id 所需要的对象主键
	 * @param clazz 指定返回的类型
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData(String url, Object id, Class<T> clazz){
		// On first load, every row is parsed and cached, and the row whose key matches id is
		// returned. A row {"id":3,...} is stored under "3", so getData(url, 3, C.class) returns
		// it. After that, lookups use id.toString(). The result is null when no row matches or the
		// file has no rows. With duplicate keys, the later row wins. A url must always be asked
		// for with the same class, because cached objects are cast, not parsed again.
		String key = url;
		String key2 = id.toString();
		T ret = null;
		if(!arrayMap.containsKey(key)){
			OrderedMap<String, T> tABMap = new OrderedMap<String, T>();
			JsonReader reader = new JsonReader();
			JsonValue mainElement = reader.parse(Gdx.files.internal(url));
			//获得第一行的数据
			JsonValue child = mainElement.child;
			while ( child != null ) {
				T ta = json.readValue(clazz, child);
				String k = child.getString(child.child.name);
				tABMap.put(k, ta);
				if(id instanceof String && k.equals(id))
					ret = ta;
				else if (k.equals(String.valueOf(id)))
					ret = ta;
				//得到下一行
				child = child.next;
			}
			arrayMap.put(key, tABMap);
		}else{
			OrderedMap<String, T> tABMap = (OrderedMap<String, T>) arrayMap.get(key);
			ret = tABMap.get(key2);
		}
		return ret;
	}
	/**
	 * 获取表中全部字段,返回一个对象的数组
	 * @param url 路径
	 * @param clazz 指定返回的类型
	 */
	@SuppressWarnings("unchecked")
	public  <T> Array<T> getDataList(String url, Class<T> clazz){
		// Rows come back in file order, because OrderedMap keeps insertion order. A duplicate key
		// keeps its first position but the later row's value. Each call returns a new Array.
		String key = url;
		OrderedMap<String, T> tABMap = null;
		if(!arrayMap.containsKey(key)){
			tABMap = new OrderedMap<String, T>();
			JsonReader reader = new JsonReader();
			JsonValue mainElement = reader.parse(Gdx.files.internal(url));
			//获得第一行的数据
			JsonValue child = mainElement.child;
			while ( child != null ) {
				T ta = json.readValue(clazz, child);
				tABMap.put(child.getString(child.child.name), ta);
				//得到下一行
				child = child.next;
			}
			arrayMap.put(key, tABMap);
		}else{
			tABMap = (OrderedMap<String, T>) arrayMap.get(key);
		}
		return tABMap.values().toArray();
	}
	
	public Json getJson() {
		return json;
	}
	
	/**
	 * Drops all cached tables, so the next request for each url reads and parses its file again.
	 */
	public void disposeAll(){
		arrayMap.clear();
	}
}
