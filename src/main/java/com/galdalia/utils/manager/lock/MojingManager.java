/*
 * Registry of unlocked mojing entries, built on LockObjManager under the key MojingManager. It
 * also persists a separate mjId and reports unlocks and level changes to Task.
 */
package com.galdalia.utils.manager.lock;

import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;

public class MojingManager extends LockObjManager<LockObjData> {

    private static final MojingManager INSTANCE = new MojingManager("MojingManager", LockObjData.class);

    public static MojingManager getInst() {
        return INSTANCE;
    }

    protected MojingManager(String name, Class<LockObjData> elementClass) {
        super(name, elementClass);
    }

    @Override
    public void init() {
        super.init();
        mjId = (int) SPUtil.getInstance().getData("mjId", SPUtil.SPValueType.INT_EN, 0);
    }

    private int mjId;

    public int getMjId() {
        return mjId;
    }

    public void setMjId(int mjId) {
        this.mjId = mjId;
        SPUtil.getInstance().commit("mjId", mjId);
    }

    @Override
    public boolean unlock(int id, LockObjData t) {
        boolean unlock = super.unlock(id, t);
        if (unlock) {
            MojingCard role = TableManager.getInstance().getData("json_file/mojing.json", id, MojingCard.class);
            // Only a fresh unlock takes its initial level from mojing.json and reports to Task;
            // each report sends one CheckObj under id 0 and one under the unlocked id.
            t.setLv(role.getInitLv());
            Task.getInstance().completeCheck(new CheckObj(CompReqType.unlockMj, 0), new CheckObj(CompReqType.unlockMj, id));
        }
        return unlock;
    }

    @Override
    public void setLv(int id, int lv) {
        // The old level is read before super.setLv overwrites it, so the reported amount is the
        // difference: raising level 3 to 5 reports 2.
        int lastLv = getObj(id).getLv();
        Task.getInstance().completeCheck(new CheckObj(CompReqType.mjUpgrade, 0, lv - lastLv), new CheckObj(CompReqType.mjUpgrade, id, lv - lastLv));
        super.setLv(id, lv);
    }

    @Override
    public void addLv(int id, int lv) {
        // Here lv is already a delta, so it is reported unchanged after the level is stored.
        super.addLv(id, lv);
        Task.getInstance().completeCheck(new CheckObj(CompReqType.mjUpgrade, 0, lv), new CheckObj(CompReqType.mjUpgrade, id, lv));
    }

}
