/*
 * Enemy group for the pk screen that takes no ordinary enemies: addEnemy does nothing, and a boss
 * appears only through a warning animation whose completion callback builds it from a boss table
 * row. setStartShow and act defer to the base group, and the screen reference is captured once
 * when the group is created.
 */
package com.galdalia.model.game.pk;

import com.galdalia.entry.GameMain;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.game.EnemyGroup;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.sprite.boss.LegacyBoss;
import com.galdalia.screen.game.GSPk;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossGameInfo;

/**
 * pk 模式下的敌人组
 */
public class EGPk extends EnemyGroup
{

	float timeLine;// 时间轴
	private GSPk gsPk;

	{
		// The cast requires the current screen to be a GSPk when this group is built; any other
		// screen throws ClassCastException.
		gsPk = (GSPk) GameMain.screen();
	}

	@Override
	public void addEnemy(String enemyFile)
	{
		// pk没有简单的敌人添加方式
	}

	@Override
	public void setStartShow(boolean isStartShow)
	{
		super.setStartShow(isStartShow);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	/** 警告 */
	private void showHint()
	{
		gsPk.effectG.addActor(
				new HintAnim(HintAnim.HintKind.warning, new NextOpt()
		{
			@Override
			public void nextDone()
			{
				showBoss();
			}
		}));
	}

	/** boss */
	private void showBoss()
	{

		int bossId = 1;
		// Boss id 1 is read from the battle boss table, and the new boss is stored on the screen
		// as well as added to this group.
		BossGameInfo bossGameInfo = TableManager.getInstance().getData(
				"json_file/boss_in_battle.json", bossId, BossGameInfo.class);
		gsPk.boss = new LegacyBoss(bossGameInfo);
		addActor(gsPk.boss);

	}
}
