/*
 * Base for game bullets. It is an actor whose collision polygon follows its own position, origin,
 * rotation and scale. It remembers the sprite that fired it, along with table data such as the id,
 * the hit effect and the effect animation. Subclasses build the visual widget and the polygon in
 * initBullet, which runs inside the constructor. The trajectory constructor also takes a pooled
 * BulletModel that moves the bullet on each act, can spawn bound child bullets and flags removal.
 * That model goes back to the pool when the bullet leaves its parent, and without a model act only
 * runs the Wrapper sync.
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.ctrl.model.BulletModel;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.blt_ctrl.BindBCtrl;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.model.game.sprite.hero.OppoHero;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.parser.Bullet;

import java.util.List;

public abstract class BaseB extends Wrapper {
	static public final int Skel = 0;
	static public final int Img = 1;
	static public final int Anim = 2;
	static public final int Anim_Atlas = 3;
	// 碰撞检测用的多边形
	protected Polygon polygon;
	protected boolean isSkill;
	protected int bulletId;
	protected Sprite fireActor;
	protected String hitEffect;// 子弹击中后的效果
	protected String effect_anim;// 子弹效果的动画名称
	protected BulletModel bulletModel;
	/**
	 * Firer position at the last act, used to carry the bullet along with the firer while it is
	 * locked.
	 */
	protected float lastFireActorX;
	protected float lastFireActorY;
	protected String key;
	protected SpriteData data;/* 发射者的属性 */

	public BaseB(Sprite fireActor, boolean isSkill, Bullet bt, float x, float y) {
		this.fireActor = fireActor;
		this.data = fireActor.getData();
		this.isSkill = isSkill;
		this.bulletId = bt.getId();
		// initBullet runs before subclass field initializers and before bulletModel exists, so
		// implementations may rely only on the fields set above: fireActor, data, isSkill and
		// bulletId.
		initBullet(bt, x, y);
		hitEffect = bt.getHit_effect();
		effect_anim = bt.getEffect_anim();
		// Seeded here so that the first locked shift in act measures the firer's movement since
		// construction.
		lastFireActorX = fireActor.getX();
		lastFireActorY = fireActor.getY();
		// The string form of hashCode(), computed once at construction.
		key = String.valueOf(hashCode());
	}

	// 带弹道控制的
	public BaseB(BulletCtrlModel ctr, Bullet bt, Sprite fireActor, boolean isSkill, float initRotate, float x, float y,
			BulletMotionData bulletData) {
		this(fireActor, isSkill, bt, x, y);
		final GameScreen screen = (GameScreen) GameMain.screen();
		BulletModel.AddNewStorm addNewStorm = new BulletModel.AddNewStorm() {

			@Override
			public void addNewStorm() {
				// Bullets already off screen spawn nothing.
				if (GameScreen.isOutScreen(BaseB.this))
					return;
				// Keeps only the last backslash-separated segment of the bound file path, so a\b\c
				// becomes c and is loaded as mfsv/c.
				String[] splits = bulletModel.getData().getData().getBindData().getFileName().split("\\\\");
				DanmuData danmu = MfsvFac.getBullet(JUtil.concat("mfsv/", splits[splits.length - 1]));
				Origin origin = danmu.getOrigin();
				ObjectMap.Values<SingleData> values = danmu.getSingleDataMap().values();
				// One BindBCtrl per entry of the loaded pattern; each starts at this bullet's
				// origin and shares the pattern's Origin.
				for (SingleData singleData : values) {
					BindBCtrl b_Ctrl = new BindBCtrl(fireActor, BaseB.this, getOriginX(), getOriginY(), singleData,
							origin, isSkill);
					screen.shakeG.addActor(b_Ctrl);
				}
			}
		};
		// Taken from a pool and returned in setParent when the bullet is detached.
		bulletModel = Pools.obtain(BulletModel.class);
		Actor parent = fireActor.getParent();
		List<com.badlogic.gdx.scenes.scene2d.Actor> dsts = null;
		// Follow targets depend on the group the firer sits in, and a firer in any other group
		// gets null.
		if (parent == screen.heroGroup) {
			dsts = screen.selfFollows;
		} else if (parent == screen.oppoGroup) {
			dsts = screen.oppoFollows;
		} else if (parent == screen.enemyGroup) {
			dsts = screen.enemyFollows;
		}
		bulletModel.init(ctr, this, initRotate, bulletData,
				new FollowModify(this, bulletData.getFollowData(), true, dsts, false), addNewStorm);
	}

	@Override
	public void act(float delta) {
		// Bullets built with the first constructor have no model, so act only syncs their widget.
		if (bulletModel == null) {
			super.act(delta);
		} else if (bulletModel.isRemove()) {
			// A model flagged for removal detaches the bullet, which also frees the model through
			// setParent.
			remove();
			FatherScreen fatherScreen = GameMain.screen();
			// Only bullet id 1053 leaves a one-shot explosion skeleton at the bullet's origin
			// point, turned to match its rotation.
			if (fatherScreen instanceof GameScreen && bulletId == 1053) {
				SpineSkel effect = new SpineSkel(
						JAsset.getInstance().getSkeletonData("gameRes/bulletEffect/daodan1BZ.atlas"), "idle", false,
						getX() + getOriginX(), getY() + getOriginY());
				effect.setAutoRemove(true);
				effect.setRotation(getRotation());
				((GameScreen) fatherScreen).shakeG.addActor(effect);
			}
		} else {
			bulletModel.act();
			// While the firer is locked, the bullet shifts by the firer's movement since the last
			// frame; a firer going from (100,50) to (110,48) moves the bullet by (10,-2).
			if (fireActor.isLockB()) {
				float currX = fireActor.getX();
				float currY = fireActor.getY();
				moveBy(currX - lastFireActorX, currY - lastFireActorY);
				lastFireActorX = currX;
				lastFireActorY = currY;
			}
			// Runs after the model and the lock shift, so Wrapper syncs the widget and polygon to
			// this frame's final transform.
			super.act(delta);
		}
	}

	/* 创建显示控件和碰撞多边形 */
	protected abstract void initBullet(Bullet bt, float x, float y);

	/** 判断不参与碰撞检测的flag */
	public abstract boolean notCheck();

	@Override
	protected void setParent(Group parent) {
		// Applies only on detach and only to model-driven bullets: the model returns to the pool
		// and the widget is detached as well.
		if (parent == null && bulletModel != null) {
			Pools.free(bulletModel);
			widget.remove();
		}
		super.setParent(parent);
	}

	// ---------------------------------------辅助方法
	@Override
	protected void positionChanged() {
		// Each transform hook also mirrors the change onto the polygon, so the polygon must exist
		// before initBullet sets any position, origin, rotation or scale.
		super.positionChanged();
		polygon.setPosition(getX(), getY());
	}

	@Override
	protected void rotateChanged() {
		super.rotateChanged();
		polygon.setRotation(getRotation());
	}

	@Override
	protected void scaleChanged() {
		super.scaleChanged();
		polygon.setScale(getScaleX(), getScaleY());
	}

	@Override
	protected void originChanged() {
		super.originChanged();
		polygon.setOrigin(getOriginX(), getOriginY());
	}

	// ---------------------------------------Getter
	public Polygon getPolygon() {
		return polygon;
	}

	public String getEffectPath() {
		return hitEffect;
	}

	public String getEffect_anim() {
		return effect_anim;
	}

	public SpriteData getSpriteData() {
		return data;
	}

	public boolean isSkill() {
		return isSkill;
	}

	public String getKey() {
		return key;
	}

	public Sprite getFireActor() {
		return fireActor;
	}

	/**
	 * Side is judged by the firer's type.
	 */
	public boolean isHeroBullet() {
		return fireActor instanceof Hero;
	}

	public boolean isOppoBullet() {
		return fireActor instanceof OppoHero;
	}
}
