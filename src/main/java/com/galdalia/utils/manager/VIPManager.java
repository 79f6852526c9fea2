/*
 * Derives a VIP level from the cumulative money spent and applies each level's perks. The level
 * and spent total are persisted in SPUtil and restored when the single instance is created. addRMB
 * raises the total, and cacuVipLV then promotes one level at a time, rewriting NumManager totals
 * and the stamina limit on each promotion.
 */
package com.galdalia.utils.manager;

import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Vip;
import com.galdalia.utils.Util;

public class VIPManager {
    private static final VIPManager INSTANCE = new VIPManager();

    private VIPManager() {
        int vipLV = (int) SPUtil.getInstance().getData("vipLV", SPUtil.SPValueType.INT_EN, 0);
        costRMB = (int) SPUtil.getInstance().getData("costRMB", SPUtil.SPValueType.INT_EN, 0);
        // A stored level of 0 uses an empty Vip instead of a table row.
        if (vipLV == 0) vip = new Vip();
        else vip = TableManager.getInstance().getData("json_file/vip.json", vipLV, Vip.class);
    }

    public static VIPManager getInst() {
        return INSTANCE;
    }

    public int vipLV() {
        return vip.getLv();
    }

    public boolean isMaxVipLV() {
        // The top level is taken to equal the number of rows in the VIP table.
        return vipLV() == TableManager.getInstance().getDataList("json_file/vip.json", Vip.class).size;
    }

    Vip vip;
    int costRMB;

    public Vip getVip() {
        return vip;
    }

    public void addRMB(int num) {
        costRMB += num;
        SPUtil.getInstance().commit("costRMB", costRMB);
        cacuVipLV();
    }

    public int getCostRMB() {
        return costRMB;
    }

    /**
     * Cached row of the next level; it stays set until that level is reached and is then cleared.
     */
    Vip nextVip;

    // Raises the VIP level step by step while the total spent covers the next level.
    private void cacuVipLV() {
        if (nextVip == null) nextVip = TableManager.getInstance().getData("json_file/vip.json", vipLV() + 1, Vip.class);
        if (nextVip != null) {
            int needRmb = 0;
            // Thresholds are cumulative: with per-level RMB of 10 and 20, level 1 needs 10 and
            // level 2 needs 30 in total.
            for (int i = 1; i <= vipLV() + 1; i++) {
                needRmb += TableManager.getInstance().getData("json_file/vip.json", i, Vip.class).getRMB();
            }
            if (costRMB >= needRmb) {
                vip = nextVip;
                SPUtil.getInstance().commit("vipLV", vipLV());
                // Quick-fight, login-refresh and revive totals are replaced by the new level's
                // values, the last two plus one, while pkTime's total and the stamina limit are
                // raised by the level's bonus.
                NumManager.getInst().getQuickFight().changeAllNum(vip.getQFTime(), false);
                NumManager.getInst().getLoginRefresh().changeAllNum(vip.getLoginRefreshTime() + 1, false);
                NumManager.getInst().getRevieve().changeAllNum(vip.getReviveAdd() + 1, false);
                NumManager.getInst().getPkTime().changeAllNum(vip.getBattleAdd(), true);
                int stamina_limit = StaminaUtil.getInst().getStamina_limit();
                StaminaUtil.getInst().setStamina_limit(vip.getStaLimitAdd() + stamina_limit);
                Util.updateUI(2);
                nextVip = null;
                // Recursing lets one large payment cross several levels; with the table above, a
                // spent total of 35 at level 0 ends at level 2.
                cacuVipLV();
            }
        }
    }
}
