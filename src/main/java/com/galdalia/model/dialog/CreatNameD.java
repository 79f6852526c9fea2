/*
 * Asks the player for a role name, prefilled with a dictionary prefix plus a random number. The
 * random button rebuilds that default. The OK button checks the text field and shows a toast from
 * the attribute dictionary when the text is empty or contains whitespace. Otherwise it saves the
 * text under "name", dismisses the dialog and, after dismissal, registers the roleUpgrade teaching
 * step.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.TtfUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.teach.Teach;

import java.util.regex.Pattern;

public class CreatNameD extends Group implements Button.InputListenerEx {
    Button okBtn;
    private TextField nameTxt;
    Button randomBtn;
    /**
     * Name prefix read from dictionary entry 2015; shared by the initial text and the random
     * button.
     */
    private String prefName;

    public CreatNameD() {
        setSize(Gdx.designWidth,Gdx.designHeight);

        // 背景
        new NineImg(4)
                .setSize(431,218)
                .setPosition(256,173)
                .addTo(this);
        // 标题
        new Image(JAsset.getInstance().getTexture("common/warTitle.png"))
                .setPosition(312,350)
                .addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/nameTxt.png"))
                .setPosition(423,363)
                .addTo(this);
        // 横框
        new Image(JAsset.getInstance().getTexture("common/settingshu.png"))
                .setPosition(348,289)
                .addTo(this);
        // 角色名字
        Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2015, Dictionary.class);
        prefName = dy.getText();
        //style
        TextField.TextFieldStyle txtStyle = new TextField.TextFieldStyle(TtfUtil.getInstace().getFont("",24), Color.WHITE,null,null,null);
        // MathUtils.random(9999) yields 0 to 9999 inclusive, so a prefix "Hero" could become
        // "Hero0" or "Hero9999"; the number is not padded.
        nameTxt = new TextField(prefName+ MathUtils.random(9999), txtStyle);
        nameTxt.setPosition(354,297).setSize(200,30).addTo(this);

        //随机
        randomBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/propIcon/suijibao.png"));
        randomBtn.setPosition(574,285).addTo(this);
        randomBtn.addListener(this);

        // 确定按钮
        okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnGreen.png"),
                JAsset.getInstance().getTexture("txt/nameOKTxt.png"));
        okBtn.setPosition(483,206,Align.bottom).addTo(this);
        okBtn.addListener(this);


    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        SoundUtil.getIns().playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if(actor == okBtn) {
            String text = nameTxt.getText();
            // Checks run in order: empty text first, then any whitespace character anywhere
            // (space, tab, line break). A single space is therefore not empty and gets the
            // whitespace message from entry 2011.
            if(text.equals(""))
            {
                Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2010, Dictionary.class);
                InfoToast.show(dy.getText());
            } else if(Pattern.compile("\\s").matcher(text).find()) {
                Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2011, Dictionary.class);
                InfoToast.show(dy.getText());
            } else {
                // The name is saved before dismissal; the teaching step is registered only in the
                // callback, after the dialog closes.
                SPUtil.getInstance().commit("name", text);
                NextOpt nopt = new NextOpt() {
                    @Override
                    public void nextDone() {
                        Teach.getInstance().regist(Teach.TeachKind.roleUpgrade);
                    }
                };
                MyDialog.getInst().dismiss(nopt);
            }
        } else if(actor == randomBtn) {
            // Replaces whatever the player typed with a fresh default built the same way as in the
            // constructor.
            nameTxt.setText(prefName+ MathUtils.random(9999));
        }
    }
}
