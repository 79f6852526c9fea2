/*
 * Shows a level's clear rewards and grants them while the dialog is being built. The constructor
 * reads the level's LevelInfo and merges its drop list into hMap through saveMap, so repeated
 * items collapse into one entry. On a successful chance roll it also merges the baoxiang list.
 * Each merged entry is then credited to the matching manager (coin, diamond, prop, stamina or
 * material) and shown as a WpItem with its dictionary or table name. Pressing OK dismisses the
 * dialog and, after dismissal, asks the WarbeaforD that opened it to refresh through updateNum.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.table.parser.Material;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.parser.Award;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ClearResultD extends Group implements Button.InputListenerEx{
    Button okBtn;
    private List<Award> drop;
    /**
     * Merged rewards, keyed by the award type name, "_" and the resource id; filled by saveMap and
     * read once in the constructor.
     */
    HashMap<String,GoodsData> hMap;
    WarbeaforD wd;
    HorizontalGroup hGp;
    private LevelInfo data;
    public ClearResultD(int levId, WarbeaforD wfd) {
        setSize(Gdx.designWidth,Gdx.designHeight);

        hMap = new HashMap<>();
        this.wd = wfd;
        data = TableManager.getInstance().getData("json_file/level.json", levId, LevelInfo.class);
        this.drop = data.getDrop();

        // 背景
        new NineImg(1)
                .setPosition(281, 135)
                .setSize(412, 309)
                .addTo(this);
        new NineImg(3)
                .setPosition(291, 145)
                .setSize(393, 254)
                .addTo(this);
        new Image(JAsset.getInstance().getTexture("common/titleBgGray.png"))
                .setPosition(378,397)
                .addTo(this);
        // 标题
        new Image(JAsset.getInstance().getTexture("txt/clearTitletxt.png"))
                .setPosition(440, 403)
                .addTo(this);
        new Image(JAsset.getInstance().getTexture("common/titleBg.png"))
                .setPosition(303,356)
                .addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/clearWtxt.png"))
                .setPosition(461,358)
                .addTo(this);

        new Image(JAsset.getInstance().getTexture("common/lineBg.png"))
                .setPosition(315,231)
                .addTo(this);

        //奖励物品
        hGp = new HorizontalGroup();
        hGp.space(20);
        String nameStr = null;
        // Merging first means an item listed several times is credited and displayed once, with
        // its summed count.
        for (int i = 0; i < drop.size(); i++) {
            Award award = drop.get(i);
            saveMap(award);
        }

        float perc = MathUtils.perc();
        // Bonus roll: the baoxiang awards are merged only when the value from MathUtils.perc() is
        // at or below the level's perc_bx. They join the same map, so a bonus item already present
        // in drop adds to that entry's count.
        if(perc <= data.getPerc_bx()) {
            for (Award award : data.getBaoxiang()) {
                saveMap(award);
            }
        }

        Collection<GoodsData> values = hMap.values();
        for (GoodsData goodsData : values) {
            // Each case both fetches the label and credits the player. Coin, diamond and stamina
            // labels come from fixed attributeDic entries, while prop and material names are
            // looked up by the item's own id.
            switch (goodsData.getType()) {
                case coin:
                    nameStr = TableManager.getInstance().getData("json_file/attributeDic.json", 2007, Dictionary.class).getText();
                    TokenManager.getInst().addCoin(goodsData.getNum());
                    break;
                case diamond:
                    nameStr = TableManager.getInstance().getData("json_file/attributeDic.json", 2008, Dictionary.class).getText();
                    TokenManager.getInst().addDiamond(goodsData.getNum());
                    break;
                case prop:
                    nameStr = TableManager.getInstance().getData("json_file/prop.json", goodsData.getId(), PropInfo.class).getName();
                    PropManager.getInst().addNum(goodsData.getId(), goodsData.getNum());
                    break;
                case stamina:
                    nameStr = TableManager.getInstance().getData("json_file/attributeDic.json", 2009, Dictionary.class).getText();
                    StaminaUtil.getInst().addStamina(goodsData.getNum());
                    break;
                case material:
                    nameStr = TableManager.getInstance().getData("json_file/material.json", goodsData.getId(), Material.class).getName();
                    MaterialManager.getInst().addNum(goodsData.getId(), goodsData.getNum());
                    break;
            }
            hGp.addActor(new WpItem(goodsData.getId(),goodsData.getType(),goodsData.getNum(), nameStr));
        }
        // Sized to its preferred size so Align.center centres the whole reward row on (486.5,
        // 294.5) rather than placing its corner there.
        hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
        hGp.setPosition(486.5f, 294.5f, Align.center).addTo(this);


        // OK按钮
        okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
                JAsset.getInstance().getTexture("txt/clearOKtxt.png"));
        okBtn.setPosition(412,161).addTo(this);
        okBtn.addListener(this);

    }


    /**
     * Sums counts for awards with the same type and resource id: two drops of one material with
     * counts 5 and 3 end as one GoodsData holding 8. The first award for a key is wrapped in a new
     * GoodsData. Later ones call addNum on that stored object, so the put stores the same instance
     * again.
     */
    public void saveMap(Award data) {
        String key = JUtil.concat(data.getType().name(), "_",data.getResId());
        if(hMap.containsKey(key)) {
            GoodsData tmp = hMap.get(key);
            tmp.addNum(data.getCount());
            hMap.put(key, tmp);
        } else {
            GoodsData good = new GoodsData(data);
            hMap.put(key, good);
        }
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        SoundUtil.getIns().playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        // Only okBtn closes the dialog; updateNum runs in the dismissal callback, so the caller
        // refreshes after this dialog is gone.
        if(actor == okBtn) {
            MyDialog.getInst().dismiss(new NextOpt() {
                @Override
                public void nextDone() {
                    wd.updateNum();
                }
            });
        }
    }
}
