/*
 * Base stat holder for sprites: id, hp, atk, bullet name arrays and fire offsets.
 */
package com.galdalia.model.game.sprite.info;

public class SpriteData
{
	private int id;
	private int hp;
	private int atk;
	private String[] bullet; // 作为Monster的子弹数据
	private String[] bulletF;
	private float fireX;
	private float fireY;

	public float getFireX()
	{
		return fireX;
	}

	public void setFireX(float fireX)
	{
		this.fireX = fireX;
	}

	public float getFireY()
	{
		return fireY;
	}

	public void setFireY(float fireY)
	{
		this.fireY = fireY;
	}

	public String[] getBullet()
	{
		return bullet;
	}

	public void setBullet(String[] bullet)
	{
		this.bullet = bullet;
	}

	public String[] getBulletF()
	{
		return bulletF;
	}

	public void setBulletF(String[] bulletF)
	{
		this.bulletF = bulletF;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getHp()
	{
		return hp;
	}

	public void setHp(int hp)
	{
		this.hp = hp;
	}

	public void addHp(int hp)
	{
		// Adds a signed delta with no clamping, so hp can go negative; heroes clamp damage to
		// current hp before calling this.
		this.hp += hp;
	}

	public int getAtk()
	{
		return atk;
	}

	public void setAtk(int atk)
	{
		this.atk = atk;
	}

}
