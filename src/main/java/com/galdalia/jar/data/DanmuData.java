/*
 * Holds one danmu's actions keyed by frame number in insertion order, plus its start point. The
 * constructor creates both, so they start non-null until a setter replaces them.
 */
package com.galdalia.jar.data;

import com.badlogic.gdx.utils.OrderedMap;

/** 弹幕数据，每个弹幕创建一个数据，用于存取和控制 */
public class DanmuData {
	OrderedMap<Integer, SingleData> singleDataMap;// 管理着单动作 Title：帧数
	Origin origin;// 弹幕的起点

	public DanmuData() {
		singleDataMap = new OrderedMap<Integer, SingleData>();
		origin = new Origin();
	}

	public OrderedMap<Integer, SingleData> getSingleDataMap() {
		return singleDataMap;
	}

	public void setSingleDataMap(
			final OrderedMap<Integer, SingleData> singleDataMap) {
		this.singleDataMap = singleDataMap;
	}

	public Origin getOrigin() {
		return origin;
	}

	public void setOrigin(final Origin origin) {
		this.origin = origin;
	}
}
