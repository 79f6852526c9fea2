/*
 * Counts calls as frames and, every interval calls, adds interval to allAdd; an interval of zero
 * or less turns counting off.
 */
package com.galdalia.jar.data;

public class BindCheck {
	int interval;// 绑定间隔帧数
	int checkInterval;// 间隔帧数内的帧计数
	int allAdd;// 已经绑定次数

	public BindCheck(int interval) {
		this.interval = interval;
	}

	public void check() {
		if (interval > 0) {
			checkInterval++;
			if (checkInterval >= interval) {
				checkInterval = 0;
				allAdd += interval;
			}
		}
	}

	public int getAllAdd() {
		return allAdd;
	}
}
