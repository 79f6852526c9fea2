/*
 * Full-screen group that plays a one-shot countdown Spine animation, sounding the countdown cue on
 * creation and at every "sound" event the animation fires, then passes control to the given
 * NextOpt once the animation completes; it must keep acting on a stage for that callback to run.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class Clockwise extends Group{

	private SpineSkel actor;
	private String anim;
	NextOpt opt;
	private boolean done;
	public Clockwise(String anim,NextOpt opt) {
		this.opt=opt;
		this.anim=anim;
		setSize(Gdx.designWidth, Gdx.designHeight);
		
		SoundUtil.getIns().playSound("resurTime");
		// The anim passed here is the same name act polls for completion, so it must name an
		// animation in this skeleton or the callback never fires.
		actor = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/ui/clockwise.atlas"), anim, false, 480, 270);
		actor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				if(event.getData().getName().equals("sound")){
					SoundUtil.getIns().playSound("resurTime");//倒计时声音
				}
			}
		});
		addActor(actor);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// Checked every frame, but opt is called only once when the animation reports complete.
		if(!done && actor.skelIsComplete(anim)){
			done=true;
			opt.nextDone();
		}
	}
}
