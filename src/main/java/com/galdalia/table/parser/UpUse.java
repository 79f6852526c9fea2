/*
 * Holds one row keyed by level lv with two integer amounts, up_coin and up_dia, through plain
 * getters and setters.
 */
package com.galdalia.table.parser;

public class UpUse {
	int lv;
	int up_coin;
	int up_dia;
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public int getUp_coin() {
		return up_coin;
	}
	public void setUp_coin(int up_coin) {
		this.up_coin = up_coin;
	}
	public int getUp_dia() {
		return up_dia;
	}
	public void setUp_dia(int up_dia) {
		this.up_dia = up_dia;
	}
	
	
}
