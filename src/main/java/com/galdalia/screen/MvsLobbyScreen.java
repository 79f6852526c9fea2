/*
 * Runs a lobby screen for one-on-one matches. It builds the background, the buttons, a
 * remaining-match counter and two player panels, then logs into the match service once the screen
 * transition ends. Service callbacks are posted to the render thread, where they switch which
 * buttons are visible and touchable, fill the opponent panel, or build a random opponent for a
 * machine match. Once a match is confirmed, act() counts down five seconds on a fixed 1/60 step.
 * It then spends stamina and one match use and passes the opponent data and the same match service
 * to the game screen.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.RankVsD;
import com.galdalia.model.dialog.replenish.TilibuyD;
import com.galdalia.screen.game.GSPk;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.RankData;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.debug.TipsToast;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.vsbattle.FightData;
import com.galdalia.vsbattle.LocalMatchVS;
import com.galdalia.vsbattle.MatchVSInterface;
import com.galdalia.vsbattle.MatchVSInterface.MatchVSCallBack;
import com.galdalia.vsbattle.VsConfig;

public class MvsLobbyScreen extends FatherScreen {
	/**
	 * The same instance is handed to the game screen in toGame(), so the match session outlives
	 * this screen.
	 */
	public MatchVSInterface matchVS = new LocalMatchVS();
	private ScaleChangeBtn mEnterRmBtn;
	private ScaleChangeBtn mExitRmBtn;
	private ScaleChangeBtn mExitLobbyBtn;

	/**
	 * Index 0 is the local player's panel on the left and index 1 is the opponent's on the right.
	 */
	private MyVsUser[] mUsers;
	/**
	 * Set when the opponent comes from matchMachine() or toGame() sees code 100002; forwarded to
	 * the game screen and cleared by cancelMatch().
	 */
	private boolean isAuto;
	/**
	 * Starts at 1 so the first countdown frame plays the tick sound and shows the number at once
	 * instead of waiting a full second.
	 */
	private float countClock = 1;
	/** 倒计时是否开始 */
	private boolean isShowGTips;

	/**
	 * Seconds left before toGame(); only counts down while isShowGTips is true.
	 */
	private float countDTimeToGame;

	private enum MvsType {
		start, match, enterGame
	}

	/**
	 * Read once in show() from the match-count manager and checked before each match request.
	 */
	private int remainNum;
	
	/**
	 * Builds the whole lobby UI; both room buttons start hidden and stay so until refreshBtn()
	 * runs after login.
	 */
	public void show() {
		super.setUsePolygonBatch(true);
		super.show();
		Image bg = new Image(JAsset.getInstance().getTexture("matchVsRes/matchVsLobbyBg2.jpg"));
		bg.setPosition(480, 270, Align.center);
		mainStage.addActor(bg);

		Image rankTitle = new Image(JAsset.getInstance().getTexture("txt/vsScreenTitle.png"));
		// Anchored by its bottom edge so it sits just above the design area's top, shifted by the
		// letterbox height.
		rankTitle.setPosition(480, Gdx.blackHeight + 43, Align.bottom);
		mainStage.addActor(rankTitle);

		new Image(JAsset.getInstance().getTexture("matchVsRes/vsTxt.png")).setPosition(479, 189, Align.center)
				.addTo(mainStage);
		// 返回
		Image bthBg = new Image(JAsset.getInstance().getTexture("common/backBg.png"));
		bthBg.setPosition(0, Gdx.designHeight + Gdx.blackHeight, Align.topLeft).addTo(mainStage);
		mExitLobbyBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/backBtn.png"));
		// The back button is live from the start, so the player can leave even if login never
		// completes.
		mExitLobbyBtn.setPosition(4, Gdx.blackHeight + 476).addTo(mainStage);
		mExitLobbyBtn.addListener(new InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// Leaves the match lobby before switching screens so no session stays open behind
				// the main screen.
				matchVS.exitLobby();
				changeScreen(new MainScreen(), null);
			}
		});
		// 规则
		NormalBtn infoBtn = new NormalBtn(JAsset.getInstance().getTexture("roleRes/i.png"));
		infoBtn.setPosition(Gdx.designWidth - 5 + Gdx.blackWidth, Gdx.designHeight - 5 + Gdx.blackHeight, Align.topRight)
				.addTo(mainStage);
		infoBtn.addListener(new InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				MyDialog.getInst().show(roleInfoD());
			}
		});

		// The start-match button sits at the same spot as the cancel button; refreshBtn() shows
		// only one of them at a time.
		mEnterRmBtn = new ScaleChangeBtn(new Image(JAsset.getInstance().getTexture("matchVsRes/startVGBtnBg.png")));
		mEnterRmBtn.setVisible(false);
		mEnterRmBtn.setTouchable(Touchable.disabled);
		mEnterRmBtn.setPosition(489, 71 - Gdx.blackHeight, Align.center).addTo(mainStage);
		mEnterRmBtn.addListener(new InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// Two gates: a match use must remain, and stamina must be at least 2, the amount
				// toGame() deducts. With stamina 1, the stamina purchase dialog opens and no match
				// is requested.
				if ( remainNum > 0 ) {
					if ( StaminaUtil.getInst().getCurr_stamina() >= 2 ) {
						showTips("正在匹配对手...");
						refreshBtn(MvsType.match);
						matchVS.match();
					} else {
						MyDialog.getInst().show(new TilibuyD());
					}
				}else {
					// Dictionary entry 2035 supplies the text shown when no match uses remain.
					InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json",2035,Dictionary.class).getText());
				}
			}
		});
		new Image(JAsset.getInstance().getTexture("txt/startVGTxtg.png")).setPosition(101, 49, Align.center)
				.addTo(mEnterRmBtn);
		new Image(JAsset.getInstance().getTexture("matchVsRes/consumption.png")).setPosition(101, 18, Align.center)
				.addTo(mEnterRmBtn);

		mExitRmBtn = new ScaleChangeBtn(new Image(JAsset.getInstance().getTexture("matchVsRes/calVGBtnBg.png")),
				new Image(JAsset.getInstance().getTexture("txt/calVGtxt.png")));
		mExitRmBtn.setVisible(false);
		mEnterRmBtn.setTouchable(Touchable.disabled);
		mExitRmBtn.setPosition(489, 71 - Gdx.blackHeight, Align.center).addTo(mainStage);
		mExitRmBtn.addListener(new InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// Once the countdown has started the cancel button does nothing, so a confirmed
				// match cannot be backed out of here.
				if (!isShowGTips) {
					cancelMatch("取消匹配！");
					refreshBtn(MvsType.start);
				}
			}
		});
		
		remainG = new HorizontalGroup();
		mainStage.addActor(remainG);
		Image img = new Image(JAsset.getInstance().getTexture("txt/syzdcs.png"));
		remainG.addActor(img);
		remainNum = NumManager.getInst().getPkTime().getRemainNum();
		int allNum = NumManager.getInst().getPkTime().getAllNum();
		// Shows remaining/total as one string, for example "3/5", with a bitmap font.
		ImgLabel tfl = new ImgLabel(JUtil.concat(remainNum,"/",allNum) , new ImgLabel.ImgLStyle("imgFont/pkNum.txt"));
		remainG.addActor(tfl);
		// The size is set from the preferred size so the group has real bounds before it is placed
		// near the bottom edge.
		remainG.setSize(remainG.getPrefWidth(),remainG.getPrefHeight()).setPosition(410, 4-Gdx.blackHeight);

		mUsers = new MyVsUser[2];
		mUsers[0] = new MyVsUser(0);
		// The x offsets move the panels outward by the letterbox width so they hug the screen
		// sides.
		mUsers[0].setPosition(10-Gdx.blackWidth, 65);
		mainStage.addActor(mUsers[0]);
		mUsers[1] = new MyVsUser(1);
		mUsers[1].setPosition(609+Gdx.blackWidth, 65);
		mainStage.addActor(mUsers[1]);
		SoundUtil.getIns().playMusic("mainStartBg");
	}

	HorizontalGroup remainG;
	
	/**
	 * Registers every match-service callback. All but onGameStart wrap their work in postRunnable
	 * so stage and field changes run on the render thread.
	 */
	private void loginMatchVs() {
		showTips("正在获取大厅信息...");
		matchVS.loginMatchVS(new MatchVSCallBack() {
			@Override
			public void onRevieveOppoData(final FightData pData) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Stores the opponent before readyToGame(), which may show it in the panel
						// and start the countdown.
						opponentData = pData;
						readyToGame();
					}
				});
			}

			@Override
			public void onLoginSucc() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						removeTips();
						// Only on login success does the start button appear and the rank panel
						// get added, at half scale.
						mUsers[0].refreshName(VsConfig.getName());
						refreshBtn(MvsType.start);
						RankVsD rankVsD = new RankVsD();
						rankVsD.setScale(0.5f);
						rankVsD.setPosition(240, Gdx.blackHeight+249);
						mainStage.addActor(rankVsD);
					}
				});
			}

			@Override
			public void onLoginFaild() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						removeTips();
					}
				});
			}

			@Override
			public void onGameStart() {
				// Sends the local loadout directly on the calling thread, without posting to the
				// render thread.
				sentData();

			}

			@Override
			public void onError(final int type) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Only codes 201 and 1606 are handled; any other code is ignored.
						switch (type) {
						case 201:
							cancelMatch("网络出故障啦，快去检查下吧！");
							// A null state leaves only the back button, so no new match can start
							// after error 201.
							refreshBtn(null);
							break;
						case 1606:
							cancelMatch("网络出故障啦，快去检查下吧！");
							refreshBtn(MvsType.start);
							// Besides cancelling, error 1606 resets the opponent panel to its
							// placeholder: a hero id of 0 falls back to the blank icon, and a
							// score of -1 hides the score row.
							mUsers[1].refreshRoleImg(0, false);
							mUsers[1].refreshHeroLv(0);
							mUsers[1].refreshName(null);
							mUsers[1].refreshScore(-1);
							mUsers[1].refreshVipLv(0);
							break;
						}
					}
				});

			}

			@Override
			public void matchMachine() {
				// Builds a machine opponent with random hero, crystal, talents and VIP level, then
				// goes through readyToGame() like a real match.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						isAuto = true;
						opponentData = matchVS.newFightData();// 创建一个FightData的对象
						int heroid = MathUtils.random(1, 4);
						int herolv = MathUtils.random(1, 40);
						int mjid = MathUtils.random(1, 5);
						int mjlv = MathUtils.random(1, 30);
						int atkp = MathUtils.random(2001, 2004);
						int defp = MathUtils.random(2005, 2008);
						int statep = MathUtils.random(2009, 2012);
						int vipLv = MathUtils.random(0, 5);
						int randomScore = MathUtils.random(-20, 20);

						int localScore = (int) SPUtil.getInstance().getData("pkScore");
						// The opponent's score is the local score plus a shift in [-20, 20],
						// floored at 0. For example, a local score of 10 with a shift of -20 gives
						// -10, which is clamped to 0.
						int gradeScore = MathUtils.clamp(localScore + randomScore, 0, Integer.MAX_VALUE);

						opponentData.setHeroId(heroid);// 设置英雄id
						opponentData.setHeroLv(herolv);// 设置英雄等级
						opponentData.setMojingId(mjid);// 设置魔晶id
						opponentData.setMojingLv(mjlv);// 设置魔晶等级
						opponentData.setAtkPSI(atkp);// 设置攻击天赋
						opponentData.setDefPSI(defp);// 设置防御天赋
						opponentData.setStatePSI(statep);// 设置状态天赋
						opponentData.setVipLv(vipLv);
						opponentData.setGradeScore(gradeScore);

						String name;
						// random(20) returns 0 to 20 inclusive, so values 0 to 4 (5 of 21) give a
						// guest name with an 8-digit number. Otherwise the name comes from a
						// random row, 1 to 246, of the rank table.
						int random = MathUtils.random(20);
						if (random < 5) {
							name = JUtil.concat("游客", MathUtils.random(10000000, 99999999));
						} else {
							int rankid = MathUtils.random(1, 246);
							RankData item = TableManager.getInstance().getData("json_file/rankData.json", rankid,
									RankData.class);
							name = item.getName();
						}
						opponentData.setName(name);
						readyToGame();
					}
				});
			}
		});
	}

	/**
	 * Gathers the local player's hero, crystal, talents, VIP level and stored score into a
	 * FightData and sends it to the opponent.
	 */
	private void sentData() {
		int heroid = RoleManager.getInst().getMainHeroId();
		int herolv = RoleManager.getInst().getObj(heroid).getLv();// 设置英雄等级

		int mjid = MojingManager.getInst().getMjId();
		int mjlv = 0;
		// A crystal id of 0 means none is equipped, so its level is sent as 0 and no crystal
		// record is looked up.
		if (mjid == 0) {
			mjlv = 0;
		} else {
			mjlv = MojingManager.getInst().getObj(mjid).getLv();
		}

		int atkp = SkillManager.getInst().getAtkPSI();// 获取天赋id
		int defp = SkillManager.getInst().getDefPSI();
		int statep = SkillManager.getInst().getStatePSI();

		int vipLv = VIPManager.getInst().vipLV();
		int gradeScore = (int)SPUtil.getInstance().getData("pkScore");

		FightData data = matchVS.newFightData();// 创建一个FightData的对象
		data.setHeroId(heroid);// 设置英雄id
		data.setHeroLv(herolv);// 设置英雄等级
		data.setMojingId(mjid);// 设置魔晶id
		data.setMojingLv(mjlv);// 设置魔晶等级
		data.setAtkPSI(atkp);// 设置攻击天赋
		data.setDefPSI(defp);// 设置防御天赋
		data.setStatePSI(statep);// 设置状态天赋
		data.setVipLv(vipLv);
		data.setGradeScore(gradeScore);
		matchVS.sendFightData(data);
	}

	/**
	 * Sets visibility and touchability together for each button, so a hidden button can never take
	 * a touch. null and default both leave only the back button.
	 */
	private void refreshBtn(MvsType pType) {
		if (pType == null) {
			// 无状态时只保留返回按钮
			mExitRmBtn.setVisible(false);
			mExitRmBtn.setTouchable(Touchable.disabled);
			mEnterRmBtn.setVisible(false);
			mEnterRmBtn.setTouchable(Touchable.disabled);
			mExitLobbyBtn.setVisible(true);
			mExitLobbyBtn.setTouchable(Touchable.enabled);
			return;
		}
		switch (pType) {
		case start:
			mExitRmBtn.setVisible(false);
			mExitRmBtn.setTouchable(Touchable.disabled);
			mEnterRmBtn.setVisible(true);
			mEnterRmBtn.setTouchable(Touchable.enabled);
			mExitLobbyBtn.setVisible(true);
			mExitLobbyBtn.setTouchable(Touchable.enabled);
			break;
		case match:
			mExitRmBtn.setVisible(true);
			mExitRmBtn.setTouchable(Touchable.enabled);
			mEnterRmBtn.setVisible(false);
			mEnterRmBtn.setTouchable(Touchable.disabled);
			mExitLobbyBtn.setVisible(true);
			mExitLobbyBtn.setTouchable(Touchable.enabled);
			break;
		// Hides every button, including the back button and the remaining-count group, so the
		// countdown to the game cannot be interrupted.
		case enterGame:
			mEnterRmBtn.setVisible(false);
			mEnterRmBtn.setTouchable(Touchable.disabled);
			mExitRmBtn.setVisible(false);
			mExitRmBtn.setTouchable(Touchable.disabled);
			mExitLobbyBtn.setVisible(false);
			mExitLobbyBtn.setTouchable(Touchable.disabled);
			remainG.setVisible(false);
			break;
		default:
			mExitRmBtn.setVisible(false);
			mExitRmBtn.setTouchable(Touchable.disabled);
			mEnterRmBtn.setVisible(false);
			mEnterRmBtn.setTouchable(Touchable.disabled);
			mExitLobbyBtn.setVisible(true);
			mExitLobbyBtn.setTouchable(Touchable.enabled);
			break;
		}
	}

	private void refreshOppoInfo(FightData data) {
		// Skips the update if the opponent panel was never created.
		if (mUsers[1] != null) {
			mUsers[1].refreshRoleImg(data.getHeroId(), false);
			mUsers[1].refreshHeroLv(data.getHeroLv());
			mUsers[1].refreshName(data.getName());
			mUsers[1].refreshScore(data.getGradeScore());
			mUsers[1].refreshVipLv(data.getVipLv());
		}
	}

	private void showTips(String tips) {
		TipsToast.getIns().show(tips);
	}

	private void removeTips() {
		// Passing null to the toast is how this screen clears the current tip.
		TipsToast.getIns().show(null);
	}

	/**
	 * A player panel: a rotating ring, the hero icon, an id plate, the VIP badge, the hero level,
	 * the name and the score. Each refresh method builds its widget on first use and updates it
	 * afterwards.
	 */
	private class MyVsUser extends Group {
		private Image icon;
		private TTFLabel name;
		private String userName;
		private TTFLabel heroLvLabel;

		private HorizontalGroup scoreG;
		private ImgLabel scoreLabel;
		private Image vipLvImg;
		private Image idBg;

		public MyVsUser(final int index) {
			Image iconBg = new Image(JAsset.getInstance().getTexture("matchVsRes/userIconBg.png"));
			iconBg.setPosition(0, 32).setOrigin(Align.center).addTo(this);
			idBg = new Image(JAsset.getInstance().getTexture("matchVsRes/userIdBg.png"));
			idBg.setPosition(49, 31).addTo(this);
			
			new Image(JAsset.getInstance().getTexture("common/vipRes/Viphuang.png")).setPosition(64, 87).setScale(0.8f).addTo(this);

			// The opponent panel starts as a placeholder: blank icon, level 0, the "-----" name
			// and a hidden score.
			if (index == 1) {
				refreshRoleImg(-1, false);
				refreshHeroLv(0);
				refreshName(null);
				refreshScore(-1);
				refreshVipLv(0);
				// The two rings spin in opposite directions, 16 degrees every 2 seconds, forever.
				iconBg.addAction(Actions.forever(Actions.rotateBy(16, 2)));
			} else if (index == 0) {
				final int mainHeroId = RoleManager.getInst().getMainHeroId();
				refreshRoleImg(mainHeroId, true);
				refreshHeroLv(RoleManager.getInst().getObj(mainHeroId).getLv());
				String userName = VsConfig.getName();
				refreshName(userName);
				int gradeScore = (int)SPUtil.getInstance().getData("pkScore");
				refreshScore(gradeScore);

				int vipLV = VIPManager.getInst().vipLV();
				refreshVipLv(vipLV);

				iconBg.addAction(Actions.forever(Actions.rotateBy(-16, 2)));
			}
		}

		/**
		 * Rebuilds the badge instead of changing its texture; the texture path embeds the level,
		 * for example vipNum_3.png for level 3.
		 */
		public void refreshVipLv(int vipLv) {
			if(vipLvImg != null) {
				vipLvImg.remove();
				vipLvImg = null;
			}
			vipLvImg = new Image(JAsset.getInstance().getTexture(JUtil.concat("common/vipRes/vipNum_",vipLv,".png")));
			vipLvImg.setPosition(149, 90).setScale(0.8f);
			addActor(vipLvImg);
		}

		public void refreshScore(int score) {
			if (scoreLabel == null) {
				scoreG = new HorizontalGroup();
				addActor(scoreG);
				Image img = new Image(JAsset.getInstance().getTexture("txt/dqjf.png"));
				scoreG.addActor(img);
				scoreLabel = new ImgLabel(String.valueOf(score),  new ImgLabel.ImgLStyle("imgFont/pkNum.txt"));
				scoreLabel.addTo(scoreG);
			}
			scoreLabel.setText(String.valueOf(score));
			scoreG.setSize(scoreG.getPrefWidth(), scoreG.getPrefHeight()).setPosition(187, 7, Align.center);
			// A negative score, such as the -1 placeholder, hides the score row instead of
			// printing it.
			if (score < 0) {
				scoreG.setVisible(false);
			} else {
				scoreG.setVisible(true);
			}
		}

		public void refreshHeroLv(int heroLv) {
			if (heroLvLabel == null) {
				heroLvLabel = new TTFLabel(String.valueOf(heroLv),
						new TTFLabelStyle(18, Color.WHITE, 3, Color.valueOf("0c5b7c")));
				heroLvLabel.addTo(this);
			}
			heroLvLabel.setText(String.valueOf(heroLv));
			heroLvLabel.setPosition(84, 58, Align.center);
		}

		public void refreshName(String opHero) {
			// Keeps the raw value, so getName() returns null for the placeholder even though the
			// label shows "-----".
			userName = opHero;
			if (name == null) {
				name = new TTFLabel(opHero, new TTFLabelStyle(20, Color.WHITE, 3, Color.valueOf("0c5b7c")));
				name.addTo(this);
			}
			if (opHero == null) {
				name.setText("-----");
			} else {
				name.setText(userName);
			}
			name.setPosition(201, 65, Align.center);
		}

		public void refreshRoleImg(int opHero, boolean left) {
			if (icon != null) {
				icon.remove();
				icon = null;
			}
			// Positive ids pick userIcon<id>.png, flipped horizontally unless it is the left-hand
			// panel. Zero or negative ids use the blank userIcon0.png.
			if (opHero > 0) {
				TextureRegion texture = new TextureRegion(
						JAsset.getInstance().getTexture(JUtil.concat("matchVsRes/userIcon", opHero, ".png")));
				if (!left) {
					texture.flip(true, false);
				}
				icon = new Image(texture);
			} else {
				icon = new Image(JAsset.getInstance().getTexture(JUtil.concat("matchVsRes/userIcon0.png")));
			}
			icon.setPosition(171, 223, Align.center);
			
			// Inserted below the id plate so the plate is drawn over the icon.
			addActorBefore(idBg, icon);
		}

		@Override
		public String getName() {
			return userName;
		}
	};

	@Override
	public void afterTrans() {
		super.afterTrans();
		loginMatchVs();

	}

	@Override
	public void act() {
		super.act();
		// The match service and the countdown both advance by a fixed 1/60 second per call, not by
		// measured frame time.
		matchVS.update(1/60f);
		if (isShowGTips) {
			countDTimeToGame -= 1 / 60f;
			countClock += 1 / 60f;
			// A tick sound and a number update happen about once a second. With 5 seconds left,
			// the first frame leaves 4.983 and shows ceil, which is 5.
			if (countClock >= 1) {
				countClock = 0;
				SoundUtil.getIns().playSound("resurTime");
				timeL.setText(String.valueOf(MathUtils.ceil(countDTimeToGame)));
				timeL.setPosition(635, 256);
			}

			// Checked every frame, so the game starts about 300 frames after readyToGame().
			if (countDTimeToGame <= 0) {
				toGame();
			}
		}
	}

	TTFLabel timeL;
	FightData opponentData;

	private void readyToGame() {
		int canEnterGame = matchVS.isCanEnterGame();
		Gdx.app.error("readyToGame", "readyToGame canEnterGame=" + canEnterGame);
		// Code 100000 starts the five-second countdown with the opponent shown. Code 100002 leaves
		// the lobby and requests a new match. Any other code changes nothing.
		switch (canEnterGame) {
		case 100000:
			countDTimeToGame = 5;
			refreshOppoInfo(opponentData);
			refreshBtn(MvsType.enterGame);
			isShowGTips = true;
			showTips("已经匹配到玩家, 准备进入游戏...   ");
			// The label is created once and re-added on each confirmed match, since cancelMatch()
			// only detaches it.
			if (timeL == null) {
				timeL = new TTFLabel("", new TTFLabelStyle(22, Color.valueOf("ecffbd")));
			}
			mainStage.addActor(timeL);
			break;
		case 100002:
			matchVS.exitLobby();
			matchVS.match();
			break;
		}
	}

	private void toGame() {
		int canEnterGame = matchVS.isCanEnterGame();
		// When the service reports 100002 at entry time, the game starts in auto mode.
		switch (canEnterGame) {
		case 100002:
			isAuto = true;
			break;
		}
		// Stamina and one match use are spent only here, when the game is entered, not when
		// matching starts.
		StaminaUtil.getInst().addStamina(-2);

		NumManager.getInst().getPkTime().addUseNum(1);
		
		GSPk next = new GSPk(opponentData);
		next.matchVS = matchVS;
		// Names come from the panels, so the opponent's name is null if its panel still shows the
		// placeholder.
		next.setName(mUsers[0].getName(), mUsers[1].getName());
		next.setAuto(isAuto);
		SoundUtil.getIns().stopMusic();
		changeScreen(new ResLoadScreen(next), null);
	}

	/**
	 * Resets every countdown field to its starting value, with countClock back at 1, so a later
	 * match counts down as if fresh. It also leaves the lobby on the service side.
	 */
	private void cancelMatch(String tips) {
		removeTips();
		InfoToast.show(tips);
		isShowGTips = false;
		isAuto = false;
		if (timeL != null && timeL.hasParent()) {
			timeL.remove();
		}
		countDTimeToGame = 0;
		countClock = 1;
		matchVS.exitLobby();
	}

	/**
	 * Builds the rules dialog as a full 960x540 group; its close button dismisses it through the
	 * shared dialog manager.
	 */
	private Group roleInfoD() {
		Group group = new Group();
		group.setSize(960, 540);
		new NineImg(1).setBounds(228, 138, 504, 301).addTo(group);
		new NineImg(3).setBounds(238, 152, 484, 242).addTo(group);
		new Image(JAsset.getInstance().getTexture("common/failedD_tipsBg.png")).setBounds(253, 360, 453, 28).addTo(group);

		new TTFLabel("规则介绍", new TTFLabelStyle(28, Color.valueOf("ecffbd"))).setPosition(480, 375, Align.center).addTo(group);
		String decs = "1. 对战中只匹配当前在线的其他玩家\n" +
				"2. 每进行一次匹配消耗2体力，未匹配到对手不消耗体力\n" +
				"3. 体力不足不可参与对战\n" +
				"4. 对战过程中一方掉线直接算另一方胜利\n" +
				"5. 胜利的玩家会得到魔晶石奖励\n" +
				"6. 在对战排行榜中进入前3名的玩家会得到系统奖励";
		TTFLabel desc = new TTFLabel(decs, new TTFLabelStyle(18, Color.valueOf("556776")));
		desc.setWidth(450);
		desc.setWrap(true);
		// The width is fixed at 450 and wrapping turned on before the preferred height is read, so
		// the height fits the wrapped lines.
		desc.setHeight(desc.getPrefHeight());
		desc.setPosition(487, 270, Align.center).addTo(group);
		Button btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		btn.setBounds(692, 404, 39, 39).addTo(group);
		btn.addListener(new InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.getIns().playSound("click");
				return true;
			}

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				MyDialog.getInst().dismiss();
			}
		});
		return group;
	}
}
