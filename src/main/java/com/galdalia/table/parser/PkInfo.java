/*
 * Plain data holder for an id, a float speed and a string array tmxs; setTmxs stores the array
 * reference it is given.
 */
package com.galdalia.table.parser;

public class PkInfo {
	private int id;
	private float speed;
	private String[] tmxs;
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String[] getTmxs() {
		return tmxs;
	}

	public void setTmxs(String[] tmxs) {
		this.tmxs = tmxs;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

}
