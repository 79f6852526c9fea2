/*
 * Has the same lifecycle as BCtrl_show, but the pattern is anchored to an existing bullet instead
 * of the firing actor. The pooled BulletCtrlModel is set up in bound mode with the bullet's
 * rotation, the bullet as the source actor and the bullet's origin as the start point. Bullets it
 * spawns are still added to the firing actor's parent. The controller still ends when the model
 * flags removal or when the actor's bulletIndex moves on, and it frees the model on detach.
 */
package com.galdalia.model.danmushow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Bullet;

public class BindBCtrl_show extends Group{
	
	BulletCtrlModel bulletCtrlModel;
	boolean isRemove;
	long currBullet;
	FireActor sprite;
	
	public BindBCtrl_show(final FireActor sprite,Actor bullet,final SingleData singleData,Origin origin) {
		this.sprite = sprite;
		currBullet = sprite.getBulletIndex();
		bulletCtrlModel = Pools.obtain(BulletCtrlModel.class);
		// Rotation and start point are read once here from the bullet passed in.
		bulletCtrlModel.init(true,bullet.getRotation(),this,origin,singleData,bullet,bullet.getOriginX(),bullet.getOriginY(),new BulletCtrlModel.AddBullet() {
			
			@Override
			public void addBullet(float initAngle,float startX,float startY) {
				BulletMotionData bmd = singleData.getBulletData();
				final Group parent = sprite.getParent();
				//子弹
				Bullet bt = TableManager.getInstance().getData("json_file/bullet.json", bmd.getId(), Bullet.class);
				// As in BCtrl_show, the new bullet starts at the callback's point plus the motion
				// data's offset and shares this controller's model.
				final Bullet_show bullet = new Bullet_show(bulletCtrlModel,bt,sprite,initAngle,
						startX + bmd.getX(), startY + bmd.getY(), bmd);
				parent.addActor(bullet);
				parent.addActor(bullet.getWidget());
			}
		});
		
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
	}
	@Override
	public void act(float delta) {
		if(bulletCtrlModel.isRemove()){//单发单次清除
			remove();
		}else{
			// The index is still taken from the firing actor, so switching the actor's pattern
			// also ends patterns chained off its bullets.
			isRemove = currBullet != sprite.getBulletIndex();
			if(isRemove){
				remove();
				return ;
			}
			if(bulletCtrlModel == null){
				return;
			}
			if(!sprite.isStopFire()){
				super.act(delta);
				bulletCtrlModel.act();
			}
		}
	}
	@Override
	protected void setParent(Group parent) {
		if(parent == null && bulletCtrlModel != null){
			// Detaching through remove() returns the pooled model.
			Pools.free(bulletCtrlModel);
		}
		super.setParent(parent);
	}
	
}
