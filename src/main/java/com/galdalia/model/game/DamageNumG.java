/*
 * Shows one floating damage number beside a hero, with the shown value jittered by up to 5 either
 * way from the given amount. The hero's shared damaNum counter picks one of four slots. act pins
 * the group to that slot relative to the hero each frame, while the label's own action drifts it
 * left or right, fades it out and then removes the group.
 */
package com.galdalia.model.game;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.ImgLabel.ImgLStyle;

public class DamageNumG extends Group {
	Hero hero;
	boolean isOk;
	int radomX, radomY, num;

	public DamageNumG(int txt, final Hero hero) {
		this.hero = hero;
		// MathUtils.random(int, int) includes both ends, so an amount of 100 shows any value from
		// 95 to 105.
		int randomTxt = MathUtils.random(txt - 5, txt + 5);
		ImgLabel imgNum = new ImgLabel(String.valueOf(randomTxt), new ImgLStyle("imgFont/passNum.txt"));

		imgNum.setPosition(0, 0, Align.center).addTo(this);
		imgNum.setScale(0.8f);
		radomX = (int) MathUtils.random(hero.getX() + hero.getWidth() / 3, hero.getX() + hero.getWidth() - hero.getWidth() / 3);
		radomY = (int) MathUtils.random(hero.getY() + hero.getHeight() / 3, hero.getY() + hero.getHeight() - hero.getHeight() / 3);

		// Successive numbers on the same hero take slots 1, 2, 3, 4 and then start again. Only the
		// even branch resets the counter, once it reaches 4.
		hero.damaNum++;
		num = hero.damaNum;
		// Odd slots drift up and to the left (moveBy with negative x). Even slots mirror this to
		// the right. Each path ends by removing this group.
		if (hero.damaNum == 1 || hero.damaNum == 3) {
			imgNum.addAction(sequence(
					parallel(fadeIn(0.1f),Actions.moveBy(-5, 8, 0.2f)),
					Actions.moveBy(-12, 12, 0.2f),
					Actions.moveBy(-20, 16, 0.2f),
					parallel(fadeOut(0.15f), Actions.moveBy(-10, -10, 0.15f)),
					run(new Runnable() {

						@Override
						public void run() {
							remove();
						}
					})));
		} else if (hero.damaNum == 2 || hero.damaNum == 4) {
			imgNum.addAction(sequence(
					parallel(fadeIn(0.1f),Actions.moveBy(5, 8, 0.2f)),
					Actions.moveBy(12, 12, 0.2f),
					Actions.moveBy(20, 16, 0.2f),
					parallel(fadeOut(0.15f), Actions.moveBy(10, -10, 0.15f)),
					run(new Runnable() {

						@Override
						public void run() {
							remove();

						}
					})));
			if (hero.damaNum >= 4) {
				hero.damaNum = 0;
			}
		}

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Slots 1 and 2 sit at two sevenths of the hero's height, and slots 3 and 4 sit a
		// quarter-height below the hero's y. For a hero 100 wide at x 0, the left slots are at x
		// 25 and the right slots at x 75.
		if (num==1) {
			setPosition(hero.getX() + hero.getWidth() / 5 + 5, hero.getY() + hero.getHeight() / 7 * 2);
		} else if(num==2){
			setPosition(hero.getX() + hero.getWidth() / 5 * 4 - 5, hero.getY() + hero.getHeight() / 7 * 2);
		} else if(num==3){
			setPosition(hero.getX() + hero.getWidth() / 5 + 5, hero.getY() - hero.getHeight() / 4);
		} else if(num==4){
			setPosition(hero.getX() + hero.getWidth() / 5 * 4 - 5, hero.getY() - hero.getHeight() / 4);
		}
	}

}
