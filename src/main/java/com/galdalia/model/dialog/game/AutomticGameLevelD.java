/*
 * A dialog that offers to raise the main hero, and the support hero if there is one, toward a
 * level passed in, paid for in coins and diamonds, and then enters the game through the screen
 * passed in. The constructor reads hero levels and token balances, then calls upLvMath to work out
 * the reachable levels and the cost fields before laying out the panel. The layout and the shown
 * totals depend on those results. touchUp later spends the stored costs and sets the new levels,
 * enters the game without upgrading, or simply closes the dialog.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.UpUse;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.TokenManager;

/**
 * Listens to its own three buttons, so every button press and release comes back through touchDown
 * and touchUp below.
 */
public class AutomticGameLevelD extends Group implements Button.InputListenerEx {
    /**
     * Screen whose enterGame is called once the dialog has been dismissed.
     */
    WarbeaforD chageGp;
    /**
     * needCoin and needMj hold only the main hero's cost; haveCoin and haveMj are the balances
     * read once in the constructor.
     */
    int standLv, mainId, supId, mainLv, supLv, haveCoin, haveMj, needCoin, needMj;
    Button okBtn, xBtn, closeBtn;

    /**
     * Levels the heroes can afford to reach; oldSupLv keeps its default 0 when the support hero
     * gains no level.
     */
    public int oldMaindLv, oldSupLv;
    /**
     * Support hero's cost, kept apart from the main hero's so that touchUp can charge it only when
     * the support hero actually levels up.
     */
    int supNeedcoin, supNeedmj;

