package com.galdalia.jar.data;

import com.galdalia.jar.data.motion.BulletCtrlMotionData;
import com.galdalia.jar.data.motion.BulletMotionData;

/** 单个发射器：发射器的运动数据和它发射的子弹的运动数据 */
public class SingleData extends ItemData {
	private static final long serialVersionUID = 3046528409722174518L;
	BulletCtrlMotionData ctrlData = new BulletCtrlMotionData();
	BulletMotionData bulletData = new BulletMotionData();

	public BulletCtrlMotionData getCtrlData() {
		return ctrlData;
	}

	public BulletMotionData getBulletData() {
		return bulletData;
	}

	/**
	 * Save form of one record: the emitter part (ending in "&C&") followed by the bullet part.
	 */
	@Override
	public String toString() {
		return ctrlData.toString() + bulletData.toString();
	}
}
