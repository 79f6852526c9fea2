/*
 * Builds skill parameters from a table Skill row, copying its id, value array and icon. For ids
 * below 3000 it computes result with Formula.skillLVResult. That call uses the skill level held by
 * SkillManager, or level 1 when there is none, plus the row's k and b. Other ids, and a null
 * skill, leave result at 0.
 */
package com.galdalia.model.game.sprite.info;

import com.galdalia.table.parser.Skill;
import com.galdalia.utils.Formula;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.LockObjData;

public class SkillData
{
	int skillId;
	float result;
	float[] value;
	String icon;

	public SkillData()
	{
	}

	public SkillData(Skill skill)
	{
		if (skill == null) return;
		this.skillId = skill.getId();
		this.value = skill.getValue();
		this.icon = skill.getIcon();
		if (this.skillId < 3000) // 战斗术
		{
			LockObjData obj = SkillManager.getInst().getObj(this.skillId);
			int lv;
			if (obj == null)
			{
				lv = 1;
			} else
			{
				lv = obj.getLv();
			}
			this.result = Formula.skillLVResult(lv, skill.getK(), skill.getB());
		}
	}

	public String getIcon()
	{
		return icon;
	}

	public int getSkillId()
	{
		return skillId;
	}

	public float[] getValue()
	{
		return value;
	}

	public float getResult()
	{
		return result;
	}

}
