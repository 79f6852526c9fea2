/*
 * A pickup that drifts sideways each frame and is pulled toward the one hero allowed to collect
 * it. In GSPk the left-flying item belongs to selfHero and the right-flying one to oppoHero, whose
 * AI is told at spawn. Otherwise selfHero collects either way. act either moves the item by xSpeed
 * or lets attractEffect steer it, and getProp applies the effect for ids 3 and 7 and removes the
 * item. Ids 3 and 7, and any item that leaves the screen, are reported to the parent DropGroup
 * through propUse.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.model.game.sprite.hero.OppoHero;
import com.galdalia.model.game.ui.PropEffect;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;

public class Prop extends SpineSkel {
	GameScreen screen;
	/**
	 * 负值向左飞, 正值向右飞
	 */
	private float xSpeed;
	/**
	 * Pull radius as a Manhattan distance (|dx| + |dy|) between skeleton positions; attractEffect
	 * collects the item once that sum drops below 100.
	 */
	private float r = 150;
	private Hero eatHero;
	private int id;

	/**
	 * @param towards
	 *            true - 向左飞 false - 向右飞
	 */
	public Prop(int id, float x, float y, boolean towards) {
		// Assumes the current screen is a GameScreen; the cast fails otherwise.
		screen = (GameScreen) GameMain.screen();
		if (screen instanceof GSPk) {
			if (towards) {
				xSpeed = -4;
				eatHero = screen.selfHero;
			} else {
				eatHero = ((GSPk) screen).oppoHero;
				xSpeed = 4;
				((OppoHero) eatHero).aICtrl.propSpwan(this);
			}
		} else {
			if (towards) {
				xSpeed = -4;
			} else {
				xSpeed = 4;
			}
			eatHero = screen.selfHero;
		}
		this.id = id;
		// Both handled ids use the same atlas and an 81x81 box centred on (x, y), since the box
		// starts 40 units left of and below that point.
		switch (id) {
		case 3:
			setFile(JAsset.getInstance().getSkeletonData("prop/prop.atlas"));
			setBounds(x - 40, y - 40, 81, 81);
			setOrigin(40, 40);
			setAnim("hudun", true);
			break;

		case 7:
			setFile(JAsset.getInstance().getSkeletonData("prop/prop.atlas"));
			setBounds(x - 40, y - 40, 81, 81);
			setOrigin(40, 40);
			setAnim("huolitisheng", true);
			break;
		}
		// Runs after setBounds so that getX and getWidth already describe the spawn box.
		edgeCheck();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Set when the item should just drift; in GSPk it drifts only after gameOver or while
		// outside the pull radius.
		boolean moveDefault = false;
		if (screen instanceof GSPk) {
			GSPk gsPk = (GSPk) screen;
			if (!gsPk.gameOver) {
				if (!attractEffect()) {
					moveDefault = true;
				}
			} else {
				moveDefault = true;
			}
		} else {
			// Because || short-circuits, attractEffect (which can collect the item) runs only
			// while selfHero is alive and toScreen is false.
			if (screen.selfHero.isDeath() || screen.selfHero.toScreen() || !attractEffect()) {
				moveDefault = true;
			}
		}
		if (moveDefault) {
			// The item is dropped only once it is a full width past an edge: with width 81, when x
			// < -81 or x > designWidth + 81.
			moveBy(xSpeed, 0);
			// 如果道具走出 屏幕，则消除
			if (getX() < -getWidth() || getX() > Gdx.designWidth + getWidth()) {
				((DropGroup) getParent()).propUse(id);
				remove();
			}
		}

	}

	/**
	 * 边缘检测，贴边时速度加倍
	 */
	public void edgeCheck() {
		// 左边缘
		if (getX() <= 0) {
			setX(0);
			// Doubles the speed, e.g. -4 becomes -8.
			xSpeed += xSpeed;
			remove();
		} else if (getX() >= Gdx.designWidth - getWidth()) {
			setX(Gdx.designWidth - getWidth());
			xSpeed += xSpeed;
		}
	}

	/**
	 * 道具效果
	 */
	private void getProp() {
		// The parent is cast to DropGroup here, so these calls must come before remove at the end.
		switch (id) {
		case 3:
			((DropGroup) getParent()).propUse(id);
			LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.getProp, 0), new CheckObj(CompReqType.getProp, 3));
			eatHero.setShield(true);
			PropInfo propInfo = TableManager.getInstance().getData("json_file/prop.json", id, PropInfo.class);
			// The shield limit is the first value in this id's row of prop.json.
			eatHero.setShieldLimit(propInfo.getValue()[0]);
			eatHero.addActor(new PropEffect(screen, 3));
			if (eatHero instanceof OppoHero) {
				((OppoHero) eatHero).aICtrl.getProp(this);
			} else {
				SoundUtil.getIns().playSound("eat");
			}
			break;
		case 7:
			((DropGroup) getParent()).propUse(id);
			eatHero.bulletUp(1);
			// Task progress for id 7 is reported only for the player's hero, while id 3 reports it
			// for either hero.
			if (eatHero instanceof OppoHero) {
				((OppoHero) eatHero).aICtrl.getProp(this);
			} else {
				LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.getProp, 0), new CheckObj(CompReqType.getProp, 7));
				if (!eatHero.isCrazy()) {
					SoundUtil.getIns().playSound("bulletUp");
				}
			}
			break;
		case 8:
			LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.getProp, 0));
			break;
		}
		// Runs for every id, including ids with no case.
		remove();
	}

	private boolean attractEffect() {
		boolean doEffect = false;
		float x1 = eatHero.getSkelX();
		float y1 = eatHero.getSkelY();
		float x2 = getSkelX();
		float y2 = getSkelY();
		// Example: hero at (300, 200) and item at (200, 180) give 100 + 20 = 120, which is within
		// 150 but not below 100, so the item is pulled instead of collected.
		float x_dif = Math.abs(x1 - x2);
		float y_dif = Math.abs(y1 - y2);

		// 表示在 距离差范围内
		if (x_dif + y_dif <= r) {
			doEffect = true;
			// 冲突检测
			if (x_dif + y_dif < 100) {
				getProp();
			} else {
				float speed = 15;
				float angle = MathUtils.getAngle(x2, y2, x1, y1);
				// Steps 15 units per frame along the angle from the item toward the hero.
				moveBy(speed * MathUtils.cosDeg(angle), speed * MathUtils.sinDeg(angle));
			}
		}
		return doEffect;
	}
}
