/*
 * Shows a lucky-draw wheel whose slots come from the lotteryAward table and spins it to a weighted
 * random pick. Pressing go charges needNums diamonds unless the draw is free; startLottoery then
 * picks the winning slot and stores its angle in resultRotation. act runs a per-frame accelerate,
 * keep and reduce state machine that ends on that angle. showGoods then reads the slot under the
 * pointer, opens a GoodsD dialog and switches the button to the paid label. The state field gates
 * both the animation and touch handling.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.award.GoodsD;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LotteryAward;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.normal.Task;

/**
 * 幸运抽奖弹窗
 *
 */
public class LotteryAwardD extends Group implements Button.InputListenerEx {
	
	/**
	 * Spin phases used by act; state -1 means idle, which touchDown also checks before accepting
	 * touches.
	 */
	private static final int acc = 0;//加速
	private static final int keep = 1;//匀速  
	private static final int reduce = 2;//减速
	private static final int needNums = 20;//钻石个数
	
	boolean flag = false;
	boolean unusedFlag;
	
	private float keepCount;
	/**
	 * Frames spent at full speed, counted once per act call rather than by delta time.
	 */
	private float keepTime = 100;
	private float rotateStep;
	private float resultRotation;
	private int state = -1;
	private boolean start;
	/**
	 * Slot count: with 8, each slot covers 360 / 8 = 45 degrees, matching the 45-degree item
	 * spacing in ItemGroup.
	 */
	private int itemNum = 8;/*奖励项个数*/
	/**
	 * Filled by ItemGroup's constructor; startLottoery and getReward index it in the same order as
	 * the wheel slots.
	 */
	Array<LotteryAward> items = new Array<LotteryAward>();
	Group bgGroup;
	ItemGroup itemG;
	boolean isFree;
	
	private ColorChangeBtn goBtn;
	Group btnInfo;
	private ColorChangeBtn exitBtn;

	public LotteryAwardD() {
		setSize(Gdx.designWidth, Gdx.designHeight);
		
		bgGroup = new Group();
		Image titleBg = new Image(JAsset.getInstance().getTexture("common/lotteryAward/lottery.txt", "lawardBg"));
		Image bgImg = new Image(JAsset.getInstance().getTexture("common/lotteryAward/lottery.txt", "LawardD_rotationBg"));
		Image title = new Image(JAsset.getInstance().getTexture("txt/LawardD_title.png"));
		titleBg.setPosition(209, 230, Align.center).addTo(bgGroup);
		itemG = new ItemGroup(bgImg);
		itemG.setOrigin(Align.center);
		itemG.setTransform(true);
		itemG.setPosition(210, 214, Align.center).addTo(bgGroup);
		title.setPosition(208, 444, Align.center).addTo(bgGroup);
		new Image(JAsset.getInstance().getTexture("common/lotteryAward/lottery.txt", "LawardZhongBg"))
		.setPosition(210, 358, Align.center).addTo(bgGroup);
		
		//设置应该免费还是钻石  isFree
		if (GameMain.screen() instanceof MainScreen) {
			isFree = (Boolean) SPUtil.getInstance().getData("isFreeAward", SPUtil.SPValueType.BOOL, true);
		}else if (GameMain.screen() instanceof GameScreen) {
			//游戏中永远免费
			isFree = true;
		}
		
		goBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/lotteryAward/lottery.txt", "LawardD_btnBg"));
		btnInfo = getBtnInfo(isFree);
		btnInfo.setPosition(goBtn.getWidth() / 2, goBtn.getHeight() / 2, Align.center); 
		btnInfo.addTo(goBtn);
		goBtn.setPosition(215, 214, Align.center).addTo(bgGroup);
		goBtn.addListener(this);
		
		//右上角退出关闭按钮
		exitBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/lotteryAward/lottery.txt", "LawardD_exitBtn"));
		exitBtn.addListener(this);
		exitBtn.setPosition(374, 400, Align.center).addTo(bgGroup);
		
		bgGroup.setSize(bgImg.getWidth(), bgImg.getHeight() + titleBg.getHeight());
		bgGroup.setPosition(267, 32).addTo(this);
	}

