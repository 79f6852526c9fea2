package com.galdalia.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

/**
 * Builds a ColorChangeBtn from a background image, a centered row (icon plus price) and a centered
 * text image. A size is applied only when both its width and height are positive; otherwise the
 * texture's own size stays.
 */
public class ButtonUtil {

	/**
	 * 快速创建按钮 
	 * @param bgPath 按钮背景地址
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标地址
	 * @param priceTxt label文字
	 * @param style label样式
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字地址
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn(String bgPath, float priceSpace, String iconPath,
			String priceTxt, TTFLabel.TTFLabelStyle style, float priceGX, float priceGY,
			String txtPath, float txtX, float txtY) {
		// Icon size 0 keeps the icon's texture size.
		return geneBtn(bgPath,priceSpace,iconPath,0,0,priceTxt,style,priceGX,priceGY,txtPath,txtX,txtY);
	}
	
	/**
	 * 创建可自定义大小的按钮
	 * @param bgPath 按钮背景地址
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标地址
	 * @param iconW 按钮图标W
	 * @param iconH 按钮图标H
	 * @param priceTxt label文字
	 * @param style label样式
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字地址
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn(String bgPath, float priceSpace, String iconPath,
			float iconW, float iconH, String priceTxt, TTFLabel.TTFLabelStyle style,
			float priceGX, float priceGY, String txtPath, float txtX, float txtY) {
		// Background and text sizes 0 keep their texture sizes.
		return geneBtn(bgPath,0,0,priceSpace,iconPath,iconW,iconH,priceTxt,style,priceGX,priceGY,txtPath,txtX,txtY,0,0);
	}
	/**
	 * 创建可自定义大小的按钮
	 * @param bgPath 按钮背景地址
	 * @param bgW 按钮背景宽
	 * @param bgH 按钮背景高
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标地址
	 * @param iconW 按钮图标W
	 * @param iconH 按钮图标H
	 * @param priceTxt label文字
	 * @param style label样式
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字地址
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn(String bgPath, float bgW, float bgH, float priceSpace, String iconPath,
			float iconW, float iconH, String priceTxt, TTFLabel.TTFLabelStyle style,
			float priceGX, float priceGY, String txtPath, float txtX, float txtY
			, float txtW, float txtH) {
		Image bgImg = new Image(JAsset.getInstance().getTexture(bgPath));
		if(bgW > 0 && bgH >0 )
			bgImg.setSize(bgW, bgH);
		Button button = new ColorChangeBtn(bgImg);
		HorizontalGroup priceG = new HorizontalGroup();
		priceG.space(priceSpace);
		Image img = new Image(JAsset.getInstance().getTexture(iconPath));
		// The icon sits in a HorizontalGroup, which lays it out at its preferred size, taken from
		// the drawable's minimum size. So the size is set on the drawable, since setSize on the
		// image would be replaced by the layout.
		if( iconW > 0 && iconH > 0){
			img.getDrawable().setMinWidth(iconW);//这个命令，尽量在全局尺寸确定的情况下使用，不然尺寸不好控制
			img.getDrawable().setMinHeight(iconH);
		}
		img.addTo(priceG);
		new TTFLabel(priceTxt, style).addTo(priceG);
		// Size the group to its content before positioning, so Align.center centers the content.
		// Example: pref width 120 at priceGX 100 puts the group's x at 40. Left at size 0, the
		// given point would be its corner instead.
		priceG.setSize(priceG.getPrefWidth(), priceG.getPrefHeight());
		priceG.setPosition(priceGX, priceGY,Align.center).addTo(button);
		Image txtImg = new Image(JAsset.getInstance().getTexture(txtPath));
		if(txtW > 0 && txtH > 0)
			txtImg.setSize(txtW, txtH);
		// txtX and txtY give the text image's center, as priceGX and priceGY do for the row.
		txtImg.setPosition(txtX, txtY,Align.center).addTo(button);
		return button;
	}
	
	/**
	 * 快速创建按钮 
	 * @param bgPath 按钮背景地址
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标地址
	 * @param priceTxt label文字
	 * @param style label样式
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字地址
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn(String bgPath, float priceSpace, String iconPath,
			String priceTxt, ImgLabel.ImgLStyle style, float priceGX, float priceGY,
			String txtPath, float txtX, float txtY) {
		// Same as the TTFLabel overload, with an ImgLabel for the price text.
		return geneBtn(bgPath,priceSpace,iconPath,0,0,priceTxt,style,priceGX,priceGY,txtPath,txtX,txtY);
	}
	
	/**
	 * 创建可自定义大小的按钮
	 * @param bgPath 按钮背景地址
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标地址
	 * @param iconW 按钮图标W
	 * @param iconH 按钮图标H
	 * @param priceTxt label文字
	 * @param style label样式
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字地址
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn(String bgPath, float priceSpace, String iconPath,
			float iconW, float iconH, String priceTxt, ImgLabel.ImgLStyle style,
			float priceGX, float priceGY, String txtPath, float txtX, float txtY) {
		// Background and text sizes 0 keep their texture sizes.
		return geneBtn(bgPath,0,0,priceSpace,iconPath,iconW,iconH,priceTxt,style,priceGX,priceGY,txtPath,txtX,txtY,0,0);
	}
	/**
	 * 创建可自定义大小的按钮
	 * @param bgPath 按钮背景地址
	 * @param bgW 按钮背景宽
	 * @param bgH 按钮背景高
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标地址
	 * @param iconW 按钮图标W
	 * @param iconH 按钮图标H
	 * @param priceTxt label文字
	 * @param style label样式
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字地址
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn(String bgPath, float bgW, float bgH, float priceSpace, String iconPath,
			float iconW, float iconH, String priceTxt, ImgLabel.ImgLStyle style,
			float priceGX, float priceGY, String txtPath, float txtX, float txtY
			, float txtW, float txtH) {
		Image bgImg = new Image(JAsset.getInstance().getTexture(bgPath));
		if(bgW > 0 && bgH >0 )
			bgImg.setSize(bgW, bgH);
		Button button = new ColorChangeBtn(bgImg);
		HorizontalGroup priceG = new HorizontalGroup();
		priceG.space(priceSpace);
		Image img = new Image(JAsset.getInstance().getTexture(iconPath));
		// Sized through the drawable for the same layout reason as in the TTFLabel version.
		if( iconW > 0 && iconH > 0){
			img.getDrawable().setMinWidth(iconW);//这个命令，尽量在全局尺寸确定的情况下使用，不然尺寸不好控制
			img.getDrawable().setMinHeight(iconH);
		}
		img.addTo(priceG);
		new ImgLabel(priceTxt, style).addTo(priceG);
		priceG.setSize(priceG.getPrefWidth(), priceG.getPrefHeight());
		priceG.setPosition(priceGX, priceGY,Align.center).addTo(button);
		Image txtImg = new Image(JAsset.getInstance().getTexture(txtPath));
		if(txtW > 0 && txtH > 0)
			txtImg.setSize(txtW, txtH);
		txtImg.setPosition(txtX, txtY,Align.center).addTo(button);
		return button;
	}
	
	/**
	 * 创建可自定义大小的按钮
	 * @param bgPath 按钮背景地址
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标地址
	 * @param iconW 按钮图标W
	 * @param iconH 按钮图标H
	 * @param pricePath 价格图标
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字地址
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn(String bgPath, float priceSpace, String iconPath,
			float iconW, float iconH, String pricePath, float priceGX, float priceGY, String txtPath, float txtX, float txtY) {
		// The price is shown as an image from pricePath instead of text. Its size 0 keeps the
		// texture size.
		return geneBtn(bgPath,0,0,priceSpace,iconPath,iconW,iconH,pricePath,0,0,priceGX,priceGY,txtPath,txtX,txtY,0,0);
	}
	/**
	 * 创建可自定义大小的按钮
	 * @param bgPath 按钮背景地址
	 * @param bgW 按钮背景宽
	 * @param bgH 按钮背景高
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标地址
	 * @param iconW 按钮图标W
	 * @param iconH 按钮图标H
	 * @param pricePath 价格图标
	 * @param priceW 价格图标宽
	 * @param priceH 价格图标高
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字地址
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn(String bgPath, float bgW, float bgH, float priceSpace, String iconPath,
			float iconW, float iconH, String pricePath, float priceW, float priceH, float priceGX, float priceGY, String txtPath, float txtX, float txtY
			, float txtW, float txtH) {
		Image bgImg = new Image(JAsset.getInstance().getTexture(bgPath));
		if(bgW > 0 && bgH >0 )
			bgImg.setSize(bgW, bgH);
		Button button = new ColorChangeBtn(bgImg);
		HorizontalGroup priceG = new HorizontalGroup();
		priceG.space(priceSpace);
		Image img = new Image(JAsset.getInstance().getTexture(iconPath));
		if(iconW > 0 && iconH > 0){
			img.getDrawable().setMinWidth(iconW);//这个命令，尽量在全局尺寸确定的情况下使用，不然尺寸不好控制
			img.getDrawable().setMinHeight(iconH);
		}
		img.addTo(priceG);
		Image img1 = new Image(JAsset.getInstance().getTexture(pricePath));
		// The price image is sized through the drawable's minimum size, like the icon, for the
		// same layout reason.
		if(priceW > 0 && priceH > 0){
			img1.getDrawable().setMinWidth(priceW);//这个命令，尽量在全局尺寸确定的情况下使用，不然尺寸不好控制
			img1.getDrawable().setMinHeight(priceH);
		}
		img1.addTo(priceG);
		// Both images are in the group before it is sized, so the width covers the icon, the
		// spacing and the price image.
		priceG.setSize(priceG.getPrefWidth(), priceG.getPrefHeight());
		priceG.setPosition(priceGX, priceGY,Align.center).addTo(button);
		Image txtImg = new Image(JAsset.getInstance().getTexture(txtPath));
		if(txtW > 0 && txtH > 0)
			txtImg.setSize(txtW, txtH);
		txtImg.setPosition(txtX, txtY,Align.center).addTo(button);
		return button;
	}
	
	/**
	 * 快速创建按钮 
	 * @param bgPath 按钮背景
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标
	 * @param iconW 按钮图标W
	 * @param iconH 按钮图标H
	 * @param pricePath 价格图标
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn_T(String bgPath, float priceSpace, String iconPath,
			float iconW, float iconH, String pricePath, float priceGX, float priceGY,
			TextureRegion txtPath, float txtX, float txtY) {
		// Same as the pricePath overload, but the text image comes from a TextureRegion instead of
		// a path.
		return geneBtn_T(bgPath,0,0,priceSpace,iconPath,iconW,iconH,pricePath,0,0,priceGX,priceGY,txtPath,txtX,txtY,0,0);
	}
	/**
	 * 创建可自定义大小的按钮
	 * @param bgPath 按钮背景
	 * @param bgW 按钮背景宽
	 * @param bgH 按钮背景高
	 * @param priceSpace 图片中间的间隔
	 * @param iconPath 按钮图标
	 * @param iconW 按钮图标W
	 * @param iconH 按钮图标H
	 * @param pricePath 价格图标
	 * @param priceW 价格图标宽
	 * @param priceH 价格图标高
	 * @param priceGX 族的X坐标
	 * @param priceGY 族的Y坐标
	 * @param txtPath 按钮文字
	 * @param txtX 文字的X坐标
	 * @param txtY 文字的Y坐标
	 */
	public static Button geneBtn_T(String bgPath, float bgW, float bgH, float priceSpace, String iconPath,
			float iconW, float iconH, String pricePath, float priceW, float priceH, float priceGX, float priceGY,
			TextureRegion txtPath, float txtX, float txtY, float txtW, float txtH) {
		Image bgImg = new Image(JAsset.getInstance().getTexture(bgPath));
		if(bgW > 0 && bgH >0 )
			bgImg.setSize(bgW, bgH);
		Button button = new ColorChangeBtn(bgImg);
		HorizontalGroup priceG = new HorizontalGroup();
		priceG.space(priceSpace);
		Image img = new Image(JAsset.getInstance().getTexture(iconPath));
		if( iconW > 0 && iconH > 0){
			img.getDrawable().setMinWidth(iconW);//这个命令，尽量在全局尺寸确定的情况下使用，不然尺寸不好控制
			img.getDrawable().setMinHeight(iconH);
		}
		img.addTo(priceG);
		Image img1 = new Image(JAsset.getInstance().getTexture(pricePath));
		if(priceW > 0 && priceH > 0){
			img1.getDrawable().setMinWidth(priceW);//这个命令，尽量在全局尺寸确定的情况下使用，不然尺寸不好控制
			img1.getDrawable().setMinHeight(priceH);
		}
		img1.addTo(priceG);
		priceG.setSize(priceG.getPrefWidth(), priceG.getPrefHeight());
		priceG.setPosition(priceGX, priceGY,Align.center).addTo(button);
		// The region is used as given, with no asset lookup.
		Image txtImg = new Image(txtPath);
		if(txtW > 0 && txtH > 0)
			txtImg.setSize(txtW, txtH);
		txtImg.setPosition(txtX, txtY,Align.center).addTo(button);
		return button;
	}
}
