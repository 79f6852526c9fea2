/*
 * A hero preview that cycles through its role's bullet patterns. It fires the first pattern on its
 * first act(), moves to the next every three seconds, and wraps back to the first after the last.
 * Fire point, pattern names, skeleton, origin and size come from the role table row.
 */
package com.galdalia.model.danmushow;

import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;

public class Hero_show extends FireActor {

	private float timeLine;
	private int bulletLV;
	private boolean validate;

	public Hero_show(int id) {
		initHero(id);
	}

	private void initHero(int id) {
		Role role = TableManager.getInstance().getData("json_file/role.json", id, Role.class);
		setFireX(role.getFireX());
		setFireY(role.getFireY());
		setBullet(role.getBullet());
		// 骨骼
		setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/", role.getRes(), ".atlas")));
		setAnim("idle", true);
		setOrigin(role.getX_ofs(),role.getY_ofs());
		setSize(role.getWidth(), role.getHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(!validate){
			validate = true;
			bulletUp();
		}
		timeLine += delta;
		// Subtracting 3 keeps the overshoot, e.g. 3.02 leaves 0.02, so the rhythm does not drift.
		if(timeLine >= 3){
			timeLine = timeLine-3;
			bulletUp();
		}
	}
	
	public void bulletUp(){
		bulletLV++;
		// bulletLV is 1-based; with three patterns it goes 1, 2, 3 and then back to 1, and the
		// array is read at bulletLV - 1.
		if(bulletLV > getBullet().length){
			bulletLV = 1;
		}
		addBullet(getBullet()[bulletLV-1]);
	}
	

}
