package com.galdalia.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.helper.TtfUtil;

/**
 * A label drawn with a FreeType font from TtfUtil. The font is made for the style's size, colours
 * and border and cached per screen by JAsset, so a label must not outlive its screen. The glyph
 * colour is baked into the font, so the label draws it with a white tint; characters the font
 * lacks are generated when setText needs them.
 */
public class TTFLabel extends Label {

	public TTFLabel(CharSequence text, TTFLabelStyle style) {
		super(text, new LabelStyle(style.getFont(text == null ? "" : text.toString()), Color.WHITE));
	}

	/**
	 * Holds only the font settings, so one style can be shared by many labels. The three
	 * constructors match TtfUtil's getFont(size, color), getFont(size, color, border) and
	 * getFontBold.
	 */
	public static class TTFLabelStyle {
		private final int size;
		private final Color color;
		private final float borderWidth;
		private final Color borderColor;
		private final boolean bold;

		public TTFLabelStyle(int size, Color color) {
			this(size, color, 0f, Color.WHITE, false);
		}

		public TTFLabelStyle(int size, Color color, float borderWidth, Color borderColor) {
			this(size, color, borderWidth, borderColor, false);
		}

		public TTFLabelStyle(int size, Color color, boolean bold) {
			this(size, color, 0f, Color.WHITE, bold);
		}

		private TTFLabelStyle(int size, Color color, float borderWidth, Color borderColor, boolean bold) {
			this.size = size;
			this.color = color;
			this.borderWidth = borderWidth;
			this.borderColor = borderColor;
			this.bold = bold;
		}

		BitmapFont getFont(String text) {
			if (bold) {
				return TtfUtil.getInstace().getFontBold(text, size, color);
			}
			return TtfUtil.getInstace().getFont(text, size, color, borderWidth, borderColor);
		}
	}
}
