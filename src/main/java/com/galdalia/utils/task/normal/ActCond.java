/*
 * Pairs a parsed activation condition with the id of the task it belongs to, and passes through
 * that condition's type and condition value.
 */
package com.galdalia.utils.task.normal;

import com.galdalia.utils.task.ActCondType;
import com.galdalia.utils.task.parser.ActiveCondition;

public class ActCond {

	private int taskId;
	private ActiveCondition actCond;

	public ActCond( ActiveCondition actCond, int taskId ) {
		this.actCond = actCond;
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}

	public ActCondType getType() {
		return actCond.getType();
	}

	public int getCond() {
		return actCond.getCond();
	}
}
