/*
 * Runs one bullet-pattern entry (a SingleData) for a FireActor without drawing anything itself. A
 * pooled BulletCtrlModel drives the entry and calls back addBullet, which creates a Bullet_show
 * from the bullet table and adds both it and its widget to the firing actor's parent. The
 * controller removes itself once the model flags removal or once the actor has started a newer
 * pattern. It returns the model to the pool when detached.
 */
package com.galdalia.model.danmushow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Bullet;

public class BCtrl_show extends Group{
	
	BulletCtrlModel bulletCtrlModel;
	boolean isRemove;
	long currBullet;
	FireActor sprite;
	
	public BCtrl_show(boolean isBind,float parentRotation,final FireActor sprite,final SingleData singleData,Origin origin) {
		this.sprite = sprite;
		currBullet = sprite.getBulletIndex();
		bulletCtrlModel = Pools.obtain(BulletCtrlModel.class);
		bulletCtrlModel.init(isBind,parentRotation,this,origin,singleData,sprite,sprite.getFireX(),sprite.getFireY(),new BulletCtrlModel.AddBullet() {
			
			@Override
			public void addBullet(float initAngle,float startX,float startY) {
				BulletMotionData bmd = singleData.getBulletData();
				final Group parent = sprite.getParent();
				//子弹
				Bullet bt = TableManager.getInstance().getData("json_file/bullet.json", bmd.getId(), Bullet.class);
				// The start point is shifted by the motion data's offset; for example startX 100
				// with bmd.getX() 12 gives 112.
				final Bullet_show bullet = new Bullet_show(bulletCtrlModel,bt,sprite,initAngle, startX + bmd.getX(), startY + bmd.getY(), bmd);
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
			// currBullet is the actor's bulletIndex at creation; FireActor.addBullet increments
			// it, so starting any newer pattern ends this controller.
			isRemove = currBullet != sprite.getBulletIndex();
			if(isRemove){
				remove();
				return ;
			}
			if(bulletCtrlModel == null){
				return;
			}
			// While the actor has stopFire set, neither the actions nor the model advance, which
			// pauses the pattern.
			if(!sprite.isStopFire()){
				super.act(delta);
				bulletCtrlModel.act();
			}
		}
	}
	@Override
	protected void setParent(Group parent) {
		// remove() detaches through here with a null parent, and that is where the pooled model is
		// handed back.
		if(parent == null && bulletCtrlModel != null){
			Pools.free(bulletCtrlModel);
		}
		super.setParent(parent);
	}
	
}
