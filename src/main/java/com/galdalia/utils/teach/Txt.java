package com.galdalia.utils.teach;

/**
 * One text of a teaching step (json_file/txt.json), keyed by id. With fileName null the text is a
 * TTFLabel of the given size; otherwise it uses the bitmap font notEncrypt/font/<fileName>.fnt.
 * color is an optional hex colour.
 */
public class Txt {
	private int id;
	private String text;
	private String fileName;
	private int size;
	private String color;

	public String getText() {
		return text;
	}
	public String getFileName() {
		return fileName;
	}
	public int getSize() {
		return size;
	}
	public String getColor() {
		return color;
	}
}
