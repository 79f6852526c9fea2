/*
 * Base class for a Spine actor that fires named bullet patterns. addBullet loads
 * "mfsv/<name>.mfsv" and adds one BCtrl_show per pattern entry to this actor's parent, so the
 * actor must already be in a group. bulletIndex counts the patterns started, and each controller
 * removes itself once the index differs from the value it saw at creation. stopFire pauses those
 * controllers. Subclasses set the fire point and the pattern name list from their tables.
 */
package com.galdalia.model.danmushow;

import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.spine.SpineSkel;

public class FireActor extends SpineSkel{
	protected long bulletIndex;
	private float fireX;
	private float fireY;
	private String[] bullet;
	protected boolean stopFire;
	
	public void addBullet(String bulletName){
		// Incremented before the new controllers are created, so only they match the new index and
		// every earlier controller ends on its next act().
		bulletIndex++;
		DanmuData parseBulletData = MfsvFac.getBullet(JUtil.concat("mfsv/",bulletName,".mfsv"));
		//弹幕数据
		Origin oringin = parseBulletData.getOrigin();
		ObjectMap.Values<SingleData> values = parseBulletData.getSingleDataMap().values();
		for (SingleData singleData : values) {
			//子弹控制器
			BCtrl_show b_Ctrl = new BCtrl_show(false,0 ,this, singleData, oringin);
			getParent().addActor(b_Ctrl);
		}
	}
	
	public long getBulletIndex(){
		return bulletIndex;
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
	
	public String[] getBullet() {
		return bullet;
	}

	public void setBullet(String[] bullet) {
		this.bullet = bullet;
	}

	public void setStopFire(boolean stopFire) {
		this.stopFire = stopFire;
	}
	
	public boolean isStopFire() {
		return stopFire;
	}
	
	
}
