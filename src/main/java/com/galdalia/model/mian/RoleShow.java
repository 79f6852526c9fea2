/*
 * A non-touchable display of a stone, a shadow and the main hero's back view, which drifts with
 * the main background at a fifth of its speed. MainBg's pan calls move with each delta, and move
 * clamps the position to edges computed once in the constructor.
 */
package com.galdalia.model.mian;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.MainScreen;
import com.galdalia.utils.manager.lock.RoleManager;

public class RoleShow extends Group{

	MainScreen screen;
	private float factor;//移动速度与总底图移动速度 之间的比例
	private float leftEdge;//左边界
	private float rightEdge;//右边界
	public RoleShow(){
		setTouchable(Touchable.disabled);
		setPosition(594, -Gdx.blackHeight);
		screen = (MainScreen) GameMain.screen();
		Actor stone = new Image(JAsset.getInstance().getTexture("mainRes/stone.png")).addTo(RoleShow.this);
		this.setWidth(stone.getWidth());
		new Image(JAsset.getInstance().getTexture("mainRes/shadow.png")).setPosition(65, 18).addTo(RoleShow.this);
		int roleId = RoleManager.getInst().getMainHeroId();
		Image role = new Image(JAsset.getInstance().getTexture(JUtil.concat("roleRes/roleBack",roleId,".png")));
		// Ids 1, 3 and 4 share one offset. An id outside 1 to 4 still loads its texture but adds
		// no role image.
		switch (roleId) {
		case 1:
			role.setPosition(44, 57).addTo(RoleShow.this);
			break;
		case 2:
			role.setPosition(30, 59).addTo(RoleShow.this);
			break;
		case 3:
			role.setPosition(44, 57).addTo(RoleShow.this);
			break;
		case 4:
			role.setPosition(44, 57).addTo(RoleShow.this);
			break;

		default:
			break;
		}
		factor = 0.2f;
		//求出左右边界
		float offset = (screen.mainbg.getTotalW() - Gdx.designWidth)*factor/2;
		leftEdge = getX()-offset;
		rightEdge = getX()+offset;
	}
	public void move(float deltaX) {
			this.moveBy(factor*deltaX, 0);
			if(getX()<leftEdge){
				setX(leftEdge);
			}else if(getX()>rightEdge){
				setX(rightEdge);
			}
	}
}
