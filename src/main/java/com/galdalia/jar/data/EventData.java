/*
 * Describes one event rule: a condition compared with a value, optionally joined by link to a
 * second condition, and the result to apply (kind, way, value, proportional setting and frame).
 * Setters return this so a rule can be built in one chained expression. Two text forms exist:
 * getStr for a comma-separated record and toString for a display line.
 */
package com.galdalia.jar.data;

import com.galdalia.jar.ctrl.ParseMFSV;

import java.io.Serializable;

public class EventData implements Serializable {
	private static final long serialVersionUID = -1751485965649361597L;
	CN cond;// 触发条件
	CN comp;// 比较符号
	float value;// 比较值
	CN resultKind;// 结果种类
	CN way;// 增加，减少，变化到
	/**
	 * Kept as Object and written through its toString, so any value type appears as its own text.
	 */
	Object rstVal;// 结果值
	CN by;// 正比
	int frame;// 第？帧

	CN link = CN.QIE;
	CN cond2;// 条件 出现&&
	CN comp2 = CN.DENGY;// 比较符号
	float value2;// 比较值

	/**
	 * Gates link, cond2, comp2 and value2 in both getStr and toString.
	 */
	boolean isOtherCond;

	public String getStr() {
		// Writes nine fields, cond through isOtherCond, then four more when isOtherCond is true.
		// value and value2 go out as raw float text, such as 5.0. Every CN field used here and
		// rstVal must be non-null, or the call throws NullPointerException.
		StringBuffer result = new StringBuffer();
		result.append(cond.getValue() + ",");
		result.append(comp.getValue() + ",");
		result.append(value + ",");
		result.append(resultKind.getValue() + ",");
		result.append(way.getValue() + ",");
		result.append(rstVal.toString() + ",");
		result.append(by.getValue() + ",");
		result.append(frame + ",");
		result.append(isOtherCond);
		if (isOtherCond) {
			result.append(",");
			result.append(link.getValue() + ",");
			result.append(cond2.getValue() + ",");
			result.append(comp2.getValue() + ",");
			result.append(value2);
		}
		return result.toString();
	}

	public CN getLink() {
		return link;
	}

	public CN getCond2() {
		return cond2;
	}

	public CN getComp2() {
		return comp2;
	}

	public float getValue2() {
		return value2;
	}

	public CN getCond() {
		return cond;
	}

	public CN getComp() {
		return comp;
	}

	public float getValue() {
		return value;
	}

	public CN getResultKind() {
		return resultKind;
	}

	public CN getWay() {
		return way;
	}

	public Object getRstVal() {
		return rstVal;
	}

	public CN getBy() {
		return by;
	}

	public int getFrame() {
		return frame;
	}

	public boolean isOtherCond() {
		return isOtherCond;
	}

	public EventData setOtherCond(final boolean isOtherCond) {
		this.isOtherCond = isOtherCond;
		return this;
	}

	public EventData setLink(final CN link) {
		this.link = link;
		return this;
	}

	public EventData setCond2(final CN cond) {
		this.cond2 = cond;
		return this;
	}

	public EventData setComp2(final CN comp) {
		this.comp2 = comp;
		return this;
	}

	public EventData setValue2(final String value) {
		this.value2 = Float.parseFloat(value);
		return this;
	}

	public EventData setCond(final CN cond) {
		this.cond = cond;
		return this;
	}

	public EventData setComp(final CN comp) {
		this.comp = comp;
		return this;
	}

	/**
	 * Parses the text as a float; bad text throws NumberFormatException before the field changes,
	 * and setValue2 works the same way.
	 */
	public EventData setValue(final String value) {
		this.value = Float.parseFloat(value);
		return this;
	}

	public EventData setResultKind(final CN resultKind) {
		this.resultKind = resultKind;
		return this;
	}

	public EventData setWay(final CN way) {
		this.way = way;
		return this;
	}

	public EventData setRstVal(final Object rstVal) {
		this.rstVal = rstVal;
		return this;
	}

	public EventData setBy(final CN by) {
		this.by = by;
		return this;
	}

	public EventData setFrame(final int frame) {
		this.frame = frame;
		return this;
	}

	@Override
	public String toString() {
		// Builds the display line with no separator inside a condition: cond label, comp sign,
		// then the value formatted by ParseMFSV.format. Next come a full-width colon, result kind,
		// way and rstVal, then full-width commas around by, ending with the frame count and 帧.
		if (isOtherCond) {
			return cond.getValue() + comp.getValue() + ParseMFSV.format(value)
					+ link.getValue() + cond2.getValue() + comp2.getValue()
					+ ParseMFSV.format(value2) + "：" + resultKind.getValue()
					+ way.getValue() + rstVal + "，" + by.getValue() + "，"
					+ frame + "帧";
		}
		return cond.getValue() + comp.getValue() + ParseMFSV.format(value)
				+ "：" + resultKind.getValue() + way.getValue() + rstVal + "，"
				+ by.getValue() + "，" + frame + "帧";
	}
}
