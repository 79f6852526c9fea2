/*
 * Runs the challenge mode of GameScreen. The constructor reads row 1 of challengeInfo.json and
 * keeps the chosen props; show builds the heroes, an EGChallenge enemy group, the HP bar,
 * ShapeCtrl and the drops. clearScreen wipes enemies and bullets and adds a speed-line effect.
 * speedUp then drives a short change in background speed inside act, and after a slow-down act
 * removes the effect and lets the hero fire again. The props list is shared with the caller, and
 * hasProp can remove entries from it.
 */
package com.galdalia.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.blt.BaseB;
import com.galdalia.model.game.challenge.EGChallenge;
import com.galdalia.model.game.challenge.ShapeCtrl;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.model.game.sprite.hero.SelfHero;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.ui.GameButton;
import com.galdalia.model.game.ui.HeroHp;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.ChallengeInfo;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.Award;

import java.util.List;

public class GSChallenge extends GameScreen {

	/**
	 * Created in clearScreen and dropped in act after a slow-down, so it is null outside that
	 * span; positionControl checks for null.
	 */
	private SpineSkel speedLineEffect;
	public ChallengeInfo chaInfo;
	/**
	 * Tick counter for the speed change: speedUp sets it to 0, act counts it up, and act parks it
	 * at 10000 so its speed block is skipped.
	 */
	private int count;
	private boolean speedUp, speeding;
	public ShapeCtrl shape;
	public List<PropInfo> props;
	private float addValue;

	public GSChallenge(List<PropInfo> props) {
		this.props = props;

		chaInfo = TableManager.getInstance().getData("json_file/challengeInfo.json", 1, ChallengeInfo.class);
		bgData(6);
		// Reports enterBoss with value 0 each time a challenge is constructed.
		Task.getInstance().completeCheck(new CheckObj(CompReqType.enterBoss, 0));
	}

	@Override
	public void show() {
		super.show();
		// Starts idle, so act makes no speed change until speedUp is called.
		count = 10000;
		addValue = 1;
		HeroData mainHD = initHeroData(RoleManager.getInst().getMainHeroId());
		HeroData suppHD = initHeroData(RoleManager.getInst().getSuppHeroId());
		selfHero = new SelfHero(mainHD, suppHD, MojingManager.getInst().getMjId());
		heroGroup.addActor(selfHero);

		enemyGroup = new EGChallenge();
		// Inserted before heroGroup in shakeG so enemies draw beneath the hero.
		shakeG.addActorBefore(heroGroup, enemyGroup);
		selfFollows.add(enemyGroup);
		oppoFollows.add(enemyGroup);
		
		HeroHp heroHp = new HeroHp(selfHero, mainHD, suppHD);
		heroHp.setPosition(0 - Gdx.blackWidth, Gdx.blackHeight + 436);
		root.addActor(heroHp);
		selfHero.heroHp = heroHp;
		shape = new ShapeCtrl();
		shakeG.addActor(shape);

		gameButton = new GameButton();
		root.addActor(gameButton);

		List<Award> drops = chaInfo.getDrop();
		for (int i = 0; i < drops.size(); i++)
			collect(drops.get(i));

		positionControl(0, bgHeight / 2f - selfHero.getHeight() / 2 - selfHero.getY(), true);
	}
	
	@Override
	public void bgMusic() {
		SoundUtil.getIns().playMusic("gameBg_boss");
	}
	
	@Override
	public void afterTrans() {
		super.afterTrans();
	}
	
	@Override
	public void afterDraw() {
		super.afterDraw();
	}

	@Override
	public void clearScreen() {
		// Placed at mid screen in moveG coordinates by offsetting against moveG's y, and after bg
		// so it draws over the background.
		speedLineEffect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/speedLineEffect.atlas"), "animation", true, Gdx.designWidth >> 1, -moveG.getY() + 270);
		moveG.addActorAfter(bg, speedLineEffect);
		SpineSkel effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/clearEnemy.atlas"), "animation", false, Gdx.designWidth >> 1, Gdx.designHeight >> 1);
		effect.setAutoRemove(true);
		effectG.addActor(effect);
		SnapshotArray<Actor> enemysChildren = enemyGroup.getChildren();
		// The begin/end snapshot keeps the walk stable while removeEnemy may change the children.
		Actor[] enemys = enemysChildren.begin();
		for (int i = 0, size = enemysChildren.size; i < size; i++) {
			Actor enemy = enemys[i];
			if (enemy instanceof Enemy) {
				Enemy e = (Enemy) enemy;
				e.removeEnemy();
			}
		}
		enemysChildren.end();
		((EGChallenge) enemyGroup).startHide();
		SnapshotArray<Actor> enemyBulletsChildren = enemyBulletGroup.getChildren();
		Actor[] enemyBullets = enemyBulletsChildren.begin();
		for (int i = 0, size = enemyBulletsChildren.size; i < size; i++) {
			Actor actor = enemyBullets[i];
			if (actor instanceof BaseB) {
				BaseB bullet = (BaseB) actor;
				bullet.remove();
			}
		}
		enemyBulletsChildren.end();
	}

