/*
 * Builds an endlessly scrolling background from a tiled map. On the first act call, each visible
 * layer is cloned into enough TmxActor copies to cover the screen, laid end to end along one axis,
 * all sharing the layer's speed. A SingleLayer added after each layer's copies keeps them in a
 * list. Whenever the leading copy leaves the screen, it is moved behind the last one.
 */
package com.galdalia.ui.tmx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;

import java.util.LinkedList;
import java.util.List;

/**
 * tmx地图滚动类
 * 
 */
public class BgTmxActor extends Group {
	/**
	 * True until the first act call, so init() runs exactly once, there rather than in the
	 * constructor.
	 */
	protected boolean init = true;
	protected boolean horizontal;
	protected TiledMap map;

	public BgTmxActor(String tmxPath, boolean horizontal) {
		this.horizontal = horizontal;
		setTransform(true);
		map = JAsset.getInstance().getTiledMap(tmxPath);
	}

	@Override
	public void act(float delta) {
		if (init) {
			init = false;
			init();
		}
		super.act(delta);
	}

	/**
	 * 对于某一层，进行判断和处理，后续可以在这里加上处理一些需要判断的事项
	 * */
	protected void singleInit(MapProperties properties, List<TmxActor> queue) {
		// Added after the layer's copies, so Group.act runs it after they have moved in the same
		// frame. It receives the layer's own properties, not the map's.
		addActor(new SingleLayer(queue, horizontal));
	}

	/**
	 * 对于每一层，都新建一个有相同的速度的tmx，作为处理移动问题的第一步
	 * */
	protected void init() {
		MapLayers layers = map.getLayers();
		MapProperties properties = map.getProperties();
		int width = properties.get("width", Integer.class);
		int mapWidth = width
				* properties.get("tilewidth", Integer.class).intValue();
		int height = properties.get("height", Integer.class);
		int mapHeight = height
				* properties.get("tileheight", Integer.class).intValue();
		int count;
		if (horizontal) {
			int screenW = Gdx.designWidth + (Gdx.blackWidth << 1);
			// Enough copies to span the screen plus both borders, plus one spare. For example, a
			// screenW of 880 and a 960-pixel map give ceil(0.92) + 1 = 2.
			count = MathUtils.ceil(screenW * 1f / mapWidth) + 1;
		} else {
			int screenH = Gdx.designHeight + (Gdx.blackHeight << 1);
			count = MathUtils.ceil(screenH * 1f / mapHeight) + 1;
		}
		int length = layers.getCount();
		// 对于每一层，都新建一个有相同的速度的tmx，作为处理移动问题的第一步
		for (int i = 0; i < length; i++) {
			MapLayer layer = layers.get(i);
			if (layer.isVisible()) {
				properties = layer.getProperties();
				Object speedObj = properties.get("speed");
				float speed = 0;
				if (speedObj != null) {
					// The property is negated, so a speed of 2 moves the copies 2 units left or
					// down per act. A missing property gives 0.
					speed = -Float.parseFloat(speedObj.toString());
				}
				List<TmxActor> queue = new LinkedList<TmxActor>();
				int j;
				// 把原始的图像都放在队列中
				for (j = 0; j < count; j++) {
					TmxActor currA = new TmxActor(map, i);
					addActor(currA);
					queue.add(currA);
				}
				// 为每一次都依次安排位置
				for (j = 0; j < count; j++) {
					TmxActor curr = queue.get(j);
					if (j == 0) {
						if (horizontal) {
							curr.setSpeed(speed, 0);
							// The first copy anchors the chain at the left edge when moving left.
							// Otherwise, including speed 0, it starts just past the right edge.
							if (speed < 0)
								curr.setX(-Gdx.blackWidth);
							else
								curr.setX(Gdx.designWidth + Gdx.blackWidth);
						} else {
							curr.setSpeed(0, speed);
							if (speed < 0)
								curr.setY(0 - Gdx.blackHeight);
							else
								curr.setY(Gdx.designHeight + Gdx.blackHeight);
						}
					} else {
						TmxActor firstImg = queue.get(j - 1);
						TmxActor secondImg = curr;
						if (horizontal) {
							firstImg.setSpeed(speed, 0);
							secondImg.setSpeed(speed, 0);
							// Each later copy sits beside the previous one, overlapping it by one
							// pixel.
							if (speed < 0)
								secondImg.setX(firstImg.getX()
										+ firstImg.getMapWidth() - 1);
							else
								secondImg.setX(firstImg.getX()
										- secondImg.getMapWidth() + 1);
						} else {
							firstImg.setSpeed(0, speed);
							secondImg.setSpeed(0, speed);
							if (speed < 0)
								secondImg.setY(firstImg.getY()
										+ firstImg.getMapHeight() - 1);
							else
								secondImg.setY(firstImg.getY()
										- secondImg.getMapHeight() + 1);
						}
					}
				}
				singleInit(properties, queue);
			}
		}
	}

	/**
	 * 显示单层的类，对于每一层，都有这样一个类保护起来，其实已经安排好了在循环链中的位置，以及其对应的速度
	 * */
	public class SingleLayer extends Actor {
		/**
		 * Index 0 is the copy that leaves the screen first; the last entry trails furthest behind.
		 */
		protected List<TmxActor> queue;
		protected boolean horizontal;

		public SingleLayer(List<TmxActor> queue, boolean horizontal) {
			this.queue = queue;
			this.horizontal = horizontal;
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			TmxActor head = queue.get(0);
			if (horizontal) {
				float speed = head.getSpeedX();
				if (speed > 0) {
					// Once the head's left edge passes the right border, it is placed one map
					// width minus one pixel left of the tail and moved to the list's end.
					if (head.getX() > Gdx.designWidth + Gdx.blackWidth) {
						TmxActor tail = queue.get(queue.size() - 1);
						head.setX(tail.getX() - head.getMapWidth() + 1);
						queue.remove(0);
						queue.add(head);
					}
				} else {
					// With speed 0 or below, the head is recycled only when its right edge is past
					// the left border. For example, a blackWidth of 40 and a 960 map width trigger
					// below x = -1000.
					if (head.getX() < -Gdx.blackWidth - head.getMapWidth()) {
						TmxActor tail = queue.get(queue.size() - 1);
						head.setX(tail.getX() + tail.getMapWidth() - 1);
						queue.remove(0);
						queue.add(head);
					}
				}
			} else {
				float speed = head.getSpeedY();
				if (speed > 0) {
					if (head.getY() > Gdx.designHeight + Gdx.blackHeight) {
						TmxActor tail = queue.get(queue.size() - 1);
						head.setY(tail.getY() - head.getMapHeight() + 1);
						queue.remove(0);
						queue.add(head);
					}
				} else {
					if (head.getY() < -Gdx.blackHeight - head.getMapHeight()) {
						TmxActor tail = queue.get(queue.size() - 1);
						head.setY(tail.getY() + tail.getMapHeight() - 1);
						queue.remove(0);
						queue.add(head);
					}
				}
			}
		}
	}
}
