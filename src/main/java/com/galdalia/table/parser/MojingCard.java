/*
 * Holds one card's settings as read from a json config table, with a plain getter and setter for
 * most fields. The two text getters work differently: getName and getDecs go through the
 * TableManager singleton, fetch a Dictionary entry from a json dictionary file by integer key, and
 * return its text on every call without keeping the result.
 */
package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;
import com.galdalia.enumType.PropertyType;
import com.galdalia.table.TableManager;

public class MojingCard {
	// 需要从json配置表获得的参数
	int id;
	/**
	 * A dictionary key rather than display text; getName turns it into a string through
	 * skillDic.json.
	 */
	int name;
	CostType unlock;
	PropertyType property;
	int desc;
	int special_m;
	String[] bullet;
	String[] Reverse_bullet;
	int fitRole;
	int fitSkill;
	String animRes;
	int price;
	int initLv;
	/**
	 * Reached through getMaxLv and setMaxLv, so the accessor names and the field name differ.
	 */
	int toMax;
	float fireX;
	float fireY;
	String icon;
	
	public String[] getReverse_bullet() {
		return Reverse_bullet;
	}
	public void setReverse_bullet(String[] reverse_bullet) {
		Reverse_bullet = reverse_bullet;
	}
	public String[] getBullet() {
		return bullet;
	}
	public void setBullet(String[] bullet) {
		this.bullet = bullet;
	}
	public float getFireX() {
		return fireX;
	}
	public void setFireX(float fireX) {
		this.fireX = fireX;
	}
	public float getFireY() {
		return fireY;
	}
	public void setFireY(float fireY) {
		this.fireY = fireY;
	}
	/**
	 * The accessor pairs setanimRes/getanimRes and setSpecM/getSpecM read and write animRes and
	 * special_m.
	 */
	public void setanimRes(String res) {
		this.animRes = res;
	}
	public String getanimRes() {
		return animRes;
	}
	public void setSpecM(int specm) {
		this.special_m = specm;
	}
	public int getSpecM() {
		return special_m;
	}
	public void setFitSkill(int fitskill) {
		this.fitSkill = fitskill;
	}
	public int getFitSkill() {
		return fitSkill;
	}
	public void setFitRole(int fitRid) {
		this.fitRole = fitRid;
	}
	public int getFitRole() {
		return fitRole;
	}
	public void setProperty(PropertyType property) {
		this.property = property;
	}
	public PropertyType getProperty() {
		return property;
	}
	public int getInitLv() {
		return initLv;
	}
	public void setInitLv(int initLv) {
		this.initLv = initLv;
	}
	public int getMaxLv() {
		return toMax;
	}
	public void setMaxLv(int maxLv) {
		this.toMax = maxLv;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(int name) {
		this.name = name;
	}
	public String getName() {

		Dictionary data = TableManager.getInstance().getData("json_file/skillDic.json", name, Dictionary.class);
		return data.getText();
	}
	public void setDecs(int decs) {
		desc = decs;
	}
	/**
	 * The lookup key is the lv argument, not a stored field, and the file is materialDic.json
	 * rather than skillDic.json.
	 */
	public String getDecs(int lv) {
		Dictionary data = TableManager.getInstance().getData("json_file/materialDic.json", lv, Dictionary.class);
		String text = data.getText();
		return text;
	}
	public CostType getUnlock() {
		return unlock;
	}
	public void setUnlock(CostType unlock) {
		this.unlock = unlock;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}


}
