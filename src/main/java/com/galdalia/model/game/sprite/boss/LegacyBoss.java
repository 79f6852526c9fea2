/*
 * Boss whose motion model stays frozen during the entrance animation. When the entrance finishes,
 * the boss switches to idle, loads the first phase and shows the weak-point hint. After that, each
 * frame it runs motion, advances the phase timer, returns from the hit animation to idle, and
 * fires bullets in turn on each fire signal. Before the sprite is initialised, only the motion
 * model runs.
 */
package com.galdalia.model.game.sprite.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.jar.data.FireKind;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.table.parser.BossGameInfo;

public class LegacyBoss extends Boss {


	private String gongji;
	private String jinchang;
	private String shouji;
	
	public LegacyBoss(BossGameInfo bInfo) {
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
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(isInit){
			if(currName.equals(jinchang)){
				// Switching to idle here ends the entrance branch, so the setup runs once without
				// needing a separate flag.
				if(currTrack.isComplete()){
					setAnim(gongji, true);
					if(insertInfos != null){
						phasesChange();
					}
					// 弱点提示
					showColHint();
				}
			}else {
				motion.act();
				
				// The phase timer counts only time spent after the entrance.
				killLine += delta;
				
				if(skelIsComplete(shouji)){
					setAnim(gongji, true);
				}
				
				if(!isDeath && motion.getFireKind() == FireKind.fire){
					// The fire signal is reset so each signal fires a single bullet, and index
					// wraps back to 0 after the last bullet.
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
		}else {
			motion.act();
		}
	}
	
	
	@Override
	protected SpriteData initBoss(BossGameInfo bInfo) {
		initAnimName("");
		return super.initBoss(bInfo);
	}
	
	@Override
	protected void hurtAnim(boolean isSpeCol) {
		// Hit reactions happen only while idle. A weak-point hit plays the hit animation; any
		// other hit starts a three-cycle red flash if none is already running.
		if(currName.equals(gongji)){
			if(isSpeCol){
				isShake = false;
				skeletonActor.clearActions();
				skeletonActor.setColor(Color.WHITE);
				setAnim(shouji, false);
			}else{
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
	}
	
	@Override
	public boolean notCheck() {
		// No collision checks are made during the entrance animation.
		if(currName.equals(jinchang))
			return true;
		return super.notCheck();
	}
	
}