	Group getBtnInfo(boolean isFree) {
		
		Group group = new Group();
		
		if (isFree) {
			Image img0 = new Image(JAsset.getInstance().getTexture("txt/LawardD_free.png"));
			img0.setPosition(37, 40.5f, Align.center);
			group.addActor(img0);
			group.setSize(img0.getWidth(), img0.getHeight());
		}else {
			Image img0 = new Image(JAsset.getInstance().getTexture("txt/LawardD_diamomdPay.png"));
			group.setSize(img0.getWidth(), img0.getHeight());
			
			Image zs = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			zs.setScale(0.79f);
			TTFLabel price = new TTFLabel(String.valueOf(needNums), new TTFLabel.TTFLabelStyle(26, Color.valueOf("f7f280"), 2, Color.valueOf("1263a8")));
			
			// Paid label: the width is the larger of the text image and the icon plus price, and
			// the height stacks the text above the icon row.
			group.setSize(img0.getWidth() > (zs.getWidth() + price.getWidth()) ? img0.getWidth() : (zs.getWidth() + price.getWidth()), img0.getHeight() + zs.getHeight());
			
			img0.setPosition(group.getWidth() / 2 - img0.getWidth() / 2, zs.getHeight() + 5 - 16);
			price.setPosition(zs.getWidth() + price.getWidth() / 2 - 12, zs.getHeight() / 2 - 2, Align.center);
			
			group.addActor(zs);
			group.addActor(price);
			group.addActor(img0);
		}
		
		
		return group;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (start) {
			// Speed changes by 0.1 per frame: about 100 frames to reach 10 degrees per frame,
			// keepTime + 1 frames at that speed, then about 100 frames to stop.
			switch (state) {
			case acc:
				rotateStep+=0.1f;
				if (rotateStep > 10) {
					rotateStep = 10;
					state = keep;
				}
				break;
			case keep:
				keepCount ++;
				if (keepCount > keepTime) {
					keepCount = 0;
					state = reduce;
					
					//结束之前最后一个点微调
					float allRotation = add(rotateStep);
					itemG.setRotation(resultRotation+allRotation);
				}
				break;
			case reduce:
				rotateStep-=0.1f;
				if (rotateStep < 0) {
					rotateStep = 0;
					state = -1;
					start = false;
					showGoods();
				}
				break;
			default:
				break;
			}
			// A negative step lowers the wheel's rotation; the slot items are set at negative
			// angles to match.
			itemG.rotateBy(-rotateStep);
		}
	}
	
	/**
	 * Recursively sums num, num - 0.1, num - 0.2, … while the term stays at or above 0, i.e. the
	 * turning done while slowing from num to 0; for 10 that is about 101 calls.
	 */
	public float add(float num) {
		float sum = 0;
		if (num < 0) {
			return 0;
		}
		float rest = add(num - 0.1f);
		sum = num + rest;
		return sum;
	}
	
	public void showGoods(){
		LotteryAward reward = itemG.getReward();
		GoodsData data = new GoodsData(reward.getType(), reward.getRes_id(), reward.getCount());
		MyDialog.getInst().show(new GoodsD(data));
		/*改变后面文字*/
		btnInfo.remove();
		btnInfo = null;
		btnInfo = getBtnInfo(false);
		btnInfo.setPosition(goBtn.getWidth() / 2, goBtn.getHeight() / 2, Align.center);
		goBtn.addActor(btnInfo);
	}
	
