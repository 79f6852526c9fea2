/*
 * Builds a scene2d Image whose drawable is a nine-patch, so the texture's borders keep their size
 * while the centre stretches. Textures come from the JAsset singleton. They are picked by an
 * integer id from a fixed table, by a name under teach/, or by a folder and a name. Each
 * constructor then applies stretch scaling and centre alignment, and sizes the actor to the
 * patch's preferred size.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;

public class NineImg extends Image {
	/**
	 * Ids for the int constructor; each one selects a texture path and its border widths.
	 */
	public static final int GL_KUANG = 0;
	public static final int GrayBgBottom = 1;
	public static final int Teach_bg = 2;
	public static final int GrayBgTop = 3;
	public static final int BlueBgBottom = 4;
	public static final int BlueBgTop = 5;
	public static final int HintTitleBg = 6;
	public static final int Text_bg = 7;
	
	public NineImg(int name) {
		NinePatch nine = null;

		switch (name) {
		// The four numbers after each path are the left, right, top and bottom pixel widths that
		// NinePatch keeps unscaled.
		case GL_KUANG:
			nine =new NinePatch(JAsset.getInstance().getTexture("teach/gaoliangkuang.png"), 10, 10, 10, 10);
			break;
		case GrayBgBottom:
			nine =new NinePatch(JAsset.getInstance().getTexture("common/grayBgBottom.png"), 133,32,33,118);
			break;
		case Teach_bg:
			nine =new NinePatch(JAsset.getInstance().getTexture("teach/teachBg.png"), 28, 28, 26, 26);
			break;
		case GrayBgTop:
			nine =new NinePatch(JAsset.getInstance().getTexture("common/grayBgTop.png"), 26, 28, 30, 31);
			break;
		case BlueBgBottom:
			nine =new NinePatch(JAsset.getInstance().getTexture("common/blueBgBottom.png"),  120, 54, 65, 60);
			break;
		case BlueBgTop:
			nine =new NinePatch(JAsset.getInstance().getTexture("common/blueBgTop.png"), 11, 11, 7, 7);
			break;
		case HintTitleBg:
			nine =new NinePatch(JAsset.getInstance().getTexture("common/hintTitleBg.png"), 40, 40, 18, 18);
			break;
		case Text_bg:
			nine =new NinePatch(JAsset.getInstance().getTexture("keyboard/edtbg.png"), 10, 10, 10, 10);
			break;
		default:
			break;
		}
		setDrawable(new NinePatchDrawable(nine));
		setScaling(Scaling.stretch);
		setAlign(Align.center);
		// The preferred size comes from the drawable's size, so the actor starts at the patch's
		// natural dimensions until a caller resizes it.
		setSize(getPrefWidth(), getPrefHeight());
	}

	public NineImg(String texture,int left,int right,int top,int bottom) {
		// The name is appended to "teach/", so "x.png" loads teach/x.png.
		NinePatch nine = new NinePatch(JAsset.getInstance().getTexture(JUtil.concat("teach/", texture)), left,right,top,bottom);
		setDrawable(new NinePatchDrawable(nine));
		setScaling(Scaling.stretch);
		setAlign(Align.center);
		setSize(getPrefWidth(), getPrefHeight());
	}
	public NineImg(String pref,String texture,int left,int right,int top,int bottom) {
		// Folder and name are joined with a slash; for example, "common" and "a.png" give
		// common/a.png.
		NinePatch nine = new NinePatch(JAsset.getInstance().getTexture(JUtil.concat(pref,"/",texture)), left,right,top,bottom);
		setDrawable(new NinePatchDrawable(nine));
		setScaling(Scaling.stretch);
		setAlign(Align.center);
		setSize(getPrefWidth(), getPrefHeight());
	}
}
