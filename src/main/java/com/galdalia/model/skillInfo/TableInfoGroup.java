/*
 * Builds a three-tab passive skill panel. It loads skill records from the passiveSkill table and
 * splits them by belong code into attack, defence and state lists. Each list gets its own
 * scrolling column of SkillItems on the left, while one shared info panel on the right shows the
 * chosen item. Tab touches go to clickTab, which swaps tab textures, passes the list's first item
 * to the info panel and reveals that column. SkillItems call back through setChooseItem, updateUI
 * and changeEquipState, and the constructor ends with a slide-in that blocks touches until it
 * finishes.
 */
package com.galdalia.model.skillInfo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Skill;
import com.galdalia.ui.VerticalSlideG;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.SkillManager;

public class TableInfoGroup extends Group implements Button.InputListenerEx {
	/**
	 * Tab indexes, used by the selectCard argument, selected, clickTab and showTabContent; they
	 * differ from the belong codes below.
	 */
	public static final int ATK_TAB = 0;
	public static final int DEF_TAB = 1;
	public static final int STATE_TAB = 2;
	/**
	 * Belong codes read from Skill.getBelong and passed to changeEquipState; EQUIP, LOCK and NOTE
	 * are SkillItem states compared in disEquips.
	 */
	static final int ATK = 1;
	static final int DEF = 2;
	static final int STATE = 3;
	static final int EQUIP = 4;
	static final int LOCK = 5;
	static final int NOTE = 6;

	/**
	 * Matches no tab index, so the first clickTab always runs and its disableTab call changes
	 * nothing.
	 */
	private int selected = -999;
	Array<Skill> skillsData = new Array<Skill>();
	Array<Skill> atkData = new Array<Skill>();
	Array<Skill> defData = new Array<Skill>();
	Array<Skill> stateData = new Array<Skill>();
	/**
	 * The three layers are kept apart so onActGp can slide each one in from its own side and time.
	 */
	Group actGp;
	Group leftGp;
	Group rightGp;
	private TabBtn atkTab;
	private TabBtn defTab;
	private TabBtn stateTab;
	private leftGroup atkG;
	private leftGroup defG;
	private leftGroup stateG;
	private RightG_skillInfo infoG;
	/**
	 * The item currently highlighted; setChooseItem unhighlights it when another item is chosen.
	 */
	SkillItem chooseItem;

	public TableInfoGroup(int selectCard) {
		setSize(960, 450);
		actGp = new Group();
		actGp.addTo(this);
		leftGp = new Group();
		leftGp.addTo(this);
		rightGp = new Group();
		rightGp.setPosition(527, 25).addTo(this);

		atkTab = new TabBtn(JAsset.getInstance().getTexture("common/aa_lan.png"),
				JAsset.getInstance().getTexture("txt/gongji_lan.png"));
		atkTab.setChangedTextures(JAsset.getInstance().getTexture("common/aa_hong.png"),
				JAsset.getInstance().getTexture("txt/gongji_hong.png"));
		atkTab.setPosition(123, 417, Align.center);
		actGp.addActor(atkTab);
		atkTab.addListener(this);
		defTab = new TabBtn(JAsset.getInstance().getTexture("common/aa_lan.png"),
				JAsset.getInstance().getTexture("txt/fangyu_lan.png"));
		defTab.setChangedTextures(JAsset.getInstance().getTexture("common/aa_hong.png"),
				JAsset.getInstance().getTexture("txt/fangyu_hong.png"));
		defTab.setPosition(279, 417, Align.center);
		actGp.addActor(defTab);
		defTab.addListener(this);
		stateTab = new TabBtn(JAsset.getInstance().getTexture("common/aa_lan.png"),
				JAsset.getInstance().getTexture("txt/zhuangtai_lan.png"));
		stateTab.setChangedTextures(JAsset.getInstance().getTexture("common/aa_hong.png"),
				JAsset.getInstance().getTexture("txt/zhuangtai_hong.png"));
		stateTab.setPosition(433, 417, Align.center);
		actGp.addActor(stateTab);
		stateTab.addListener(this);

		// Skills whose belong is not 1, 2 or 3 fall through the switch and appear in no tab.
		skillsData = TableManager.getInstance().getDataList("json_file/passiveSkill.json", Skill.class);
		for (int i = 0; i < skillsData.size; i++) {
			Skill skill = skillsData.get(i);
			int sid = skill.getBelong();
			switch (sid) {
			case ATK:
				atkData.add(skill);
				break;
			case DEF:
				defData.add(skill);
				break;
			case STATE:
				stateData.add(skill);
				break;
			}
		}
		new Image(JAsset.getInstance().getTexture("common/leftBg.png")).setPosition(16 + 16, 22).addTo(leftGp);

		// Each list must hold at least one skill, because clickTab and showTabContent call get(0)
		// on its items.
		atkG = new leftGroup(atkData);
		defG = new leftGroup(defData);
		stateG = new leftGroup(stateData);
		atkG.addTo(leftGp).setVisible(false);
		defG.addTo(leftGp).setVisible(false);
		stateG.addTo(leftGp).setVisible(false);
		// Must exist before clickTab below, which sends the first item of the chosen list to
		// infoG.
		infoG = new RightG_skillInfo(this, null);
		infoG.addTo(rightGp);
		// A selectCard outside 0 to 2 is stored as selected but makes no tab active and leaves
		// every column hidden.
		clickTab(selectCard);
		onActGp();
	}

