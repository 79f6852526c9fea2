/*
 * Plays one full-screen Spine hint animation, chosen by kind, centred on the design area and
 * scaled by 1.5. The warning and clear kinds also play a sound. Each frame, act checks whether
 * that kind's animation has completed. When it has, the actor removes itself and then calls the
 * optional callback.
 */
package com.galdalia.model.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;

/**
 * 提醒文字
 */
public class HintAnim extends Group{
	/**提醒种类*/
	public enum HintKind{
		warning,
		clear,
		faild,
		start,
		crazy
	}
	HintKind kind;
	private SpineSkel skel;
	private NextOpt operate;
	/**
	 * @param kind  种类
	 * @param operate  回调
	 */
	public HintAnim(HintKind kind,NextOpt operate){
		this.kind=kind;
		this.operate=operate;
		// Every enum value assigns skel, which the setScale call after the switch relies on.
		switch (kind) {
		case warning:
			SoundUtil.getIns().playSound("warning");
			// Shifting right by 1 halves the design width and height, which centres the skeleton.
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/qiangdilaixi.atlas"),"qiangdilaixi", false, Gdx.designWidth>>1, Gdx.designHeight>>1);
			addActor(skel);
			break;
		case clear:
			SoundUtil.getIns().playSound("pass");
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandoushengli.atlas"),"zhandoushengli", false, Gdx.designWidth>>1, Gdx.designHeight>>1);	
			addActor(skel);
			break;
		case faild:
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandoushibai.atlas"),"animation", false, Gdx.designWidth>>1, Gdx.designHeight>>1);
			addActor(skel);
			break;
		case start:
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/zhunbeichuji.atlas"),"zhunbeichuji", false, Gdx.designWidth>>1, Gdx.designHeight>>1);
			addActor(skel);
			break;
		case crazy:
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/baozouwenzi.atlas"),"animation", false, Gdx.designWidth>>1, Gdx.designHeight>>1);
			addActor(skel);
		default:
			break;
		}		
		skel.setScale(1.5f);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// The animation name checked here must match the one passed to the constructor for the
		// same kind. The faild and crazy kinds share the name "animation".
		switch (kind) {
		case warning:
			if (skel.skelIsComplete("qiangdilaixi")) {
				remove();
				if (operate!=null) {
					operate.nextDone();
				}
			}
			break;
		case clear:
			if (skel.skelIsComplete("zhandoushengli")) {
				remove();
				if (operate!=null) {
					operate.nextDone();
				}
			}
			break;
		case faild:
		case crazy:
			if (skel.skelIsComplete("animation")) {
				remove();
				if (operate!=null) {
					operate.nextDone();
				}
			}
			break;
		case start:
			if (skel.skelIsComplete("zhunbeichuji")) {
				remove();
				if (operate!=null) {
					operate.nextDone();
				}
			}
			break;
		default:
			break;
		}
	}

}
