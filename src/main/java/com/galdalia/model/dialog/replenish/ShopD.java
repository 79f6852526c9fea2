/*
 * Shows a shop dialog whose only control is an exit button. Tapping it dismisses the dialog
 * through MyDialog and hands xOpt over as the follow-up, which may be null. The constructor stores
 * the given callbacks and stay flag, and the screen is captured from GameMain when the dialog is
 * built.
 */
package com.galdalia.model.dialog.replenish;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.dravora.PayUtil;

/**
 * <p>
 * 支付商店对话框
 *
 */
public class ShopD extends Group implements Button.InputListenerEx {
    private Button xBtn;
    private NextOpt succOpt, faildOpt, xOpt;
    private PayUtil.PayType type;
    /**
     * Taken once at construction, so it refers to the screen active when the dialog was built.
     */
    private FatherScreen screen = GameMain.screen();
    private boolean isStay;

    public ShopD(NextOpt succOpt, NextOpt faildOpt, NextOpt xOpt, boolean isStay) {
        this.succOpt = succOpt;
        this.faildOpt = faildOpt;
        this.xOpt = xOpt;
        this.isStay = isStay;
        xBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
        xBtn.setPosition(100, 120).addTo(this);
        xBtn.addListener(this);
    }


    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        // The click sound plays on press, before the release is checked.
        SoundUtil.getIns().playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        // 返回游戏
        if (actor == xBtn) {
            MyDialog.getInst().dismiss(xOpt);
        }
    }

}
