/*
 * Holds one task activation condition: a type converted from its string form by
 * ActCondType.byValue, and an integer cond.
 */
package com.galdalia.utils.task.parser;

import com.galdalia.utils.task.ActCondType;

public class ActiveCondition {

	private ActCondType type;
	private int cond;

	public void setType(String type) {
		this.type = ActCondType.byValue(type);
	}

	public ActCondType getType() {
		return type;
	}

	public void setCond(int cond) {
		this.cond = cond;
	}

	public int getCond() {
		return cond;
	}
}
