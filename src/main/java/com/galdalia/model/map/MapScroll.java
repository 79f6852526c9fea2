/*
 * A horizontally scrolling level map, clipped to the design area plus the black borders. The
 * constructor lays five background images side by side in an inner container, and the addActor
 * overrides send other children into that container so they all scroll together. Panning moves
 * this group directly, a fling sets a speed that act reduces by 2 per frame, and edgeChecked
 * clamps x after each move. init reads the saved current level and builds one LevelButton per
 * table row. btnLogicDeal then places the marker and the spine effect, or animates MoveIcon to a
 * button, whose arrival calls back playerMoveEnd.
 */
package com.galdalia.model.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LevelBtnPos;
import com.galdalia.table.parser.LevelHintData;
import com.galdalia.ui.ClipGroup;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.debug.InfoToast;

import java.util.LinkedList;
import java.util.List;

public class MapScroll extends ClipGroup
{
	public int currLevelId;
	public int levelNum;
	// 移动用
	private boolean isMove;
	private float scrollSpeed; // 拖动松开后地图滚动速度
	private float totalWidth;
	private Group container;//滚动地图的过渡Group
	private List<LevelButton> btnList;
	public MoveIcon player;
	private SpineSkel currSpine;
	private int starNum;
	private int needStarNum;
	private int allStarNum;
	private boolean needStar = false;
	private LevelHint hint;//提示组件硬引用，防止多次调用
	public boolean isBuyLev = false;
	public boolean isBuyAll = true;
	private boolean isMovePla;
	int opId;
	Array<LevelBtnPos> posList;

	public MapScroll(int optLevelId, boolean isMovePlayer)
	{
		isMovePla=isMovePlayer;
		opId = optLevelId;
		addListener(new ActorGestureListener()
		{
			// Horizontal drag distance added up since touchDown; touchUp sets isMove only when it
			// exceeds 10.
			float dis;

			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
			{
				dis += Math.abs(deltaX);
				moveBy(deltaX, 0);
				// 边界硬性限制
				edgeChecked();
			}

			public void fling(InputEvent event, float velocityX, float velocityY, int button)
			{
				// Adding 20 pushes dis past the threshold of 10 in touchUp, so a fling always
				// counts as a move.
				dis += 20;
				// 给出滚动速度
				scrollSpeed = velocityX / 50;
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				dis = 0;
				isMove = false;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				if (dis > 10)
				{
					isMove = true;
				}
			}
		});

		// The clip area spans the design size plus one black margin on each side; the shift by 1
		// doubles the margin.
		Rectangle clipRect = new Rectangle(-Gdx.blackWidth, -Gdx.blackHeight, Gdx.designWidth + (Gdx.blackWidth << 1),
				Gdx.designHeight + (Gdx.blackHeight << 1));
		setRectangles(clipRect);
		setLockClipArea(true);
		// Offsetting by the margins makes the clip area start at the real screen corner.
		setPosition(-Gdx.blackWidth, -Gdx.blackHeight);

		// 创建背景
		container = new Group();
		container.setHeight(Gdx.designHeight);
		for (int i = 1; i <= 5; i++)
		{
			// For every i in this loop j equals i, so the regions named from "map" and 1 to 5 are
			// used in order.
			int j = i % 5 == 0 ? 5 : i % 5;
			Actor bg = new Image(JAsset.getInstance().getTexture("mapRes/mapBG.txt", JUtil.concat("map", j)));
			// Each image starts where the previous one ended and is centred vertically, so
			// totalWidth ends as the full map width.
			bg.setPosition(totalWidth, (container.getHeight() - bg.getHeight()) * 0.5f).addTo(container);
			totalWidth += bg.getWidth();
		}
		container.setWidth(totalWidth);
		container.setPosition(0, (clipRect.height - container.getHeight()) * 0.5f).addTo(this);
		btnList = new LinkedList<LevelButton>();
		posList = TableManager.getInstance().getDataList("mapRes/levelBtnPos.json", LevelBtnPos.class);
		init();
	}

