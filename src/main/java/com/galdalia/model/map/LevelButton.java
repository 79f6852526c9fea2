/*
 * One level node on the map. Its look and behaviour come from comparing its id with the current
 * level id: reachable levels get an open button, later ones a grayed locked button, and every id
 * divisible by 5 uses the larger boss style. Stored stars are shown as lit images, with gray
 * placeholders for missing ones. buttonMath builds the button and decides the state, initStarProp
 * positions the stars, and unlock turns a locked node into a playable one in place.
 */
package com.galdalia.model.map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.screen.MapScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.teach.Teach;

public class LevelButton extends Group {

	/**
	 * AbleIn opens the pre-battle dialog and PassFront shows a hint to clear earlier levels. Nodes
	 * start as PassFront until buttonMath or unlock opens them.
	 */
	public static final int AbleIn = 0;
	public static final int PassFront = 2;

	private Image bgImg;
	private Image topIcon;
	private int buttonState = PassFront;
	/**
	 * True once the level is reachable. Together with a zero star count, it decides whether gray
	 * placeholder stars are created.
	 */
	boolean isLeveled = false;
	/**
	 * Read when the node is built, so the current game screen must be a MapScreen at that time.
	 */
	private MapScreen screen = (MapScreen) GameMain.screen();
	private int id;
	private int currId;
	private int starNum;
	public boolean isBossLevel;
	/**
	 * Anchor offsets exposed through getIconX and getIconY: 59,85 for boss nodes and 42,84 for
	 * normal ones.
	 */
	private float iconX;
	private float iconY;
	private Image[] starImgs;
	private Image[] starGrays;

	public LevelButton(int id, int currLevelId) {
		this.id = id;
		currId = currLevelId;
		// Stars are stored per level under level_starNum_<id>, defaulting to 0. Values above 3
		// would overrun the three-slot starImgs array.
		starNum = (Integer) SPUtil.getInstance().getData(JUtil.concat("level_starNum_", id), SPUtil.SPValueType.INT_EN, 0);
		isBossLevel = false;

		// Multiples of 5, such as 5 and 10, are boss levels.
		if (id % 5 == 0) {
			isBossLevel = true;
		}
		if (isBossLevel) {
			setSize(110, 122);
			iconX = 59;
			iconY = 85;
		} else {
			setSize(77, 114);
			iconX = 42;
			iconY = 84;
		}
		// Must run before the star code, because it sets isLeveled.
		buttonMath();

		starImgs = new Image[3];
		// Only the first starNum slots are filled here; initStarProp may put gray images into the
		// remaining slots.
		for (int i = 0; i < starNum; i++) {
			Image img = new Image(JAsset.getInstance().getTexture("mapRes/mapUI.txt", "light_star"));
			img.addTo(this);
			starImgs[i] = img;
		}
		// A reachable level with no stars gets three gray placeholders. Otherwise starGrays stays
		// null, and initStarProp reads it only under the same condition.
		if (isLeveled && starNum == 0) {
			starGrays = new Image[3];
			for (int i = 0; i < starGrays.length; i++) {
				Image grayImg = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
				grayImg.addTo(this);
				starGrays[i] = grayImg;
			}
		}
		initStarProp(starNum);
	}

	private void buttonMath() {
		Button button = null;
		// Example: with currId 7, levels 1 to 7 get the open style and AbleIn, while 8 onward get
		// the locked style and stay PassFront. The two branches cover every id, so button is never
		// null.
		if (id <= currId) {
			buttonState = AbleIn;
			if (isBossLevel) {
				button = bossInit(1);
			} else {
				button = normalInit(1);
			}
			isLeveled = true;
		} else if (id > currId) {
			if (isBossLevel) {
				button = bossInit(3);
			} else {
				button = normalInit(3);
			}
		}
		// Index 0 puts the button beneath the icon, number label and stars that are added straight
		// to this group.
		addActorAt(0, button);
		button.addListener(new Button.InputListenerEx() {

			@Override
			public boolean touchDown(Actor actor, float rx, float ry, int pointer) {
				// Presses are declined while the player on the map is moving.
				if (screen.mapScroll.player.isMove()) {
					return false;
				}
				SoundUtil.getIns().playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float rx, float ry, int pointer) {
				// A release that ends a map drag only clears the move flag, and no level action
				// runs.
				if (screen.mapScroll.isMove()) {
					screen.mapScroll.setMove(false);
					return;
				}
				switch (buttonState) {
				case AbleIn:
					// For the current level or a later one, entry is blocked while the map reports
					// that more stars are needed.
					if (id >= currId && screen.mapScroll.isNeedStar()) {
						return;
					}
					NextOpt opt = null;
					// During the game tutorial, a callback that shows the tutorial is passed with
					// the dialog; otherwise opt stays null.
					if (Teach.getInstance().isTeach(Teach.TeachKind.game)) {
						opt = new NextOpt() {

							@Override
							public void nextDone() {
								Teach.getInstance().show(Teach.TeachKind.game);
							}
						};
					}
					MyDialog.getInst().show(new WarbeaforD(id), opt);
					break;
				case PassFront:
					// From current level 5 upward a fixed hint is shown; below that, the hint is
					// entry 4 of the dictionary table.
					if (currId >= 5) {
						InfoToast.show("请先通过前面的关卡");
					} else {
						String text = TableManager.getInstance().getData("json_file/jazeDic.json", 4, Dictionary.class)
								.getText();
						InfoToast.show(text);
					}
					break;
				default:
					break;
				}
			}
		});

	}