	/**
	 * Slides the panel in: actGp moves from -433 to 0 and rightGp from 1054 back to 527, both over
	 * 0.2s, while leftGp waits 0.1s and then moves from -520 to 0 over 0.15s. Touch stays off on
	 * all three until leftGp, the last to finish at 0.25s, runs the re-enable step.
	 */
	private void onActGp() {
		actGp.setTouchable(Touchable.disabled);
		leftGp.setTouchable(Touchable.disabled);
		rightGp.setTouchable(Touchable.disabled);

		actGp.setPosition(-433, 0);
		rightGp.setX(rightGp.getX() + 527);
		leftGp.setPosition(-520, 0);
		actGp.addAction(Actions.moveTo(0, 0, 0.2f));
		rightGp.addAction(Actions.moveBy(-527, 0, 0.2f));
		leftGp.addAction(Actions.sequence(Actions.delay(0.1f, Actions.moveTo(0, 0, 0.15f)), Actions.run(new Runnable() {
			@Override
			public void run() {
				actGp.setTouchable(Touchable.enabled);
				leftGp.setTouchable(Touchable.enabled);
				rightGp.setTouchable(Touchable.enabled);
			}
		})));
	}

	/**
	 * Resets the previously active tab to its normal textures; any value other than a tab index is
	 * ignored.
	 */
	private void disableTab(int lastSelected) {
		switch (lastSelected) {
		case ATK_TAB:
			atkTab.changeT(false);
			break;
		case DEF_TAB:
			defTab.changeT(false);
			break;
		case STATE_TAB:
			stateTab.changeT(false);
			break;
		}
	}

	/**
	 * Tapping the tab that is already active does nothing. The old tab is reset before selected is
	 * overwritten, because disableTab reads the old index.
	 */
	private void clickTab(int selected) {
		if (this.selected != selected) {
			disableTab(this.selected);
			this.selected = selected;
			switch (selected) {
			case ATK_TAB:
				atkTab.changeT(true);
				infoG.updateUI(atkG.getItems().get(0));
				break;
			case DEF_TAB:
				defTab.changeT(true);
				infoG.updateUI(defG.getItems().get(0));
				break;
			case STATE_TAB:
				stateTab.changeT(true);
				infoG.updateUI(stateG.getItems().get(0));
				break;
			}
			showTabContent();
		}
	}

	/**
	 * Takes a belong code, not a tab index. It demotes other equipped items in that list and
	 * stores the skill id with SkillManager; an unknown code does nothing.
	 */
	public void changeEquipState(int belong, SkillItem item) {
		int id = item.getSkill().getId();
		switch (belong) {
		case ATK:
			atkG.disEquips(item);
			SkillManager.getInst().setAtkPSI(id);
			break;
		case DEF:
			defG.disEquips(item);
			SkillManager.getInst().setDefPSI(id);
			break;
		case STATE:
			stateG.disEquips(item);
			SkillManager.getInst().setStatePSI(id);
			break;
		}
	}

