/*
 * Holds one task's table row and type, and counts its passed activation conditions and finished
 * completion requirements. Task advances these counters through addActiveTime and addCompleteTime,
 * which report when a count has reached the matching list size in the row. setComplete jumps both
 * counters to full at once.
 */
package com.galdalia.utils.task.normal;

import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.normal.Task.TaskType;
import com.galdalia.utils.task.parser.ActiveCondition;
import com.galdalia.utils.task.parser.CompleteRequirement;
import com.galdalia.utils.task.parser.Task_p;

import java.util.List;

public class TaskInfo {

	private Task_p task_p;

	private CompCond compReq;

	private int activeTime;
	private int completeTime;

	private TaskType taskType;

	/**
	 * @param task_p
	 * @param taskType
	 *            任务类型
	 */
	public TaskInfo(Task_p task_p, TaskType taskType) {
		this.task_p = task_p;
		this.taskType = taskType;
		// Only the first completion requirement becomes compReq.
		compReq = new CompCond(task_p.getCompleteRequirement().get(0), taskType, task_p.getId());
	}

	/** 增加已激活的条件数 */
	public boolean addActiveTime() {
		activeTime++;
		// Returns true from the call that reaches the condition count onward, not only on that
		// exact call.
		return activeTime >= task_p.getActiveCondition().size();
	}

	public CompCond getCompReq() {
		return compReq;
	}

	/** 增加完成次数 */
	public boolean addCompleteTime() {
		completeTime++;
		return isComplete();
	}

	/** 是否完成 */
	public boolean isComplete() {
		// Compares the counter with the number of requirements.
		return completeTime >= task_p.getCompleteRequirement().size();
	}

	public void setComplete() {
		completeTime = task_p.getCompleteRequirement().size();
		activeTime = task_p.getActiveCondition().size();
	}

	public List<ActiveCondition> getActCondList() {
		return task_p.getActiveCondition();
	}

	public int getId() {
		return task_p.getId();
	}

	public TaskType getTaskType() {
		return taskType;
	}

	public Task_p getTask_p() {
		return task_p;
	}

}
