/*
 * Holds one task row, the completion condition built from its first requirement, and a complete
 * flag that LevelTask reads and sets. Limit-type tasks start out complete and can only be failed
 * later. All other types start incomplete until their goal is reached.
 */
package com.galdalia.utils.task.game;

import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.parser.CompleteRequirement;
import com.galdalia.utils.task.parser.Task_p;

/**
 * 每个关卡内任务的信息类
 */
public class LevelTaskInfo {

	private Task_p task_p;
	/**
	 * Package-private, though LevelTask reads it through getCompCond.
	 */
	CompCond compCond;

	/** 是否已经完成 */
	private boolean complete;

	public LevelTaskInfo(Task_p task_p) {
		this.task_p = task_p;
		CompleteRequirement compReq = task_p.getCompleteRequirement().get(0);
		// getId reads task_p, so the assignment above must come first.
		compCond = new CompCond(compReq, getId());

		// 限制类任务初始视为完成
		switch (compReq.getType()) {
		case hitedLimit:
		case useSkillLimit:
		case timeLimit:
			complete = true;
			break;
		default:
			break;
		}
	}
	
	public CompCond getCompCond() {
		return compCond;
	}

	public boolean isComplete() {
		return complete;
	}
	
	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public int getId() {
		return task_p.getId();
	}
	
	public Task_p getTask_p() {
		return task_p;
	}


}