	/**
	 * Re-adding each column with addTo keeps it in leftGp; only the selected column is made
	 * visible, and its first item is chosen.
	 */
	private void showTabContent() {
		switch (selected) {
		case ATK_TAB:
			atkG.addTo(leftGp).setVisible(true);
			atkG.skillItems.get(0).choose(true);
			defG.addTo(leftGp).setVisible(false);
			stateG.addTo(leftGp).setVisible(false);
			break;
		case DEF_TAB:
			atkG.addTo(leftGp).setVisible(false);
			defG.addTo(leftGp).setVisible(true);
			defG.skillItems.get(0).choose(true);
			stateG.addTo(leftGp).setVisible(false);
			break;
		case STATE_TAB:
			atkG.addTo(leftGp).setVisible(false);
			defG.addTo(leftGp).setVisible(false);
			stateG.addTo(leftGp).setVisible(true);
			stateG.skillItems.get(0).choose(true);
			break;
		}
	}

	/**
	 * Holds two texture pairs: bg0 and text0 for the normal look, bg1 and text1 for the active
	 * look. setChangedTextures must be called before changeT(true).
	 */
	private class TabBtn extends NormalBtn {
		private Texture bg1;
		private Texture text1;
		private Texture bg0;
		private Texture text0;
		private Image txt;

		public TabBtn(Texture bg0, Texture text0) {
			super(bg0);
			this.bg0 = bg0;
			this.text0 = text0;
			txt = new Image(text0);
			setSize(bg0.getWidth(), bg0.getHeight());
			txt.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			addActor(txt);
		}

		public void setChangedTextures(Texture bg1, Texture text1) {
			this.bg1 = bg1;
			this.text1 = text1;
		}

		/**
		 * Swaps in a new text image instead of changing the old one, then recentres it on the
		 * button.
		 */
		public void changeT(boolean tag) {
			txt.remove();
			txt = null;
			if (tag) {
				setBg(bg1);
				txt = new Image(text1);
			} else {
				setBg(bg0);
				txt = new Image(text0);
			}
			txt.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			addActor(txt);
		}
	}

	/**
	 * Builds a scroll pane 470 wide and 351 high with only vertical scrolling. The attack list
	 * uses VerticalSlideG, found by a reference comparison with atkData.
	 */
	private class leftGroup extends Group {
		Array<SkillItem> skillItems = new Array<SkillItem>();

		public leftGroup(Array<Skill> data) {
			setPosition(25 + 16, 27.5f);
			VerticalGroup skillsVG;
			if (data == atkData) {
				skillsVG = new VerticalSlideG();
			} else {
				skillsVG = new VerticalGroup();
			}
			skillsVG.setTransform(true);
			ScrollPane pane = new ScrollPane(skillsVG);
			pane.setSize(522 - 52, 351);
			pane.setScrollingDisabled(true, false);
			for (int i = 0; i < data.size; i++) {
				Skill skill = data.get(i);
				SkillItem item = new SkillItem(TableInfoGroup.this, skill);
				skillsVG.space(0.0f);
				skillsVG.addActor(item);
				skillItems.add(item);
			}
			// Sizes the column to its preferred size after all items are added, so the pane can
			// scroll it.
			skillsVG.setSize(skillsVG.getPrefWidth(), skillsVG.getPrefHeight());
			addActor(pane);
		}

		public Array<SkillItem> getItems() {
			return skillItems;
		}

		/**
		 * Sets every EQUIP item except curItem to NOTE; curItem's own state is left as it is.
		 */
		public void disEquips(SkillItem curItem) {
			for (int i = 0; i < skillItems.size; i++) {
				SkillItem skill = skillItems.get(i);
				if (skill.getState() == EQUIP) {
					if (skill != curItem) {
						skill.setState(NOTE);
					}
				}
			}
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == atkTab) {
			clickTab(ATK_TAB);
		} else if (actor == defTab) {
			clickTab(DEF_TAB);
		} else if (actor == stateTab) {
			clickTab(STATE_TAB);
		}
	}

	/**
	 * A repeated choice of the same item does not unhighlight it; the first call only stores the
	 * item.
	 */
	public void setChooseItem(SkillItem item) {
		if (chooseItem != null) {
			if (chooseItem != item) {
				chooseItem.choose(false);
			}
		}
		chooseItem = item;
	}

	/**
	 * Skips forwarding while infoG is still null, which is the case until the constructor creates
	 * it.
	 */
	public void updateUI(SkillItem item) {
		if (infoG != null) {
			infoG.updateUI(item);
		}
	}
}
