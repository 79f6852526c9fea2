/*
 * Shows a texture clipped to a fraction of its width or height, where the fraction is a value out
 * of totalNum. setRegion sets a target length. When stepNum is 0 the target is applied at once;
 * otherwise act moves toward it by stepNum pixels per call. The clip rectangle follows the group's
 * size each time it changes. isStop marks that the shown length has reached its target, and it
 * also gates a pending removal.
 */
package com.galdalia.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImgCut extends ClipGroup {
	private float perNum;// 每单位数值对应的像素
	private int currNum;// 当前显示的数值
	private int targetNum;// 目标数值
	boolean notifyRemove;
	private boolean widthChange;
	private int stepNum;// 显示数值的变化 默认为0 直接显示
	private float totalNum;
	private boolean stepChange;
	private boolean isStop;
	private Rectangle clipRect;

	public ImgCut(Texture textureEx, float totalNum, boolean widthChange) {
		this(textureEx, totalNum, widthChange, 0);
	}

	public ImgCut(TextureRegion textureEx, float totalNum, boolean widthChange) {
		this(textureEx, totalNum, widthChange, 0);
	}

	public ImgCut(Texture textureEx, float totalNum, boolean widthChange, int stepNum) {
		this(new TextureRegion(textureEx), totalNum, widthChange, stepNum);
	}

	public ImgCut(TextureRegion textureEx, float totalNum, boolean widthChange, int stepNum) {
		this.widthChange = widthChange;
		this.totalNum = totalNum;
		if (stepNum == 0) {
			stepChange = false;
		} else {
			stepChange = true;
		}
		isStop = true;
		this.stepNum = stepNum;
		addActor(new Image(textureEx));
		setSize(textureEx.getRegionWidth(), textureEx.getRegionHeight());
		clipRect = new Rectangle(0, 0, getWidth(), getHeight());
		setRectangles(clipRect);
		if (widthChange) {
			currNum = targetNum = textureEx.getRegionWidth();
			// E.g. a 200-pixel region with totalNum 100 gives 2 pixels per unit.
			perNum = textureEx.getRegionWidth() / totalNum;
		} else {
			currNum = targetNum = textureEx.getRegionHeight();
			perNum = textureEx.getRegionHeight() / totalNum;
		}
	}

	public float getTotalNum() {
		return totalNum;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The length moves by stepNum per call and is clamped to the target on the step that
		// reaches or passes it; e.g. going from 60 to 0 by 25 gives 35, 10, then 0.
		if (stepChange && !isStop) {
			if (currNum <= targetNum) {
				currNum += stepNum;
				if (currNum >= targetNum) {
					currNum = targetNum;
					isStop = true;
				}
			} else if (currNum > targetNum) {
				currNum -= stepNum;
				if (currNum <= targetNum) {
					currNum = targetNum;
					isStop = true;
				}
			}
			if (widthChange) {
				setWidth(currNum);
				clipRect.setWidth(getWidth());
			} else {
				setHeight(currNum);
				clipRect.setHeight(getHeight());
			}
		}
		// Removal waits until the length reaches its target. Without steps isStop stays true, so
		// removal happens on the next act.
		if (notifyRemove && isStop) {
			notifyRemove = false;
			remove();
		}
	}

	public void toZeroAndRemove() {
		notifyRemove = true;
		setRegion(0);
	}

	/**
	 * 以参数 currNum 与 totalNum 计算的比例显示图像
	 */
	public void setRegion(float currNum) {
		// Truncated to whole pixels: at 2 pixels per unit, 30.7 gives 61.
		targetNum = (int) (perNum * currNum);
		if (!stepChange) {
			this.currNum = targetNum;
			if (widthChange) {
				setWidth(targetNum);
				clipRect.setWidth(getWidth());
			} else {
				setHeight(targetNum);
				clipRect.setHeight(getHeight());
			}
		} else {
			isStop = false;
		}
	}
	/**
	 * 以参数 currNum 与 totalNum 计算的比例直接显示图像
	 */
	public void initRegion(float currNum) {
		// Always applies at once and ignores stepNum.
		targetNum = (int) (perNum * currNum);
		this.currNum = targetNum;
		if (widthChange) {
			setWidth(targetNum);
			clipRect.setWidth(getWidth());
		} else {
			setHeight(targetNum);
			clipRect.setHeight(getHeight());
		}
	}

	/**
	 * 以参数 cacuNum 与 totalNum 计算比例 返回整型值
	 */
	public float caculatePos(float cacuNum) {
		return (int) (perNum * cacuNum);
	}

	public boolean isStop() {
		return isStop;
	}

	public int getPercent() {
		// Converts the shown length back into totalNum units; e.g. 60 pixels at 2 per unit gives
		// 30.
		return (int) (currNum / perNum);
	}
}
