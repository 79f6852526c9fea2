/*
 * Holds dropped pickups and routes each award by type. Materials go straight to the screen's
 * collect, while coins and diamonds show a Token and are collected at once. Props with resource id
 * 3 or 7 become Prop actors, and id 7 is also counted. In PK mode act spawns a random prop at
 * mid-screen every 5 seconds while the game runs. Chests and scattered gems are added through
 * their own methods.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.GameMain;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;

import java.util.List;

public class DropGroup extends Group {

	boolean bxShow;
	/**
	 * Screen captured when the group is constructed; the PK checks in act rely on it.
	 */
	GameScreen screen = (GameScreen) GameMain.screen();
	private int strongPNum;

	public void add(Award award, float x, float y, boolean faceLeft) {
		int id = 0;
		switch (award.getType()) {
		case material:
			((GameScreen)GameMain.screen()).collect(award);
			break;
		case prop:
			id = award.getResId();
			// Only prop ids 3 and 7 create an actor; for any other prop id nothing is added.
			if(id==3){
				addActor(new Prop(id, x, y, faceLeft));
			}else if(id==7){
				// strongPNum counts id 7 props added; propUse decrements it.
				strongPNum++;
				addActor(new Prop(id, x, y, faceLeft));
			}
			break;
		case coin:
			addActor(new Token(x,y,award));
			((GameScreen)GameMain.screen()).collect(award);
			break;
		case diamond:
			addActor(new Token(x,y,award));
			((GameScreen)GameMain.screen()).collect(award);
			break;
		default:
			break;
		}
	}

	public void addBaoXiang(List<Award> awards, float x, float y, boolean faceLeft) {
		bxShow = true;
		addActor(new BaoXiang(awards, x, y, faceLeft));
	}

	/**
	 * Type 1 scatters two green gems, type 2 three green, and type 3 three green and two blue; any
	 * other type adds nothing.
	 */
	public void addGem(int type, float x, float y) {
		switch (type) {
		case 1:
			addSingleGem(1, x, y);
			addSingleGem(1, x, y);
			break;
		case 2:
			addSingleGem(1, x, y);
			addSingleGem(1, x, y);
			addSingleGem(1, x, y);
			break;
		case 3:
			addSingleGem(1, x, y);
			addSingleGem(3, x, y);
			addSingleGem(1, x, y);
			addSingleGem(3, x, y);
			addSingleGem(1, x, y);
			break;
		}
	}

	private void addSingleGem(int type, float x, float y) {
		// Each gem flies up to 100 to the right and up to 100 up or down before homing on the
		// hero.
		float ofstX = MathUtils.random(0, 100);
		float ofstY = MathUtils.random(-100, 100);
		Gem single = new Gem(type, ofstX, ofstY);
		single.setPosition(x, y).addTo(this);
	}


	@Override
	public void act(float delta) {
		super.act(delta);
		// Timed drops run only on the PK screen, after the game has started and before game over.
		if (!(screen instanceof GSPk) || !screen.gameControl.isStartGame() || ((GSPk) screen).gameOver) {
			return;
		}
		timeLine += delta;
		if (timeLine >= 5) {
			// Keeps the overshoot so drops stay on a 5-second cadence.
			timeLine -= 5;

			Award award = new Award();
			if (MathUtils.randomBoolean()) {
				award.setResId(3);
			} else {
				award.setResId(7);
			}
			award.setType(ResType.prop);
			award.setCount(1);

			boolean toLeft;
			if (MathUtils.randomBoolean()) {
				toLeft = true;
			} else {
				toLeft = false;
			}
			// y stays at least 50 from the top and bottom edges.
			add(award, Gdx.designWidth / 2, MathUtils.random(50, Gdx.designHeight - 50), toLeft);
		}
	}
	private float timeLine;



	public boolean isBxShow() {
		return bxShow;
	}

	public int getStrongPNum() {
		return strongPNum;
	}

	public void propUse(int id) {
		if(id==7){
			strongPNum--;
		}
	}

}
