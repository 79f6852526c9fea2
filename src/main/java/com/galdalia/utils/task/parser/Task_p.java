/*
 * Describes one task read from data: numeric ids, lists of activation conditions, completion
 * requirements and awards, and an int array of values. Name and description are kept as dictionary
 * ids and turned into text on every get, with the values filled into the text's placeholders.
 */
package com.galdalia.utils.task.parser;

import com.galdalia.helper.JUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;

import java.util.List;

public class Task_p {

	private int id;
	private int desc;
	private int name;
	private int[] value;
	private List<ActiveCondition> activeCondition;
	private List<CompleteRequirement> completeRequirement;
	private List<Award> award;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setName(int name) {
		this.name = name;
	}

	/**
	 * Returns text rather than the id passed to setName, and the dictionary lookup runs again on
	 * each call.
	 */
	public String getName() {
		return getText(name);
	}

	public void setDesc(int desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return getText(desc);
	}

	public int[] getValue() {
		return value;
	}

	public void setValue(int[] value) {
		this.value = value;
	}

	public void setActiveCondition(List<ActiveCondition> activeCondition) {
		this.activeCondition = activeCondition;
	}

	public List<ActiveCondition> getActiveCondition() {
		return activeCondition;
	}

	public void setCompleteRequirement(
			List<CompleteRequirement> completeRequirement) {
		this.completeRequirement = completeRequirement;
	}

	public List<CompleteRequirement> getCompleteRequirement() {
		return completeRequirement;
	}

	public void setAward(List<Award> award) {
		this.award = award;
	}

	public List<Award> getAward() {
		return award;
	}

	/**
	 * Fetches the dictionary entry for dicId from taskDic.json, then replaces each token built
	 * from "{n", the index and "}" with the value at that index; text "Kill {n0} of {n1}" with
	 * value {5, 2} becomes "Kill 5 of 2". When value is null, the text comes back unchanged.
	 */
	private String getText(int dicId) {
		Dictionary data = TableManager.getInstance().getData(
				"json_file/taskDic.json", dicId, Dictionary.class);
		String str = data.getText();
		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				str = str.replace(JUtil.concat("{n", i, "}"), String.valueOf(value[i]));
			}
			return str;
		} else {
			return str;
		}
	}
}
