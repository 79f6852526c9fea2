/*
 * Lets the player pick one of four role icons and save the choice. Four ColorChangeBtn icons sit
 * in a row, and tapping one calls dhUpdate, which records the id in comitId and moves the dhIg
 * marker over that icon. The confirm button writes comitId as an int under "userIcon" and
 * dismisses the dialog through MyDialog. Once dismissal completes, it passes the id back to the
 * owning SettingD through updateIcon.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

public class ChooseIconD extends Group implements Button.InputListenerEx {
    Button sureBtn;

    Button QrBtn;
    Button LdBtn;
    Button YfBtn;
    Button WllBtn;

    /**
     * Icon id currently selected (1 to 4 from the buttons); this is the value saved and reported
     * on confirm.
     */
    int comitId;
    HorizontalGroup iconGp;
    Image dhIg;
    SettingD gp;
    public ChooseIconD(SettingD sd,int id) {
        setSize(Gdx.designWidth,Gdx.designHeight);

        this.gp = sd;
        // 背景
        new NineImg(4)
                .setSize(431,246)
                .setPosition(276, 158)
                .addTo(this);
        //标题
        new Image(JAsset.getInstance().getTexture("txt/chooseTxtIcon.png"))
                .setPosition(410,353)
                .addTo(this);

        iconGp = new HorizontalGroup();
        iconGp.space(7);
        QrBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon1.png"));
        QrBtn.addTo(iconGp);
        QrBtn.addListener(this);
        LdBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon2.png"));
        LdBtn.addTo(iconGp);
        LdBtn.addListener(this);
        YfBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon3.png"));
        YfBtn.addTo(iconGp);
        YfBtn.addListener(this);
        WllBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon4.png"));
        WllBtn.addTo(iconGp);
        WllBtn.addListener(this);

        // The row must be sized to its preferred size before positioning: with Align.center the
        // position is offset by half the size, so a zero-sized group would put its left edge, not
        // its middle, at x 490.
        iconGp.setSize(iconGp.getPrefWidth(), iconGp.getPrefHeight());
        iconGp.setPosition(490,301,Align.center).addTo(this);


        // Added after iconGp so the marker draws on top of the icons; it must exist before
        // dhUpdate runs below, because dhUpdate moves it.
        dhIg = new Image(JAsset.getInstance().getTexture("roleRes/choosenIcon.png"));
        dhIg.setSize(33,33).addTo(this);
        dhUpdate(id);

        sureBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),
                JAsset.getInstance().getTexture("txt/sureBtnTxt.png"));
        sureBtn.setPosition(417, 187);
        sureBtn.addTo(this);
        sureBtn.addListener(this);
    }

    /**
     * Stores id even when it matches no case; for any id outside 1 to 4 the marker keeps its
     * previous position (its initial 0,0 if set from the constructor). The x values step by
     * roughly 90 px, one step per icon in the row, all at y 258.
     */
    private void dhUpdate(int id) {
        this.comitId = id;
        switch (id) {
            case 1:
                dhIg.setPosition(367,258);
                break;
            case 2:
                dhIg.setPosition(461,258);
                break;
            case 3:
                dhIg.setPosition(552,258);
                break;
            case 4:
                dhIg.setPosition(641,258);
                break;
            default:
        }
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        SoundUtil.getIns().playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        // The choice is saved before dismissal, and updateIcon runs only in the dismissal
        // callback, so the settings view refreshes after this dialog is gone.
        if (actor == sureBtn) {
            SPUtil.getInstance().commit("userIcon", SPUtil.SPValueType.INT_EN, comitId);
            MyDialog.getInst().dismiss(new NextOpt() {
                @Override
                public void nextDone() {
                    gp.updateIcon(comitId);
                }
            });
        } else if(actor == QrBtn) {
            // Button order matches ids 1 to 4, the same order as the roleIcon1 to roleIcon4
            // textures.
            dhUpdate(1);
        } else if(actor == LdBtn) {
            dhUpdate(2);
        } else if(actor == YfBtn) {
            dhUpdate(3);
        } else if(actor == WllBtn) {
            dhUpdate(4);
        }
    }
}
