/*
 * Shows a boss health meter that splits the boss's total health into two equal bars at one spot,
 * with a bar-count label and an icon. initBossHp must run before updateHp. updateHp trims the top
 * bar to the health left in it, and drops that bar once health reaches its lower edge.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;

public class BossHp extends Group {
	private ImgCut[] hpImg;// 血图
	private int initBlood; // boss初始的总血量
	private int bloodCount;// 血条数
	private int singleBlood;// 单个血条的血量
	private TTFLabel hpNumL;// 血条个数标签
	private GameScreen screen = (GameScreen) GameMain.screen();

	public BossHp() {
		setY(-Gdx.blackHeight);
	}

	public void initBossHp(int hp) {
		initBlood = hp;
		bloodCount = 2;
		// Integer division: a total of 1001 gives 500 per bar and a top of 1000.
		singleBlood = initBlood / bloodCount;

		Image hpBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "bossHpBg"));
		hpBg.setPosition(316, 2);
		addActor(hpBg);
		hpImg = new ImgCut[bloodCount];
		// Every bar shares one position, so the later, higher-index bar draws on top and is the
		// first one trimmed.
		for (int i = 0; i < bloodCount; i++) {
			ImgCut tmp = new ImgCut(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "bossHp" + i), singleBlood,
					true, 15);
			tmp.setPosition(336, 9);
			hpImg[i] = tmp;
			addActor(tmp);
		}

		hpNumL = new TTFLabel("x" + bloodCount, new TTFLabel.TTFLabelStyle(26, Color.WHITE, true));
		hpNumL.setPosition(332, 30);
		addActor(hpNumL);

		Image icon = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "bossIcon"));
		icon.setPosition(267, 1);
		addActor(icon);

	}

	/**
	 * With a total of 1000, a value of 700 sets bar 1 to 200. A value of 400 removes bar 1,
	 * recurses to set bar 0 to 400, then shows x1. A value above bloodCount*singleBlood matches
	 * neither branch and changes nothing.
	 */
	public void updateHp(int hp) {
		int currTop = bloodCount * singleBlood;
		int currbottom = (bloodCount - 1) * singleBlood;
		if (hp <= currTop && hp > currbottom) {
			int result = bloodCount - 1;
			updateUI(result, hp - currbottom);
		} else if (hp <= currbottom) {
			bloodCount--;
			if (bloodCount > 0) {
				hpImg[bloodCount].toZeroAndRemove();
				updateHp(hp);
				hpNumL.setText("x" + bloodCount);
			} else if (bloodCount == 0) {
				hpImg[0].toZeroAndRemove();
			}
		}
	}

	private void updateUI(int index, float reminder) {
		hpImg[index].setRegion(reminder);
	}
}
