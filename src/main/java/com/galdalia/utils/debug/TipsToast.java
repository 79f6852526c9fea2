/*
 * Shows a message at the design-size screen centre, with its characters hopping one after another
 * in a repeating wave. show first removes what the singleton last displayed. It then puts each
 * character in its own group inside a horizontal row. The background image and the row are added
 * to the current screen's main stage as separate actors.
 */
package com.galdalia.utils.debug;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;

public class TipsToast {

	private static TipsToast INSTANCE = new TipsToast();
	
	private HorizontalGroup currGroup;
	private Image labelBg;

	private boolean isShow;
	
	public static TipsToast getIns() {
		return INSTANCE;
	}

	/**
	 * 在屏幕中部显示提示信息，逐字上下跳动
	 */
	public void show(String info) {
		FatherScreen father = GameMain.screen();
		if (isShow) {
			return;
		}else {
			isShow = true;
		}
		if (currGroup != null) {
			currGroup.clear();
			currGroup.remove();
			currGroup = null;
		}
		if (labelBg != null) {
			labelBg.remove();
			labelBg = null;
		}
		// Null or empty text only clears the previous toast.
		if (null == info || info.equals("")) {
			isShow = false;
			return;
		}
		currGroup = new HorizontalGroup();
		currGroup.setTouchable(Touchable.disabled);
		float width = 0;
		Group tem = null;
		int len = info.length();
		for (int i = 0; i < len; i++) {
			tem = new Group();
			TTFLabel label = new TTFLabel(String.valueOf( info.charAt(i)), new TTFLabelStyle(22, Color.valueOf("ecffbd")));
			tem.addActor(label);
			// Every character's cycle lasts len + 1 seconds (i + 1 + len - i), so the characters
			// stay in step. For "abc", hops start at 0, 1 and 2 s and repeat every 4 s, each
			// rising 10 and falling back over 1 s.
			tem.addAction(forever(sequence(delay(i), moveBy(0, 10, 0.5f), moveBy(0, -10, 0.5f), delay(len - i))));
			tem.setSize(label.getWidth(), label.getHeight());
			// The row's width is the sum of the character widths; its height is taken from the
			// last character.
			width += tem.getWidth();
			tem.addTo(currGroup);
		}
		if (tem != null)
			currGroup.setSize(width, tem.getHeight());
		
		// The background is a stage sibling, not a child of the row, so it is positioned on its
		// own at the same centre, 20 wider and 14 taller.
		labelBg = new Image(JAsset.getInstance().getTexture("common/passObtinBg.png"));
		labelBg.setSize(currGroup.getWidth() + 20, currGroup.getHeight() + 14).setPosition(Gdx.designWidth/2, Gdx.designHeight/2, Align.center);
		father.mainStage.addActor(labelBg);
		currGroup.setPosition(Gdx.designWidth/2, Gdx.designHeight/2, Align.center);
		father.mainStage.addActor(currGroup);
		isShow = false;
		
	}
}
