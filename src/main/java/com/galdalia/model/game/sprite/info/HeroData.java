/*
 * Holds hero stats on top of SpriteData. getAtk adds four separately set bonuses to the base
 * attack. setBounds and setShieldBounds also build a horizontally mirrored copy. For that copy,
 * each even-index value (x) is reflected across width and each odd-index value (y) is copied.
 * Width must therefore be set before either bounds setter. The mirrored arrays are built only on
 * the first call.
 */
package com.galdalia.model.game.sprite.info;

public class HeroData extends SpriteData
{

	/**
	 * The four atkAddBy fields are written only through setters and read only in getAtk.
	 */
	private int atkAddByBullet;
	private int atkAddByHp;
	private int atkAddBySkill; // 战斗术加成
	private int atkAddByMj;

	int heroLv;
	int x_ofs;
	int y_ofs;
	int width;
	int height;
	float dpX;
	float dpY;
	float[] bounds;
	float[] boundsF;
	SkillData activeSkill;
	SkillData switchSkill;
	/**
	 * Heroes pass initHp to the hp bar as its full value.
	 */
	private int initHp;
	private int initAtk;
	String skillEffect;
	String res;
	float[] shieldBounds;
	float[] shieldBoundsF;

	public HeroData()
	{

	}

	public int getHeroLv()
	{
		return heroLv;
	}

	public void setHeroLv(int heroLv)
	{
		this.heroLv = heroLv;
	}

	public float[] getBoundsF()
	{
		return boundsF;
	}

	public float[] getShieldBoundsF()
	{
		return shieldBoundsF;
	}

	public float[] getShieldBounds()
	{
		return shieldBounds;
	}

	public void setShieldBounds(float[] shieldBounds)
	{
		this.shieldBounds = shieldBounds;
		// Later calls replace shieldBounds but keep the first mirrored copy; a null argument
		// throws NullPointerException.
		if (shieldBoundsF == null)
		{
			shieldBoundsF = new float[shieldBounds.length];
			for (int i = 0; i < shieldBoundsF.length; i++)
			{
				if (i % 2 == 0)
				{
					// With width 100, {10, 20, 40, 60} mirrors to {90, 20, 60, 60}.
					shieldBoundsF[i] = width - shieldBounds[i];
				} else
				{
					shieldBoundsF[i] = shieldBounds[i];
				}
			}
		}
	}

	public void setAtkAddByMj(int atkAddByMj)
	{
		this.atkAddByMj = atkAddByMj;
	}

	public String getSkillEffect()
	{
		return skillEffect;
	}

	public void setSkillEffect(String skillEffect)
	{
		this.skillEffect = skillEffect;
	}

	public int getInitHp()
	{
		return initHp;
	}

	public void setInitHp(int initHp)
	{
		this.initHp = initHp;
	}

	public int getInitAtk()
	{
		return initAtk;
	}

	public void setInitAtk(int initAtk)
	{
		this.initAtk = initAtk;
	}

	public SkillData getSwitchSkill()
	{
		return switchSkill;
	}

	public void setSwitchSkill(SkillData switchSkill)
	{
		this.switchSkill = switchSkill;
	}

	public SkillData getActiveSkill()
	{
		return activeSkill;
	}

	public void setActiveSkill(SkillData activeSkill)
	{
		this.activeSkill = activeSkill;
	}

	public String getRes()
	{
		return res;
	}

	public void setRes(String res)
	{
		this.res = res;
	}

	public int getX_ofs()
	{
		return x_ofs;
	}

	public void setX_ofs(int x_ofs)
	{
		this.x_ofs = x_ofs;
	}

	public int getY_ofs()
	{
		return y_ofs;
	}

	public void setY_ofs(int y_ofs)
	{
		this.y_ofs = y_ofs;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public float getDpX()
	{
		return dpX;
	}

	public void setDpX(float dpX)
	{
		this.dpX = dpX;
	}

	public float getDpY()
	{
		return dpY;
	}

	public void setDpY(float dpY)
	{
		this.dpY = dpY;
	}

	public float[] getBounds()
	{
		return bounds;
	}

	public void setBounds(float[] bounds)
	{
		this.bounds = bounds;
		// As with shield bounds, boundsF is built once, and a null bounds throws
		// NullPointerException.
		if (boundsF == null)
		{
			boundsF = new float[bounds.length];
			for (int i = 0; i < boundsF.length; i++)
			{
				if (i % 2 == 0)
				{
					// Same reflection as above: an x of 30 with width 120 becomes 90.
					boundsF[i] = width - bounds[i];
				} else
				{
					boundsF[i] = bounds[i];
				}
			}
		}
	}

	public void setAtkAddByHp(int atkAddByHp)
	{
		this.atkAddByHp = atkAddByHp;
	}

	public void setAtkAddByBullet(int atkAddByBullet)
	{
		this.atkAddByBullet = atkAddByBullet;
	}

	public void setAtkAddBySkill(int atkAddBySkill)
	{
		this.atkAddBySkill = atkAddBySkill;
	}

	@Override
	public int getAtk()
	{
		// With base 100, bullet 10, hp 5, skill 0 and mj 20, getAtk returns 135.
		return (super.getAtk() + atkAddByBullet + atkAddByHp + atkAddBySkill + atkAddByMj);
	}

}
