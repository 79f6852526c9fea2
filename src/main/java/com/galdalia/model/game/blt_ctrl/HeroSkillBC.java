/*
 * A one-shot controller: on its first act it spawns a single HeroSkillB for the sprite into the
 * hero bullet group, then removes itself.
 */
package com.galdalia.model.game.blt_ctrl;

import com.galdalia.entry.GameMain;
import com.galdalia.model.game.blt.HeroSkillB;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Bullet;

public class HeroSkillBC extends BCtrl{

	
	public HeroSkillBC(Sprite sprite,boolean isSkill) {
		super(sprite,isSkill);
	}
	
	public void act(float delta) {
		super.act(delta);
		
		GameScreen screen = (GameScreen) GameMain.screen();
		Bullet bt = null;
		int bulletId = 0;
		// The sprite data id selects the bullet row: 1 maps to 1051, 2 to 6, 3 to 7, and any other
		// id leaves 0.
		switch(sprite.getData().getId()) {
			case 1:
				bulletId = 1051;
				break;
			case 2:
				bulletId = 6;
				break;
			case 3:
				bulletId = 7;
				break;
		}
		bt = TableManager.getInstance().getData("json_file/bullet.json", bulletId, Bullet.class);
			
		// The spawn point is the sprite position plus its fire offset, e.g. (50, 80) plus (20, 30)
		// gives (70, 110).
		float x = sprite.getX() + sprite.getFireX();
		float y = sprite.getY() + sprite.getFireY();
		HeroSkillB heroSkillB = new HeroSkillB(sprite, isSkill, bt, x, y);
		screen.heroBulletGroup.addActor(heroSkillB);
		screen.heroBulletGroup.addActor(heroSkillB.getWidget());
		
		remove();
	}

}
