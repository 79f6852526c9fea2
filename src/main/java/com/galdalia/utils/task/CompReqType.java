/*
 * Lists every requirement kind a task can check, each with the short code used for it in data.
 * byValue maps a code back by exact match and throws IllegalArgumentException for an unknown code,
 * and toString returns the code rather than the constant name. For example, byValue("c_t") gives
 * coinTo, the type TokenManager sends when coins are gained.
 */
package com.galdalia.utils.task;

public enum CompReqType {
    passNormal("p_n"),
    buyProp("b_p"),
    enterBoss("et_b"),
    lottery("lot"),
    roleUpgrade("r_u"),
    skillUpgrade("s_u"),
    mjUpgrade("mj_u"),
    unlockRole("ul_r"),
    unlockSkill("ul_s"),
    unlockMj("ul_mj"),
    revive("rev"),
    useProp("us_p"),
    coinTo("c_t"),
    diaTo("d_t"),
    killBoss("k_b"),
    hited("hit"),
    useSkill("us_s"),
    hitedLimit("hit_l"),
    useSkillLimit("us_s_l"),
    getProp("g_p"),
    strongState("s_s"),
    killMons("k_m"),
    passCurr("p_c"),
    killMonsBySkill("k_m_b_s"),
    timeLimit("t_l"),
    scoreTo("score_t"),
    useMojing("us_m_j");

    private final String value;

    private CompReqType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static CompReqType byValue(String value) {
        CompReqType[] values = values();

        for (CompReqType tmp : values) {
            if (tmp.value.equals(value)) {
                return tmp;
            }
        }

        throw new IllegalArgumentException(value);
    }

    @Override
    public String toString() {
        return this.value;
    }
}
