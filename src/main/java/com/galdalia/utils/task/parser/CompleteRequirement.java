/*
 * Holds one task completion requirement: a CompReqType converted from a string when set, plus two
 * plain integers, require and targetNum.
 */
package com.galdalia.utils.task.parser;

import com.galdalia.utils.task.CompReqType;

public class CompleteRequirement {

	private CompReqType type;
	private int require;
	private int targetNum;

	/**
	 * Stores the enum that byValue returns for the given string.
	 */
	public void setType(String type) {
		this.type = CompReqType.byValue(type);
	}

	public CompReqType getType() {
		return type;
	}

	public void setRequire(int require) {
		this.require = require;
	}

	public int getRequire() {
		return require;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public void setTargetNum(int targetNum) {
		this.targetNum = targetNum;
	}

}
