/*
 * Draws selected layers of a tiled map as a group that moves itself by a fixed speed on every act
 * call. Its renderer child is created lazily on the first act. On each draw, the child sets the
 * renderer's view to the screen area under the parent and skips drawing when that area misses the
 * map.
 */
package com.galdalia.ui.tmx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;

/**
 * 读取TMX的角色
 * 
 */
public class TmxActor extends Group {

	// 速度
	private float speedX;
	private float speedY;
	// 显示的层数
	private int[] layers;
	/**
	 * initLayer needs getStage(), which is only set once the actor is on a stage, so it waits for
	 * the first act.
	 */
	private boolean init = true;
	private TiledMap map;

	protected float mapWidth;
	protected float mapHeight;

	public TmxActor(TiledMap map, int... layerIds) {
		setTransform(true);
		this.layers = layerIds;
		this.map = map;
		MapProperties properties = map.getProperties();
		int width = properties.get("width", Integer.class);
		this.mapWidth = width * properties.get("tilewidth", Integer.class).intValue();
		int height = properties.get("height", Integer.class);
		this.mapHeight = height * properties.get("tileheight", Integer.class).intValue();
	}

	public TmxActor(String filePath) {
		// A null layer array makes MapBounds render every layer.
		this(JAsset.getInstance().getTiledMap(filePath), null);
	}

	public TmxActor(TiledMap map) {
		this(map, null);
	}

	/**
	 * 设置速度
	 * 
	 * @param speedX
	 * @param speedY
	 */
	public void setSpeed(float speedX, float speedY) {
		this.speedX = speedX;
		this.speedY = speedY;
	}

	public float getSpeedX() {
		return this.speedX;
	}

	public float getSpeedY() {
		return this.speedY;
	}

	/**
	 * 设置速度偏移量
	 * 
	 * @param xValue
	 * @param yValue
	 */
	public void addSpeed(float xValue, float yValue) {
		this.speedX += xValue;
		this.speedY += yValue;
	}

	/**
	 * 先初始化层，然后设置自身速度
	 */
	@Override
	public void act(float delta) {
		if (init) {
			init = false;
			initLayer();
		}
		super.act(delta);
		// Speed is applied per act call, not scaled by delta.
		moveBy(speedX, speedY);
	}

	/**
	 * 初始化层，添加负责渲染地图的子角色
	 * */
	protected void initLayer() {
		addActor(new MapBounds(map, getStage().getBatch(), layers));
	}

	public float getMapWidth() {
		return mapWidth;
	}

	public float getMapHeight() {
		return mapHeight;
	}

	class MapBounds extends Actor {
		private OrthogonalTiledMapRenderer renderer;
		int[] layers;

		public MapBounds(TiledMap map, Batch batch, int[] layerIds) {
			renderer = new OrthogonalTiledMapRenderer(map, batch);
			this.layers = layerIds;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			float x = -getParent().getX();
			float y = -getParent().getY();
			float w = Gdx.designWidth;
			float h = Gdx.designHeight;
			// Skips drawing when the screen-sized view rectangle lies wholly outside the map's
			// pixel bounds.
			if (x > mapWidth || x + w < 0 || y > mapHeight || y + h < 0)
				return;
			colorReset(batch, parentAlpha);
			renderer.setView(x, y, w, h);
			if (layers == null)
				renderer.render();
			else {
				renderer.render(layers);
			}
		}
	}
}
