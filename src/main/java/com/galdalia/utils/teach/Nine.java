package com.galdalia.utils.teach;

/**
 * One nine-patch of a teaching step (json_file/nine.json), keyed by id. fileName is passed to
 * NineImg with the four patch borders; origin holds fractions of the size and color a hex colour,
 * both optional.
 */
public class Nine {
	private int id;
	private String fileName;
	private int left;
	private int right;
	private int top;
	private int bottom;
	private float[] origin;
	private String color;

	public String getFileName() {
		return fileName;
	}
	public int getLeft() {
		return left;
	}
	public int getRight() {
		return right;
	}
	public int getTop() {
		return top;
	}
	public int getBottom() {
		return bottom;
	}
	public float[] getOrigin() {
		return origin;
	}
	public String getColor() {
		return color;
	}
}
