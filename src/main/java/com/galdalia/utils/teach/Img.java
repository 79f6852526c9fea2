package com.galdalia.utils.teach;

/**
 * One image of a teaching step (json_file/img.json), keyed by id. fileName is under teach/, or
 * null for an empty image; origin holds fractions of the size and color a hex colour, both
 * optional.
 */
public class Img {
	private int id;
	private String fileName;
	private boolean flipX;
	private boolean flipY;
	private float[] origin;
	private String color;

	public String getFileName() {
		return fileName;
	}
	public boolean getFlipX() {
		return flipX;
	}
	public boolean getFlipY() {
		return flipY;
	}
	public float[] getOrigin() {
		return origin;
	}
	public String getColor() {
		return color;
	}
}
