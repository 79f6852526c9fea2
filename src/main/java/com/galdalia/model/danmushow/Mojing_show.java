/*
 * Works like Hero_show, but for a mojing card. The skeleton comes from one fixed atlas, with the
 * animation named by the card row. The three-second pattern cycle only runs while stopFire is off,
 * so the timer also freezes while stopped.
 */
package com.galdalia.model.danmushow;

import com.galdalia.helper.JAsset;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.MojingCard;

public class Mojing_show extends FireActor{

	private float timeLine;
	private int bulletLV;
	private boolean validate;

	public Mojing_show(int id) {
		initMojing(id);
	}

	private void initMojing(int id) {
		MojingCard mojing = TableManager.getInstance().getData("json_file/mojing.json", id, MojingCard.class);
		setFireX(mojing.getFireX());
		setFireY(mojing.getFireY());
		setBullet(mojing.getBullet());
		// 骨骼
		setFile(JAsset.getInstance().getSkeletonData("gameRes/mojing/mojingfasheqi.atlas"));
		setAnim(mojing.getanimRes(),true);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(!this.isStopFire()){
			if(!validate){
				validate = true;
				bulletUp();
			}
			timeLine += delta;
			if(timeLine >= 3){
				timeLine = timeLine-3;
				bulletUp();
			}
		}
	}
	
	/**
	 * Restarts the cycle: resetting bulletLV to 0 makes bulletUp fire the first pattern, and the
	 * timer restarts so the next switch comes three seconds later.
	 */
	public void fireB(){
		timeLine = 0;
		bulletLV = 0;
		bulletUp();
	}
	
	public void bulletUp(){
		bulletLV++;
		// Wraps the 1-based level past the last pattern back to 1; the array is read at bulletLV -
		// 1.
		if(bulletLV > getBullet().length){
			bulletLV = 1;
		}
		addBullet(getBullet()[bulletLV-1]);
	}

}