	/**
	 * 移动到最大可挑战玩家关卡
	 * 
	 * @param btn
	 *            最近玩家所玩关卡
	 */
	private void initViewY(LevelButton btn)
	{
		// Puts the button's x at the horizontal design centre; for example, a width of 1280 and a
		// button x of 3000 give -2360, before clamping.
		this.setX(Gdx.designWidth / 2 - btn.getX());
		// reach x border
		edgeChecked();
	}
	private void edgeChecked()
	{
		float x = this.getX();
		// x stays between designWidth+blackWidth-totalWidth and -blackWidth; for example, a width
		// of 5000, a design width of 1280 and a margin of 40 give the range -3680 to -40.
		if (this.getX() < Gdx.designWidth + Gdx.blackWidth - totalWidth)
		{
			this.setX(Gdx.designWidth + Gdx.blackWidth - totalWidth);

		}
		else if (x > -Gdx.blackWidth)
		{
			this.setX(-Gdx.blackWidth);
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (scrollSpeed != 0)
		{
			moveBy(scrollSpeed, 0);
			if (scrollSpeed > 0)
			{
				scrollSpeed -= 2;
				if (scrollSpeed < 0)
				{
					scrollSpeed = 0;
				}
			}
			else if (scrollSpeed < 0)
			{
				scrollSpeed += 2;
				if (scrollSpeed > 0)
				{
					scrollSpeed = 0;
				}
			}
			// reach x border
			edgeChecked();
		}
	}

	public void init()
	{
		//初始化当前玩家的SPINE
		currSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("mapRes/guanka_TX.atlas"));
		currSpine.setScale(1.5f);
		currSpine.setAnim("idle", true);
		addActor(currSpine);
		// Saved level id starting at 1; the value levelNum+1 is treated as all levels cleared.
		currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId");
		// isBuyAll still holds its initial true during the constructor's call, so this cap at 5
		// applies only if it was cleared first.
		if (!isBuyAll&&currLevelId>=6)
		{
			currLevelId=5;
		}
		if(opId<0){
			opId=currLevelId;
		}
		levelNum = posList.size;
		for (int i = 0; i < levelNum; i++)
		{
			// 创建关卡按钮
			LevelBtnPos pos = posList.get(i);
			int id = pos.getId();
			// Each button receives the current level id along with its own id.
			LevelButton levelButton = new LevelButton(id,currLevelId);
			int levelBtnX = pos.getX();
			int levelBtnY = pos.getY();
			levelButton.setPosition(levelBtnX, levelBtnY);
			addActor(levelButton);
			btnList.add(levelButton);
			// Among the levels at or after the current one, only the current level's hint row is
			// used below.
			if (id >= currLevelId)
			{
				LevelHintData data = TableManager.getInstance().getData("json_file/levelHint.json", id,
						LevelHintData.class);
				if (data != null && id == currLevelId)
				{
					int starNum = data.getStarNum();
					if (starNum > 0)
					{
						// 判定是否有快速解锁过
						boolean result = (Boolean) SPUtil.getInstance().getData(
								JUtil.concat("level_unlock_quick", data.getId()), SPValueType.BOOL, false);
						if (!result)
						{
							needStarNum = starNum;
						}
						else
						{
							levelButton.unlock();
						}
					}
				}
			}
		}
		// Needs currLevelId and levelNum to be set already.
		getallStarNum();
		// 创建MoveIcon
		player = new MoveIcon();
		addActor(player);	
		
		// btnList is indexed by level id minus 1, which relies on the table rows running in id
		// order from 1.
		btnLogicDeal(isMovePla);		
	}