	@Override
	public void positionControl(float xSpeed, float ySpeed, boolean gameStart) {
		super.positionControl(xSpeed, ySpeed, gameStart);
		if (speedLineEffect != null) {
			// Moves the effect against the scroll and clamps it to 270 through bgHeight -
			// designHeight + 270; for example, bgHeight 2000 and designHeight 540 give 270 to
			// 1730.
			float y = -ySpeed * factor;
			speedLineEffect.moveBy(0, y);
			if (speedLineEffect.getY() < 270)
				speedLineEffect.setY(270);
			else if (speedLineEffect.getY() > bgHeight - Gdx.designHeight + 270)
				speedLineEffect.setY(bgHeight - Gdx.designHeight + 270);
		}
	}

	@Override
	protected HeroData initHeroData(int heroId) {
		HeroData data = super.initHeroData(heroId);
		// Prop id 5 scales initial HP by 1 + value[0], rounded up. It is not removed, so the main
		// and the support hero both get it; for example, value 0.5 and HP 99 give ceil(148.5) =
		// 149.
		PropInfo propInfo = hasProp(5, false);
		if (propInfo != null && data != null)
			data.setInitHp(MathUtils.ceil((1 + propInfo.getValue()[0]) * data.getInitHp()));
		return data;
	}

	/**
	 * Returns the first prop with the given id, or null. With remove set, it also deletes that
	 * entry from props, the list passed to the constructor; the break ends the loop right after
	 * the removal.
	 */
	public PropInfo hasProp(int id, boolean remove) {
		PropInfo propInfo = null;
		for (int i = 0; i < props.size(); i++) {
			PropInfo tmp = props.get(i);
			if (tmp.getId() == id) {
				propInfo = tmp;
				if (remove)
					props.remove(i);
				break;
			}
		}
		return propInfo;
	}

	@Override
	public void act() {
		super.act();
		// count is reset to 0 by speedUp() and parked at 10000 while idle
		if (count < 1000) {
			count++;
			// Ticks 1 to 15 change the background speed by addValue each, so with addValue 1 the
			// total is +15 on a speed-up or -15 on a slow-down; tick 16 ends the change.
			if (count > 15) {
				// After a slow-down, the effect from clearScreen is removed and firing resumes.
				// The sound played depends on whether the hero is in skill mode, and the enemy
				// group shows its hint.
				if (!speedUp) {
					speedLineEffect.remove();
					speedLineEffect = null;
					selfHero.setStopFire(false);
					selfHero.setStopFireSkill(false);
					if(selfHero.isSkill()){
						SoundUtil.getIns().playLaunch();
					}else{
						selfHero.addNormalBullet();
						SoundUtil.getIns().playBulet();
					}
					((EGChallenge) enemyGroup).showHint();
					speeding = false;
				}
				count = 10000;

			} else {
				if (speedUp) {
					bg.addSpeed(addValue);
					if (bgColl != null)
						bgColl.addSpeed(addValue);
				} else {
					bg.addSpeed(-addValue);
					if (bgColl != null)
						bgColl.addSpeed(-addValue);
				}
			}
		}
	}

	@Override
	public void draw() {
		super.draw();
	}

	/**
	 * Starts a speed change at tick 0; a speed-up also shows the shape.
	 */
	public void speedUp(boolean speedUp) {
		this.speedUp = speedUp;
		count = 0;
		if (speedUp)
			shape.showShape();
	}

	/**
	 * speeding is set only here and cleared by act after a slow-down.
	 */
	public void setSpeeding(boolean b) {
		this.speeding = b;
	}
	
	public boolean isSpeeding()
	{
		return speeding;
	}
}