	public void unlock() {
		buttonState = AbleIn;
		isLeveled = true;
		// Removes the gray look from the existing background and boss icon. A normal node's lock
		// icon is removed so the number label can take its place.
		bgImg.setOpenGrayShader(false);
		if (isBossLevel) {
			topIcon.setOpenGrayShader(false);
		} else {
			if (topIcon != null) {
				topIcon.remove();
			}
		}
		// Adds the open-state icon or number label. The button returned here is not attached, so
		// the original button keeps handling touches.
		if (isBossLevel) {
			bossInit(1);
		} else {
			normalInit(1);
		}

		if (isLeveled && this.starNum == 0) {
			starGrays = new Image[3];
			for (int i = 0; i < starGrays.length; i++) {
				Image grayImg = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
				grayImg.addTo(this);
				starGrays[i] = grayImg;
			}
		}
		// Passing 0 selects the gray-placeholder layout in initStarProp.
		initStarProp(0);
	}

	/**
	 * State 1 builds the open look and state 3 the grayed locked look. Both add the boss icon to
	 * this group with touch disabled, so presses reach the button, and both replace bgImg.
	 */
	public Button bossInit(int state) {
		// boss关
		bgImg = new Image(JAsset.getInstance().getTexture("mapRes/mapUI.txt", "bossBtnBg"));
		Button btn = new ColorChangeBtn(bgImg);
		switch (state) {
		case 1:
			topIcon = new Image(JAsset.getInstance().getTexture("mapRes/mapUI.txt", "bossIcon"));
			topIcon.setPosition(30, 57).addTo(this);
			topIcon.setTouchable(Touchable.disabled);
			break;
		case 3:
			topIcon = new Image(JAsset.getInstance().getTexture("mapRes/mapUI.txt", "bossIcon"));
			topIcon.setPosition(30, 57).addTo(this);
			topIcon.setTouchable(Touchable.disabled);
			bgImg.setOpenGrayShader(true);
			topIcon.setOpenGrayShader(true);
			break;
		default:
			break;
		}
		btn.setPosition(0, 21);
		return btn;
	}

	/**
	 * State 1 shows the level number as an image label, and state 3 shows a lock icon over a gray
	 * background. Only state 3 sets topIcon, which is why unlock checks it for null.
	 */
	public Button normalInit(int state) {
		// 普通关卡
		bgImg = new Image(JAsset.getInstance().getTexture("mapRes/mapUI.txt", "normalBtnBg"));
		Button btn = new ColorChangeBtn(bgImg);
		switch (state) {
		case 1:
			ImgLabel num = new ImgLabel(String.valueOf(id), new ImgLabel.ImgLStyle("mapRes/levelNum.txt"));
			num.setPosition(38, 77, Align.center).addTo(this);
			num.setTouchable(Touchable.disabled);
			break;
		case 3:
			topIcon = new Image(JAsset.getInstance().getTexture("mapRes/mapUI.txt", "lock"));
			topIcon.setPosition(39, 78, Align.center).addTo(this);
			topIcon.setTouchable(Touchable.disabled);
			bgImg.setOpenGrayShader(true);
			break;
		default:
			break;
		}
		btn.setPosition(6, 24);
		return btn;
	}

	/**
	 * The cases fall through from 3 down to 1, so each count also places the lower stars. On
	 * reachable levels, missing slots are swapped for gray stars. Example: a normal node with 2
	 * stars gets gray at 63,24 and lit stars at 38,14 and 14,24.
	 */
	public void initStarProp(int starNum) {
		if (isBossLevel) {
			switch (starNum) {
			case 0:
				if (isLeveled && starNum == 0) {
					starGrays[2].setPosition(31, 24, Align.center).addTo(this);
					starGrays[1].setPosition(55, 14, Align.center).addTo(this);
					starGrays[0].setPosition(80, 24, Align.center).addTo(this);
				}
				return;
			case 3:
				// There is no break here, so control continues into cases 2 and 1.
				starImgs[2].setPosition(80, 24, Align.center).addTo(this);
			case 2:
				if (isLeveled && starNum == 2) {
					starImgs[2] = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
					starImgs[2].setPosition(80, 24, Align.center).addTo(this);
				}
				starImgs[1].setPosition(55, 14, Align.center).addTo(this);
			case 1:
				if (isLeveled && starNum == 1) {
					starImgs[1] = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
					starImgs[1].setPosition(55, 14, Align.center).addTo(this);
					starImgs[2] = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
					starImgs[2].setPosition(80, 24, Align.center).addTo(this);
				}
				starImgs[0].setPosition(31, 24, Align.center).addTo(this);
				break;
			default:
				break;
			}
		} else {
			switch (starNum) {
			case 0:
				if (isLeveled && starNum == 0) {
					starGrays[2].setPosition(14, 24, Align.center).addTo(this);
					starGrays[1].setPosition(38, 14, Align.center).addTo(this);
					starGrays[0].setPosition(63, 24, Align.center).addTo(this);
				}
				return;
			case 3:
				// Same fall-through as the boss branch, with every x offset 17 smaller and the
				// same y offsets.
				starImgs[2].setPosition(63, 24, Align.center).addTo(this);
			case 2:
				if (isLeveled && starNum == 2) {
					starImgs[2] = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
					starImgs[2].setPosition(63, 24, Align.center).addTo(this);
				}
				starImgs[1].setPosition(38, 14, Align.center).addTo(this);
			case 1:
				if (isLeveled && starNum == 1) {
					starImgs[1] = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
					starImgs[1].setPosition(38, 14, Align.center).addTo(this);
					starImgs[2] = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
					starImgs[2].setPosition(63, 24, Align.center).addTo(this);
				}
				starImgs[0].setPosition(14, 24, Align.center).addTo(this);
				break;
			default:
				break;
			}
		}
	}

	public float getIconX() {
		return iconX;
	}

	public float getIconY() {
		return iconY;
	}
}
