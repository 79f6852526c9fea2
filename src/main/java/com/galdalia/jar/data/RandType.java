/*
 * Wraps number text that may be a range such as "1~5". For a range, getFloatValue returns a random
 * float between the two ends; otherwise it parses the whole text.
 */
package com.galdalia.jar.data;

import com.badlogic.gdx.math.MathUtils;

import java.io.Serializable;

public class RandType implements Serializable {
	private static final long serialVersionUID = 4829704899471887977L;
	private String value;
	private boolean isRand;
	private String[] splits;

	public RandType(String value) {
		setValue(value);
	}

	public float getFloatValue() {
		if (isRand)
			return MathUtils.random(Float.parseFloat(splits[0]),
					Float.parseFloat(splits[1]));
		return Float.parseFloat(value);
	}

	/**
	 * Splits once here so each getFloatValue call only parses, and keeps the raw text for
	 * toString.
	 */
	private void setValue(String value) {
		this.value = value;
		if (value.contains("~")) {
			isRand = true;
			splits = value.split("~");
		} else {
			isRand = false;
		}
	}

	@Override
	public String toString() {
		return value;
	}
}
