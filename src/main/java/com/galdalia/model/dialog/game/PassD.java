/*
 * Builds the level-complete panel shown over a GSLevel screen. The constructor reports the pass to
 * the task systems, saves the level's best score and the running total, lists each level task with
 * a lit or gray star, credits and shows the collected rewards, and starts the star animation after
 * a delay. LightStar lights the earned stars in turn and raises isBo. The outer act() then counts
 * the shown score up for about one second, and when that ends it opens the lottery dialog or runs
 * teaching steps. Until then touches are refused. Each button dismisses the dialog, and passDeal
 * then saves stars, may advance the current level and changes screen.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.LotteryAwardD;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.teach.Teach;

/**
 * 结算界面
 *
 */
public class PassD extends Group implements Button.InputListenerEx
{
	/**
	 * Starts at the final score, but act() overwrites it every frame with flg.
	 */
	private ImgLabel scoreTf;
	private VerticalGroup vGp;
	private HorizontalGroup hGp;
	private LightStar lightStar;
	private Button backBtn;
	private Button contBtn;

	/**
	 * Count of completed level tasks; it is the star count passed to LightStar and saved in
	 * passDeal.
	 */
	int reNum = 0;
	private boolean isT=true;
	/**
	 * Score shown during the count-up; it stays 0 until the star animation raises isBo.
	 */
	int flg=0;
	/**
	 * Count-up timer in seconds; while it is above 0, touchDown refuses presses.
	 */
	float ft =1;
	/**
	 * The cast assumes the current screen is a GSLevel; any other screen throws ClassCastException
	 * while the fields are set up.
	 */
	GSLevel gsl = (GSLevel) GameMain.screen();

