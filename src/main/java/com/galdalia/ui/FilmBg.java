/*
 * Shows a strip of copies of one texture region that scrolls across the design area as an
 * endlessly repeating background, either horizontally or vertically. The constructor makes enough
 * copies to span the screen plus one spare and places them edge to edge. Each act call moves every
 * copy by speed. The copy that has left the area is then moved to the far end of the row. The
 * queue list holds the copies in order from leading to trailing, and act relies on that order.
 */
package com.galdalia.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;

import java.util.LinkedList;
import java.util.List;

public class FilmBg extends Group {
	Image currImg, nextImg;
	List<Actor> queue;
	float speed;
	boolean horizontal;
	private int imgCount;

	public FilmBg(TextureRegion region, float speed, boolean horizontal) {
		this.speed = speed;
		this.horizontal = horizontal;
		queue = new LinkedList<Actor>();
		if (horizontal) {
			int screenW = Gdx.designWidth + (Gdx.blackWidth << 1);
			// One more copy than the width needs, so no gap opens while the leading copy leaves;
			// e.g. a width of 800 with a 300-wide region gives ceil(2.67)+1 = 4.
			imgCount = MathUtils.ceil(screenW * 1.0f / region.getRegionWidth()) + 1;
		} else {
			int screenH = Gdx.designHeight + (Gdx.blackHeight << 1);
			imgCount = MathUtils.ceil(screenH * 1.0f / region.getRegionHeight()) + 1;
		}
		for (int i = 0; i < imgCount; i++) {
			Image img = new Image(region);
			img.addTo(this);
			queue.add(img);
		}
		for (int i = 0; i < imgCount; i++) {
			if (i == 0) {
				if (horizontal) {
					// Negative speed moves toward zero, so the row starts at 0 and extends
					// forward. Positive speed puts the leader at the far edge and builds the row
					// backward from it.
					if (speed < 0) {
						queue.get(i).setX(0);
					} else {
						queue.get(i).setX(Gdx.designWidth);
					}
				} else {
					if (speed < 0) {
						queue.get(i).setY(0);
					} else {
						queue.get(i).setY(Gdx.designHeight);
					}
				}
			} else {
				Actor firstImg = queue.get(i - 1);
				Actor secondImg = queue.get(i);
				if (horizontal) {
					if (speed < 0) {
						secondImg.setX(firstImg.getX() + firstImg.getWidth());
					} else {
						secondImg.setX(firstImg.getX() - secondImg.getWidth());
					}
				} else {
					if (speed < 0) {
						secondImg.setY(firstImg.getY() + firstImg.getHeight());
					} else {
						secondImg.setY(firstImg.getY() - secondImg.getHeight());
					}
				}
			}
		}
	}

	public FilmBg(String filePath, float speed, boolean horizontal) {
		this(new TextureRegion(JAsset.getInstance().getTexture(filePath)), speed, horizontal);
	}

	public FilmBg(String atlas, String name, float speed, boolean horizontal) {
		this(JAsset.getInstance().getTexture(atlas, name), speed, horizontal);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		Actor firstImg;
		if (horizontal) {
			for (int i = 0; i < imgCount; i++) {
				// Speed is a distance per act call and is not scaled by delta.
				queue.get(i).moveBy(speed, 0);
			}
			firstImg = queue.get(0);
			if (speed > 0) {
				if (firstImg.getX() > Gdx.designWidth) {
					Actor endImg = queue.get(imgCount - 1);
					// Once the leader passes the far edge, it is placed just behind the last copy
					// and moved to the end of the queue, which keeps the queue in
					// leading-to-trailing order; at most one copy is recycled per call.
					firstImg.setX(endImg.getX() - firstImg.getWidth());
					queue.remove(0);
					queue.add(firstImg);
				}
			} else {
				if (firstImg.getX() < -firstImg.getWidth()) {
					Actor endImg = queue.get(imgCount - 1);
					firstImg.setX(endImg.getX() + endImg.getWidth());
					queue.remove(0);
					queue.add(firstImg);
				}

			}
		} else {
			for (int i = 0; i < imgCount; i++) {
				queue.get(i).moveBy(0, speed);
			}
			firstImg = queue.get(0);
			if (speed > 0) {
				if (firstImg.getY() > Gdx.designHeight) {
					Actor endImg = queue.get(imgCount - 1);
					firstImg.setY(endImg.getY() - firstImg.getHeight());
					queue.remove(0);
					queue.add(firstImg);
				}
			} else {
				if (firstImg.getY() < -firstImg.getHeight()) {
					Actor endImg = queue.get(imgCount - 1);
					firstImg.setY(endImg.getY() + endImg.getHeight());
					queue.remove(0);
					queue.add(firstImg);
				}

			}
		}

	}
}
