/*
 * Lists the command labels used as conditions, comparison signs, links, change ways and follow
 * styles. Each constant carries its display text, and byValue maps that text back to the constant.
 */
package com.galdalia.jar.data;

/** 命令枚举类 */
public enum CN {
	DQZ("当前帧"),
	XZB("X坐标"),
	YZB("Y坐标"),
	BJ("半径"),
	BJFX("半径方向"),
	TS("条数"),
	FW("范围"),
	JD("角度"),
	ZQ("周期"),
	SD("速度"),
	SDFX("速度方向"),
	JSD("加速度"),
	JSDFX("加速度方向"),
	FSFS("发射方式"),
	SM("生命"),
	KB("宽比"),
	GB("高比"),
	DZ("动作"),
	QIE("且"),
	HUO("或"),
	DAY(">"),
	DENGY("="),
	XY("<"),
	BHD("变化到"),
	ZJ("增加"),
	JS("减少"),
	ZB("正比"),
	CSZZ("初始追踪"),
	SZZZ("始终追踪");

	private final String value;

	private CN(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Linear search by exact label; an unknown or null label throws IllegalArgumentException.
	 */
	public static CN byValue(String code) {
		CN[] values = values();
		for (CN tmp : values) {
			if (tmp.value.equals(code))
				return tmp;
		}
		throw new IllegalArgumentException(code);
	}
}
