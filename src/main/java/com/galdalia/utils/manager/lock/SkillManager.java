/*
 * Registry of unlocked skills on LockObjManager under the key SkillManager, which also persists
 * three integer settings, atkPSI, defPSI and statePSI, each written to SPUtil on every set. A new
 * skill's initial level comes from the passive or active skill table, chosen by id range. Only
 * passive unlocks are reported to Task, while level changes of any skill are reported under id 0
 * and under the skill id.
 */
package com.galdalia.utils.manager.lock;

import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Skill;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;

public class SkillManager extends LockObjManager<LockObjData> {
    private static final SkillManager INSTANCE = new SkillManager("SkillManager", LockObjData.class);

    public static SkillManager getInst() {
        return INSTANCE;
    }

    protected SkillManager(String name, Class<LockObjData> elementClass) {
        super(name, elementClass);
    }

    @Override
    public void init() {
        super.init();
        // All three settings default to 0 until first set.
        atkPSI = (int) SPUtil.getInstance().getData("atkPSI", SPUtil.SPValueType.INT_EN, 0);
        defPSI = (int) SPUtil.getInstance().getData("defPSI", SPUtil.SPValueType.INT_EN, 0);
        statePSI = (int) SPUtil.getInstance().getData("statePSI", SPUtil.SPValueType.INT_EN, 0);
    }

    private int atkPSI;
    private int defPSI;
    private int statePSI;

    public int getAtkPSI() {
        return atkPSI;
    }

    public void setAtkPSI(int atkPSI) {
        this.atkPSI = atkPSI;
        SPUtil.getInstance().commit("atkPSI", atkPSI);
    }

    public int getDefPSI() {
        return defPSI;
    }

    public void setDefPSI(int defPSI) {
        this.defPSI = defPSI;
        SPUtil.getInstance().commit("defPSI", defPSI);
    }

    public int getStatePSI() {
        return statePSI;
    }

    public void setStatePSI(int statePSI) {
        this.statePSI = statePSI;
        SPUtil.getInstance().commit("statePSI", statePSI);
    }

    @Override
    public boolean unlock(int id, LockObjData t) {
        boolean unlock = super.unlock(id, t);
        if (unlock) {
            // Runs only for a fresh unlock; a repeated id keeps its existing level.
            String path = null;
            // ids 2000-2999 are passive skills, other ids from 1000 on are active skills
            if (id >= 2000 && id < 3000) {
                path = "json_file/passiveSkill.json";
                // Unlocks outside 2000-2999 produce no unlockSkill report.
                Task.getInstance().completeCheck(new CheckObj(CompReqType.unlockSkill, 0), new CheckObj(CompReqType.unlockSkill, id));
            } else if (id >= 1000) path = "json_file/activeSkill.json";
            Skill skill = TableManager.getInstance().getData(path, id, Skill.class);
            // t is the object just stored in the map, so this sets the stored entry's level.
            t.setLv(skill.getInitLv());
        }
        return unlock;
    }

    @Override
    public void setLv(int id, int lv) {
        // The old level is read first so the report carries the change, e.g. 1 to 4 reports 3.
        int lastLv = getObj(id).getLv();
        Task.getInstance().completeCheck(new CheckObj(CompReqType.skillUpgrade, 0, lv - lastLv), new CheckObj(CompReqType.skillUpgrade, id, lv - lastLv));
        super.setLv(id, lv);
    }

    @Override
    public void addLv(int id, int lv) {
        // lv is a delta and is reported unchanged once saved.
        super.addLv(id, lv);
        Task.getInstance().completeCheck(new CheckObj(CompReqType.skillUpgrade, 0, lv), new CheckObj(CompReqType.skillUpgrade, id, lv));
    }

}
