/*
 * Loads bullet-pattern and enemy-motion data from internal files and keeps the parsed result per
 * file name in two static maps. The first request for a name reads the file as UTF-8 and parses it
 * through ParseMFSV; later requests return the cached object until clear() empties both maps,
 * after which the next request reads and parses the file again.
 */
package com.galdalia.blt_factory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.galdalia.jar.ctrl.ParseMFSV;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.motion.EnemyMotionData;

/**
 * 弹幕工厂类
 */
public class MfsvFac {

	private static final ObjectMap<String, DanmuData> bulletMap = new ObjectMap<String, DanmuData>();
	private static final ObjectMap<String, OrderedMap<Integer, EnemyMotionData>> enemyMap = new ObjectMap<String, OrderedMap<Integer,EnemyMotionData>>();
	
	/**
	 * 拿弹幕数据
	 * @param fileName 
	 * 	文件名
	 * @return
	 * 	弹幕数据
	 */
	public static DanmuData getBullet(String fileName) {
		// A cached entry is returned as is, so every caller asking for the same file name gets the
		// same DanmuData instance.
		if(bulletMap.containsKey(fileName)) {
			return bulletMap.get(fileName);
		} else {
			FileHandle handle = Gdx.files.internal(fileName);
			String result = handle.readString("utf-8");
			DanmuData d = ParseMFSV.parseBullet(result);
			bulletMap.put(fileName, d);
			return d;
		}
	}
	
	/**
	 * 拿敌机配置数据
	 * @param fileName
	 * 	文件名
	 * @return
	 * 	敌机配置数据
	 */
	public static ObjectMap.Values<EnemyMotionData> getEnemy(String fileName) {
		ObjectMap.Values<EnemyMotionData> data;
		if(enemyMap.containsKey(fileName)) {
			// Values come out in the OrderedMap's insertion order, as built by parseEnemy.
			data = enemyMap.get(fileName).values(); 
		} else {
			FileHandle handle = Gdx.files.internal(fileName);
			String result = handle.readString("utf-8");
			OrderedMap<Integer, EnemyMotionData> array = ParseMFSV.parseEnemy(result);
			enemyMap.put(fileName, array);
			data = array.values();
		}
		return data;
	}
	
	/**
	 * 清空缓存
	 */
	public static void clear() {
		bulletMap.clear();
		enemyMap.clear();
	}
}
