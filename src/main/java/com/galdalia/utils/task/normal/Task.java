/*
 * Keeps a single shared registry of tasks loaded from the achievement and daily task tables, and
 * stores their state in SP. init restores the saved "comArray" list and then loads each task. A
 * task whose TASK flag is set is marked complete and shown. Any other task has its activation
 * conditions tried, and those not yet met wait in activeMap by type name. Once every activation
 * condition of a task has passed, the task is shown and its completion requirement joins compList.
 * completeCheck raises the stored progress, and tasks that reach their target are recorded in
 * compArray. Receive and reset calls remove tasks from these collections, and compArray is
 * assigned only in init.
 */
package com.galdalia.utils.task.normal;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.table.TableManager;
import com.galdalia.utils.task.ActCondType;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.parser.ActiveCondition;
import com.galdalia.utils.task.parser.Task_p;

import java.util.LinkedList;
import java.util.List;

public class Task {

	public static enum TaskType {
		DAY(), ACHIEVEMENT(),
	}

	private static final Task INSTANCE = new Task();
	private final String TAG = "TASK";

	/**
	 * Every loaded task by id, whether completed or not.
	 */
	private IntMap<TaskInfo> all;
	/**
	 * Keys are ActCondType names, and the lists hold conditions that have not yet passed.
	 */
	private ObjectMap<String, List<ActCond>> activeMap;
	/**
	 * Completion requirements of shown tasks whose progress is being counted.
	 */
	private List<CompCond> compList;

	/** 保存完成条件前置条件已完成的任务Id，保存到SP */
	private List<Integer> compArray;
	/** 保存显示的任务id */
	private List<Integer> showList;

	private Task() {
		all = new IntMap<TaskInfo>();
		activeMap = new ObjectMap<String, List<ActCond>>();
		compList = new LinkedList<CompCond>();
		showList = new LinkedList<Integer>();
	}

	public static Task getInstance() {
		return INSTANCE;
	}

	public void init() {
		// json中获取compArray
		String str = (String) SPUtil.getInstance().getData("comArray", SPValueType.STRING, "[]");
		// The default "[]" gives an empty list on the first run.
		compArray = TableManager.getInstance().getJson().fromJson(LinkedList.class, Integer.class, str);
		readData("json_file/achievement.json", TaskType.ACHIEVEMENT);
		readData("json_file/daily_task.json", TaskType.DAY);

	}

	private void readData(String fileName, TaskType taskType) {
		Array<Task_p> dataList = TableManager.getInstance().getDataList(fileName, Task_p.class);

		for (int i = 0; i < dataList.size; i++) {

			initTask(dataList.get(i), taskType);
		}

	}

	/**
	 * 对原始数据进行处理
	 * 
	 * @param task_p
	 * @param taskType
	 */
	private void initTask(Task_p task_p, TaskType taskType) {
		int taskId = task_p.getId();

		// This is the same key that isRecieve reads and that both receive methods set to true.
		boolean isComp = (boolean) SPUtil.getInstance().getData(JUtil.concat(TAG, "_", taskId), SPValueType.BOOL, false);
		if (!isComp) {
			// 未完成的处理
			TaskInfo taskInfo = new TaskInfo(task_p, taskType);
			all.put(taskId, taskInfo);

			initActive(taskInfo);
		} else {
			// 已完成的处理
			TaskInfo taskInfo = new TaskInfo(task_p, taskType);
			all.put(taskId, taskInfo);
			// setComplete fills both counters, so the task counts as complete without any progress
			// check and never enters compList.
			taskInfo.setComplete();
			showList.add(taskInfo.getId());
		}
	}

	/** 任务是否被领取过 */
	public boolean isRecieve(int taskId) {
		return (boolean) SPUtil.getInstance().getData(JUtil.concat(TAG, "_", taskId), SPValueType.BOOL, false);

	}

	/** 激活条件 */
	private void initActive(TaskInfo taskInfo) {
		List<ActiveCondition> actCondList = taskInfo.getActCondList();

		// active() may already call add2Show here, so a task with only a start condition is shown
		// during init.
		for (int j = 0; j < actCondList.size(); j++) {
			ActCond actCond = new ActCond(actCondList.get(j), taskInfo.getId());
			ActCondType actCondType = actCond.getType();
			boolean isActive = active(actCond);
			// A failed condition waits here until activeByType for its type retries it.
			if (!isActive) {
				String name = actCondType.name();
				List<ActCond> list = activeMap.get(name);
				if (list == null) {
					list = new LinkedList<ActCond>();
					activeMap.put(name, list);
				}
				list.add(actCond);
			}
		}
	}

	private void add2Show(TaskInfo taskInfo) {
		// addActiveTime returns true once the count reaches the number of activation conditions,
		// so a task with two conditions is shown on the second call.
		if (taskInfo.addActiveTime()) {
			showList.add(taskInfo.getId());
			compNumInit(taskInfo);
		}

	}

