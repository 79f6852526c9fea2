/*
 * Holds a group of events and two integer settings, kept by Java serialization and by a
 * semicolon-separated save string. The setters return this so calls can be chained. getEventDatas
 * returns the live list, so callers add events to it directly.
 */
package com.galdalia.jar.data;

import java.io.Serializable;
import java.util.ArrayList;

/** 一组事件：每隔 interval 帧，条件值增加 intervalAdd */
public class EventGroupData implements Serializable {
	private static final long serialVersionUID = 5721384460372158713L;
	int interval;
	int intervalAdd;
	ArrayList<EventData> eventDatas = new ArrayList<EventData>();

	public int getInterval() {
		return interval;
	}

	public EventGroupData setInterval(final int interval) {
		this.interval = interval;
		return this;
	}

	public int getIntervalAdd() {
		return intervalAdd;
	}

	public EventGroupData setIntervalAdd(final int intervalAdd) {
		this.intervalAdd = intervalAdd;
		return this;
	}

	public ArrayList<EventData> getEventDatas() {
		return eventDatas;
	}

	/**
	 * Save form read back by ParseMFSV: "interval;intervalAdd" then ";" and each event's getStr.
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// With no events the string is just the two numbers: interval 30 and intervalAdd 2 give
		// "30;2".
		result.append(interval + ";" + intervalAdd);
		for (int i = 0; i < eventDatas.size(); i++) {
			result.append(";" + eventDatas.get(i).getStr());
		}
		return result.toString();
	}
}
