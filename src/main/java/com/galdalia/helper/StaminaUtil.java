/*
 * Tracks stamina points that regenerate one per single_time seconds up to stamina_limit,
 * persisting the current amount, the limit and the start of the current recovery period through
 * SPUtil. init loads the saved values and calls resume, which credits the points earned while the
 * app was not running using SysTimeUtil.time(); act then advances the in-session timer each frame.
 * SPUtil must be initialized before init, and SysTimeUtil before it too, otherwise time() returns
 * 0.
 */
package com.galdalia.helper;

public class StaminaUtil {
    private static StaminaUtil INSTANCE = new StaminaUtil();
    private int curr_stamina;
    private int stamina_limit;
    private float recover_time;//当前这点体力已经恢复的时间
    private float to_limit_time;//体力恢复到最大值需要的时间
    private int single_time;//每点体力的恢复时间
    private boolean stamina_change;
    private boolean isInit;

    private StaminaUtil(){}

    public static StaminaUtil getInst(){
        return INSTANCE;
    }

    /**
     * single_time is in seconds and must be positive; zero makes the integer division in resume
     * throw ArithmeticException.
     */
    public void init(int single_time){
        this.isInit = true;
        this.single_time = single_time;
        stamina_limit = SPUtil.getInstance().getData("stamina_limit", SPUtil.SPValueType.INT_EN,0);
        curr_stamina = SPUtil.getInstance().getData("curr_stamina",SPUtil.SPValueType.INT_EN,0);
        resume();
    }

    public void resume(){
        if (isInit){
            if (curr_stamina >= stamina_limit){
                //说明体力已满，不需要恢复
                to_limit_time = 0;
                recover_time = 0;
            }else{
                long currTime = SysTimeUtil.getInstance().time();
                long lastTime = SPUtil.getInstance().getData("stamina_time", SPUtil.SPValueType.LONG, 0L);
                // Elapsed milliseconds since the saved period start; a clock that went backwards
                // is clamped to 0.
                long l = currTime - lastTime;
                if (l < 0) l = 0;
                //这段时间恢复多少体力
                int recoverNum = (int) (l / (single_time * 1000));
                if (curr_stamina + recoverNum >= stamina_limit){
                    //说明体力已经到了上限
                    addStamina(stamina_limit - curr_stamina);
                }else{
                    // Carries the partial period: 150 s % 60 = 30 s already spent toward the next
                    // point.
                    recover_time = (l / 1000f) % single_time;
                    addStamina(recoverNum);
                    // Runs after addStamina, which stamped stamina_time with now; this replaces
                    // that stamp with the start of the partial period (currTime minus 30000 ms in
                    // the example), so the 30 s is not lost on the next resume.
                    if (recoverNum > 0) SPUtil.getInstance().commit("stamina_time", SPUtil.SPValueType.LONG, currTime - l % (single_time * 1000L));
                }
            }
        }
    }

    public void act(float delta){
        // to_limit_time is positive only while below the limit, so nothing accumulates when full.
        // Any overshoot beyond single_time is dropped when recover_time resets to 0.
        if (to_limit_time > 0){
            recover_time += delta;
            if (recover_time >= single_time){
                recover_time = 0;
                //恢复一点体力
                addStamina(1);
            }
        }
    }

    public void setStamina_limit(int stamina_limit){
        // When stamina was full and the new limit rises above it, the recovery period starts now.
        if (isInit && curr_stamina >= this.stamina_limit && curr_stamina < stamina_limit)
            SPUtil.getInstance().commit("stamina_time", SPUtil.SPValueType.LONG, SysTimeUtil.getInstance().time());
        this.stamina_limit = stamina_limit;
        if (isInit)
            caculateTime();
        //把体力上限存起来
        SPUtil.getInstance().commit("stamina_limit", SPUtil.SPValueType.INT_EN, stamina_limit);
    }

    /**
     * @param value 可以传正也可以传负
     */
    public void addStamina(int value){
        // Any gain restamps the period start; a loss restamps only when it drops stamina from full
        // to below the limit. curr_stamina is not clamped, so it can exceed the limit or go
        // negative.
        if (value != 0){
            if (value < 0){
                if (curr_stamina >= stamina_limit && curr_stamina + value < stamina_limit) {
                    SPUtil.getInstance().commit("stamina_time", SPUtil.SPValueType.LONG, SysTimeUtil.getInstance().time());
                }
            }else{
                SPUtil.getInstance().commit("stamina_time", SPUtil.SPValueType.LONG, SysTimeUtil.getInstance().time());
            }
            curr_stamina += value;
            stamina_change = true;
            SPUtil.getInstance().commit("curr_stamina",curr_stamina);
        }
        caculateTime();
    }

    private void caculateTime() {
        if (curr_stamina < stamina_limit){
            // E.g. 3 missing points at 60 s each gives 180 s; needTime subtracts the progress
            // already in recover_time.
            to_limit_time = (stamina_limit - curr_stamina) * single_time;
        }else{
            to_limit_time = 0;
            recover_time = 0;
        }
    }

    public int getCurr_stamina() {
        return curr_stamina;
    }

    public int getStamina_limit(){
        return stamina_limit;
    }

    /**
     * @return 体力回满到上限，需要的时间
     */
    public float needTime() {
        return to_limit_time - recover_time;
    }

    /**
     * @return 回复下一点需要的时间
     */
    public float single_need_time() {
        return single_time - recover_time;
    }

    public boolean stamina_change() {
        return stamina_change;
    }

    public void setStamina_change(boolean stamina_change) {
        this.stamina_change = stamina_change;
    }

    public boolean isEnough(int value){
        return curr_stamina >= value;
    }

    /**
     * @return 是否需要恢复
     */
    public boolean needRecover(){
        return curr_stamina < stamina_limit;
    }
}
