/*
 * Boss whose act loop drives the motion model on every frame, including during the entrance
 * animation. After the entrance, or on the first frame when the entrance animation is not playing,
 * it switches to the idle loop, loads the first phase and shows the weak-point hint, all exactly
 * once. It then advances the phase timer and fires bullets in turn whenever the motion model
 * signals fire.
 */
package com.galdalia.model.game.sprite.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.jar.data.FireKind;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.table.parser.BossGameInfo;

public class EditorBoss extends Boss {

	private String gongji;
	private String jinchang;
	private String shouji;
	
	public EditorBoss(BossGameInfo bInfo) {
		super(bInfo);
	}

	/**
	 * The argument is ignored; the three animation names are always the same.
	 */
	private void initAnimName(String animRename){
		gongji = "idle";
		jinchang = "jinchang";
		shouji = "shouji";
	}
	
	/**
	 * Guards the one-time switch out of the entrance so the phase and hint setup is not repeated.
	 */
	private boolean isInDone;

	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(isInit){
			if(currName.equals(jinchang)){
				// The isInDone check stops the setup from running again while the completed
				// entrance track is still the current one.
				if(!isInDone && currTrack.isComplete()){
					isInDone = true;
					setAnim(gongji, true);
					if(insertInfos != null){
						phasesChange();
					}
					// 弱点提示
					showColHint();
				}
			}else if(skelIsComplete(shouji)){
				setAnim(gongji, true);
			}else {
				if(!isInDone){
					isInDone = true;
					if(insertInfos != null){
						phasesChange();
					}
					// 弱点提示
					showColHint();
				}
			}
			
			// The phase timer only runs after the entrance has finished.
			if(isInDone)
				killLine += delta;
			
			if(!isDeath && motion.getFireKind() == FireKind.fire){
				// The fire signal is reset at once so each signal fires a single bullet. With
				// three bullets, index goes 0, 1, 2, 0.
				motion.setFireKind(FireKind.stop);
				final String[] bullets = data.getBullet();
				if(bullets!=null){
					addBullet(bullets[index]);
					index++;
					if(index>=bullets.length)
						index = 0;
				}
			}
		}
		motion.act();
	}
	
	@Override
	protected void mixAnim() {
	}
	
	@Override
	protected SpriteData initBoss(BossGameInfo bInfo) {
		initAnimName("");
		return super.initBoss(bInfo);
	}
	
	@Override
	protected void hurtAnim(boolean isSpeCol) {
		// A weak-point hit during idle cancels any red flash and plays the hit animation once.
		if(isSpeCol && currName.equals(gongji)){
			isShake = false;
			skeletonActor.clearActions();
			skeletonActor.setColor(Color.WHITE);
			setAnim(shouji, false);
		}else if(!currName.equals(shouji)){
			// Other hits flash the boss red and white three times, about 0.9 seconds in all. A new
			// flash starts only when none is running, and no flash starts while the hit animation
			// is playing.
			if(!isShake)
				skeletonActor.addAction(Actions.sequence(
						Actions.repeat(3, Actions.sequence(
								Actions.color(shakeColor, 0.15f),
								Actions.color(Color.WHITE, 0.15f))),
								Actions.run(new Runnable() {
			
									@Override
									public void run() {
										isShake = false;
									}
								})));
			isShake = true;
		}
	}
	
	@Override
	public boolean notCheck() {
		// No collision checks are made during the entrance animation.
		if(currName.equals(jinchang))
			return true;
		return super.notCheck();
	}
	
}
