/*
 * Holds one skill's settings from a json table and builds its display strings. In getPerc and
 * getDecs the integer id selects how a percentage or a description is filled: some ids use
 * Formula.skillLVResult with the caller's level and the k and b coefficients, others read fixed
 * entries of value. Descriptions come from skillDic.json through the TableManager singleton, then
 * have their {n0} and {n1} placeholders replaced.
 */
package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;
import com.galdalia.table.TableManager;
import com.galdalia.utils.Formula;
import com.galdalia.utils.Util;

public class Skill {
	// 需要从json配置表获得的参数
	int id;
	int name;
	CostType unlock;
	int belong;
	int decs;
	int price;
	int toMax;
	/**
	 * Fixed per-skill numbers; the formatting code reads value[0] and, for id 2008, value[1].
	 */
	float[] value;
	/**
	 * k and b go with the level into Formula.skillLVResult; for ids 1001 to 1004, k times 100 is
	 * also shown directly as {n1}.
	 */
	float k;
	float b;
	int initLv;
	int maxLv;
	String icon;

	public int getInitLv() {
		return initLv;
	}
	public void setInitLv(int initLv) {
		this.initLv = initLv;
	}
	public int getMaxLv() {
		return maxLv;
	}
	public void setMaxLv(int maxLv) {
		this.maxLv = maxLv;
	}
	public int getBelong() {
		return belong;
	}
	public void setBelong(int belong) {
		this.belong = belong;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		Dictionary data = TableManager.getInstance().getData("json_file/skillDic.json", name, Dictionary.class);
		return data.getText();
	}
	
	/**
	 * Returns the percentage text for the given level, or null for any id outside the listed
	 * cases.
	 */
	public String getPerc(int currLv) {
		String percTxt = null;
		switch (id) {
		case 2001:
		case 2005:
		case 2006:
		case 2007:
		case 2008:
		case 2009:
		case 2012:
			percTxt = Util.format(Formula.skillLVResult(currLv, k, b) * 100.0f);
			break;
		case 2002:
		case 2003:
		case 2004:
		case 2011:
			percTxt = "100";
			break;
		case 2010:
			// Truncates rather than rounds: a value[0] of 0.25 gives "25".
			percTxt = String.valueOf((int)(value[0] * 100));
			break;
		default:
			break;
		}
				
		return percTxt;
	}

	public String getDecs(int currLv) {
		Dictionary data = TableManager.getInstance().getData("json_file/skillDic.json", decs, Dictionary.class);
		String text = data.getText();
		switch (id) {
		case 1001:
		case 1002:
		case 1003:
		case 1004:
			// String.replace swaps every occurrence of the placeholder, and a text without it is
			// left unchanged.
			text = text.replace("{n0}", Util.format(Formula.skillLVResult(currLv, k, b) * 100.0F));
			text = text.replace("{n1}", String.valueOf((int) (k * 100)));
			break;
		case 2001:
		case 2007:
		case 2012:
			text = text.replace("{n0}", String.valueOf((int) value[0]));
			break;
		case 2002:
			text = text.replace("{n0}", String.valueOf((int) (value[0] * 100)));
			text = text.replace("{n1}", Util.format(Formula.skillLVResult(currLv, k, b) * 100.0F));
			break;
		case 2003:
			text = text.replace("{n0}", String.valueOf((int) value[0]));
			text = text.replace("{n1}", Util.format(Formula.skillLVResult(currLv, k, b) * 100.0F));
			break;
		case 2004:
		case 2010:
		case 2011:
			text = text.replace("{n0}", Util.format(Formula.skillLVResult(currLv, k, b) * 100.0F));
			break;
		case 2008:
			// With value {0.5, 3} this writes "50" for {n0} and "3" for {n1}.
			text = text.replace("{n0}", String.valueOf((int) (value[0] * 100)));
			text = text.replace("{n1}", String.valueOf((int) value[1]));
			break;
		case 2009:
			text = text.replace("{n0}", String.valueOf((int) (value[0] * 100)));
			break;
		case 3002:
		case 4001:
		case 4002:
			text = text.replace("{n0}", String.valueOf((int) (value[0] * 100)));
			break;
		case 3003:
		case 3004:
			text = text.replace("{n0}", String.valueOf((int) value[0]));
			break;
		// Ids not listed keep the dictionary text as fetched, placeholders included.
		default:
			break;
		}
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
	public int getToMax() {
		return toMax;
	}
	public void setToMax(int toMax) {
		this.toMax = toMax;
	}

	public float[] getValue() {
		return value;
	}
	public void setValue(float[] value) {
		this.value = value;
	}
	public float getK() {
		return k;
	}
	public void setK(float k) {
		this.k = k;
	}
	public float getB() {
		return b;
	}
	public void setB(float b) {
		this.b = b;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	

}
