/*
 * Plays an intro: a background group goes onto mainStage, an animated group from spGp is layered
 * above it, and after a chained delay the screen switches to MainScreen. The delay is split across
 * both groups: the spGp group waits 3 seconds, then queues a further 0.5 second wait on bgGroup,
 * so MainScreen is requested about 3.5 seconds after show. BgGroup builds a static scene from a
 * background image, several spine animations at fixed positions and an image of the main hero
 * taken from RoleManager.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.RoleManager;

public class StartActionScreen extends FatherScreen {

	private BgGroup bgGroup;

	@Override
	public void show() {
		super.show();
		
		SoundUtil.getIns().playMusic("mainStartBg");
		
		// Added before the spGp group so it draws beneath it; it also runs the final 0.5 second
		// delay, so it must still be on the stage for the screen change to happen.
		bgGroup = new BgGroup();
		bgGroup.addTo(mainStage);
		
		spGp().addTo(mainStage).addAction(Actions.delay(3f, Actions.run(new Runnable() {

			@Override
			public void run() {
				bgGroup.addAction(Actions.delay(0.5f,Actions.run(new Runnable() {

					@Override
					public void run() {
						changeScreen(new MainScreen(), null);
					}
				})));
			}
		})));
	}

	/**
	 * Builds a 960x540 group with a centred image that scales by 0.25 over 0.5 s (1 to 1.25), then
	 * by 3.75 over 7/6 s (1.25 to 5.0), then fades over 2/3 s. That is about 2.33 s in all, which
	 * ends before the 3 s delay in show. A spine skeleton sits at the group centre.
	 */
	private Group spGp() {
		Group sp = new Group();
		sp.setSize(960, 540);
		Image bg = new Image(JAsset.getInstance().getTexture("kaichangBg.jpg"));
		// Scaling pivots on this centre origin, so the image grows outward from the middle of the
		// group.
		bg.setOrigin(Align.center);
		bg.setPosition(480, 270, Align.center);
		sp.addActor(bg);
		bg.addAction(Actions.sequence(Actions.scaleBy(0.25f, 0.25f, 0.5f),
				Actions.scaleBy(3.75f, 3.75f, 7 / 6f),
				Actions.fadeOut(2 / 3f)));
		SpineSkel ssk = new SpineSkel(JAsset.getInstance().getSkeletonData(
				"txt/spine/kaichang_TXios.atlas"), "idle", false, 960 / 2,
				540 / 2);
		ssk.addTo(sp);
		return sp;
	}
	
	private class BgGroup extends Group{
		public BgGroup(){
			Image image = new Image(JAsset.getInstance().getTexture("mainRes/bg.jpg"));
			// Centres the group horizontally, x = (designWidth - image width) / 2; the image is
			// then placed with its left-middle point at y 270.
			setPosition((Gdx.designWidth - image.getWidth()) / 2, 0);
			image.setPosition(0, 270,Align.left);
			image.addTo(this);
			SpineSkel spineJuese = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "juese_show", true, 301, 209, 131, 64);
			spineJuese.setPosition(402, 199);
			spineJuese.addTo(this);
			SpineSkel spineRenwu = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "renwu_show", true, 187, 214, 105, 60);
			spineRenwu.setPosition(277, 341);
			spineRenwu.addTo(this);
			SpineSkel spineJineng = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "jineng_show", true, 163, 240, 95, 84);
			spineJineng.setPosition(312, 0 - Gdx.blackHeight);
			spineJineng.addTo(this);
			SpineSkel spineMojing = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "mojing_show", true, 148, 194, 101, 104);
			spineMojing.setPosition(695, 52);
			spineMojing.addTo(this);
			SpineSkel spineShop = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "zahuopu_show", true, 162, 173, 59, 42);
			spineShop.setPosition(829, 170);
			spineShop.addTo(this);

			Group roleShowG = new Group();
			// Subtracting getX() cancels the group's centring offset, so this group sits at x 594
			// in mainStage coordinates.
			roleShowG.setPosition(-getX() + 594, -Gdx.blackHeight).addTo(this);
			new Image(JAsset.getInstance().getTexture("mainRes/stone.png")).addTo(roleShowG);
			Image shadowImg = new Image(JAsset.getInstance().getTexture("mainRes/shadow.png"));
			shadowImg.setPosition(65, 18).addTo(roleShowG);
			int roleId = RoleManager.getInst().getMainHeroId();
			Image role = new Image(JAsset.getInstance().getTexture(JUtil.concat("roleRes/roleBack", roleId, ".png")));
			// Only role ids 1 to 4 are placed; any other id builds the image but leaves it off
			// roleShowG.
			switch (roleId) {
			case 1:
			case 3:
			case 4:
				role.setPosition(44, 57).addTo(roleShowG);
				break;
			case 2:
				role.setPosition(30, 59).addTo(roleShowG);
				break;
			default:
				break;
			}
			// A second image of the same role texture, at (909, 52) inside roleShowG; it is added
			// for every role id.
			Image roleIg = new Image(JAsset.getInstance().getTexture("roleRes/roleBack" + RoleManager.getInst().getMainHeroId() + ".png"));
			roleIg.setPosition(909, 52);
			roleIg.addTo(roleShowG);
		}
	}
}
