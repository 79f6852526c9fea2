/*
 * Spawns background obstacles from randomly chosen TMX chunks and scrolls them left at a shared
 * speed. act adds speedX to dis on each frame. Once dis passes the total width generated so far,
 * product appends another chunk, placing its rectangle objects as Item actors offset by that
 * width. Each Item moves itself, removes itself once it is fully off the left edge, and damages
 * the player's hero when their polygons overlap.
 */
package com.galdalia.model.game.bg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BgInfo;
import com.galdalia.table.parser.EnemyInfo;

/**
 * 背景出现的碰撞障碍物
 */
public class BgColl extends Group{
	private BgInfo bgInfo;
	
	float totalW;
	
	float speedX;
	
	GameScreen screen;
	/**已滚动的总距离*/
	float dis;
	
	public BgColl(BgInfo bgInfo) {
		this.bgInfo = bgInfo;
		screen = (GameScreen) GameMain.screen();
		// The culling rectangle covers the design area plus the black borders on every side, using
		// the background height for the vertical extent.
		setCullingArea(new Rectangle(-Gdx.blackWidth, -Gdx.blackHeight, Gdx.designWidth + (Gdx.blackWidth << 1),
				GameScreen.getBgHeight() + (Gdx.blackHeight << 1)));
		// The speed is per frame, not per second, because act never multiplies it by delta.
		speedX=6f;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		dis+=speedX;
		// On the first frame dis is 6 and totalW is 0, so a chunk is generated at once.
		if (dis>totalW) {
			product();
		}
	}
	
	private void product(){
		String[] collFiles = bgInfo.getCollFiles();
		// MathUtils.random(int) includes its bound, so any index from 0 to length - 1 can be
		// picked.
		String result = collFiles[MathUtils.random(collFiles.length - 1)];
		
		TiledMap map = JAsset.getInstance().getTiledMap(JUtil.concat("notEncrypt/tmx/bgColl/",result,".tmx"));
		MapProperties properties = map.getProperties();
		// The map width in pixels is the tile count times the tile width. For example, 40 tiles of
		// 32 gives 1280.
		int mapWidth = properties.get("width", Integer.class)*properties.get("tilewidth", Integer.class);
		
		MapLayers layers = map.getLayers();
		for (MapLayer mapLayer : layers) {
			MapObjects objects = mapLayer.getObjects();
			for (MapObject mapObject : objects) {
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject obj = (RectangleMapObject)mapObject;
					// Each object's name must be an integer id of a row in mons_info.json. A
					// non-numeric name throws NumberFormatException.
					int index=Integer.parseInt(obj.getName());
					Item i = new Item(index);
					i.setPosition(totalW + obj.getRectangle().x, obj.getRectangle().y);
					addActor(i);
				}
			}
		}
		// The width grows only after the items are placed, so this chunk starts where the previous
		// one ended.
		totalW += mapWidth;
	}
	
	private class Item extends Group{
		private Polygon polygon;

		public Item(int file) {
			EnemyInfo enemyInfo = TableManager.getInstance().getData("json_file/mons_info.json", file, EnemyInfo.class);
			// A skel value of 0 builds an idle-looping Spine skeleton, and a value of 1 builds a
			// static image from the bg_coll_2 atlas.
			switch (enemyInfo.getSkel()) {
			case 0:
				SpineSkel skel = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/enemy/",enemyInfo.getRes(),".atlas")));
				skel.setAnim("idle", true);
				float x_ofs = enemyInfo.getX_ofs();
				float y_ofs = enemyInfo.getY_ofs();
				float height = enemyInfo.getHeight();
				float width = enemyInfo.getWidth();
				
				skel.setPosition(x_ofs, y_ofs);
				addActor(skel);
				setSize(width, height);
				float[] bounds = enemyInfo.getBounds();
				// When the table gives no bounds, the hit shape is the item's full rectangle,
				// listed counter-clockwise from the origin.
				if (bounds==null) {
					bounds = new float[]{0,0, getWidth(),0, getWidth(),getHeight(), 0,getHeight()};
				}
				polygon = new Polygon(bounds);
				
				// The origin is set to the skeleton offset, so polygon scale and rotation pivot
				// there.
				setOrigin(x_ofs, y_ofs);
				break;
			case 1:
				Image img = new Image(JAsset.getInstance().getTexture("gameRes/enemy/bg_coll_2.txt", enemyInfo.getRes()));
				setSize(img.getWidth(), img.getHeight());
				addActor(img);
				bounds = enemyInfo.getBounds();
				if (bounds==null) {
					bounds = new float[]{0,0, getWidth(),0, getWidth(),getHeight(), 0,getHeight()};
				}
				polygon=new Polygon(bounds);
				break;
			}
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			moveBy(-speedX, 0);
			// Removal happens only when the right edge has crossed x 0, meaning the item is
			// entirely off screen.
			if (getX() < -getWidth()) {
				remove();
			} else {
				// While a challenge screen is speeding, or the hero reports notCheck, no collision
				// is tested.
				if (screen instanceof GSChallenge && ((GSChallenge)screen).isSpeeding()) {
					return;
				}
				
				if (screen.selfHero.notCheck()) {
					return;
				}
				
				float heroX = screen.selfHero.getX();
				float heroY = screen.selfHero.getY();
				
				float width = screen.selfHero.getWidth();
				float height = screen.selfHero.getHeight();
				
				// A cheap bounding-box test runs first, and the costlier polygon overlap runs only
				// when the boxes touch.
				if ((heroX+width>=getX() && heroX<=getX()+getWidth())
						&& (heroY+height>=getY() && heroY<=getY()+getHeight())) {
					if (screen.selfHero.getPolygon().overlaps(polygon)) {
						// 45 damage is applied on every frame that passes these checks while the
						// shapes overlap.
						screen.selfHero.reduceHp(45, null, true);
					}
				}
			}
		}
		
		@Override
		protected void positionChanged() {
			super.positionChanged();
			// These hooks keep the polygon's position, origin, scale and rotation matched to the
			// actor, so overlaps use current coordinates.
			polygon.setPosition(getX(), getY());
		}
		
		@Override
		protected void originChanged() {
			super.originChanged();
			polygon.setOrigin(getOriginX(), getOriginY());
		}
		
		@Override
		protected void scaleChanged() {
			super.scaleChanged();
			polygon.setScale(getScaleX(), getScaleY());
		}
		
		@Override
		protected void rotateChanged() {
			super.rotateChanged();
			polygon.setRotation(getRotation());
		}
	}
	
	/**
	 * Both the spawn distance and every Item read the same speedX field, so a change affects
	 * existing obstacles and future spawning together.
	 */
	public void addSpeed(float addValue){
		speedX += addValue;
	}
}
