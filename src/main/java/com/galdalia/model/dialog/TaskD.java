/*
 * Builds a 960×540 task dialog with two tabs, daily tasks and achievements, each listing task rows
 * in a scroll pane. On construction, initTask splits the task ids that Task says to show into two
 * lists by type and sorts them. clickTab then highlights the chosen tab, and showTabContent
 * rebuilds the rows for it. The dialog listens to its own tab and close buttons through touchUp.
 * Receiving an award records it in Task, re-runs initTask and showTabContent so ordering and red
 * points reflect the change, and then opens a GoodsD award dialog.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.award.GoodsD;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.VerticalSlideG;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.Button.InputListenerEx;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.normal.Task.TaskType;
import com.galdalia.utils.task.normal.TaskInfo;
import com.galdalia.utils.task.parser.Award;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskD extends Group implements InputListenerEx {
	/**
	 * Tab identifiers, passed to the constructor and to clickTab; the task type values themselves
	 * come from TaskType.
	 */
	public static final int DAY = 1;
	public static final int ACH = 2;
	
	/**
	 * Currently selected tab. It starts at a value matching neither DAY nor ACH, so the first
	 * clickTab call always runs and disableTab does nothing for it.
	 */
	private int selected=-999;
	/**
	 * Shown tasks split by type, refilled and re-sorted by initTask; showTabContent reads
	 * whichever list matches selected.
	 */
	private List<TaskInfo> dayList=new ArrayList<TaskInfo>();
	private List<TaskInfo> acmentList=new ArrayList<TaskInfo>();
	private TaskComparator taskComparator;
	private VerticalSlideG itemG;
	private ScrollPane pane;
	
	private Button dayTab;
	Image dayTabText;
	private Button achTab;
	Image achTabText;
	private Button btnBack;
	private Image dayRedP;
	private Image achRedP;
	
	public TaskD(int selectCard) {
		setSize(960, 540);
		taskComparator=new TaskComparator();
		// Two nine-patch panels form the frame; the inner one is the backdrop the scroll pane sits
		// on.
		new NineImg(4).setSize(799,459).setPosition(80, 30).addTo(this);
		new NineImg(5).setSize(750,342).setPosition(105, 52).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/warTitle.png")).setPosition(310, 446).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/taskD_title.png")).setPosition(441, 461).addTo(this);
		
		// The lists must be filled before clickTab below, since clickTab builds the rows from
		// them.
		initTask();
		
		itemG = new VerticalSlideG();
		pane = new ScrollPane(itemG);
		pane.setBounds(107, 56, 747, 335);
		addActor(pane);
		// Added after the pane so it draws over the pane's lower edge.
		new Image(JAsset.getInstance().getTexture("common/taskRes/taskHide.png")).setPosition(107, 53).addTo(this);
		
		
		dayTab = new NormalBtn(JAsset.getInstance().getTexture("common/aa_lan.png"));
		dayTab.setPosition(107, 382);
		addActor(dayTab);
		dayTab.addListener(this);
		new Image(JAsset.getInstance().getTexture("mainRes/dayIcon.png")).setPosition(19,25).addTo(dayTab);
		dayTabText = new Image(JAsset.getInstance().getTexture("txt/richang_lan.png"));
		dayTabText.setPosition(53, 28).addTo(dayTab);
		
		achTab = new NormalBtn(JAsset.getInstance().getTexture("common/aa_lan.png"));
		achTab.setPosition(272, 382);
		addActor(achTab);
		achTab.addListener(this);
		new Image(JAsset.getInstance().getTexture("mainRes/achIcon.png")).setPosition(25.5f,24).addTo(achTab);
		achTabText = new Image(JAsset.getInstance().getTexture("txt/chengjiu_lan.png"));
		achTabText.setPosition(74, 29).addTo(achTab);
		
		btnBack = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		btnBack.setPosition(794 , 444); 
		btnBack.addListener(this);
		addActor(btnBack);
		
		// Red points are added last to each tab so they draw above the tab icon and text.
		dayRedP = new Image(JAsset.getInstance().getTexture("mainRes/redPoint.png"));
		dayRedP.setPosition(124,45).addTo(dayTab);
		achRedP = new Image(JAsset.getInstance().getTexture("mainRes/redPoint.png"));
		achRedP.setPosition(124,45).addTo(achTab);
		
		
		// clickTab refreshes only the selected tab's red point, so both are set here.
		clickTab(selectCard);
		dayRedP.setVisible(showRed(dayList));
		achRedP.setVisible(showRed(acmentList));
	}
	
	/**
	 * True as soon as one task is complete but not yet received; an empty list yields false.
	 */
	private boolean showRed(List<TaskInfo> taskList){
		boolean b=false;
		for (int i = 0; i < taskList.size(); i++) {
			TaskInfo taskInfo = taskList.get(i);
			if (taskInfo.isComplete() && !Task.getInstance().isRecieve(taskInfo.getId())) {
				b = true;
				break;
			}
		}
		return b;
	}
	
	/**
	 * Restores the unselected textures for the given tab; any other value, such as the initial
	 * -999, changes nothing.
	 */
	private void disableTab(int lastSelected){
		switch (lastSelected) {
		case DAY:
			dayTab.setBg(JAsset.getInstance().getTexture("common/aa_lan.png"));
			dayTabText.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/richang_lan.png"))));
			break;
		case ACH:
			achTab.setBg(JAsset.getInstance().getTexture("common/aa_lan.png"));
			achTabText.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/chengjiu_lan.png"))));
			break;
		}
	}
	/**
	 * Clicking the tab that is already selected does nothing, so the rows are not rebuilt.
	 */
	private void clickTab(int selected){
		if (this.selected!=selected) {
			disableTab(this.selected);
			this.selected=selected;
			switch (selected) {
			case DAY:
				dayTab.setBg(JAsset.getInstance().getTexture("common/aa_hong.png"));
				dayTabText.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/richang_hong.png"))));
				break;
			case ACH:
				achTab.setBg(JAsset.getInstance().getTexture("common/aa_hong.png"));
				achTabText.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/chengjiu_hong.png"))));
				break;
			}
			showTabContent();
		}
	}
	
	private void showTabContent(){
		// The scroll is reset to the top and applied at once through updateVisualScroll, so the
		// new list does not open at the old tab's scroll position.
		pane.setScrollPercentY(0);
		pane.invalidate();
		pane.updateVisualScroll();
		// All old rows are dropped; every call rebuilds the whole list as new TaskItem objects.
		itemG.clear();
		List<TaskInfo> list = null;
		switch (selected) {
		case DAY:
			list=dayList;
			dayRedP.setVisible(showRed(dayList));
			break;
		case ACH:
			list=acmentList;
			achRedP.setVisible(showRed(acmentList));
			break;
		}
		for (int i = 0; i < list.size(); i++) {
			TaskItem item = new TaskItem(list.get(i));
			itemG.addActor(item);
		}
	}
	
	//按类型整理要显示的任务
	private void initTask(){
		// Cleared first because this also runs after each receipt, and refilling without clearing
		// would duplicate entries.
		dayList.clear();
		acmentList.clear();
		
		// 获取要显示的任务
		List<Integer> showList = Task.getInstance().getShowList();
		for (int i = 0; i < showList.size(); i++) {
			TaskInfo tmp = Task.getInstance().getTaskInfo(showList.get(i));
			// Task types other than DAY and ACHIEVEMENT are left out of both lists.
			switch (tmp.getTaskType()) {
			case DAY:
				dayList.add(tmp);
				break;
			case ACHIEVEMENT:
				acmentList.add(tmp);
				break;
			}
		}		
		
		sortList(dayList);
		sortList(acmentList);
	}
	
	private void sortList(List<TaskInfo> list){	
		Collections.sort(list,taskComparator);
	}
	
	/**
	 * Ranks tasks in three groups: complete but unreceived first, incomplete next, received last,
	 * then by ascending id within a group. isRecieve is consulted only for complete tasks, so an
	 * incomplete task always counts as incomplete. Example: an unreceived complete task with id 9
	 * sorts before an incomplete task with id 2, which sorts before a received task with id 1; two
	 * incomplete tasks with ids 3 and 5 compare as -1.
	 */
	private class TaskComparator implements Comparator<TaskInfo> {
		/**
		 * 已完成未领取 > 未完成 > 已领取
		 * 同一类中 id 升序
		 */
		@Override
		public int compare(TaskInfo taskInfo1, TaskInfo taskInfo2) {
			if (taskInfo1.isComplete()) {
				if (Task.getInstance().isRecieve(taskInfo1.getId())) {
					if (taskInfo2.isComplete()) {
						if (Task.getInstance().isRecieve(taskInfo2.getId())) {
							// 升序
							return taskInfo1.getId() <= taskInfo2.getId() ? taskInfo1.getId() == taskInfo2.getId() ? 0 : -1 : 1;
						}else{
							return 1;
						}
					}else{
						return 1;
					}
				}else{
					if (taskInfo2.isComplete()) {
						if (Task.getInstance().isRecieve(taskInfo2.getId())) {
							return -1;
						}else{
							// 升序
							return taskInfo1.getId() <= taskInfo2.getId() ? taskInfo1.getId() == taskInfo2.getId() ? 0 : -1 : 1;
						}
					}else{
						return -1;
					}
				}
			}else{
				//任务一未完成
				if (taskInfo2.isComplete()) {
					if (Task.getInstance().isRecieve(taskInfo2.getId())) {
						return -1;
					}else{
						return 1;
					}
				}else{
					// 升序
					return taskInfo1.getId() <= taskInfo2.getId() ? taskInfo1.getId() == taskInfo2.getId() ? 0 : -1 : 1;
				}
			}
		}
	}
	
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Every press on a tab or the close button plays the click sound, even on the tab already
		// selected.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// The close button dismisses the dialog through MyDialog and skips the tab checks.
		if (actor== btnBack) {
			MyDialog.getInst().dismiss();
			return ;
		}
		if (actor==dayTab) {
			clickTab(DAY);
		}
		if (actor==achTab) {
			clickTab(ACH);
		}
	}
	
	/**
	 * One 738 by 84 row of the list, built entirely in the constructor from a TaskInfo.
	 */
	private class TaskItem extends Group{

		public TaskItem(final TaskInfo taskInfo) {
			NineImg nineBg = new NineImg(3);
			nineBg.setSize(738, 84).addTo(this);
			// The row takes the background's size so the VerticalSlideG can stack rows by height.
			setSize(nineBg.getWidth(), nineBg.getHeight());
			new Image(JAsset.getInstance().getTexture("mainRes/iconBg.png")).setPosition(52, 43,Align.center).addTo(this);
			TTFLabel  descT = new TTFLabel(taskInfo.getTask_p().getDesc(), new TTFLabelStyle(20, Color.valueOf("233a59"), 0.2f, Color.valueOf("446591")));
			descT.setPosition(101, 45);
			addActor(descT);
			
			new Image(JAsset.getInstance().getTexture("common/taskRes/awardBg.png")).setPosition(101,9).addTo(this);
			TTFLabel numTxt = new TTFLabel("奖励 :", new TTFLabelStyle(19, Color.valueOf("ffffff"), 1.8f, Color.valueOf("234272")));
			numTxt.setPosition(121,13).addTo(this);
			HorizontalGroup group = new HorizontalGroup();
			group.space(10);
			List<Award> award = taskInfo.getTask_p().getAward();
			for (int i = 0; i < award.size(); i++) {
				group.addActor(awardG(award.get(i)));
			}
			// The award group is sized to its preferred size and placed 3 pixels after the reward
			// label's right edge.
			group.setSize(group.getPrefWidth(), group.getPrefHeight()).setPosition(numTxt.getX()+numTxt.getWidth()+3, 9.2f).addTo(this);
			
			// The right side of the row has three states. A received task shows a done mark, a
			// complete but unreceived task shows a receive button, and any other task shows a
			// progress bar with a percentage.
			if (taskInfo.isComplete()) {
				if (Task.getInstance().isRecieve(taskInfo.getId())) {
					new Image(JAsset.getInstance().getTexture("txt/dacheng.png")).setPosition(602,12).addTo(this);
				}else{
					final Button recieveBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/task_recieve.png"));
					recieveBtn.setScale(0.79f).setPosition(588, 17).addTo(this);
					recieveBtn.addListener(new InputListenerEx() {
						
						@Override
						public void touchUp(Actor actor, float x, float y, int pointer) {
							// Removing the button first means this row no longer offers the
							// receive action.
							recieveBtn.remove();
							new Image(JAsset.getInstance().getTexture("txt/dacheng.png")).setPosition(628,8).addTo(TaskItem.this);
							
							if (taskInfo.getTaskType()==TaskType.DAY) {
								// Receipt is recorded before initTask so the re-sort moves this
								// task into the received group and the red point is recomputed;
								// the rebuilt rows replace this row.
								Task.getInstance().dayTaskRecieve(taskInfo.getId());
								initTask();
								showTabContent();
								itemG.notShowAction();
							}else if (taskInfo.getTaskType()==TaskType.ACHIEVEMENT) {
								Task.getInstance().achTaskRecieve(taskInfo.getId());
								initTask();
								showTabContent();
								itemG.notShowAction();
							}
							
							//处理奖励
							List<Award> awardList = taskInfo.getTask_p().getAward();
							List<GoodsData> datas = new ArrayList<GoodsData>();
							for (int i = 0; i < awardList.size(); i++) {
								Award award = awardList.get(i);
								datas.add(new GoodsData(award));
							}
							MyDialog.getInst().show(new GoodsD(datas));
						}
						
						@Override
						public boolean touchDown(Actor actor, float x, float y, int pointer) {
							SoundUtil.getIns().playSound("lingquBtn");
							return true;
						}
					});
					
				}
			}else{
				new Image(JAsset.getInstance().getTexture("txt/dangqianjingdu.png")).setPosition(612,42).addTo(this);
				// targetCount is the progress so far and targetNum the goal; both feed the ImgCut
				// bar.
				int targetNum = taskInfo.getCompReq().getTargetNum();
				int targetCount = taskInfo.getCompReq().getTargetCount();
				
				new Image(JAsset.getInstance().getTexture("common/procBg.png")).setPosition(596, 18).addTo(this);
				
				ImgCut front = new ImgCut(JAsset.getInstance().getTexture("common/procFront.png"),targetNum,true);
				front.setPosition(598, 20);
				front.initRegion(targetCount);
				addActor(front);
				
				// The percentage is truncated toward zero: 3 of 7 gives 42.857 and then 42, while
				// 1 of 200 gives 0, in which case no right edge image is drawn.
				int result = (int)(targetCount*100f/targetNum);
				if (result>0) {
					// The edge cap sits at the cut bar's right end, 2 pixels in, vertically
					// centred on it.
					new Image(JAsset.getInstance().getTexture("common/rightEdge.png")).setPosition(front.getX()+front.getWidth()-2, front.getY()+front.getHeight()/2,Align.left).addTo(this);
				}
				TTFLabel percentL = new TTFLabel(JUtil.concat(result ,"%") , new TTFLabelStyle(15, Color.valueOf("ffffff"), 1, Color.valueOf("3c658a")));
				percentL.setPosition(651, 27,Align.center);
				addActor(percentL);
			}
		}
		
		/**
		 * Builds one award entry: an icon for coin or diamond plus an "X count" label; other award
		 * types show only the label.
		 */
		private HorizontalGroup awardG(Award awards){
			HorizontalGroup group = new HorizontalGroup();
			group.space(2);
			Image img=null;
			switch (awards.getType()) {
			case coin:
				img = new Image(JAsset.getInstance().getTexture("common/coinBg.png"));
				// Setting the drawable's minimum size fixes the icon's size inside the
				// HorizontalGroup layout.
				img.getDrawable().setMinWidth(25);
				img.getDrawable().setMinHeight(30);
				break;
			case diamond:
				img = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
				img.getDrawable().setMinWidth(31);
				img.getDrawable().setMinHeight(33);
				break;
			}
			if (img!=null) {
				group.addActor(img);
			}
			TTFLabel numL = new TTFLabel(JUtil.concat("X",awards.getCount()), new TTFLabelStyle(22, Color.valueOf("ffffff"), 1.8f, Color.valueOf("234272")));
			group.addActor(numL);
			return group;
		}
	}

}
