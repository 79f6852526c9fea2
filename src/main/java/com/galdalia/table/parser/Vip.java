/*
 * Holds one row of a level-keyed table of integer settings, lv, RMB, QFTime and several add,
 * factor and time values, each with a plain getter and setter.
 */
package com.galdalia.table.parser;

public class Vip {
	int lv;
	int RMB;
	int QFTime;
	int coinAdd;
	int battleAdd;
	public int getBattleAdd() {
		return battleAdd;
	}
	public void setBattleAdd(int battleAdd) {
		this.battleAdd = battleAdd;
	}
	/**
	 * These four fields are declared after the battleAdd accessors but belong to the same row;
	 * their accessors follow below.
	 */
	int loginFactor;
	int staLimitAdd;
	int loginRefreshTime;
	int reviveAdd;

	public int getReviveAdd() {
		return reviveAdd;
	}
	public void setReviveAdd(int reviveAdd) {
		this.reviveAdd = reviveAdd;
	}
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public int getRMB() {
		return RMB;
	}
	/**
	 * The parameters rMB and qFTime differ from their fields in case, so these plain assignments
	 * still reach RMB and QFTime.
	 */
	public void setRMB(int rMB) {
		RMB = rMB;
	}
	public int getQFTime() {
		return QFTime;
	}
	public void setQFTime(int qFTime) {
		QFTime = qFTime;
	}
	public int getCoinAdd() {
		return coinAdd;
	}
	public void setCoinAdd(int coinAdd) {
		this.coinAdd = coinAdd;
	}
	public int getLoginFactor() {
		return loginFactor;
	}
	public void setLoginFactor(int loginFactor) {
		this.loginFactor = loginFactor;
	}
	public int getStaLimitAdd() {
		return staLimitAdd;
	}
	public void setStaLimitAdd(int staLimitAdd) {
		this.staLimitAdd = staLimitAdd;
	}
	public int getLoginRefreshTime() {
		return loginRefreshTime;
	}
	public void setLoginRefreshTime(int loginRefreshTime) {
		this.loginRefreshTime = loginRefreshTime;
	}

}