    public AutomticGameLevelD(WarbeaforD gp, int lv) {
        setSize(Gdx.designWidth, Gdx.designHeight);
        chageGp = gp;
        standLv = lv;//传过来的标准等级
        mainId = RoleManager.getInst().getMainHeroId();
        supId = RoleManager.getInst().getSuppHeroId();
        mainLv = RoleManager.getInst().getObj(mainId).getLv();
        // A support id of 0 means there is no support hero, and its level is then treated as 0.
        if (supId != 0)
            supLv = RoleManager.getInst().getObj(supId).getLv();
        else supLv = 0;
        haveCoin = TokenManager.getInst().getCoin();
        haveMj = TokenManager.getInst().getDiamond();

        // Must run before the layout, since the branches below read oldMaindLv, oldSupLv and the
        // cost fields it fills.
        upLvMath(mainLv, supLv, standLv);

        new NineImg(1)
                .setSize(442, 322)
                .setPosition(262, 95)
                .addTo(this);

        new Image(JAsset.getInstance().getTexture("common/bottomBg.png"))
                .setPosition(643, 93)
                .addTo(this);
        // The same texture is flipped horizontally so that the two copies form mirrored left and
        // right halves.
        TextureRegion leftIg = new TextureRegion(JAsset.getInstance().getTexture("common/bottomBg.png"));
        leftIg.flip(true, false);
        new Image(leftIg)
                .setPosition(265, 93)
                .addTo(this);

        new Image(JAsset.getInstance().getTexture("common/leftBg.png"))
                .setSize(406, 276)
                .setPosition(281, 112)
                .addTo(this);
        new Image(JAsset.getInstance().getTexture("common/buylevelIg.png"))
                .setPosition(246, 332)
                .addTo(this);
        TextureRegion txtIg = new TextureRegion(JAsset.getInstance().getTexture("common/buylevelIg.png"));
        txtIg.flip(true, false);
        new Image(txtIg)
                .setPosition(454, 332)
                .addTo(this);


        new Image(JAsset.getInstance().getTexture("common/titleBgGray.png"))
                .setPosition(370, 397)
                .addTo(this);

        new Image(JAsset.getInstance().getTexture("txt/upLvTitle.png"))
                .setPosition(431.5f, 406)
                .addTo(this);

        new Image(JAsset.getInstance().getTexture("common/levelBg.png"))
                .setPosition(328, 238)
                .addTo(this);


        // When the support hero gains a level, the main hero's row moves up to leave room for a
        // second row below it.
        if (oldSupLv > 0) {
            new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", mainId, ".png")))
                    .setScale(0.68f)
                    .setPosition(384, 344, Align.center)
                    .addTo(this);
            new ImgLabel(JUtil.concat("Lv.", String.valueOf(mainLv)), new ImgLabel.ImgLStyle("imgFont/buyLevelNum.txt"))
                    .setPosition(413, 319)
                    .addTo(this);
            new Image(JAsset.getInstance().getTexture("common/arrow.png"))
                    .setRotation(90f)
                    .setPosition(523, 312)
                    .addTo(this);
            new ImgLabel(JUtil.concat("Lv.", String.valueOf(oldMaindLv)), new ImgLabel.ImgLStyle("imgFont/buyLevelNum.txt"))
                    .setPosition(525, 319)
                    .addTo(this);
        } else {
            new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", mainId, ".png")))
                    .setScale(0.68f)
                    .setPosition(398, 324, Align.center)
                    .addTo(this);
            new ImgLabel(JUtil.concat("Lv.", String.valueOf(mainLv)), new ImgLabel.ImgLStyle("imgFont/buyLevelNum.txt"))
                    .setPosition(421, 299)
                    .addTo(this);
            new Image(JAsset.getInstance().getTexture("common/arrow.png"))
                    .setRotation(90f)
                    .setPosition(525, 291)
                    .addTo(this);
            new ImgLabel(JUtil.concat("Lv.", String.valueOf(oldMaindLv)), new ImgLabel.ImgLStyle("imgFont/buyLevelNum.txt"))
                    .setPosition(535, 299)
                    .addTo(this);
        }

        //副将
        if (supId != 0 && oldSupLv > 0) {
            new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", supId, ".png")))
                    .setScale(0.68f)
                    .setPosition(424, 297, Align.center)
                    .addTo(this);
            new ImgLabel(JUtil.concat("Lv.", String.valueOf(supLv)), new ImgLabel.ImgLStyle("imgFont/buyLevelNum.txt"))
                    .setPosition(447, 274)
                    .addTo(this);
            new Image(JAsset.getInstance().getTexture("common/arrow.png"))
                    .setRotation(90f)
                    .setPosition(555, 267)
                    .addTo(this);
            new ImgLabel(JUtil.concat("Lv.", String.valueOf(oldSupLv)), new ImgLabel.ImgLStyle("imgFont/buyLevelNum.txt"))
                    .setPosition(555, 274)
                    .addTo(this);

        }

        new Image(JAsset.getInstance().getTexture("txt/unlockXh.png"))
                .setPosition(336, 205.5f)
                .addTo(this);

        if (needCoin > 0) {
            // shown total includes the support hero's cost; the stored amounts stay separate for deduction
            int showCoin = needCoin;
            // Example: a main cost of 300 coins plus a support cost of 200 shows 500, while
            // touchUp still deducts the two amounts separately.
            if (supId!=0 && oldSupLv > supLv)
                showCoin = needCoin + supNeedcoin;
            new Image(JAsset.getInstance().getTexture("common/coinBg.png"))
                    .setPosition(435.5f, 199)
                    .setScale(0.69f)
                    .addTo(this);
            new TTFLabel(String.valueOf(showCoin), new TTFLabel.TTFLabelStyle(23, Color.valueOf("ffffff"), 1.65f, Color.GRAY))
                    .setPosition(503, 216, Align.center)
                    .addTo(this);
        }

        if (needMj > 0) {
            int showMj = needMj;
            if (supId!=0&& oldSupLv > supLv)
                showMj = needMj + supNeedmj;
            new Image(JAsset.getInstance().getTexture("common/mjsBg.png"))
                    .setPosition(541.5f, 197)
                    .setScale(0.67f)
                    .addTo(this);
            new TTFLabel(String.valueOf(showMj), new TTFLabel.TTFLabelStyle(23, Color.valueOf("ffffff"), 1.65f, Color.GRAY))
                    .setPosition(607, 216, Align.center)
                    .addTo(this);
        }else if(supId!=0&&oldSupLv > supLv&&supNeedmj>0){
            new Image(JAsset.getInstance().getTexture("common/mjsBg.png"))
                    .setPosition(541.5f, 197)
                    .setScale(0.67f)
                    .addTo(this);
            new TTFLabel(String.valueOf(supNeedmj), new TTFLabel.TTFLabelStyle(23, Color.valueOf("ffffff"), 1.65f, Color.GRAY))
                    .setPosition(607, 216, Align.center)
                    .addTo(this);
        }

        okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"), JAsset.getInstance().getTexture("txt/goUpBtntxt.png"));
        okBtn.addListener(this);
        okBtn.setPosition(499, 126).addTo(this);

        xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/yingchuang.png"));
        xBtn.addListener(this);
        xBtn.setPosition(321, 126).addTo(this);

        closeBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/warCloseBtn.png")).setScale(0.6f));
        closeBtn.addListener(this);
        closeBtn.setPosition(675, 380).addTo(this);
    }