	/** 初始化数量 */
	private void compNumInit(TaskInfo taskInfo) {
		CompCond compReq = taskInfo.getCompReq();
		// Only the first completion requirement is tracked, because TaskInfo builds compReq from
		// index 0.
		compList.add(compReq);
		// All listed types share one branch, and any other type joins compList without loading
		// stored progress.
		switch (compReq.getType()) {
			case passNormal:
			case buyProp:
			case enterBoss:
			case lottery:
			case roleUpgrade:
			case skillUpgrade:
			case mjUpgrade:
			case unlockRole:
			case unlockSkill:
			case unlockMj:

			case revive:
			case useProp:

			case coinTo:
			case diaTo:
			case killBoss:
			case hited:
			case useSkill: {
				// With isCommit false the stored count is only read; if it already meets the
				// target, the task completes at once.
				int count = getCompReqNumFromSp(compReq, false);
				compReq.addTargetCount(count);
				if (count >= compReq.getTargetNum()) {
					add2CompArray(taskInfo);
				}
			}
		}
	}

	/** 获取sp中存储的进度 */
	private int getCompReqNumFromSp(CompCond cond, boolean isCommit) {
		return getCompReqNumFromSp(cond, 1, isCommit);
	}

	/**
	 * 获取sp中存储的进度 ，并且进行增加值
	 * 
	 * @param cond
	 *            任务条件实体类
	 * @param add
	 *            待增加的进度值
	 * @return
	 */
	private int getCompReqNumFromSp(CompCond cond, int add, boolean isCommit) {
		// The key is built from the requirement type, the task type and the require value, so
		// requirements that share all three also share one stored counter.
		String key = JUtil.concat(cond.getType().name(), "_", cond.getTaskType().name(), "_" + cond.getRequire());
		int count = (int) SPUtil.getInstance().getData(key, SPValueType.INT, 0);
		// On commit, both the in-memory count and the stored counter grow by add; for example,
		// stored 2 plus add 1 saves and returns 3.
		if (isCommit) {
			cond.addTargetCount(add);
			count += add;
			SPUtil.getInstance().commit(key, count);
		}
		return count;
	}

	private void add2CompArray(TaskInfo taskInfo) {
		int taskId = taskInfo.getId();
		// An id already recorded skips addCompleteTime, so repeated checks do not count twice, and
		// only the TaskInfo is marked complete.
		if (!compArrContain(taskId)) {
			// The id is saved only when completeTime reaches the number of completion
			// requirements.
			if (taskInfo.addCompleteTime()) {
				compArray.add(taskId);
				String compStr = TableManager.getInstance().getJson().toJson(compArray, LinkedList.class, Integer.class);
				SPUtil.getInstance().commit("comArray", compStr);
			}
		} else {
			taskInfo.setComplete();
		}
	}

	private boolean compArrContain(int taskId) {
		for (int i = 0; i < compArray.size(); i++) {
			// The Integer is unboxed, so this compares numeric values.
			if (compArray.get(i) == taskId) {
				return true;
			}
		}
		return false;
	}

	public boolean hasComp() {
		// True while at least one task has reached its target and has not been received.
		return compArray.size() > 0;
	}

	/***
	 * 在所有跟任务有关系的地方调用
	 * 
	 * @param checkObjs
	 */

	public void completeCheck(CheckObj... checkObjs) {

		// Each requirement is tested against each CheckObj, and a match needs the same type and a
		// require equal to the object's id.
		for (int i = 0; i < compList.size(); i++) {
			CompCond comReq = compList.get(i);
			for (CheckObj obj : checkObjs) {
				CompReqType compReqType = comReq.getType();
				if (compReqType == obj.getCompReqType()) {
					if (comReq.getRequire() == obj.getId()) {
						// 循环匹配，条件类型和条件需求
						switch (compReqType) {
							case passNormal:
							case buyProp:
							case enterBoss:
							case lottery:
							case roleUpgrade:
							case skillUpgrade:
							case mjUpgrade:
							case unlockRole:
							case unlockSkill:
							case unlockMj:

							case revive:
							case useProp:

							case coinTo:
							case diaTo:
							case killBoss:
							case hited:
							case useSkill: {
								// Each matching object adds its own getAdd() amount.
								int count = getCompReqNumFromSp(comReq, obj.getAdd(), true);
								if (count >= comReq.getTargetNum()) {
									// The requirement stays in compList after completion, so later
									// checks keep raising its stored count until a receive or
									// reset removes it.
									add2CompArray(all.get(comReq.getTaskId()));
								}
							}
						}
					}
				}
			}
		}
	}

	/** 激活条件的检查 */
	public void activeByType(ActCondType type) {
		// Retries every waiting condition of this type and drops the ones that now pass.
		List<ActCond> list = activeMap.get(type.name());
		if (list != null) {
			// 倒序删除
			int len = list.size();
			// Going backwards keeps the indexes that have not been visited yet valid after a
			// removal.
			for (int i = len - 1; i >= 0; i--) {
				boolean active = active(list.get(i));
				if (active) {
					list.remove(i);
				}
			}
		}
	}

