/*
 * Screen with a centred background, a MojingTopW top widget and an MjSeclectGroup. On hide, after
 * the base cleanup, it also calls MfsvFac.clear().
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JAsset;
import com.galdalia.model.mojingInfo.MjSeclectGroup;
import com.galdalia.model.top_widget.MojingTopW;

public class MojingScreen extends FatherScreen {

	public MojingTopW topW;
	public MjSeclectGroup mjSeclectGroup;

	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();
		Image bg = new Image(
				JAsset.getInstance().getTexture("mojingRes/screenBg.jpg"));
		bg.setPosition(Gdx.designWidth >> 1, Gdx.designHeight >> 1,
				Align.center).addTo(mainStage);
		topW = new MojingTopW();
		mainStage.addActor(topW);
		mjSeclectGroup = new MjSeclectGroup();
		mainStage.addActor(mjSeclectGroup);

	}

	@Override
	public void hide() {
		super.hide();
		// Runs after the base hide, so the dialog and table cleanup happen first.
		MfsvFac.clear();
	}

}
