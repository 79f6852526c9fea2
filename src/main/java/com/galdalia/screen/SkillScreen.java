/*
 * Builds the skill screen after the parent setup. A centered background, a SkillTopW top bar and a
 * TableInfoGroup built with argument 0 are added to mainStage in that order, so each later actor
 * draws above the earlier ones.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.model.skillInfo.TableInfoGroup;
import com.galdalia.model.top_widget.SkillTopW;

public class SkillScreen extends FatherScreen {

	public TableInfoGroup skillInfo;
	public SkillTopW topW;

	@Override
	public void show() {
		super.show();

		Image bg = new Image(JAsset.getInstance().getTexture("roleRes/bg.jpg"));
		bg.setPosition(Gdx.designWidth >> 1, Gdx.designHeight >> 1, Align.center);
		mainStage.addActor(bg);

		topW = new SkillTopW();
		mainStage.addActor(topW);
		skillInfo = new TableInfoGroup(0);
		mainStage.addActor(skillInfo);

	}

}