	public void btnLogicDeal(boolean isMovePlayer)
	{		
		if (isMovePlayer)
		{
			if (currLevelId == levelNum + 1)
			{
				LevelButton btn = btnList.get(levelNum - 1);	
				showPlayer(btn);
			}
			else
			{
				// The spine stays hidden until playerMoveEnd shows it at the destination.
				currSpine.setVisible(false);
				if (!isBuyAll&&currLevelId>5)
				{
					// Index 4 is level 5, the last reachable level while isBuyAll is false.
					LevelButton btn = btnList.get(4);	
					showPlayer(btn);
				}else{
					
					// The move action starts from the position that showPlayer sets next, so the
					// marker walks from level currLevelId-1 to currLevelId; this needs currLevelId
					// of at least 2.
					this.unlockNextLevel();
					LevelButton btn = btnList.get(currLevelId - 1 - 1);	
					showPlayer(btn);
				}
				
			}
		}
		else
		{
			
			if (currLevelId == levelNum + 1)
			{
				LevelButton btn = btnList.get(levelNum - 1);
				showPlayer(btn);
			}
			else if (currLevelId == 1)
			{
				LevelButton btn = btnList.get(0);
				showPlayer(btn);
			}
			else
			{
				// needStarNum stays 0 when no requirement was found, so this branch is taken.
				if (allStarNum >= needStarNum)
				{
					// Walks back to the latest level with saved stars; for example, if the current
					// level 7 has none and level 6 has 2, then i=6 selects btnList[6], which is
					// level 7.
					for (int i = currLevelId; i >= 1; i--)
					{
						starNum = (Integer) SPUtil.getInstance().getData(JUtil.concat("level_starNum_", i), SPValueType.INT_EN, 0);
						LevelButton btn;
						if (starNum > 0)
						{
							// From level 25 upwards the starred level's own button is used, and
							// below 25 the button after it; if no level has stars, nothing is
							// placed.
							if (i >= 25)
							{
								btn = btnList.get(i - 1);
							}
							else
							{
								if(!isBuyAll){
									if (currLevelId >= 5)
									{
										btn = btnList.get(4);
									}
									else
									{
										btn = btnList.get(i);
									}	
									
								}else
								{
									btn = btnList.get(i);
								}
							}
							showPlayer(btn);
							break;
						}
					}
				}
				else
				{
					// Otherwise the marker waits at the previous level, needing currLevelId of at
					// least 2.
					LevelButton btn = btnList.get(currLevelId - 1 - 1);
					showPlayer(btn);
				}
			}
		}
	}

