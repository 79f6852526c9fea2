/*
 * Queues skill text effects and shows them one at a time. The next effect is added only after the
 * current one has left this group, for example by removing itself when its animation ends.
 */
package com.galdalia.model.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.LinkedList;
import java.util.List;

public class TopEffectG extends Group{
	/**技能文字动画列表*/
	List<Actor> passiveSkillTxtList=new LinkedList<Actor>();
	/**当前技能文字效果*/
	Actor currSkillEffect;
	public TopEffectG() {
		
	}
	public void addSkillTxt(Actor skillTxtEffect){
		passiveSkillTxtList.add(skillTxtEffect);
	}
	
	private void showSkillEffect(){
		// Effects are taken first in, first out. With an empty queue the current effect becomes
		// null, so act tries again on the next frame.
		if (passiveSkillTxtList.size()>0) {
			currSkillEffect = passiveSkillTxtList.remove(0);
			addActor(currSkillEffect);
		} else {
			currSkillEffect=null;
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (currSkillEffect!=null) {
			// hasParent turning false is the only signal that the current effect has finished.
			if (!currSkillEffect.hasParent()) {
				showSkillEffect();
			}
		} else {
			showSkillEffect();
		}
	}

}
