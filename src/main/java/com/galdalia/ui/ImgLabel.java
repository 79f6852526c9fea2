/*
 * Renders text as a row of images, one per character. For each character it takes the atlas region
 * whose index equals the character's code, e.g. index 53 for '5'. Characters without a region are
 * skipped.
 */
package com.galdalia.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;

/** 图片类型的label */
public class ImgLabel extends HorizontalGroup {
	ImgLStyle style;
	String text = "";

	public ImgLabel(String text, ImgLStyle style) {
		this.style = style;
		setText(text);
	}

	public void setText(String newText) {
		// Null or unchanged text leaves the row as it is. Because the initial text is empty,
		// passing an empty string to the constructor builds nothing.
		if (newText == null || newText.equals(text)) { return; }
		text = newText;
		clear();
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i);
			TextureRegion region = style.findRegion(c);
			if (region != null) {
				addActor(new Image(region));
			}
		}
		setSize(getPrefWidth(), getPrefHeight());
	}

	public static class ImgLStyle {

		TextureAtlas.AtlasRegion[] atlas;

		public ImgLStyle(String imgPath) {
			this(imgPath, "t");
		}

		public ImgLStyle(String imgPath, String prefix) {
			atlas = (TextureAtlas.AtlasRegion[]) JAsset.getInstance().getTextures(imgPath,prefix);
		}

		/**
		 * Linear search; the first region with a matching index wins.
		 */
		public TextureRegion findRegion(int index) {
			for (int i = 0; i < atlas.length; i++) {
				if (atlas[i].index == index) { return atlas[i]; }
			}
			return null;

		}
	}
}
