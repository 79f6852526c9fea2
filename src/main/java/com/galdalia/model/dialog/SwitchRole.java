/*
 * Lets the player choose a support hero, excluding the main hero, from a three-slot carousel of
 * Spine skeletons, and shows the centred hero's level with its active skill or unlock price. The
 * constructor settles on a starting roleId. allMath then loads that role's row and lock state and
 * rebuilds the info panel, and roleUpdate(false, …) creates the three skeletons. Arrow taps step
 * roleId with cacuRoleId, run allMath again and slide the existing skeletons one slot over, while
 * isTouch blocks input until the slide ends. An unlock tap spends coins or diamonds through
 * TokenManager and registers the role with RoleManager.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.enumType.CostType;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.dialog.replenish.CoinbuyD;
import com.galdalia.model.icon.SkillIcon;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;
import com.galdalia.table.parser.Skill;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.TokenManager;

public class SwitchRole extends Group implements Button.InputListenerEx {
	/**
	 * Input gate: false while the carousel slides, and touchDown rejects presses then.
	 */
	private boolean isTouch;
    private Role roleInf;
    private Button unlockBtn;
	private Group roleInfoG, roleG;
	private HorizontalGroup roleNameG;
	private Button leftBtn,rightBtn;
	/**
	 * Index 0 is the left slot, 1 the centre and 2 the right; the array is rotated with each slide
	 * so the index still names the slot.
	 */
	private Actor[] showRoles;
	/**
	 * Count of rows in role.json; role ids are treated throughout as running 1..roleNum.
	 */
	private int roleNum;
    private int mainRoleId;
	public int roleId;
	public boolean isLock;
    public SwitchRole() {
		new Image(JAsset.getInstance().getTexture("common/warroleBg.png")).setPosition(174, 207).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/warHelpBg.png")).setPosition(171, 413).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/warHlepTxt.png")).setPosition(220, 419).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/stone.png")).setPosition(117, 152).addTo(this);

		roleNameG = new HorizontalGroup();
		roleNameG.space(10);
		addActor(roleNameG);
		// Must be set before the fallback search below and before any cacuRoleId call, since both
		// wrap on it.
		roleNum = getNum();

		roleG = new Group();
		addActor(roleG);

		roleInfoG = new Group();
		addActor(roleInfoG);

		Image leftIg = new Image(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		leftBtn = new ColorChangeBtn(leftIg);
		leftBtn.setPosition(114, 238).addTo(this);
		leftBtn.addListener(this);
		
		TextureRegion txt = new TextureRegion(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		// Flipping the left-arrow texture horizontally gives the right arrow.
		txt.flip(true, false);
		rightBtn = new ColorChangeBtn(txt);
		rightBtn.setPosition(419, 238).addTo(this);
		rightBtn.addListener(this);

		mainRoleId=RoleManager.getInst().getMainHeroId();

		roleId=RoleManager.getInst().getSuppHeroId();
		//未选择辅助角色时，取第一个已解锁的非主角色，都未解锁则取主角色的下一位
		if(roleId==0){
            boolean remaindUnlock = false;
            for (int id = 1; id <= roleNum; id++) {
                if(id != mainRoleId && RoleManager.getInst().isUnlocked(id)){
                    roleId=id;
                    remaindUnlock = true;
                    break;
                }
            }
            if(!remaindUnlock){
                // E.g. roleNum 4, main 4, nothing else unlocked: 5 exceeds 4 and wraps to 1.
                roleId = mainRoleId + 1;
                if(roleId > roleNum)
                    roleId = 1;
            }
        }
		showRoles = new Actor[3];
		// roleInf must be loaded before roleUpdate, which builds the centre skeleton from
		// roleInf.getRes().
		allMath();

		roleUpdate(false,false);

		// Taps are accepted only once the carousel and the panel exist.
		isTouch=true;
	}

	private void allMath() {
        // isLock and roleInf must both be set before roleInfo runs, because it reads both.
        isLock = !RoleManager.getInst().isUnlocked(roleId);
        roleInf = TableManager.getInstance().getData("json_file/role.json", roleId,Role.class);
        roleInfo(roleId);
	}

	/**
	 * With addAction false, new skeletons are created: the two neighbours from cacuRoleId at scale
	 * 1, greyed, and the current role in the centre at 1.4, white. With addAction true, no
	 * skeleton is created; the three existing ones move over 0.5 s.
	 */
	private void roleUpdate(boolean addAction, boolean left) {
		final float role0X = 185;
		final float role0Y = 262;
		final float role1X = 285;
		final float role1Y = 230;
		final float role2X = 385;
		final float role2Y = 262;

		if(addAction) {
			// Stays false until the Runnable at the end of the crossing actor's sequence runs.
			isTouch = false;
			Actor role0 = showRoles[0];
			Actor role1 = showRoles[1];
			Actor role2 = showRoles[2];
			Action role0Action, role1Action, role2Action;
			if(left) {
				// The left actor crosses to the right slot; the sequence turns it grey instantly
				// after the move and then allows input again.
				role0Action = Actions.sequence(Actions.moveTo(role2X, role2Y, 0.5f),Actions.color(Color.GRAY),Actions.run(new Runnable() {
					@Override
					public void run() {
						isTouch = true;
					}
				}));
				role1Action = Actions.parallel(Actions.moveTo(role0X, role0Y, 0.5f),Actions.scaleTo(1f, 1f, 0.5f),Actions.color(Color.GRAY,0.5f));
				role2Action = Actions.parallel(Actions.moveTo(role1X, role1Y, 0.5f),Actions.scaleTo(1.4f, 1.4f, 0.5f),Actions.color(Color.WHITE,0.5f));
				// Rotated so that showRoles[1] is now the actor arriving in the centre.
				showRoles[0]=role1;showRoles[1]=role2;showRoles[2]=role0;
				// Brought to the front so the enlarging centre hero draws over the other two.
				role2.toFront();
			}else {
				role0Action = Actions.parallel(Actions.moveTo(role1X, role1Y, 0.5f),Actions.scaleTo(1.4f, 1.4f, 0.5f),Actions.color(Color.WHITE,0.5f));
				role1Action = Actions.parallel(Actions.moveTo(role2X, role2Y, 0.5f),Actions.scaleTo(1f, 1f, 0.5f),Actions.color(Color.GRAY,0.5f));
				role2Action = Actions.sequence(Actions.moveTo(role0X, role0Y, 0.5f),Actions.color(Color.GRAY),Actions.run(new Runnable() {
					@Override
					public void run() {
						isTouch = true;
					}
				}));
				showRoles[0]=role2;showRoles[1]=role0;showRoles[2]=role1;
				// Mirror of the left case: the old left actor becomes the centre and must be drawn
				// on top.
				role0.toFront();
			}
			role0.addAction(role0Action);
			role1.addAction(role1Action);
			role2.addAction(role2Action);
		}else {
			int id0 = cacuRoleId(false);
			int id2 = cacuRoleId(true);

			String res = TableManager.getInstance().getData("json_file/role.json", id0,Role.class).getRes();
			SpineSkel skel = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/",res,".atlas")),
					"idle",true,role0X,role0Y);
			skel.setScale(1).addTo(roleG);
			showRoles[0] = skel;
			showRoles[0].addAction(Actions.color(Color.GRAY));

			res = TableManager.getInstance().getData("json_file/role.json", id2,Role.class).getRes();
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/",res,".atlas")),
					"idle",true,role2X,role2Y);
			skel.setScale(1).addTo(roleG);
			showRoles[2] = skel;
			showRoles[2].addAction(Actions.color(Color.GRAY));

			res = roleInf.getRes();
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/",res,".atlas")),
					"idle",true,role1X,role1Y);
			skel.setScale(1.4f).addTo(roleG);
			showRoles[1] = skel;
			showRoles[1].addAction(Actions.color(Color.WHITE));
		}
	}

	/**
	 * Returns the neighbour of roleId in the given direction, skipping mainRoleId and wrapping
	 * within 1..roleNum. E.g. roleNum 5, main 3: from 2 adding gives 3, which is the main hero, so
	 * 4; from 4 subtracting gives 3, so 2.
	 */
	private int cacuRoleId(boolean add) {
		int newId;
		if(add){
		    newId = roleId + 1;
		    if(newId == mainRoleId){
		        newId++;
		        if(newId > roleNum)
		            newId = 1;
            }else if(newId > roleNum){
		        // Past the top, it wraps to 1, or to 2 when 1 is the main hero.
		        if(mainRoleId == 1)
		            newId = 2;
                else
		            newId = 1;
            }
        }else {
			newId = roleId - 1;
			if(newId == mainRoleId) {
                newId--;
                if (newId == 0)
                    newId = roleNum;
            }else if(newId == 0){
                // Below 1, it wraps to roleNum, or to roleNum - 1 when roleNum is the main hero.
                if(mainRoleId == roleNum)
			        newId = roleNum - 1;
			    else
			        newId = roleNum;
            }
		}
		return newId;
	}

	private void roleInfo(int id) {
		roleNameG.clear();
		roleInfoG.clear();

		int lv;
		if (isLock) {
		    lv = roleInf.getInit_lv();
            Image lockTxt = new Image(JAsset.getInstance().getTexture("txt/lockTxt.png"));
            lockTxt.setPosition(187,129);
            lockTxt.addTo(roleInfoG);

            String iconPath = null;
            float iconW = 0, iconH = 0;
            CostType unlock = roleInf.getUnlock();
            switch (unlock){
                case coin:
                    iconPath = "common/coinBg.png";
                    iconW = 26;
                    iconH = 31;
                    break;
                case diamond:
                    iconPath = "common/mjsBg.png";
                    iconW = 36;
                    iconH = 35;
                    break;
                // RMB sets only the image path and leaves the icon size at 0 × 0.
                case RMB:
                    iconPath = "txt/RMB_G.png";

                    break;
            }
            unlockBtn = ButtonUtil.geneBtn("common/btnGreen.png",5,iconPath,iconW,iconH,
                    String.valueOf(roleInf.getPrice()),new TTFLabel.TTFLabelStyle(24,Color.WHITE,2,Color.valueOf("568c05")),77,47,
                    "txt/unlockTxt.png",77,24);
            unlockBtn.setPosition(211,62).addTo(roleInfoG);
            unlockBtn.addListener(this);

		}else{
            // An unlocked role shows its own level from RoleManager; a locked one shows the
            // table's starting level.
            lv = RoleManager.getInst().getObj(roleId).getLv();
            new Image(JAsset.getInstance().getTexture("common/warSouBg.png")).setPosition(121, 58).addTo(roleInfoG);
            Skill skillInfo = TableManager.getInstance().getData("json_file/activeSkill.json", roleInf.getActiveSkill(),Skill.class);
            SkillIcon skillIcon = new SkillIcon(skillInfo.getId());
            skillIcon.setSize(71,69).setPosition(130,70).addTo(roleInfoG);
            skillIcon.setTransform(true);
            // The description is produced for the skill's current level taken from SkillManager.
            TTFLabel descL = new TTFLabel(skillInfo.getDecs(SkillManager.getInst().getObj(skillInfo.getId()).getLv()),
                    new TTFLabel.TTFLabelStyle(20,Color.WHITE,2,Color.valueOf("195d96")));
            descL.setWidth(227);
            descL.setWrap(true);
            // The height is taken from the wrapped preferred height, so the Align.left placement
            // centres the wrapped text vertically on y = 103.
            descL.setHeight(descL.getPrefHeight());
            descL.setPosition(210,103,Align.left);
            descL.addTo(roleInfoG);
        }

		new Image(JAsset.getInstance().getTexture(JUtil.concat("txt/roleName_D_", id, ".png"))).addTo(roleNameG);
		TTFLabel tfLv = new TTFLabel(JUtil.concat("Lv.", String.valueOf(lv)), new TTFLabel.TTFLabelStyle(25,Color.valueOf("ffcc00"),2,Color.valueOf("013a69")));
		tfLv.addTo(roleNameG);
		// The group is sized to its contents first so the Align.center placement below truly
		// centres the name and level on (285, 400).
		roleNameG.setSize(roleNameG.getPrefWidth(), roleNameG.getPrefHeight());
		roleNameG.setPosition(285, 400,Align.center);
	}

	private int getNum() {
		return TableManager.getInstance().getDataList("json_file/role.json",Role.class).size;
	}

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Rejecting the press here keeps arrow taps from stacking slides while one is still
		// running.
		if(!isTouch) return false;
        SoundUtil.getIns().playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if(actor == leftBtn){
			// The left arrow picks the next id, the hero already shown in the right slot, and
			// slides it to the centre.
			roleId = cacuRoleId(true);
			allMath();
			roleUpdate(true,true);
        }else if(actor == rightBtn){
			roleId = cacuRoleId(false);
			allMath();
			roleUpdate(true,false);
		}else if(actor == unlockBtn){
		    CostType unlockType = roleInf.getUnlock();
		    int price=roleInf.getPrice();
		    switch (unlockType){
                case coin:
                    if(TokenManager.getInst().isEnoughCoin(price)) {
                    	TokenManager.getInst().addCoin(-price);
                        lockRole();
                    }else {
                    	// Shortfall passed to the coin purchase dialog, e.g. price 500 with 320
                    	// coins gives 180.
                    	int needNum =price-TokenManager.getInst().getCoin();
                    	MyDialog.getInst().show(new CoinbuyD(needNum));
                    }
                    break;
                case diamond:

                    if(TokenManager.getInst().isEnoughDiamond(price)) {
                        TokenManager.getInst().addDiamond(-price);
                        lockRole();
                    }else {
                    	InfoToast.show("魔晶不足");
                    }
                    break;
                case RMB:
                    lockRole();
                    break;
            }

        }
    }

    /**
     * Unlocks roleId with fresh RoleData and rebuilds the info panel, so the lock text and price
     * button give way to level and skill; the carousel skeletons are left as they are.
     */
    private void lockRole() {
        RoleData newRoleData = new RoleData();
        RoleManager.getInst().unlock(roleId,newRoleData);
        isLock = false;
        roleInfo(roleId);
    }
}
