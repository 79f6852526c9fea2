/*
 * Tracks the tasks of the level being played. initGameTask loads each task row from the JSON
 * table, wraps it in a LevelTaskInfo, and queues the condition of every task that storage does not
 * already mark as done. completeCheck then feeds gameplay events into those queued conditions and
 * flips each task's complete flag. On exit, passLevel saves the completed tasks under per-level
 * keys and reports the result to the GameMain listener, while faildLevel only reports a failure.
 * Both exits clear the shared map and list, so initGameTask must run again before the next level
 * uses this single instance.
 */
package com.galdalia.utils.task.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.parser.Task_p;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡内任务管理类
 */
public class LevelTask {

	private final String TAG = "LevelTask";
	private static final LevelTask INSTANCE = new LevelTask();

	/** 所有可显示的任务 */
	private ObjectMap<Integer, LevelTaskInfo> show;
	/** 等待完成的任务 */
	private List<CompCond> compList;

	private LevelTask() {
		compList = new ArrayList<CompCond>();
		show = new ObjectMap<Integer, LevelTaskInfo>();
	}

	public static LevelTask getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化关卡任务 (清除所有任务重新添加)
	 * 
	 * @param levelId
	 * @param ids
	 */
	public void initGameTask(int levelId, int[] ids) {
		clearAllTask();
		String keyPrefix = JUtil.concat(TAG, "_", levelId, "_");
		for (int i = 0; i < ids.length; i++) {
			int taskId = ids[i];
			Task_p task_p = TableManager.getInstance().getData("json_file/level_task.json", taskId, Task_p.class);
			LevelTaskInfo taskInfo = new LevelTaskInfo(task_p);
			show.put(taskId, taskInfo);
			// When no value is stored the default is false, so the task is tracked again.
			boolean isComp = (Boolean) SPUtil.getInstance().getData(JUtil.concat(keyPrefix, taskId), SPUtil.SPValueType.BOOL, false);
			if (!isComp) {
				// Tasks saved as done stay out of compList, so completeCheck never touches them
				// and their flag stays true.
				compList.add(taskInfo.getCompCond());// 只添加未完成的
			}else {
				taskInfo.setComplete(true);
			}
		}
	}

	/**
	 * 完成检查
	 * 
	 * @param checkObjs
	 */
	public void completeCheck(CheckObj...checkObjs) {
		// compList is not changed inside this loop, so the cached size stays valid.
		int size = compList.size();
		if (size == 0) {
			return;
		}

		for (int i = 0; i < size; i++) {
			CompCond compCond = compList.get(i);
			for (CheckObj obj : checkObjs) {
				CompReqType compReqType = compCond.getType();
				int targetId = compCond.getRequire();
				// 类型和id相同
				if (compReqType == obj.getCompReqType() && targetId == obj.getId()) {
					switch (compReqType) {
					case hitedLimit:
					case useSkillLimit:
					case timeLimit:
						// A condition already past its limit still counts, but the flag is set to
						// failed only by the event that first crosses the limit.
						if (compCond.isUpLimit()) {
							compCond.addTargetCount(obj.getAdd());
						}else {
							compCond.addTargetCount(obj.getAdd());
							// 超出上限时任务失败
							if (compCond.isUpLimit()) {
								show.get(compCond.getTaskId()).setComplete(false);
							}
						}
						break;
					case strongState:
					case scoreTo:
					case getProp:
					case killMons:
					case killMonsBySkill:
					case passCurr:
					case useMojing:
						// Once a goal has been reached, later events keep counting but never mark
						// the task complete again.
						if (compCond.isReach()) {
							compCond.addTargetCount(obj.getAdd());
						}else {
							compCond.addTargetCount(obj.getAdd());
							if (compCond.isReach()) {// 刚达到目标时标记完成
								show.get(compCond.getTaskId()).setComplete(true);
								
							}
						}
						
						break;

					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 该任务是否完成
	 * 
	 * @param taskId
	 * @return
	 */
	public boolean isComplete(int taskId) {
		// taskId must have been loaded by initGameTask since the last clear, or get returns null
		// and the call fails.
		return show.get(taskId).isComplete(); 
	}
	
	/**
	 * 是否关卡任务中的指定任务在本地状态完成(上一次游戏完成)
	 * 
	 * @param levelId
	 * @param taskId
	 * @return
	 */
	public boolean isCompleteAddSaveState(int levelId, int taskId) {
		String keyPrefix = JUtil.concat(TAG, "_", levelId, "_");
		// Reads the same key that initGameTask checks and passLevel writes.
		boolean isTrue = (Boolean) SPUtil.getInstance().getData(JUtil.concat(keyPrefix, taskId));
		return isTrue;
	}

	/**
	 * 获取指定任务
	 * 
	 * @param taskId
	 * @return
	 */
	public LevelTaskInfo getTask(int taskId) {
		return show.get(taskId);
	}

	/**
	 * 记录完成情况,并提醒主游戏结束
	 */
	public void passLevel(int levelId) {
		String keyPrefix = JUtil.concat(TAG, "_", levelId, "_");
		// Iterates show rather than compList, so limit tasks that never crossed their limit are
		// saved as done, and so are tasks loaded as done.
		ObjectMap.Entries<Integer,LevelTaskInfo> entries = show.entries();
		for (ObjectMap.Entry<Integer, LevelTaskInfo> entry:entries) {
			LevelTaskInfo levelTaskInfo = entry.value;
			if (levelTaskInfo.isComplete()) {//是否完成
				int taskId = levelTaskInfo.getId();
				// Only true is ever written, so failing a task later never erases an earlier
				// success.
				SPUtil.getInstance().commit(JUtil.concat(keyPrefix, taskId), true);
			}
		}
		// Clearing happens before finishLevel is called, so the listener sees no leftover tasks.
		clearAllTask();
		((GameMain) Gdx.app.getApplicationListener())
		.finishLevel(""+levelId, "3", "1");
	}

	/**
	 * 清除任务,并通知主游戏关卡失败
	 */
	public void faildLevel(int levelId) {
		clearAllTask();
		((GameMain) Gdx.app.getApplicationListener()).finishLevel(""+levelId, "0", "0");
	}

	private void clearAllTask() {
		show.clear();
		compList.clear();
	}
}