	public PassD()
	{
		// In a teaching run the support hero id and mjId are reset to 0.
		if (gsl.gameTeach)
		{
			RoleManager.getInst().setSuppHeroId(0);
			MojingManager.getInst().setMjId(0);
		}
		// Both trackers are told of the pass, with value 0, before the level's task states are
		// read below.
		LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.passCurr, 0));
		Task.getInstance().completeCheck(new CheckObj(CompReqType.passNormal, 0));
		
		setSize(Gdx.designWidth, Gdx.designHeight);
		// 得到星级
		int[] numStr = gsl.getTaskIds();

		
		// Panels are layered by the order they are added; later images draw over earlier ones.
		new NineImg(1).setSize(524, 341).setPosition(221, 102).addTo(this);
		new NineImg(3).setBounds(236, 119, 494, 308).addTo(this);
		
		new Image(JAsset.getInstance().getTexture("common/passTop.png")).setPosition(220, 384).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/bottomBg.png")).setPosition(685, 103).addTo(this);
		// The left corner reuses the bottom texture mirrored on x, so only one asset is needed.
		TextureRegion leftBg = new TextureRegion(JAsset.getInstance().getTexture("common/bottomBg.png"));
		leftBg.flip(true, false);
		new Image(leftBg).setPosition(224, 103).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/passObtinBg.png")).setPosition(248, 218).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/passScore.png")).setPosition(389, 354).addTo(this);
		

		int gameScore = gsl.getGameScore();
		scoreTf = new ImgLabel(String.valueOf(gameScore), new ImgLabel.ImgLStyle("imgFont/passNum.txt"));
		scoreTf.space(-1);
		scoreTf.setPosition(518, 371, Align.center).addTo(this);

		//更新积分
		int totScore = (int)SPUtil.getInstance().getData("TotalGameScore", SPUtil.SPValueType.INT_EN, 0);
		// The per-level best key is "LevelGameScore_" plus the level id; 0 is used on a first
		// clear.
		int oldScore = (int)SPUtil.getInstance().getData(JUtil.concat("LevelGameScore_", gsl.getLevelId()), SPUtil.SPValueType.INT_EN, 0);
		// The score is recorded only when it beats the level's best, and only the gain is added to
		// the total: best 300, new 500, total 2000 becomes 2200.
		if(gameScore > oldScore)
		{
			SPUtil.getInstance().commit(JUtil.concat("LevelGameScore_", gsl.getLevelId()), SPUtil.SPValueType.INT_EN, gameScore);
			SPUtil.getInstance().commit("TotalGameScore", SPUtil.SPValueType.INT_EN, gameScore-oldScore+totScore);
		}
		vGp = new VerticalGroup();
		vGp.space(3);

		// 动态生成条件
		for (int i = 0; i < numStr.length; i++)
		{
			// Each task id yields one row, with a lit star if complete or a gray one if not; e.g.
			// 2 of 3 complete gives reNum 2.
			isT = LevelTask.getInstance().getTask(numStr[i]).isComplete();
			if(isT)
			{
				reNum++;
				String decStr = LevelTask.getInstance().getTask(numStr[i]).getTask_p().getDesc();
				GpItem gi = new GpItem(1,decStr);
				vGp.addActor(gi);
			}
			else
			{
				String decStr = LevelTask.getInstance().getTask(numStr[i]).getTask_p().getDesc();
				vGp.addActor(new GpItem(0,decStr));
			}
		}

		// The group is sized to its preferred size first so that the centre alignment in
		// setPosition uses its real extent.
		vGp.setSize(vGp.getPrefWidth(), vGp.getPrefHeight());
		vGp.setPosition(475, 293, Align.center);
		vGp.columnAlign(Align.left);
		addActor(vGp);
		
		new Image(JAsset.getInstance().getTexture("common/passScoreLine.png")).setPosition(333, 334).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/passObtinTitle.png")).setPosition(441, 220).addTo(this);
		//添加奖励
		hGp = new HorizontalGroup();
		hGp.space(8);
		// DropItem credits its reward as it is built, so building this row is what pays the
		// player.
		for (GoodsData goodsData : gsl.getCollectMap())
		{
			hGp.addActor(new DropItem(gsl, goodsData));
		}
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(473, 174, Align.center);
		addActor(hGp);

		
        // Animation starts 0.7 seconds after the panel is added, through a delay action that flips
        // startAct.
        lightStar = new LightStar(reNum);
        lightStar.addAction(Actions.sequence(Actions.delay(0.7f),Actions.run(new Runnable()
        {
			@Override
			public void run()
			{
				lightStar.setStartAct(true);
			}
		})));
        addActor(lightStar);

		// Back goes to the main screen through passDeal(true); the second button goes to the map
		// through passDeal(false).
		backBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/backSchool.png"));
		backBtn.setPosition(296, 32);
		addActor(backBtn);
		backBtn.addListener(this);
		
		//闯授战绩
		contBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"), JAsset.getInstance().getTexture("txt/cszj.png"));
		contBtn.setPosition(521, 32);
		addActor(contBtn);
		contBtn.addListener(this);
		//重置失败次数
		SPUtil.getInstance().commit("failNum", SPUtil.SPValueType.INT, 0);
	}

	/**
	 * Plays the star pop-in one star at a time. Each star's once flag makes it start only once,
	 * and star1Ok and star2Ok hold back the next star until the previous one has finished.
	 */
	private class LightStar extends Group
	{
		Image star1;
		Image star2;
		Image star3;
		
		int starNum;//星级数量;

		/**
		 * Read by the outer act(); it starts the score count-up.
		 */
		boolean isBo = false;
		boolean startAct = false;
		boolean star1Ok = false;
		boolean once1 = true;
		boolean star2Ok = false;
		boolean once2 = true;
		boolean once3 = true;

		/**
		 * Stars are built here but added only when their animation starts, so unearned second and
		 * third stars never appear.
		 */
		public LightStar(int num)
		{
			starNum = num;
			star1 = new Image(JAsset.getInstance().getTexture("common/star.png"));
			star1.setPosition(393.5f, 437, Align.center).setOrigin(Align.center).setScale(1f).setRotation(0);

			star2 = new Image(JAsset.getInstance().getTexture("common/star.png"));
			star2.setScale(1.3f).setPosition(483, 449, Align.center).setOrigin(Align.center);

			star3 = new Image(JAsset.getInstance().getTexture("common/star.png"));
			star3.setPosition(573.5f, 437, Align.center).setOrigin(Align.center).setScale(1f).setRotation(0);
		}

		/*
		 * 先缩小，再放大
		 */
		@Override
		public void act(float delta)
		{
			super.act(delta);
			if (startAct)
			{
				if (!star1Ok && once1)
				{
					SoundUtil.getIns().playSound("starBom");
					once1 = false;
					// Star 1 moves by (30, -10) while shrinking by 0.6 and then growing by 0.4, so
					// its scale ends at 0.8.
					star1.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(30, -10, 0.1f),Actions.sequence(Actions.scaleBy(-0.6f, -0.6f, 0.1f, Interpolation.bounce),Actions.scaleBy(0.4f, 0.4f, 0.2f,  Interpolation.bounce))), Actions.run(new Runnable()
					{
						public void run()
						{
							star1Ok = true;
						}
					})));
					addActor(star1);
					// star1Ok is still false here, so with one star isBo rises as soon as the
					// first star starts, not when it ends.
					if (!star1Ok && starNum == 1){
						isBo = true;
					}
				}
				if (star1Ok && once2)
				{
					if (starNum >= 2)
					{
						SoundUtil.getIns().playSound("starBom");
						once2 = false;
						// Star 2 starts at scale 1.3 and does not move; -0.6 and then +0.1 also
						// leave it at 0.8.
						star2.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 0, 0.1f),Actions.sequence(Actions.scaleBy(-0.6f, -0.6f, 0.1f, Interpolation.bounce),Actions.scaleBy(0.1f, 0.1f, 0.2f,  Interpolation.bounce))), Actions.run(new Runnable()
						{
							public void run()
							{
								// isBo is set before star2Ok; this only fires for exactly two
								// stars, since with three, star 3's callback raises it.
								if (!star2Ok && starNum == 2)
									isBo = true;
								star2Ok = true;
							}
						})));
						addActor(star2);
					}
				}
				if (star2Ok && once3)
				{
					if (starNum == 3)
					{
						SoundUtil.getIns().playSound("starBom");
						once3 = false;
						// Star 3 mirrors star 1, moving by (-30, -10).
						star3.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(-30, -10, 0.1f),Actions.sequence(Actions.scaleBy(-0.6f, -0.6f, 0.1f, Interpolation.bounce),Actions.scaleBy(0.4f, 0.4f, 0.2f,  Interpolation.bounce))), Actions.run(new Runnable()
						{
							public void run()
							{
								if (star1Ok && star2Ok && starNum == 3)
									isBo = true;
							}
						})));
						addActor(star3);
					}
				}
			}
		}

		public void setStartAct(boolean startAct)
		{
			this.startAct = startAct;
		}

		
	}

	/**
	 * Credits one collected good to its manager and shows its icon with an "X" quantity label.
	 */
	public static class DropItem extends Group
	{
		public DropItem(GameScreen screen, GoodsData goodsData)
		{
			int num = goodsData.getNum();
			Group icon = null;
			int id = goodsData.getId();
			switch (goodsData.getType())
			{
			case coin:
				// Coin multiplier is 1 plus the VIP percentage / 100, plus the first value of prop
				// 4 on a challenge screen; e.g. 7 coins at 20% VIP gives 7 × 1.2 = 8.4, which ceil
				// turns into 9.
				float coinAdd = 1;
				coinAdd += VIPManager.getInst().getVip().getCoinAdd() / 100f;
				if (screen instanceof GSChallenge)
				{
					PropInfo propInfo = ((GSChallenge) screen).hasProp(4, false);
					if (null != propInfo)
					{
						coinAdd += propInfo.getValue()[0];
					}
				}
				num = MathUtils.ceil(num * coinAdd);
				icon = new TokenIcon(goodsData.getType());
				
				// The rounded amount is both the one credited and the one shown in the label.
				TokenManager.getInst().addCoin(num);
				break;
			case diamond:
				icon = new TokenIcon(goodsData.getType());
				TokenManager.getInst().addDiamond(num);
				break;
			case prop:
				icon = new PropIcon(id);
				PropManager.getInst().addNum(id, num);
				break;
			case stamina:
				icon = new TokenIcon(goodsData.getType());
				StaminaUtil.getInst().addStamina(num);
				break;
			case material:
				icon = new MaterialIcon(id);
				MaterialManager.getInst().addNum(id, num);
				break;
			// Other types credit nothing and add no icon, so the group keeps zero size but still
			// shows the raw quantity.
			default:
				break;
			}
			if (null != icon)
			{
				setSize(icon.getWidth(), icon.getHeight());
				addActor(icon);
			}
			TTFLabel ttfNum = new TTFLabel(JUtil.concat("X", String.valueOf(num)), new TTFLabel.TTFLabelStyle(20, Color.WHITE, 0.6f, Color.BLACK));
			// The quantity is anchored by its bottom-right corner at x = 72.
			ttfNum.setPosition(72, 4, Align.bottomRight);
			addActor(ttfNum);
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// The count-up runs only after LightStar raises isBo; flg grows by 100 per frame, e.g. a
		// score of 1250 is reached in 13 frames and clamped below.
		if(lightStar.isBo)
			if(ft>0){
			ft -= delta;
			//动态加分
			flg+=100;
			if (flg<=gsl.getGameScore()) {
				// The tick sound plays only on frames where the remaining time in hundredths is
				// even, and only while flg has not passed the score.
				if((int)(ft*100)%2==0)
				{
					SoundUtil.getIns().playSound("score");
				}
				}
			// This branch runs on one frame only, the one where ft first reaches 0, because the
			// outer ft > 0 test blocks it after that.
			if (ft<=0) {
				
				if (!Teach.getInstance().isTeach())
				{
					// 每五关弹出抽奖
					int levelId = gsl.getLevelId();
					// Outside teaching, the lottery dialog opens on every level id divisible by 5.
					if (levelId % 5 == 0 ) {
						MyDialog.getInst().show(new LotteryAwardD());
					}
				}
				else
				{
				// 教学特殊
				Teach.getInstance().show(Teach.TeachKind.game);
				Teach.getInstance().show(Teach.TeachKind.level_2);
				Teach.getInstance().show(Teach.TeachKind.level_5);
				}
			}
		}
		// Clamps the counter to the real score; once the timer ends the label is fixed at the
		// final score each frame.
		if(ft>0){
			if (flg>=gsl.getGameScore()) {flg = gsl.getGameScore();}
		scoreTf.setText(String.valueOf(flg));
		}else {flg = gsl.getGameScore();scoreTf.setText(String.valueOf(flg));}
		}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer)
	{
		// Presses are refused until the count-up ends; after that each press plays a click and is
		// accepted.
		if(ft>0){
			return false;
			}else{SoundUtil.getIns().playSound("click");}
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer)
	{
		if (actor == backBtn)
		{
			// The dialog is dismissed first; passDeal runs in the callback once the dismissal is
			// done.
			MyDialog.getInst().dismiss(new NextOpt()
			{
				@Override
				public void nextDone()
				{
					passDeal(true);
				}
			});
		}
		else if (actor == contBtn)
		{
			MyDialog.getInst().dismiss(new NextOpt()
			{
				@Override
				public void nextDone()
				{
					passDeal(false);
				}
			});
		}
	}
	
	private void passDeal(boolean isBack)
	{
		SoundUtil.getIns().stopMusic();
		int levelId = gsl.getLevelId();
		//记录星级
		int oldStarNum = (int) SPUtil.getInstance().getData(JUtil.concat("level_starNum_", levelId));
		// Only a better star count replaces the stored one, so a replay never lowers a level's
		// stars.
		if (reNum > oldStarNum)
		{
			SPUtil.getInstance().commit(JUtil.concat("level_starNum_", levelId), reNum);
		}
		int currLevelId = (int) SPUtil.getInstance().getData("currLevelId");
		boolean isMovePlayer = false;
		// Progress advances only when this level is the stored current level; replaying an earlier
		// level leaves it unchanged.
		if (levelId == currLevelId)
		{
			LevelInfo levelInfo = TableManager.getInstance().getData("json_file/level.json", currLevelId+1, LevelInfo.class);
			// With no row for the next level, a dictionary message is shown and currLevelId stays
			// unchanged.
			if (null == levelInfo)
			{
				InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2028, Dictionary.class).getText());
			}
			else
			{
				SPUtil.getInstance().commit("currLevelId", currLevelId+1);
				
				// Tells MapScreen to move the player to the newly opened level.
				isMovePlayer = true;
			}
		}
		LevelTask.getInstance().passLevel(gsl.getLevelId());
		if (isBack)
		{
			gsl.changeScreen(new ResLoadScreen(new MainScreen()), null);
		}
		else
		{
			gsl.changeScreen(new ResLoadScreen(new MapScreen(levelId, isMovePlayer)), null);
		}
	}
	
	/**
	 * One task row: a star icon (lit for kind 1, gray for kind 0) followed by the task
	 * description.
	 */
	class GpItem extends HorizontalGroup
	{
		Image starImage;
		public GpItem(int kind,String decStr) 
		{
			space(8);
			switch (kind)
			{
			case 0:
				starImage = new Image(JAsset.getInstance().getTexture("common/starGrayMin.png"));
				// The drawable's minimum size is set to the image size so the horizontal layout
				// keeps the icon at full texture size.
				starImage.getDrawable().setMinWidth(starImage.getWidth());
				starImage.getDrawable().setMinHeight(starImage.getHeight());
				break;
			case 1:
				starImage = new Image(JAsset.getInstance().getTexture("common/starMin.png"));
				starImage.getDrawable().setMinWidth(starImage.getWidth());
				starImage.getDrawable().setMinHeight(starImage.getHeight());
				break;
			default:
				break;
			}
			
			TTFLabel ttf = new TTFLabel(decStr, new TTFLabel.TTFLabelStyle(21, Color.valueOf("4671d1")));
			ttf.setPosition(99, 11, Align.center);
			
			addActor(starImage);
			addActor(ttf);
			// Sized to its preferred size so the parent VerticalGroup can stack and left-align the
			// rows.
			setSize(getPrefWidth(), getPrefHeight());
		}
	}
	

}
