package com.galdalia.utils.teach;

/**
 * One skeleton of a teaching step (json_file/skel.json), keyed by id. fileName names
 * teach/<fileName>.atlas and anim the looping animation; color is an optional hex colour.
 */
public class Skel {
	private int id;
	private String fileName;
	private String anim;
	private boolean flipX;
	private boolean flipY;
	private String color;

	public String getFileName() {
		return fileName;
	}
	public String getAnim() {
		return anim;
	}
	public boolean getFlipX() {
		return flipX;
	}
	public boolean getFlipY() {
		return flipY;
	}
	public String getColor() {
		return color;
	}
}