	//转动中不响应触摸
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// While spinning (state not -1) touches are refused, so neither go nor exit reacts
		// mid-spin.
		if (state != -1) {
			return false;
		}
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		
		//弹窗关闭
		if (actor == exitBtn) {
			MyDialog.getInst().dismiss();
		}else if (actor == goBtn) {
			if (!isFree) {
				//判定魔晶够不够
				if (TokenManager.getInst().getDiamond() >= needNums) {
					TokenManager.getInst().addDiamond(-needNums);
					Util.updateUI(1);
					startLottoery();
				}else {
					InfoToast.show("魔晶不足");
				}
			}else {
				
				//免费抽奖处理    修改红点刷新
				FatherScreen screen = GameMain.screen();
				// Only on the main screen is the spent free draw stored and the red dot refreshed;
				// elsewhere only this dialog's flag is cleared.
				if (screen instanceof MainScreen) {
					MainScreen mainScreen = (MainScreen)screen;
					mainScreen.frontButton.updateLotRedP();
					SPUtil.getInstance().commit("isFreeAward", SPUtil.SPValueType.BOOL, false);
				}
				isFree = false;
				startLottoery();
			}
		}
	}

	private void startLottoery() {
		SoundUtil.getIns().playSound("lotteryStart");
		// Reports one lottery completion to the task system each time a spin starts.
		Task.getInstance().completeCheck(new CheckObj(CompReqType.lottery, 0));
		start = true;
		state = acc;
		//匀速 和 随机到的奖励项 最后一个数相等   resultRotation
		float result = MathUtils.perc();//0~1
		//根据 result 结果求在哪个奖励区间  来获取对应的奖励
		int resultItem = 1;//命中序号
		// Walks the cumulative perc values until they reach result; e.g. with percs 0.1 and 0.2
		// and a result of 0.25, the loop stops at resultItem 2, giving resultRotation 45.
		float startPerc = items.get(0).getPerc();
		while (result > startPerc) {
			resultItem++;
			startPerc += items.get(resultItem-1).getPerc();//加本项概率  求出下一项的起始点
		}
		resultRotation = (resultItem-1) * 360f / itemNum;
	}

	
	
	/*可旋转轮盘项*/
	class ItemGroup extends Group {
		Array<rewardItem> rewards = new Array<rewardItem>();
		public ItemGroup(Image bgImg) {
			addActor(bgImg);
			setSize(bgImg.getWidth(), bgImg.getHeight());
			setTransform(true);
			
			//获取表中奖励内容
			items = TableManager.getInstance().getDataList("json_file/lotteryAward.json", LotteryAward.class);
			
			//每项间隔45°
			for(int i = 0;i < items.size;i++){
				LotteryAward info = items.get(i);
				rewardItem item = new rewardItem(info,i);
				item.setPosition(getWidth() / 2, getHeight() / 2);
				// Item i sits at -(i * 45), so getReward matches it when the wheel's normalized
				// rotation is i * 45, which is the angle startLottoery targets for index i.
				item.setRotation(-(i * 45));
				addActor(item);
				rewards.add(item);
			}
		}
		/**
		 *返回转盘指向的奖励
		 * @return
		 */
		public LotteryAward getReward() {
//			this 转角组正数顺时，各项角正数逆时
			for(int i = 0;i < rewards.size;i++){
				rewardItem item = rewards.get(i);
				// Rotation ends near a multiple of 45, often below 0 (rotateBy wraps with % 360), so
				// it is taken into 0..360; the ±5 window absorbs float drift from summing 0.1 steps.
				float dis = ((int)getRotation() % 360 + 360) % 360 + (int)item.getRotation();
				// e.g. a wheel at 90 and item 2 at -90 give dis 0, so row 2 is returned.
				if(dis < 5 && dis > -5){
					return items.get(i);
				}
			}
			return null;
		}
		
		/**
		 *奖励项 
		 *
		 */
		class rewardItem extends Group {
			public rewardItem(LotteryAward res, int index) {
				//位于小长方块正中
				
				setSize(1, 200);
				setTransform(true);
				
				//放图片可是Group   名称  类型   数量
				Image icon = null;
				// Token types use their type icon; props and materials use the icon for res_id.
				switch (res.getType()) {
				case coin:
				case diamond:
				case stamina:
					icon = TokenIcon.getTopIcon(res.getType());
					break;
				case prop:
					icon = PropIcon.getTopIcon(res.getRes_id());
					break;
				case material:
					icon = MaterialIcon.getTopIcon(res.getRes_id());
					break;
				default:
					break;
				}
				
				icon.setPosition(-icon.getWidth() / 2f, 120).addTo(this);
				
				/*key总数量*/
				ImgLabel proptfNum = new ImgLabel(JUtil.concat("x",res.getCount()), new ImgLabel.ImgLStyle("imgFont/num1.txt"));
				proptfNum.setTransform(true);
				proptfNum.setScale(0.69f);
				proptfNum.setPosition(13, 107, Align.center).addTo(this);
			}
			
			
		}
	}

	
}
