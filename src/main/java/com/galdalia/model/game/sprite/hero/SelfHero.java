/*
 * Player-side hero. It starts left of the screen and enters to x 200. After entry it shows the
 * first pending tutorial in a fixed order, or starts the fight if none is pending. fireAndNotify
 * sets the starting bullet level by mode: challenge props 2 and 3, three levels in teach mode,
 * otherwise one. After 0.2 s it switches on game control and enemy showing. reduceHp skips hp loss
 * and task checks in teach mode but still updates the hp bar, shakes the hero and plays hit
 * sounds. onDeath reports a duel loss on a GSPk screen, and otherwise calls deathSwitch.
 */
package com.galdalia.model.game.sprite.hero;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.game.PkFailedD;
import com.galdalia.model.game.DamageNumG;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSPk;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.Teach.TeachKind;

public class SelfHero extends Hero
{

	public SelfHero()
	{
		super();
	}

	public SelfHero(HeroData mainHeroData, HeroData suppHeroData, int mjId)
	{
		super(mainHeroData, suppHeroData, mjId);
		setPosition(-getWidth(), screen.getBottomLine());
	}

	@Override
	public void heroToScreenFirst()
	{
		screen.heroGroup.addActor(mainMJ);
		screen.heroGroup.addActor(suppMJ);
		setX(200);
		toScreen(new NextOpt()
		{
			@Override
			public void nextDone()
			{
				// Only the first matching tutorial is shown. In any tutorial branch fireAndNotify
				// is not called from this callback, so bullets and the delayed game start wait.
				if (screen.gameTeach)
				{
					Teach.getInstance().show(TeachKind.game);
				} else if (Teach.getInstance().getId(TeachKind.level_2) == 0)
				{
					Teach.getInstance().show(TeachKind.level_2);
				} else if (Teach.getInstance().isTeach(TeachKind.level_3))
				{
					Teach.getInstance().show(TeachKind.level_3);
				} else if (Teach.getInstance().isTeach(TeachKind.level_4))
				{
					Teach.getInstance().show(TeachKind.level_4);
				} else if (Teach.getInstance().getId(TeachKind.level_5) == 0)
				{
					Teach.getInstance().show(TeachKind.level_5);
				} else if (Teach.getInstance().isTeach(TeachKind.level_6))
				{
					Teach.getInstance().show(TeachKind.level_6);
				} else if (Teach.getInstance().isTeach(TeachKind.level_7))
				{
					Teach.getInstance().show(TeachKind.level_7);
				} else if (Teach.getInstance().isTeach(TeachKind.level_8))
				{
					Teach.getInstance().show(TeachKind.level_8);
				} else if (Teach.getInstance().isTeach(TeachKind.level_9))
				{
					Teach.getInstance().show(TeachKind.level_9);
				}else if (Teach.getInstance().isTeach(TeachKind.level_10))
				{
					Teach.getInstance().show(TeachKind.level_10);
				}
				else
				{
					fireAndNotify();
				}
			}
		});
	}

	@Override
	public void fireAndNotify()
	{
		super.fireAndNotify();
		if (screen instanceof GSChallenge)
		{
			GSChallenge gsChallenge = (GSChallenge) screen;
			PropInfo hasProp = gsChallenge.hasProp(2, true);
			if (hasProp != null)
			{
				// Passes the gap between the number of bullet entries and the current bulletLV.
				// For example, 5 entries at level 1 gives bulletUp(4).
				bulletUp(data.getBullet().length - bulletLV);
				isJumpCrazy = true;
				lastBulletLv = 1;
			} else
			{ // 无子弹加成
				// A challenge without prop 2 gets the same one-level raise as a normal game.
				bulletUp(1);
			}
			hasProp = gsChallenge.hasProp(3, true);
			if (hasProp != null)
			{
				setShield(true);
				// The shield limit comes from the first entry of the prop's value array.
				setShieldLimit(hasProp.getValue()[0]);
			}
		} else if (screen.gameTeach)
		{
			bulletUp(3);
		} else
		{ // 无子弹加成
			bulletUp(1);
		}
		// The 0.2 s delay keeps game control and enemy showing off until after the bullet setup
		// above.
		addAction(Actions.delay(0.2f, Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				screen.gameControl.setStartGame(true);
				screen.enemyGroup.setStartShow(true);
			}
		})));

	}

	@Override
	protected void onDeath()
	{
		if (screen instanceof GSPk)
		{
			screen.setGameState(1);
			((GSPk) screen).gameFailed();
			MyDialog.getInst().show(new PkFailedD());
		} else
		{
			deathSwitch();
		}
	}

	@Override
	public void reduceHp(int reduce, Sprite hurtBy, boolean col)
	{
		if (reduce <= 0 || isShield) return;
		// In teach mode hp never drops, so the zero-hp branch below only runs if hp was already
		// zero.
		if (!screen.gameTeach)
		{
			if (data.getHp() < reduce)
			{
				reduce = data.getHp();
			}
			data.addHp(-reduce);
			if (screen instanceof GSPk)
			{
				((GSPk) screen).damageCollect(reduce, hurtBy);
				screen.effectG.addActor(new DamageNumG(reduce, this));
			}
		}

		if (!isDeath)
		{
			if (!screen.gameTeach)
			{
				// Hit tasks are checked on every hit that lands while alive, but not in teach
				// mode.
				LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.hitedLimit, 0));
				Task.getInstance().completeCheck(new CheckObj(CompReqType.hited, 0));
			}
			if (data.getHp() == 0)
			{
				// Only a GSPk screen gets the gameOver flag; other screens rely on the state set
				// below.
				if (screen instanceof GSPk)
				{
					((GSPk) screen).gameOver = true;
				}
				setAnim(siwang, false, 2);
				isDeath = true;
				isCrazy = false;
				crazyTime = 0;
				dismissCrazyEffect();
				isStopFire = true;
				isStopFireSkill = true;
				dcp.setVisible(false);
				screen.gameControl.notPan = true;
				mainMJ.disMiss();
				suppMJ.disMiss();
				SoundUtil.getIns().stopColGround();
				showYanwu(false);
				SoundUtil.getIns().stopBulet();
			} else
			{
				// Shake is applied only outside duels, and not restarted while one is already
				// running.
				if (!(screen instanceof GSPk) && !isShake)
				{
					setShake(true);
				}
				passiveByHp();

			}
			heroHp.updateHp(data.getHp(), ((HeroData) data).getInitHp());
			// col chooses between the collision sound and the bullet-hit sound.
			if (col)
			{
				SoundUtil.getIns().playSound("colByEnemy");
			} else
			{
				SoundUtil.getIns().playSound("heroHit");
			}

		}

	}

}
