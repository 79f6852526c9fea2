/*
 * Shows a passive-skill text animation from a shared atlas and keeps it just above a hero's head,
 * centred on the hero's width. Auto-remove is enabled, so it leaves its parent on its own.
 */
package com.galdalia.model.game;

import com.galdalia.helper.JAsset;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.spine.SpineSkel;

public class PassiveSkillSpine extends SpineSkel{
	/**技能名字*/
	String name;
	Hero hero;
	public PassiveSkillSpine(String nameStr,Hero hero) {
		super(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandouwenzi.atlas"), nameStr, false, 0, 0);
		this.hero=hero;
		setScale(1.3f);
		setAutoRemove(true);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// Repositioning on every frame makes the text follow the hero as it moves, 10 units above
		// its top.
		setPosition(hero.getX()+hero.getWidth()/2,hero.getY()+hero.getHeight()+10);
	}

}