	/**
	 * 任务第一次开放/重置时的激活
	 * 
	 * @param activeCondition
	 * @return 激活是否成功
	 */
	private boolean active(ActCond activeCondition) {
		boolean z;
		switch (activeCondition.getType()) {
			// A start condition always passes.
			case start:
				add2Show(all.get(activeCondition.getTaskId()));

				z = true;
				break;
			// Passes only when the TASK flag of the task id in getCond is true; otherwise it falls
			// through to default and returns false.
			case task: {
				String key = JUtil.concat(TAG, "_", activeCondition.getCond());
				if ((boolean) SPUtil.getInstance().getData(key, SPValueType.BOOL, false)) {
					add2Show(all.get(activeCondition.getTaskId()));
					z = true;
					break;
				}
			}
			default:

				z = false;
				break;
		}
		return z;
	}

	/**
	 * 日常任务领取奖励
	 * 
	 * @param taskId
	 */
	public void dayTaskRecieve(int taskId) {
		// Sets the flag and removes the task from compArray, activeMap and compList, but leaves
		// its stored progress in place.
		SPUtil.getInstance().commit(JUtil.concat(TAG, "_", taskId), true);
		clearFromCompArray(taskId);
		clearFromAct(all.get(taskId).getTask_p());
		clearFromComp(taskId, false);
	}

	/**
	 * 成就任务领取奖励<br/>
	 * 成就任务，作为任务的完成条件，所以，需要及时的去探测被触发的task
	 * 
	 * @param taskId
	 */
	public void achTaskRecieve(int taskId) {
		SPUtil.getInstance().commit(JUtil.concat(TAG, "_", taskId), true);
		clearFromCompArray(taskId);
		clearFromAct(all.get(taskId).getTask_p());
		clearFromComp(taskId, false);
		// Setting this flag can satisfy task-type conditions of other tasks, so those waiting
		// conditions are retried.
		activeByType(ActCondType.task);
	}

	/**
	 * 任务重置
	 * 
	 * @param task_p
	 * @param taskType
	 */
	public void resetTask(Task_p task_p, TaskType taskType) {

		// Clearing the flag lets the later initTask treat the task as unfinished and run
		// activation again.
		SPUtil.getInstance().commit(JUtil.concat(TAG, "_", task_p.getId()), SPValueType.BOOL, false);
		all.remove(task_p.getId());
		clearFromCompArray(task_p.getId());

		for (int i = 0; i < showList.size(); i++) {
			if (showList.get(i) == task_p.getId()) {
				// Only the first occurrence is removed.
				showList.remove(i);
				break;
			}
		}

		clearFromAct(task_p);
		// Passing true also resets stored counters for some requirement types.
		clearFromComp(task_p.getId(), true);

		initTask(task_p, taskType);
	}

	private void clearFromAct(Task_p task_p) {
		int taskId = task_p.getId();
		List<ActiveCondition> actCondList = task_p.getActiveCondition();

		for (int j = 0; j < actCondList.size(); j++) {
			String name = actCondList.get(j).getType().name();
			List<ActCond> list = activeMap.get(name);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getTaskId() == taskId) {
						list.remove(i);
						// Stepping back keeps the index on the element that moved into slot i.
						i--;
					}
				}
			}
		}
	}

	/**
	 * 从完成条件检查的list中去除<br/>
	 * 包括SP中存储的进度 ，
	 * 
	 * @param taskId
	 * @param clearProcess
	 *            是否去除进度理论（重置需要）
	 */
	private void clearFromComp(int taskId, boolean clearProcess) {
		for (int i = 0; i < compList.size(); i++) {
			CompCond comReq = compList.get(i);
			if (comReq.getTaskId() == taskId) {
				if (clearProcess) {
					// 清除进度
					CompReqType type = comReq.getType();
					// Only these seven types have their counter set to 0, and other types keep
					// their stored progress.
					switch (type) {
						case passNormal:
						case buyProp:
						case enterBoss:
						case lottery:
						case roleUpgrade:
						case skillUpgrade:
						case mjUpgrade: {
							String key = JUtil.concat(type.name(), "_", comReq.getTaskType().name(), "_" + comReq.getRequire());
							SPUtil.getInstance().commit(key, SPValueType.INT, 0);
						}
					}

				}
				// The requirement is removed whether or not its progress was cleared.
				compList.remove(i);
				i--;
			}
		}
	}

	private void clearFromCompArray(int taskId) {
		// Removes only the first occurrence and saves the shortened list again.
		for (int i = 0; i < compArray.size(); i++) {
			if (compArray.get(i) == taskId) {
				compArray.remove(i);
				String compStr = TableManager.getInstance().getJson().toJson(compArray, LinkedList.class, Integer.class);
				SPUtil.getInstance().commit("comArray", compStr);

				break;
			}
		}
	}

	public List<Integer> getShowList() {
		// Returns the live list: completed tasks from init first, then tasks in the order they
		// activated.
		return showList;
	}

	public TaskInfo getTaskInfo(int taskId) {
		return all.get(taskId);
	}

}