    /**
     * Walks the role cost table one level at a time: row i holds the price of going from level i
     * to i+1, charged in coins if up_coin is positive, otherwise in diamonds. It stops at the
     * first level whose running total exceeds the balance. Example: main level 3, target 5, row 3
     * costs 100 coins, row 4 costs 200, balance 250. Level 3 passes (100), level 4 fails (300 >
     * 250), so oldMaindLv ends at 4, needCoin is 100, and the support loop is skipped.
     */
    private void upLvMath(int mainStartLv, int supStartLv, int targetLv) {
        UpUse upData;
        int coinNum = 0;
        int mjNum = 0;
        int supCoin = 0;
        int supMj = 0;
        // Starts at the current level, so if not even one level can be afforded the target equals
        // the start.
        oldMaindLv = mainStartLv;
        for (int i = mainStartLv; i < targetLv; i++) {
            upData = TableManager.getInstance().getData("json_file/resUse_role.json", i, UpUse.class);
            if (upData.getUp_coin() > 0) {
                coinNum = coinNum + upData.getUp_coin();
                // coinNum is the running total across the levels so far, not only this level's
                // price.
                if (haveCoin < coinNum) {
                    upLvRuslt(oldMaindLv);
                    break;
                }
                needCoin = needCoin + upData.getUp_coin();
                oldMaindLv = i + 1;
            } else if (upData.getUp_dia() > 0) {
                mjNum = mjNum + upData.getUp_dia();
                if (haveMj < mjNum) {
                    upLvRuslt(oldMaindLv);
                    break;
                }
                oldMaindLv = i + 1;
                needMj = needMj + upData.getUp_dia();
            }
        }
        // The support hero is only considered when the main hero reaches the full target level.
        if (oldMaindLv == targetLv && supId != 0) {
            for (int j = supStartLv; j < targetLv; j++) {
                UpUse upData1 = TableManager.getInstance().getData("json_file/resUse_role.json", j, UpUse.class);
                if (upData1.getUp_coin() > 0) {
                    supCoin = supCoin + upData1.getUp_coin();
                    // The support hero pays from what is left after the main hero's cost; on the
                    // first level it cannot afford, the method returns and keeps the last level
                    // that was affordable.
                    if (haveCoin - needCoin < supCoin)
                        return;
                    oldSupLv = j + 1;
                    supNeedcoin = supNeedcoin+upData1.getUp_coin();
                } else if (upData1.getUp_dia() > 0) {
                    supMj = supMj + upData1.getUp_dia();
                    if (haveMj - needMj < supMj)
                        return;
                    oldSupLv = j + 1;
                    supNeedmj = supNeedmj + upData1.getUp_dia();
                }
            }
        }
    }

    private void upLvRuslt(int level) {
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        // Plays the click sound on every press of any of the three buttons, before the release is
        // handled.
        SoundUtil.getIns().playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == okBtn) {
            //扣钱 加等级 关闭本界面
            TokenManager.getInst().addCoin(-needCoin);
            TokenManager.getInst().addDiamond(-needMj);
            RoleManager.getInst().setLv(mainId, oldMaindLv);
            // Same condition the constructor used to add the support cost to the shown totals, so
            // the amount charged matches the amount shown.
            if (supId != 0 && oldSupLv > supLv) {
                TokenManager.getInst().addCoin(-supNeedcoin);
                TokenManager.getInst().addDiamond(-supNeedmj);
                RoleManager.getInst().setLv(supId, oldSupLv);
            }
            // The dialog closes and the game starts from addSpine, after the animation delay, not
            // here.
            addSpine();

        } else if (actor == xBtn) {
            //关闭界面，并进入关卡
            MyDialog.getInst().dismiss(new NextOpt() {
                @Override
                public void nextDone() {
                    chageGp.enterGame();
                }
            });

        } else if (actor == closeBtn) {
            //关闭界面
            MyDialog.getInst().dismiss();

        }
    }

    private void addSpine() {
        SoundUtil.getIns().playSound("upgrade");
        // Plays the upgrade animation once; the false argument sits beside the animation name and
        // is taken as no looping.
        SpineSkel spine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/role/juese_shengji.atlas"), "animation", false, 495, 276);
        spine.addTo(this);
        // Waits one second so the animation is visible before the dialog closes and the game is
        // entered.
        spine.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                MyDialog.getInst().dismiss(new NextOpt() {
                    @Override
                    public void nextDone() {
                        chageGp.enterGame();
                    }
                });
            }
        })));
    }
}
