/*
 * Carries one player's battle state: fixed hero and mojing ids and levels, the three PSI values
 * and profile data, next to per-update fields such as position, bullet level, skill, shield, death
 * and damage. Being abstract, instances come from subclasses. reset clears only the per-update
 * fields, and toString flattens the state into one comma-separated line.
 */
package com.galdalia.vsbattle;

public abstract class FightData {

	protected int heroId;
	protected int heroLv;
	protected int mojingId;
	protected int mojingLv;
	protected int atkPSI;
	protected int defPSI;
	protected int statePSI;
	/**
	 * -1 marks no value for skill, shield and death; reset restores it, while the other int fields
	 * start at 0.
	 */
	protected int skill = -1;
	protected int shield = -1;
	protected int death = -1;
	protected float x;
	protected float y;
	protected boolean posChange;
	protected int bulletLv;
	protected int damage;

	protected String name;
	protected int vipLv;
	protected int gradeScore;

	/**
	 * Leaves hero, mojing, PSI, name, vipLv and gradeScore untouched, so one object can be reused
	 * across updates without refilling the player's setup.
	 */
	public void reset() {
		x = 0;
		y = 0;
		bulletLv = 0;
		skill = -1;
		shield = -1;
		death = -1;
		posChange = false;
		damage = 0;
	}

	public int getMojingLv() {
		return mojingLv;
	}

	public void setMojingLv(int mojingLv) {
		this.mojingLv = mojingLv;
	}

	public int getMojingId() {
		return mojingId;
	}

	public void setMojingId(int mojingId) {
		this.mojingId = mojingId;
	}
	public int getHeroId() {
		return heroId;
	}

	public void setHeroId(int heroId) {
		this.heroId = heroId;
	}
	public int getHeroLv() {
		return heroLv;
	}

	public void setHeroLv(int heroLv) {
		this.heroLv = heroLv;
	}

	public int getAtkPSI() {
		return atkPSI;
	}

	public void setAtkPSI(int atkPSI) {
		this.atkPSI = atkPSI;
	}

	public int getDefPSI() {
		return defPSI;
	}

	public void setDefPSI(int defPSI) {
		this.defPSI = defPSI;
	}

	public int getStatePSI() {
		return statePSI;
	}

	public void setStatePSI(int statePSI) {
		this.statePSI = statePSI;
	}

	public int getSkill() {
		return skill;
	}

	public void setSkill(int skill) {
		this.skill = skill;
	}

	public int getShield() {
		return shield;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}

	public int getDeath() {
		return death;
	}

	public void setDeath(int death) {
		this.death = death;
	}

	public boolean isPosChange() {
		return posChange;
	}

	public void setPosChange(boolean posChange) {
		this.posChange = posChange;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getBulletLv() {
		return bulletLv;
	}

	public void setBulletLv(int bulletLv) {
		this.bulletLv = bulletLv;
	}
	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVipLv() {
		return vipLv;
	}

	public void setVipLv(int vipLv) {
		this.vipLv = vipLv;
	}

	public int getGradeScore() {
		return gradeScore;
	}

	public void setGradeScore(int gradeScore) {
		this.gradeScore = gradeScore;
	}

	@Override
	public String toString() {
		// Emits 15 fields in a fixed order that differs from the declaration order (posChange and
		// bulletLv come before skill), and leaves out name, vipLv and gradeScore; a fresh instance
		// prints 0,0,0,0,0,0,0,false,0.0,0.0,0,-1,-1,-1,0.
		return heroId + "," + heroLv + "," + mojingId + "," + mojingLv + "," + atkPSI
				+ "," + defPSI + "," + statePSI + "," + posChange + "," + x
				+ "," + y + "," + bulletLv + "," + skill + "," + shield + ","
				+ death + "," + damage;
	}

}
