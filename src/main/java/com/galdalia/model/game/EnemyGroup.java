/*
 * Abstract base for a group that holds enemies. Subclasses add enemies by name and report through
 * isClearAll whether all are gone. The start-show flag is set from outside and read by subclasses.
 */
package com.galdalia.model.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public abstract class EnemyGroup extends Group {
	protected boolean isClearAll;
	
	/**是否开始显示怪物*/
	protected boolean isStartShow; 
	public EnemyGroup(){
		// Touch is disabled, so the group and its children never receive input events.
		setTouchable(Touchable.disabled);
	}
	public void setStartShow(boolean isStartShow) {
		this.isStartShow = isStartShow;
	}
	
	public abstract void addEnemy(String name);
	public boolean isClearAll(){
		return isClearAll;
	}
}
