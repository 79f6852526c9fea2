/*
 * Button drawn with the level-hint background that carries a LevelHintData record for callers to
 * read. It also exposes two shared exponential interpolations, an ease-in and an ease-out, each
 * built with value 2 and power 2.
 */
package com.galdalia.model.map;

import com.badlogic.gdx.math.Interpolation;
import com.galdalia.helper.JAsset;
import com.galdalia.table.parser.LevelHintData;
import com.galdalia.ui.button.NormalBtn;

public class LevelHint extends NormalBtn {

	public final static Interpolation.ExpIn exp2In = new Interpolation.ExpIn(2, 2);
	public final static Interpolation.ExpOut exp2Out = new Interpolation.ExpOut(2, 2);

	LevelHintData data;

	public LevelHint(LevelHintData data) {
		super(JAsset.getInstance().getTexture("mapRes/levelHintBg.png"));
		this.data = data;
	}

	public LevelHintData getData() {
		return data;
	}

}
