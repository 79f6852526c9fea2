/*
 * Drives the opponent hero in pk mode. While the game runs, a spawned prop first pulls the hero
 * toward it after a short random wait. Then one queued step from trackList is applied each frame.
 * Only when no steps are queued and no prop is being chased does the decision timer run, and when
 * it expires AIDeal chooses to approach or avoid the player's hero. Every move is queued as up to
 * 20 equal per-frame offsets, and propSpwan, getProp and selfHeroPosChange are the entry points
 * for prop and player-movement events.
 */
package com.galdalia.model.game.pk;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.GameMain;
import com.galdalia.model.game.drop.Prop;
import com.galdalia.model.game.sprite.hero.OppoHero;
import com.galdalia.screen.game.GSPk;

import java.util.LinkedList;
import java.util.List;

public class OppoAIControl extends Group
{
	GSPk gsPk = (GSPk)GameMain.screen();
	/**
	 * After each decision this is re-rolled to between 0.7 and 1.5 seconds.
	 */
	float judgeTime = 1; // 判定决策的间隔时间
	float moveTime; // 决策计时
	/**
	 * Set to judgeTime / 30, so with a 1.2 second interval each player move adds 0.04 seconds.
	 */
	float addTime; // 我方英雄移动时额外增加的决策计时
	private OppoHero oppoHero;
	private LinkedList<Vector2> trackList;	//敌方英雄的移动轨迹表
	List<Prop> props;
	
	public OppoAIControl(OppoHero oppoHero)
	{
		this.oppoHero = oppoHero;
		trackList = new LinkedList<>();
		props = new LinkedList<>();
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (gsPk.gameControl.isStartGame()&&!gsPk.gameOver)
		{
			// Props are chased oldest first, and closeProp blocks both new prop chases and
			// decisions until getProp clears it.
			if (props.size()>0&&!closeProp)	//有道具存在时, 等待后移向道具
			{
				wait+=delta;
				if(wait>waitLimit){
					wait=0;
					Prop prop = props.remove(0);
					// Any pending move is dropped so that the prop target replaces it.
					trackList.clear();		//清除当前的轨迹表
					oppoHeroMoveTo(prop.getX(),prop.getY());
					closeProp = true;
					waitLimit = MathUtils.random(0.2f, 0.5f);
				}
			}
			int size = trackList.size();
			if(size>0){
				// Each element is a relative step, not an absolute point.
				Vector2 tmpP = trackList.removeFirst();
				oppoHero.positionControl(tmpP.x,tmpP.y);
			}else if(!closeProp)
			{
				//坐标已经移动到位,并且没有道具存在才允许
				//参与决策
				moveTime+=delta;
				if(moveTime>judgeTime)
				{
					moveTime=0;
					judgeTime = MathUtils.random(0.7f, 1.5f);
					addTime = judgeTime/30f;
					AIDeal();
				}
				
			}
		}
	}
	float wait;
	float waitLimit;
	boolean closeProp;
	/**
	 * The first wait of a batch of props is 0.3 to 0.8 seconds, and later chases wait 0.2 to 0.5
	 * seconds.
	 */
	public void propSpwan(Prop prop)
	{
		if(props.size()==0){
			waitLimit = MathUtils.random(0.3f, 0.8f);
		}
		props.add(prop);
	}
	/**
	 * A prop still in the queue is simply removed. A prop that is not queued, such as the one
	 * being chased, ends the chase. When no props remain, the wait state is reset.
	 */
	public void getProp(Prop prop)
	{
		if(props.contains(prop))
			props.remove(prop);
		else
			closeProp = false;
		if(props.size()==0){
			closeProp = false;
			wait=0;
			waitLimit=0;
		}
	}
	/**
	 * Checks run in this order: the opponent's shield, the player's shield, hero levels differing
	 * by more than 3, bullet levels, and finally an 80/20 random pick in favour of approaching.
	 */
	private void AIDeal()
	{
		//无敌状态下,保持靠近
		if(oppoHero.isShield())
		{
			closeTo();
		}
		else if(gsPk.selfHero.isShield())
		{
			keepAway();
		}
		else		
		//根据等级差距判定离开或靠近
		if(oppoHero.getHeroLv()>gsPk.selfHero.getHeroLv()+3)
		{
			closeTo();
		}
		else if(oppoHero.getHeroLv()<gsPk.selfHero.getHeroLv()-3)
		{
			keepAway();
		}
		else
		//根据子弹等级差距判定离开或靠近
		{
			int oppoBulletLV = oppoHero.getBulletLV();
			int selfBulletLV = gsPk.selfHero.getBulletLV();
			if(oppoBulletLV<selfBulletLV)
			{
				keepAway();
			}
			else
			if(oppoBulletLV>selfBulletLV)
			{
				closeTo();
			}
			else	//子弹等级相同
			{
				//80%的概率靠近
				if(MathUtils.perc()<0.8f)
				{
					closeTo();
				}
				else
					keepAway();
			}
		}
	}
	