	/**
	 * 解锁全部关卡(主动出发)
	 */
	public void unlockAllLevel()
	{
		int id = (Integer) SPUtil.getInstance().getData("currLevelId");
		// Commits each later level in turn, so the saved id ends at levelNum and every button
		// after the old level is unlocked; the currLevelId field is not changed.
		for (int i = id + 1; i <= levelNum; i++)
		{
			// 提示
			SPUtil.getInstance().commit("currLevelId", i);
			if (i == levelNum)
				InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2036, Dictionary.class)
						.getText());
			needStar = false;
			playerMoveLevel(i);
		}
		if(id>5){
			// Index 5 is level 6; when the move ends, playerMoveEnd runs.
			LevelButton nextBtn = btnList.get(5);
			player.moveToNext(nextBtn.getX() + nextBtn.getIconX(), nextBtn.getY() + nextBtn.getIconY());
		}
	}

	/**
	 * 移动到下一关(时间间断,不主动立即触发)
	 * 解锁下一关时
	 */
	private void unlockNextLevel()
	{
		LevelButton nextBtn = btnList.get(currLevelId - 1);
		player.moveToNext(nextBtn.getX() + nextBtn.getIconX(), nextBtn.getY() + nextBtn.getIconY());
	}

	/**
	 * 关闭提示组件动画;准备显示"警告"面板
	 * 
	 * @return 是否显示"警告"提示
	 */
	private boolean cancleHintAndShowD()
	{
		// Returns false only when a hint exists and its data asks for getShowD.
		boolean isShow = true;
		if (hint != null)
		{
			hint.remove();
			if (hint.getData().getShowD())
			{
				isShow = false;
			}
		}
		return isShow;
	}

	/**
	 * 更新玩家跟随SPINE的位置
	 */
	private void showPlayer(LevelButton btn)
	{
		player.setPosition(btn.getX() + btn.getIconX(), btn.getY() + btn.getIconY(), Align.center);
		// The spine is centred on the icon's x and sits 20 above the button's y.
		currSpine.setPosition(btn.getX() + btn.getIconX(), btn.getY() + 20, Align.center);
		initViewY(btn);
	}

	/**
	 * 解锁该按钮
	 * 
	 * @param btn
	 *            解锁该按钮
	 */
	private void showUnlockEffect(LevelButton btn)
	{
		// clock动画表现
		btn.unlock();
	}

	/**
	 * 玩家移动到该关卡之后
	 */
	public void playerMoveEnd()
	{
		LevelButton btn;
		boolean data = (Boolean)SPUtil.getInstance().getData("isBuyAllLevel",SPValueType.BOOL, false);		
		if(data){
			 // With the saved full-purchase flag, level 6 is the destination, matching the move in
			 // unlockAllLevel.
			 btn = btnList.get(5);
		}else{
			 btn = btnList.get(currLevelId - 1);
		}			
		showUnlockEffect(btn);		
		currSpine.setVisible(true);
		currSpine.setPosition(btn.getX() + btn.getIconX(), btn.getY() + 20, Align.center);
		if (cancleHintAndShowD())
		{
			if(data){
				MyDialog.getInst().show(new WarbeaforD(6));
			}else{
				MyDialog.getInst().show(new WarbeaforD(currLevelId));
				
			}				
		}
	}

	/**
	 * 玩家移动到参数(关卡i)位置时
	 * 
	 * @param i
	 *            关卡i
	 */
	public void playerMoveLevel(int i)
	{
		LevelButton btn = btnList.get(i - 1);
		showUnlockEffect(btn);
	}

	private void getallStarNum()
	{
		int len;
		// Sums the saved stars of levels 1 to currLevelId, or up to levelNum once all are cleared,
		// adding onto allStarNum without resetting it.
		if (currLevelId == levelNum + 1)
		{
			len = levelNum;
		}
		else
		{
			len = currLevelId;
		}
		for (int i = 1; i <= len; i++)
		{
			int starNum = (Integer) SPUtil.getInstance().getData(JUtil.concat("level_starNum_", i));
			allStarNum += starNum;
		}
	}

	/**
	 * 判断是否需要收集星星才能解锁
	 */
	public boolean isNeedStar()
	{
		return needStar;
	}

	public boolean isMove()
	{
		return isMove;
	}

	public void setMove(boolean isMove)
	{
		this.isMove = isMove;
	}
	
	@Override
	public void addActor(Actor actor)
	{
	    // The container itself must go to the group, or it would be added to itself; everything
	    // else scrolls inside it.
	    if (actor != container) container.addActor(actor);
	    else super.addActor(actor);
	}

	@Override
	public void addActorAt(int index, Actor actor)
	{
	    container.addActorAt(index, actor);
	}

	@Override
	public void addActorBefore(Actor actorBefore, Actor actor)
	{
	    container.addActorBefore(actorBefore, actor);
	}

	@Override
	public void addActorAfter(Actor actorAfter, Actor actor)
	{
	    container.addActorAfter(actorAfter, actor);
	}
	
	@Override
    protected void drawChildren(Batch batch, float parentAlpha, float x, float y, float width, float height)
    {
        // Moves the visible area into the container's coordinates so that culling skips children
        // outside the clip.
        container.setCullingArea(new Rectangle(x - container.getX(), y - container.getY(), width, height));
        drawChildren(batch, parentAlpha);
    }
	
}
