/*
 * Builds the two-player PK battle on top of the base game screen. The constructor loads background
 * 7 and row 1 of the PK table. show then adds to the base scene an opponent layer, an opponent
 * bullet layer, a PK enemy group, name plates, two HP bars and the PK UI. It also registers these
 * groups in the follow lists. matchVS must be assigned and setName called before show, because
 * show installs the network callback and builds the name plates from those values. Win and loss
 * are reported to matchVS only when isAuto is false.
 */
package com.galdalia.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.pk.EGPk;
import com.galdalia.model.game.pk.NameG;
import com.galdalia.model.game.pk.ObstacleCtrl;
import com.galdalia.model.game.pk.PKUI;
import com.galdalia.model.game.sprite.MoJing;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.model.game.sprite.hero.OppoHero;
import com.galdalia.model.game.sprite.hero.SelfHero;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.ui.HeroHp;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.PkInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.vsbattle.FightData;
import com.galdalia.vsbattle.MatchVSInterface;

/**
 * PK对战主游戏屏
 */
public class GSPk extends GameScreen {

	public OppoHero oppoHero;
	public PKUI pkui;
	public boolean gameOver;
	/**
	 * When true, gameWin and gameFailed send nothing to matchVS.
	 */
	public boolean isAuto;

	/**
	 * Must be set before show, since callBackInit installs its callback on it; gameOver uses it
	 * whatever isAuto is.
	 */
	public MatchVSInterface matchVS;
	public String myName, vsName;
	/** 对手数据 */
	FightData opponentData;
	public PkInfo pkInfo;

	/**
	 * Loading background 7 here fills bgInfo, bgHeight, top and bottom before the base show builds
	 * the scene from them.
	 */
	public GSPk(FightData data) {
		this.opponentData = data;
		bgData(7);
		pkInfo = TableManager.getInstance().getData("json_file/pkInfo.json", 1, PkInfo.class);
	}

	/**
	 * Call before show, which passes both names to NameG.
	 */
	public void setName(String myName, String vsName) {
		this.myName = myName;
		this.vsName = vsName;
	}

	public void setAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	@Override
	public void show() {
		super.show();
		callBackInit();

		// skel
		SpineSkel line = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/duizhanCJ.atlas"),"idel", true, Gdx.designWidth >> 1, Gdx.designHeight >> 1);
		// Placed right after bg inside moveG, so it scrolls with the map and draws above the
		// background but below the other layers.
		moveG.addActorAfter(bg, line);

		oppoGroup = new Group();
		// Sitting just after heroGroup in shakeG, the opponent draws over the player's hero.
		shakeG.addActorAfter(heroGroup, oppoGroup);
		selfFollows.add(oppoGroup);
		enemyFollows.add(oppoGroup);

		oppoBulletGroup = new Group();
		shakeG.addActorAfter(heroBulletGroup, oppoBulletGroup);

		HeroData mainHD = initHeroData(RoleManager.getInst().getMainHeroId());
		selfHero = new SelfHero(mainHD, null, MojingManager.getInst().getMjId());
		// The player gets edges 0 and 400 and the opponent 560 and designWidth, so the two ranges
		// do not overlap.
		selfHero.setLeftRightEdge(0, 400);
		heroGroup.addActor(selfHero);

		enemyGroup = new EGPk();
		// The PK enemies go just before oppoGroup, so the opponent draws over them.
		shakeG.addActorBefore(oppoGroup, enemyGroup);
		selfFollows.add(enemyGroup);
		oppoFollows.add(enemyGroup);

		// The player's level comes from RoleManager, but the opponent's hero id, level and MoJing
		// id all come from the received FightData.
		HeroData oppHD = initHeroData(opponentData.getHeroId(), opponentData.getHeroLv());
		oppoHero = new OppoHero(oppHD, null, opponentData.getMojingId());
		oppoHero.setLeftRightEdge(560, Gdx.designWidth);
		oppoGroup.addActor(oppoHero);

		NameG nameG = new NameG(myName, vsName);
		nameG.setTouchable(Touchable.disabled);
		shakeG.addActorAfter(heroGroup, nameG);

		HeroHp heroHp = new HeroHp(selfHero, mainHD, null);
		heroHp.setPosition(0 - Gdx.blackWidth, Gdx.blackHeight + 436);
		root.addActor(heroHp);
		// This back-link lets code holding only the hero reach its HP bar, as the base addScore
		// does.
		selfHero.heroHp = heroHp;

		HeroHp oppoHeroHp = new HeroHp(oppoHero, oppHD, null);
		// Both bars share the row blackHeight + 436: the player's starts at -blackWidth and the
		// opponent's at blackWidth + 620.
		oppoHeroHp.setPosition(Gdx.blackWidth + 620, Gdx.blackHeight + 436);
		root.addActor(oppoHeroHp);
		oppoHero.heroHp = oppoHeroHp;

		pkui = new PKUI();
		pkui.setTouchable(Touchable.disabled);
		root.addActor(pkui);
		root.addActor(new ObstacleCtrl());

		// Moves the hero by the gap between its vertical centre and the map's centre. For example,
		// bgHeight 1600, hero height 100 and y 0 give 750. With needTrans the hero moves straight
		// by its share, and the opponent then copies the resulting Y.
		positionControl(0, bgHeight / 2 - selfHero.getHeight() / 2 - selfHero.getY(), true);
		oppoHero.setY(selfHero.getY());
	}

	@Override
	public void start() {
		super.start();
		// Runs after the base start has brought the player's hero in, so the opponent enters
		// second.
		oppoHero.heroToScreenFirst();
	}

	private void callBackInit() {
		matchVS.setMatchVsCallBack(new MatchVSInterface.MatchVSCallBack() {

			@Override
			public void onRevieveOppoData(final FightData data) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
					}
				});

			}

			@Override
			public void onLoginSucc() {

			}

			@Override
			public void onLoginFaild() {

			}

			@Override
			public void onGameStart() {

			}

			@Override
			public void onError(int type) {

			}

			@Override
			public void matchMachine() {
	
			}

		});
	}

	/**
	 * Credits damage to the hero that caused it: directly for a Hero, or through the owning hero
	 * for a MoJing. Any other source is ignored.
	 */
	public void damageCollect(int damage, Sprite hurtBy) {
		if (hurtBy instanceof Hero) {
			Hero hero = (Hero) hurtBy;
			hero.addDamage(damage);
		} else if (hurtBy instanceof MoJing) {
			Hero hero = ((MoJing) hurtBy).getHero();
			hero.addDamage(damage);
		}
	}

	/**
	 * Scoring is off in PK, so the base task check and HP-bar score update never run here.
	 */
	@Override
	public void addScore(int value) {
	}

	@Override
	public void bgMusic() {
		SoundUtil.getIns().playMusic("gameBg_boss");
	}

	@Override
	public void act() {
		super.act();
	}

	public void gameWin() {
		if(!isAuto) {
			matchVS.gameWin();
		}
	}

	public void gameFailed() {
		if(!isAuto) {
			matchVS.gameFaild();
		}
	}

	/**
	 * Leaves the lobby whatever isAuto is, unlike the win and loss reports.
	 */
	public void gameOver() {
		matchVS.exitLobby();
	}

}
