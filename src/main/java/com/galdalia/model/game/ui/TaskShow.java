/*
 * Builds the level's objective bar from the current GSLevel's task ids, skipping passCurr tasks
 * and tasks already recorded complete for this level. Each SingleTask shows the task text plus, by
 * condition type, a count label and a tick or cross image, refreshing them every frame through
 * stateUpdate until a final result latches notChange. The bar takes its preferred size after all
 * entries are added.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.game.LevelTaskInfo;

public class TaskShow extends HorizontalGroup {
	private GSLevel gsLevel;

	public TaskShow() {
		// The current screen must be a GSLevel or the cast throws.
		gsLevel = (GSLevel) GameMain.screen();
		space(30);
		int[] taskIds = gsLevel.getTaskIds();
		for (int i = 0; i < taskIds.length; i++) {
			int taskId = taskIds[i];
			LevelTaskInfo task = LevelTask.getInstance().getTask(taskId);
			if(task.getCompCond().getType() == CompReqType.passCurr) {
				continue;
			}
			if (LevelTask.getInstance().isCompleteAddSaveState(gsLevel.getLevelId(), taskId)) {
				continue;
			}
			addActor(new SingleTask(task));
		}
		setSize(getPrefWidth(), getPrefHeight());
		setPosition(383, Gdx.blackHeight+484);
	}

	private class SingleTask extends Group {
		private boolean notChange;
		LevelTaskInfo taskInfo;
		private HorizontalGroup group;
		private TTFLabel.TTFLabelStyle style;
		TTFLabel numL;
		Image stateImg;
		private int limit = -1;
		/**
		 * Starting at -1 makes the first stateUpdate write the label for any non-negative count.
		 */
		private int lastCount = -1;

		public SingleTask(LevelTaskInfo taskInfo) {
			this.taskInfo = taskInfo;
			Image bg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "taskBg"));
			addActor(bg);
			setSize(bg.getWidth(), bg.getHeight());
			this.group = new HorizontalGroup();
			this.group.space(5);
			addActor(group);
			style = new TTFLabel.TTFLabelStyle(18, Color.valueOf("ffea00"), true);
			TTFLabel text = new TTFLabel(taskInfo.getTask_p().getDesc(), style);
			group.addActor(text);
			CompCond compCond = taskInfo.getCompCond();
			// stateUpdate depends on these widgets: count types always have numL, limit types have
			// stateImg and get numL only for a non-zero limit, and useMojing has neither.
			switch (compCond.getType()) {
			case getProp:
			case strongState:
			case killMons:
			case killMonsBySkill:
				numL = new TTFLabel("", style);
				group.addActor(numL);
				limit = compCond.getTargetNum();
				break;
			case hitedLimit:
			case useSkillLimit:
				limit = compCond.getTargetNum();
				if (limit != 0) {
					numL = new TTFLabel("", style);
					group.addActor(numL);
				}
				stateImg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "dui"));
				group.addActor(stateImg);
				break;
			case useMojing:
				limit = compCond.getTargetNum();
				break;
			case timeLimit:
				numL = new TTFLabel("", style);
				group.addActor(numL);
				// Stored divided by 60, e.g. a target of 180 shows as 3.
				limit = compCond.getTargetNum() / 60;
				break;
			case passCurr:
				break;
			default:
				break;
			}
			stateUpdate();
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			stateUpdate();
		}

		private void stateUpdate() {
			// Once a final state is drawn, later frames skip all work, including re-centring.
			if (notChange)
				return;
			CompCond compCond = taskInfo.getCompCond();
			int targetCount = compCond.getTargetCount();
			switch (compCond.getType()) {
			case hitedLimit:
			case useSkillLimit:
				// With a zero limit there is no label: the tick stays while the task counts as
				// complete and becomes a cross once it does not.
				if (limit == 0) {
					if (!taskInfo.isComplete()) {
						notChange = true;
						stateImg.setDrawable(new TextureRegionDrawable(
								new TextureRegion(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "cuo"))));
					}
					break;
				}
				// Here isComplete means still within the limit, e.g. limit 3 and 2 counted shows
				// 2/3; losing it shows 3/3 with a cross and freezes.
				if (taskInfo.isComplete()) {
					if (targetCount != lastCount) {
						lastCount = targetCount;
						numL.setText(JUtil.concat(targetCount, "/", limit));
					}
					break;
				}
				notChange = true;
				numL.setText(JUtil.concat(limit, "/", limit));
				stateImg.setDrawable(
						new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "cuo"))));
				break;
			case getProp:// 搜集
			case strongState:// 无敌
			case killMonsBySkill://杀怪
			case killMons:// 正常杀怪任务
				// Reaching the target freezes the entry at limit/limit and adds a tick if absent;
				// otherwise the label changes only when the count does.
				if (taskInfo.isComplete()) {
					notChange = true;
					numL.setText(JUtil.concat(limit, "/", limit));
					if (stateImg == null) {
						stateImg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "dui"));
						group.addActor(stateImg);
					}
					break;
				}
				if (targetCount != lastCount) {
					lastCount = targetCount;
					numL.setText(JUtil.concat(targetCount, "/", limit));
				}
				break;
			case timeLimit:
				// Shows time left: limit 3 and targetCount 70 give useTime 1, so 2/3; since
				// lastCount starts at -1, the first such update falls through and latches with a
				// tick.
				if (taskInfo.isComplete()) {
					int useTime = targetCount / 60;
					if (useTime != lastCount) {
						lastCount = useTime;
						// 时间匹配完成
						numL.setText(JUtil.concat(limit - useTime, "/", limit));
					} else {
						break;
					}
				} else {
					// 时间未匹配完成
					notChange = true;
					numL.setText(JUtil.concat("0/", limit));
					if (stateImg == null) {
						stateImg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "cuo"));
						group.addActor(stateImg);
					}
				}
				// falls through to the completion check
			case useMojing:// 谋境
				// For useMojing this tick is the only visible change.
				if (taskInfo.isComplete()) {
					notChange = true;
					if (stateImg == null) {
						stateImg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "dui"));
						group.addActor(stateImg);
					}
				}
				break;
			default:
				break;
			}
			// Re-measured and re-centred each update because the label text changes width.
			group.setSize(group.getPrefWidth(), group.getPrefHeight());
			group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		}

	}
}
