/*
 * Main lobby screen that builds the background, top widget, role display and front buttons, and
 * plays the lobby music. After the transition it decides whether to show the daily login dialog. A
 * preference flag enables the dialog, but a tutorial that Teach.regist accepts suppresses it. Each
 * act call also calls bgBtn.updateTaskRedP.
 */
package com.galdalia.screen;

import com.badlogic.gdx.math.MathUtils;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.award.SignwardD;
import com.galdalia.model.mian.BgBtn;
import com.galdalia.model.mian.FrontButton;
import com.galdalia.model.mian.MainBg;
import com.galdalia.model.mian.RoleShow;
import com.galdalia.model.top_widget.MainTopW;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.teach.Teach;

public class MainScreen extends FatherScreen {

	public MainBg mainbg;
	public RoleShow roleShow;
	public FrontButton frontButton;
	public BgBtn bgBtn;
	public MainTopW topW;

	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();
		// On this screen the back key opens GameMain's exit dialog.
		type = BackType.EXITGAME;

		mainbg = new MainBg();
		mainStage.addActor(mainbg);
		bgBtn = new BgBtn(mainbg);
		topW = new MainTopW();
		mainStage.addActor(topW);

		roleShow = new RoleShow();
		mainStage.addActor(roleShow);
		frontButton = new FrontButton();
		mainStage.addActor(frontButton);
		SoundUtil.getIns().playMusic("mainStartBg");
	}

	// 打开主界面就开始打开新手引导
	@Override
	public void afterTrans() {
		super.afterTrans();
		// 开始引导在游戏前面不显示别的教程已经别的界面的新手引导以及奖励
		boolean isShow = (Boolean) SPUtil.getInstance().getData("isShowLogin",
				SPUtil.SPValueType.BOOL, true);
		// isRanddata is written whenever the login flag is on, even if a tutorial below then hides
		// the dialog.
		if (isShow) {
			SPUtil.getInstance().commit("isRanddata", SPUtil.SPValueType.BOOL, true);
		}
		// Tutorials are tried in this order: game, roleUpgrade, then mojing_teach from level 3,
		// then jineng from level 6. The first one accepted hides the dialog, and later ones are
		// not tried. For example, at currLevelId 4 with the first two declined, only mojing_teach
		// is tried.
		if (Teach.getInstance().regist(Teach.TeachKind.game)) {
			isShow = false;
		} else {
			if (Teach.getInstance().regist(Teach.TeachKind.roleUpgrade)) {
				isShow = false;
			} else {
				int currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId");
				if (currLevelId >= 3) {
					if (Teach.getInstance().regist(Teach.TeachKind.mojing_teach)) {
						isShow = false;
					} else if (currLevelId >= 6) {
						if (Teach.getInstance().regist(Teach.TeachKind.jineng)) {
							isShow = false;
						}
					}
				}
			}
		}
		if (isShow) {
			// 每日登陆弹框
			MyDialog.getInst().show(new SignwardD());
			// 缓存签到奖励
			for (int i = 0; i < 3; i++) {
				// MathUtils.random is inclusive, so with seven rows in login_award.json each draw
				// is from 1 to 7. The three draws may repeat.
				int ward = MathUtils.random(1, TableManager.getInstance()
						.getDataList("json_file/login_award.json",
								LoginAward.class).size);
				SPUtil.getInstance().commit("guessWard" + i,
						SPUtil.SPValueType.INT, ward);
			}
		}
	}

	@Override
	public void act() {
		super.act();
		bgBtn.updateTaskRedP();
	}

}
