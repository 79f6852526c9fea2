/*
 * Holds one player role's settings read from json, exposed only through getters. Integer fields
 * name, property, baby and decs are keys into roleDic.json: their getters fetch a Dictionary entry
 * through the TableManager singleton on each call and return its text, while every other getter
 * returns its field unchanged.
 */
package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;
import com.galdalia.table.TableManager;

/**
 * 玩家角色类
 * 
 */
public class Role {
	//从json文件读取进来的数据
	int id;
	/**
	 * Kept as an integer key; getName returns the text stored under it in roleDic.json.
	 */
	int name;
	CostType unlock;//解锁条件
	int init_lv;
	int toMax;
	int property;
	int skill;
	int activeSkill;
	int decs;
	int price;
	String res;
	String skillEffect;
	String[] bullet;
	String[] Reverse_bullet;
	/**
	 * width, height and the fire and offset values are integers here, while dpx and dpy are
	 * floats.
	 */
	int width;
	int height;
	int fireX;
	int fireY;
	int x_ofs; // 中心点横位移
	int y_ofs; // 中心点竖位移
	int switchSkill;
	int baby;
	float dpx;
	float dpy;

	public String[] getReverse_bullet() {
		return Reverse_bullet;
	}
	public void setReverse_bullet(String[] reverse_bullet) {
		Reverse_bullet = reverse_bullet;
	}
	public String getProperty() {
		Dictionary data = TableManager.getInstance().getData("json_file/roleDic.json", property, Dictionary.class);
		return data.getText();
	}
	
	/**
	 * Resolves baby through roleDic.json the same way getName and getProperty resolve their keys.
	 */
	public String getBaby() {
		Dictionary data = TableManager.getInstance().getData("json_file/roleDic.json", baby, Dictionary.class);
		return data.getText();
	}
	
	public int getActiveSkill() {
		return activeSkill;
	}
	
	public int getId(){
		return id;
	}
	
	public String getName() {
		Dictionary data = TableManager.getInstance().getData("json_file/roleDic.json", name, Dictionary.class);  // 从id到name的映射
		return data.getText();
	}
	public String getSkillEffect() {
		return skillEffect;
	}
	public String getDecs() {
		Dictionary data = TableManager.getInstance().getData("json_file/roleDic.json", decs, Dictionary.class);
		return data.getText();
	}
	
	public int getSkill() {
		return skill;
	}

	public CostType getUnlock() {
		return unlock;
	}

	public int getInit_lv() {
		return init_lv;
	}

	public int getToMax() {
		return toMax;
	}

	public int getSwitchSkill() {
		return switchSkill;
	}

	public String[] getBullet() {
		return bullet;
	}
	
	public int getPrice(){
		return price;
	}
	public String getRes() {
		return res;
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
	
	public int getFireX() {
		return fireX;
	}
	
	public int getFireY() {
		return fireY;
	}
	
	public float getDpx()
	{
		return dpx;
	}
	
	public float getDpy()
	{
		return dpy;
	}
	

}
