/*
 * Shows one skill as a selectable row button with its icon, name, level label and a lock or
 * equipped marker. Its state is derived at construction from SkillManager: locked if not unlocked,
 * EQUIP if the skill's kind slot holds its id, NOTE otherwise. State and level changes made by the
 * detail panel come back through setState, unlock and changeLv, each ending with
 * tableG.updateUI(this); tapping the row selects it and sends it to tableG.
 */
package com.galdalia.model.skillInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.icon.SkillIcon;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.Skill;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.LockObjData;

public class SkillItem extends NormalBtn {
	// Skill slot kinds (belong) and item states
	static final int ATK = 1;
	static final int DEF = 2;
	static final int STATE = 3;
	static final int EQUIP = 4;
	static final int LOCK = 5;
	static final int NOTE = 6;

	private Skill skill;
	TableInfoGroup tableG;

	private int state;
	private int lv;
	private int skillId;

	private Image stateImg;
	private Image dhIg;

	public SkillItem(TableInfoGroup tableInfoGroup, Skill skill) {
		super(JAsset.getInstance().getTexture("common/itemBg_blue.png"));
		this.tableG = tableInfoGroup;
		this.skill = skill;
		// belong selects which equip slot (attack, defence or state) is compared against this
		// skill's id.
		int belong = skill.getBelong();
		skillId = skill.getId();

		SkillIcon skillI = new SkillIcon(skill.getId());
		skillI.setPosition(46f, 44f, Align.center).addTo(this);
		TTFLabel name = new TTFLabel(skill.getName(), 
				new TTFLabelStyle(22,Color.valueOf("c15b00")));
		name.setPosition(138.5f, 56.5f, Align.center);
		addActor(name);
	// Locked rows get no level label; unlock creates it later, so lvT is null until then.
	if(!SkillManager.getInst().isUnlocked(skillId)){
		setState(LOCK);
	}else{
		switch (belong) {
		case ATK:
			if(SkillManager.getInst().getAtkPSI()==skillId){
				setState(EQUIP);
			}else{
				setState(NOTE);
			}
			break;
		case DEF:
			if(SkillManager.getInst().getDefPSI()==skillId){
				setState(EQUIP);
			}else{
				setState(NOTE);
			}
			break;
		case STATE:
			if(SkillManager.getInst().getStatePSI()==skillId){
				setState(EQUIP);
			}else{
				setState(NOTE);
			}
			break;
		}

		lv = SkillManager.getInst().getObj(skillId).getLv();
		String lvStr;
		// At max level dictionary entry 1 replaces the "Lv.n" text.
		if (lv == skill.getMaxLv()) {
			lvStr = TableManager.getInstance().getData("json_file/ruzhenDic.json",1,Dictionary.class).getText();
		}else{
			lvStr = JUtil.concat("Lv.",lv);
		}
		lvT = new TTFLabel(lvStr, new TTFLabelStyle(20,Color.valueOf("d7e4ed"),2,Color.valueOf("3c658a")));
		lvT.setPosition(99, 16, Align.bottomLeft);
		addActor(lvT);
	}	
	
	
		addListener(new Button.InputListenerEx() {

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				choose(true);
				tableG.updateUI(SkillItem.this);
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}
		});
	}
	
	public Skill getSkill() {
		return skill;
	}

	public int getState() {
		return state;
	}

	public int getLv() {
		return lv;
	}
	private TTFLabel lvT;

	/**
	 * Records the unlock in SkillManager, starts the row at the skill's initial level in state
	 * NOTE and adds the level label a locked row did not have.
	 */
	public void unlock() {
		SkillManager.getInst().unlock(skillId,new LockObjData());
		lv = skill.getInitLv();
		setState(NOTE);
		lvT = new TTFLabel(JUtil.concat("Lv.",skill.getInitLv()), 
				new TTFLabelStyle(20,Color.valueOf("d7e4ed"),2,Color.valueOf("3c658a")));
		lvT.setPosition(99, 16, Align.bottomLeft);
		addActor(lvT);
	}

	/**
	 * The label shows the passed level, but the stored level is reread from SkillManager, so
	 * callers must save the new level there first. Needs lvT, which exists only for unlocked rows.
	 */
	public void changeLv(int lv) {
		String str;
		if(lv == skill.getMaxLv()){
			str = JUtil.concat(TableManager.getInstance().getData("json_file/ruzhenDic.json",1,Dictionary.class).getText());
		}else{
			str = JUtil.concat("Lv.",lv);
		}
		lvT.setText(str);
		this.lv = SkillManager.getInst().getObj(skillId).getLv();
		tableG.updateUI(this);
	}

	/**
	 * Old marker images are removed and replaced with empty Images, so dhIg always exists for the
	 * setPosition below even in states without a check mark. tableG must already be set, since
	 * this ends by notifying it.
	 */
	public void setState(int state) {
		this.state = state;
		if (stateImg != null) {
			stateImg.remove();
		}
		if (dhIg != null) {
			dhIg.remove();
		}

		stateImg = new Image();
		dhIg = new Image();
		switch (state) {
		case LOCK:
			stateImg = new Image(JAsset.getInstance().getTexture("common/lock.png"));
			stateImg.setPosition(400f, 44.5f, Align.center).addTo(this);
			break;
		case NOTE:
			break;
		case EQUIP:
			stateImg = new Image(JAsset.getInstance().getTexture("txt/yizhuangbei.png"));
			dhIg = new Image(JAsset.getInstance().getTexture("common/duiBg.png"));
			stateImg.setPosition(395f, 30f, Align.center).addTo(this);
			break;
		}
		dhIg.setPosition(377, 39).addTo(this);
		tableG.updateUI(this);
	}

	/**
	 * Selecting swaps to the highlighted background and registers the row with tableG; deselecting
	 * only restores the blue background.
	 */
	public void choose(boolean choosen) {
		if (choosen) {
			setBg(JAsset.getInstance().getTexture("common/itemBg_y.png"));
			tableG.setChooseItem(this);
		} else {
			setBg(JAsset.getInstance().getTexture("common/itemBg_blue.png"));
		}
	}

}
