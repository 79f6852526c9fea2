/*
 * Base for game sprites: a Spine skeleton paired with a collision Polygon into which every
 * position, origin, scale and rotation change is copied, plus the firing state and bullet spawning
 * shared by subclasses. Both constructors bind to the current screen, which must be a GameScreen.
 */
package com.galdalia.model.game.sprite;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.model.game.blt_ctrl.HeroSkillBC;
import com.galdalia.model.game.blt_ctrl.NormalBCtrl;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

/**
 * 精灵父类
 */
public class Sprite extends SpineSkel {


	protected SpriteData data;
	protected Polygon polygon;
	protected int collisionAtk;
	protected boolean isStopFire,isStopFireSkill,isDeath,faceLeft,lockB;
	protected long bulletIndex;
	protected GameScreen screen;
	private String key;

	/**
	 * Leaves polygon null; a subclass using this constructor must assign it before any transform
	 * change, since the overrides below dereference it.
	 */
	public Sprite() {
		screen = (GameScreen) GameMain.screen();
		// The key is the identity hash as text, computed once at construction.
		key = String.valueOf(hashCode());
	}
	
	public Sprite(String atlasPath, String anim, boolean loop, float x, float y, float width, float height,
			float originX, float originY) {
		super(JAsset.getInstance().getSkeletonData(atlasPath), anim, loop, x, y, width, height, originX, originY);
		screen = (GameScreen) GameMain.screen();
		key = String.valueOf(hashCode());
	}
	
	@Override
	protected void positionChanged() {
		super.positionChanged();
		polygon.setPosition(getX(), getY());
	}

	@Override
	protected void originChanged() {
		super.originChanged();
		polygon.setOrigin(getOriginX(), getOriginY());
	}

	@Override
	protected void scaleChanged() {
		super.scaleChanged();
		polygon.setScale(getScaleX(), getScaleY());
	}

	@Override
	protected void rotateChanged() {
		super.rotateChanged();
		polygon.setRotation(getRotation());
	}
	
	/**
	 * 武器 的攻击方式生成
	 */
	private void addBullet(String s,boolean isSkill) {
		// HeroSkill is a reserved name handled by its own controller instead of a bullet file.
		if (s.equals("HeroSkill")) {
			HeroSkillBC b_Ctrl = new HeroSkillBC(this, isSkill);
			screen.shakeG.addActor(b_Ctrl);
			return;
		}
			// Any other name loads mfsv/<name>.mfsv, and each SingleData entry gets its own
			// controller, all sharing one Origin and added to the shake group.
			DanmuData parseBulletData = MfsvFac.getBullet(JUtil.concat("mfsv/", s, ".mfsv"));
			Origin oringin = parseBulletData.getOrigin();
			ObjectMap.Values<SingleData> values = parseBulletData.getSingleDataMap().values();
			for (SingleData singleData : values) {
				NormalBCtrl b_Ctrl = new NormalBCtrl(this, singleData, oringin, isSkill);
				screen.shakeG.addActor(b_Ctrl);
			}
	}
	
	public void addSkillBullet(String weaponName){
		// Incremented before the bullets are created, the same as in addBullet(String).
		bulletIndex ++;
		addBullet(weaponName,true);
	}
	
	
	public void addBullet(String weaponName) {
		bulletIndex++;
		addBullet(weaponName,false);
	}

	
	//获得 子弹起始位置x
	public float getFireX(){
		// The fire point is mirrored across the width when facing left: width 100 and fireX 30
		// give 70.
		return faceLeft ? (getWidth() - data.getFireX()) : data.getFireX();
	}
	//获得 子弹起始位置y
	public float getFireY(){
		return data.getFireY();
	}

	public long getBulletIndex() {
		return bulletIndex;
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public int getHp() {
		return data.getHp();
	}

	public SpriteData getData() {
		return data;
	}

	public boolean isStopFireSkill() {
		return isStopFireSkill;
	}

	public boolean isStopFire() {
		return isStopFire;
	}

	public void setStopFireSkill(boolean isStopFireSkill) {
		this.isStopFireSkill = isStopFireSkill;
	}
	
	public void setStopFire(boolean isStopFire) {
		this.isStopFire = isStopFire;
	}

	public boolean isDeath() {
		return isDeath;
	}

	public int getCollisionAtk() {
		return collisionAtk;
	}

	//给精灵的子弹索引加1的方法
	public void addBulletIndex() {
		bulletIndex++;
	}

	//是否跳过此次行为的判定
	public boolean notCheck() {
		return !isInit;
	}
	
	public String getKey(){
		return key;
	}

	public boolean isLockB() {
		return lockB;
	}
	public boolean isFaceLeft() {
		return faceLeft;
	}
}
