/*
 * Registry of unlocked roles on top of LockObjManager, stored under the key RoleManager, which
 * also persists the mainHeroId and suppHeroId selections. Unlocking a role also unlocks its active
 * skill through SkillManager. Each unlock or level change is reported to Task under id 0 and under
 * the role id.
 */
package com.galdalia.utils.manager.lock;

import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;

public class RoleManager extends LockObjManager<RoleData> {
    private static final RoleManager INSTANCE = new RoleManager("RoleManager", RoleData.class);

    public static RoleManager getInst() {
        return INSTANCE;
    }

    protected RoleManager(String name, Class<RoleData> elementClass) {
        super(name, elementClass);
    }

    @Override
    public void init() {
        super.init();
        // Both ids default to 0 when nothing has been stored.
        mainHeroId = (int) SPUtil.getInstance().getData("mainHeroId", SPUtil.SPValueType.INT_EN, 0);
        suppHeroId = (int) SPUtil.getInstance().getData("suppHeroId", SPUtil.SPValueType.INT_EN, 0);
    }

    private int mainHeroId;
    private int suppHeroId;

    public int getMainHeroId() {
        return mainHeroId;
    }

    public void setMainHeroId(int mainHeroId) {
        this.mainHeroId = mainHeroId;
        SPUtil.getInstance().commit("mainHeroId", mainHeroId);
    }

    public int getSuppHeroId() {
        return suppHeroId;
    }

    public void setSuppHeroId(int suppHeroId) {
        this.suppHeroId = suppHeroId;
        SPUtil.getInstance().commit("suppHeroId", suppHeroId);
    }

    @Override
    public boolean unlock(int id, RoleData t) {
        boolean unlock = super.unlock(id, t);
        if (unlock) {
            Role role = TableManager.getInstance().getData("json_file/role.json", id, Role.class);
            // SkillManager.unlock returns false and changes nothing for a skill that is already
            // unlocked, so roles sharing one active skill leave it as it is; SkillManager must be
            // initialised before this runs.
            SkillManager.getInst().unlock(role.getActiveSkill(), new LockObjData());
            t.setLv(role.getInit_lv());
            Task.getInstance().completeCheck(new CheckObj(CompReqType.unlockRole, 0), new CheckObj(CompReqType.unlockRole, id));
        }
        return unlock;
    }

    @Override
    public void setLv(int id, int lv) {
        // The old level is read before the base setLv replaces it, so the reported value is new
        // minus old level, e.g. 4 to 7 reports 3.
        int lastLv = getObj(id).getLv();
        Task.getInstance().completeCheck(new CheckObj(CompReqType.roleUpgrade, 0, lv - lastLv), new CheckObj(CompReqType.roleUpgrade, id, lv - lastLv));
        super.setLv(id, lv);
    }

    @Override
    public void addLv(int id, int lv) {
        // The delta passed in is reported as it is, after the new level is saved.
        super.addLv(id, lv);
        Task.getInstance().completeCheck(new CheckObj(CompReqType.roleUpgrade, 0, lv), new CheckObj(CompReqType.roleUpgrade, id, lv));
    }

}
