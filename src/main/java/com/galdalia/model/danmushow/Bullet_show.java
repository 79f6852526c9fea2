/*
 * Represents a single bullet. It builds its visual widget from a bullet table row, then lets a
 * pooled BulletModel step it each frame, with a FollowModify aimed at a fixed invisible target
 * chosen by the type of firing actor. When the model asks for a new storm, the bullet loads the
 * bound pattern file and starts a BindBCtrl_show per entry, so patterns can chain off bullets. On
 * detach it frees the model and removes its widget and follow target, which live as separate
 * actors in the same parent.
 */
package com.galdalia.model.danmushow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.ctrl.model.BulletModel;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.blt.Wrapper;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.parser.Bullet;

import java.util.ArrayList;

public class Bullet_show extends Wrapper{
	
	/**
	 * Values compared with Bullet.getSkel() in initBullet.
	 */
	public static final int Skel = 0;
	public static final int Img = 1;
	public static final int Anim = 2;
	public static final int Anim_Atlas = 3;
	protected BulletModel bulletModel;
	private Actor followTarget;
	
	public Bullet_show(BulletCtrlModel ctr,Bullet bt ,final FireActor fireActor,float initRotate,final float x, final float y,BulletMotionData bulletData){
		initBullet(bt, x, y);
		BulletModel.AddNewStorm addNewStorm = new BulletModel.AddNewStorm() {
			
			@Override
			public void addNewStorm() {
				Bullet_show bullet = Bullet_show.this;
				// Bullets already off screen do not spawn a new pattern.
				if(JUtil.isOutScreen(bullet)){
					return;
				}
				// The split is on a single backslash, and only the last path segment is kept,
				// extension included; e.g. "fx\ring.mfsv" loads "mfsv/ring.mfsv". Unlike
				// FireActor.addBullet, no ".mfsv" is appended here.
				String[] splits = bulletModel.getData().getData().getBindData().getFileName().split("\\\\");
				DanmuData danmu = MfsvFac.getBullet(JUtil.concat("mfsv/",splits[splits.length-1]));
				//弹幕数据
				Origin origin = danmu.getOrigin();
				ObjectMap.Values<SingleData> values = danmu.getSingleDataMap().values();
				for (SingleData singleData : values) {
					//子弹控制器
					BindBCtrl_show bCtrl = new BindBCtrl_show(fireActor, Bullet_show.this, singleData, origin);
					fireActor.getParent().addActor(bCtrl);
				}
				
			}
		};
		Actor dst = null;
		// The follow target is a bare actor at a fixed point in the actor's parent, with one point
		// for Mojing_show and another for Hero_show; it is removed together with the bullet in
		// setParent.
		if(fireActor instanceof Mojing_show){
			dst = new Actor();
			dst.setPosition(1000, 270);
			fireActor.getParent().addActor(dst);
		}else if(fireActor instanceof Hero_show){
			dst = new Actor();
			dst.setPosition(1000, 79);
			fireActor.getParent().addActor(dst);
		}
		followTarget = dst;
		ArrayList<Actor> dsts = new ArrayList<Actor>();
		dsts.add(dst);
		// The model is taken from the pool here and handed back in setParent when the bullet is
		// detached.
		bulletModel = Pools.obtain(BulletModel.class);
		bulletModel.init(ctr,this, initRotate, bulletData,new FollowModify(this, bulletData.getFollowData(),true,
				dsts,false),addNewStorm);
	}
	
	protected void initBullet(Bullet bt,float x,float y){
		switch (bt.getSkel()) {
		// Skeleton bullets start their bounds at (x - x_ofs, y - y_ofs) and set the origin to
		// (x_ofs, y_ofs), so the origin falls exactly on the spawn point; e.g. x 200 with x_ofs 16
		// gives a left edge of 184.
		case Skel:
			String bulletPath = bt.getRes();
			float x_ofs = bt.getX_ofs();
			float y_ofs = bt.getY_ofs();
			float height = bt.getHeight();
			float width = bt.getWidth();
			SpineSkel bullet = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/bullet/",bulletPath,".atlas")));
			bullet.setAnim("idle", true);
			widget = bullet;
			setBounds(x-x_ofs, y-y_ofs,width, height);
			setOrigin(x_ofs, y_ofs);
			break;
		// Image bullets take the image's size and are centred on the spawn point, rotating about
		// their centre.
		case Img:
			Image img = new Image(JAsset.getInstance().getTexture("gameRes/bullet/bulletPNG.txt",bt.getRes()));
			widget = img;
			setSize(img.getWidth(), img.getHeight());
			setPosition(x, y, Align.center);
			setOrigin(Align.center);
			break;
		}
	}
	
	@Override
	public void act(float delta) {
		if(bulletModel == null){
			super.act(delta);
			return;
		}
		// The model decides when the bullet ends; otherwise the model steps first and the actions
		// run after it.
		if(bulletModel.isRemove()){
			remove();
		}else{
			bulletModel.act();
			super.act(delta);
		}
	}
	@Override
	protected void setParent(Group parent) {
		// remove() reaches here with a null parent. The widget was added to the parent separately,
		// so it has to be removed too or it would stay on screen.
		if(parent == null && bulletModel != null){
			Pools.free(bulletModel);
			widget.remove();
		}
		if(parent == null && followTarget != null){
			followTarget.remove();
		}
		super.setParent(parent);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Off-screen bullets skip drawing but keep acting.
		if(JUtil.isOutScreen(this)){
			return;
		}
		super.draw(batch, parentAlpha);
	}
	
	
}
