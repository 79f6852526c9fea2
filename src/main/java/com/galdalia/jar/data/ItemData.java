/*
 * Abstract serializable base that stores a control's display text; subclasses add their own
 * fields.
 */
package com.galdalia.jar.data;

import java.io.Serializable;

/** 每个控件都算作一个单元，要经过序列化 */
public abstract class ItemData implements Serializable {
	private static final long serialVersionUID = -4162939489886564288L;
	String text;// 控件的显示文字

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}
}