	/**
	 * 远离对方: 移动到我方英雄的上方或下方
	 */
	private void keepAway()
	{
		AI ai = AI.notMove;
		float selfHeroTop = gsPk.selfHero.getTop();
		float selfHeroY = gsPk.selfHero.getY();
		// When the heroes are apart vertically, the opponent stays put except on a 2% roll. When
		// they overlap it always moves, toward whichever side has room between the player and the
		// top or bottom line.
		if (selfHeroTop <= oppoHero.getY())	//自己下方
		{
			if (MathUtils.perc() < 0.02f)
			{
				ai = AI.up_away;
			}
		} else if (oppoHero.getTop() <= selfHeroY)	//自己上方
		{
			if (MathUtils.perc() < 0.02f)
			{
				ai = AI.down_away;
			}
		}
		else     //上下重叠
		{
			float selfHeroSkelY = gsPk.selfHero.getSkelY();
			float oppoHeroSkelY = oppoHero.getSkelY();
			if(oppoHeroSkelY>selfHeroSkelY)		//自己靠下
			{
				if(oppoHero.getHeight()+selfHeroTop<gsPk.getTopLine())
				ai = AI.up_away;
				else
					ai = AI.down_away;
			}
			else
			{
				if(selfHeroY-oppoHero.getHeight()<gsPk.getBottomLine())
				ai = AI.up_away;	
				else
					ai = AI.down_away;
			}
		}
		switch (ai)
		{
		case up_away:
			// X varies by up to 20 px either way, and Y is random within the band beyond the
			// player's hero.
			oppoHeroMoveTo(MathUtils.random(-20, 20)+oppoHero.getX(), MathUtils.random(
					selfHeroTop, gsPk.getTopLine()-oppoHero.getHeight()));
			break;
		case down_away:
			oppoHeroMoveTo(MathUtils.random(-20, 20)+oppoHero.getX(), MathUtils.random(
					gsPk.getBottomLine(), selfHeroY -oppoHero.getHeight()));
			break;
		default:
			break;
		}
	}
	
	private void closeTo()
	{
		AI ai = AI.notMove;
		float selfHeroTop = gsPk.selfHero.getTop();
		float selfHeroY = gsPk.selfHero.getY();
		float selfHeroSkelY = gsPk.selfHero.getSkelY();
		float oppoHeroSkelY = oppoHero.getSkelY();
		if (selfHeroTop <= oppoHero.getY())	//自己下方
		{
			ai = AI.down_close;
		} else if (oppoHero.getTop() <= selfHeroY)	//自己上方
		{
			ai = AI.up_close;
		}
		else
		{
			// When the skeleton Y values are within 15 px of each other, the opponent usually
			// holds still and closes only on a 2% roll.
			if(oppoHeroSkelY>selfHeroSkelY+15)
			{
				ai = AI.down_close;
			}else
			if(oppoHeroSkelY<selfHeroSkelY-15)
			{
				ai = AI.up_close;
			}else
			if(MathUtils.perc()<0.02f)
				ai=AI.up_close;
		}
		switch (ai)
		{
		case down_close:
		case up_close:
			// Both close cases use the same target, which lines up the opponent's origin with the
			// player's skeleton Y.
			oppoHeroMoveTo(MathUtils.random(-20, 20)+oppoHero.getX(), selfHeroSkelY-oppoHero.getOriginY());
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * 自动移动的坐标
	 */
	private void oppoHeroMoveTo(float dstX, float dstY)
	{
		posCacu(dstX-oppoHero.getX(), dstY-oppoHero.getY());
	}
	/**
	 * 将位移分解为每帧的移动步长
	 * 每5px一个移动单元, 最多20个
	 */
	private void posCacu(float tmpX, float tmpY)
	{
		// For example, an offset of (37, -12) gives 8 and 3 units, so 8 steps of (4.625, -1.5) are
		// queued. Offsets of 100 px or more are capped at 20 larger steps.
		int xNum = (int) Math.abs(tmpX)/5+1;
		int yNum = (int) Math.abs(tmpY)/5+1;
		int num;
		if(xNum>yNum)
			num=xNum;
		else
			num=yNum;
		if(num>20)
			num=20;
		float xOffset = tmpX/num;
		float yOffset = tmpY/num;
		
		for(int i=0;i<num;i++){
			trackList.add(new Vector2(xOffset, yOffset)); 
		}
	}
	public void selfHeroPosChange()
	{
		// Player movement shortens the wait before the next decision, but only while the opponent
		// is idle.
		if(trackList.size()==0&&!closeProp)
			moveTime+=addTime;
	} 

	enum AI
	{
		notMove, up_away, down_away, up_close, down_close
	}
}
