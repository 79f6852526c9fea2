/*
 * Opponent-side hero in a duel. It starts just past the right edge of the design area and attaches
 * an OppoAIControl child actor built around itself. On entry it faces left, and once the entry
 * finishes it fires and raises its bullet level by one. reduceHp clamps each hit to the remaining
 * hp and reports it on a GSPk screen; when hp reaches zero it freezes the hero and flags the duel
 * as over. onDeath reports a win and opens CbResultD.
 */
package com.galdalia.model.game.sprite.hero;

import com.badlogic.gdx.Gdx;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.model.game.DamageNumG;
import com.galdalia.model.game.pk.OppoAIControl;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.screen.game.GSPk;
import com.galdalia.utils.MyDialog;

public class OppoHero extends Hero
{
	public OppoAIControl aICtrl;

	public OppoHero(HeroData mainHeroData, HeroData suppHeroData, int mjId)
	{
		super(mainHeroData, suppHeroData, mjId);
		// Starting x of design width plus own width keeps the whole sprite off-screen to the
		// right.
		setPosition(Gdx.designWidth + getWidth(), screen.getBottomLine());
		aICtrl = new OppoAIControl(this);
		addActor(aICtrl);
	}

	@Override
	public void heroToScreenFirst()
	{
		screen.oppoGroup.addActor(mainMJ);
		screen.oppoGroup.addActor(suppMJ);
		setX(Gdx.designWidth - 200);
		setFaceLeft(true);
		toScreen(new NextOpt()
		{
			@Override
			public void nextDone()
			{
				OppoHero.this.fireAndNotify();
			}
		});

	}

	@Override
	public void fireAndNotify()
	{
		super.fireAndNotify();
		bulletUp(1);
	}

	@Override
	protected void onDeath()
	{
		screen.setGameState(1);
		((GSPk) screen).gameWin();
		MyDialog.getInst().show(new CbResultD());

	}

	@Override
	public void reduceHp(int reduce, Sprite hurtBy, boolean col)
	{
		// Zero or negative damage, or an active shield, leaves hp untouched and shows no damage
		// number.
		if (reduce <= 0 || isShield) return;
		// With hp 30 and reduce 50, reduce becomes 30, hp ends at 0, and 30 is the amount
		// collected and displayed.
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
		// Later hits still run the clamp above (reduce becomes 0) but skip the death setup and hp
		// bar update.
		if (!isDeath)
		{
			if (data.getHp() == 0)
			{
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
				showYanwu(false);
				((GSPk) screen).gameOver = true;
			} else
			{
				passiveByHp();
			}
			heroHp.updateHp(data.getHp(), ((HeroData) data).getInitHp());
		}

	}
}
