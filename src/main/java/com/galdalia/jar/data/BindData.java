/*
 * Holds the settings for binding a named file to fire under a condition, optionally joined by link
 * to a second condition. toString turns those settings into one semicolon-separated line. The
 * comparison values come in as text and are parsed into floats by their setters.
 */
package com.galdalia.jar.data;

import java.io.Serializable;

public class BindData implements Serializable {
	private static final long serialVersionUID = 4821611936281932870L;
	boolean isBind = false;// 是否绑定
	int interval = -1;// 绑定间隔帧数
	String fileName = "";// 绑定弹幕名字
	CN cond;// 绑定发射条件
	CN comp = CN.DENGY;// 条件比较符号
	float value;// 条件比较值
	/**
	 * Turns the second condition (link, cond2, comp2, value2) on or off, and decides whether
	 * toString writes those four fields.
	 */
	boolean isOtherCond;
	CN link = CN.QIE;
	CN cond2;
	CN comp2 = CN.DENGY;
	float value2;// 条件比较值s

	@Override
	public String toString() {
		// Unbound writes just "false". Bound writes seven fields: isBind, interval, fileName, the
		// cond and comp labels, value and isOtherCond. When isOtherCond is true it adds four more,
		// for eleven in all. cond must be set whenever isBind is true, and cond2 whenever
		// isOtherCond is also true, or getValue is called on null.
		StringBuffer result = new StringBuffer();
		result.append(isBind);
		if (isBind) {
			result.append(";");
			result.append(interval + ";");
			result.append(fileName + ";");
			result.append(cond.getValue() + ";");
			result.append(comp.getValue() + ";");
			result.append(value + ";");
			result.append(isOtherCond);
			if (isOtherCond) {
				result.append(";");
				result.append(link.getValue() + ";");
				result.append(cond2.getValue() + ";");
				result.append(comp2.getValue() + ";");
				result.append(value2);
			}
		}
		return result.toString();
	}

	public CN getCond() {
		return cond;
	}

	public void setCond(final CN cond) {
		this.cond = cond;
	}

	public CN getComp() {
		return comp;
	}

	public void setComp(final CN comp) {
		this.comp = comp;
	}

	public float getValue() {
		return value;
	}

	/**
	 * Float.parseFloat throws NumberFormatException on non-numeric text, leaving the stored value
	 * unchanged; setValue2 behaves the same.
	 */
	public void setValue(final String value) {
		this.value = Float.parseFloat(value);
	}

	public CN getLink() {
		return link;
	}

	public void setLink(final CN link) {
		this.link = link;
	}

	public CN getCond2() {
		return cond2;
	}

	public void setCond2(final CN cond2) {
		this.cond2 = cond2;
	}

	public CN getComp2() {
		return comp2;
	}

	public void setComp2(final CN comp2) {
		this.comp2 = comp2;
	}

	public float getValue2() {
		return value2;
	}

	public void setValue2(final String value2) {
		this.value2 = Float.parseFloat(value2);
	}

	public boolean isOtherCond() {
		return isOtherCond;
	}

	public void setOtherCond(final boolean isOtherCond) {
		this.isOtherCond = isOtherCond;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setBind(final boolean isBind) {
		this.isBind = isBind;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(final int interval) {
		this.interval = interval;
	}

}
