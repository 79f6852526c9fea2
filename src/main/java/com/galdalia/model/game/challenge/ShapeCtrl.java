/*
 * Scrolls a strip of collectible items across the challenge screen while it is sped up. showShape
 * lays out the first shape and seven random shapes side by side from Tiled maps, each starting
 * where the previous one ended. act advances a distance counter at the same speed the items move,
 * and once it passes the strip's total width it turns the screen's speed-up off. Each item tests
 * overlap with the hero every frame, then awards score, a coin or a diamond and removes itself.
 */
package com.galdalia.model.game.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.utils.SoundUtil;

public class ShapeCtrl extends Group {
	GSChallenge screen;
	/**
	 * dis is the distance scrolled; totalW is the right end of the laid-out strip, starting at the
	 * design width so the first shape begins off screen; speedX is pixels per frame, shared with
	 * every Item.
	 */
	float dis, totalW, speedX;
	public int coinNum, diamondNum;
	boolean startMove;

	public ShapeCtrl() {
		setTouchable(Touchable.disabled);
		screen = (GSChallenge) GameMain.screen();
		// Culling covers the design area plus a black bar on each side (the shift by 1 doubles the
		// bar size).
		setCullingArea(new Rectangle(-Gdx.blackWidth, -Gdx.blackHeight, Gdx.designWidth+(Gdx.blackWidth<<1),
				GameScreen.getBgHeight()+(Gdx.blackHeight<<1)));
		speedX = 10;
	}
	
	public void showShape() {
		dis = 0;
		totalW = Gdx.designWidth;
		startMove = true;
		product(screen.chaInfo.getFirst_shape());
		String[] shapes = screen.chaInfo.getShapes();
		// Seven more shapes are drawn with replacement from the challenge's list, so the same
		// shape can repeat.
		for(int i=0;i<7;i++) {
			product(shapes[MathUtils.random(shapes.length-1)]);
		}
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (startMove) {
			// Advances per frame, not per second, matching Item.act; e.g. a 720 design width plus
			// shapes totalling 2000 gives totalW 2720, which ends after 272 frames.
			dis += speedX ;
			if (dis > totalW) {
				startMove = false;
				screen.speedUp(false);
			}
		}
	}

	private void product(String fileName) {
		TiledMap map = JAsset.getInstance().getTiledMap(JUtil.concat("notEncrypt/tmx/shape/", fileName, ".tmx"));
		MapProperties pro = map.getProperties();
		int w = pro.get("width", Integer.class);
		int tw = pro.get("tilewidth", Integer.class);
		// Shape width is the map width in tiles times the tile width; it is added to totalW only
		// after this shape's objects are placed, so the next shape starts right after it.
		int width = w * tw;

		MapLayers layers = map.getLayers();
		for (MapLayer layer : layers) {
			MapObjects objects = layer.getObjects();
			for (MapObject obj : objects) {
				if (obj instanceof RectangleMapObject) {
					RectangleMapObject rec = (RectangleMapObject) obj;//矩形对象
					String str = rec.getName();
					Item item = null;
					// The rectangle's name picks both the sprite and the item type that Item.act
					// acts on.
					if (str.equals("green")) {
						item = new Item("prop/greenGem.png", 1);
					} else if (str.equals("blue")) {
						item = new Item("prop/blueGem.png", 3);
					} else if (str.equals("gold")) {
						item = new Item("prop/gold.png", 4);
					} else if (str.equals("red")) {
						item = new Item("prop/redGem.png", 2);
					} else if (str.equals("diamond")) {
						item = new Item("prop/redGem.png", 5);
					}
					// Item x is offset by the current strip end; the rectangle's coordinates are
					// used as pixel positions.
					item.setPosition(totalW+rec.getRectangle().x, rec.getRectangle().y);
					addActor(item);
				}
			}

		}
		totalW += width;
	}
	/**
	 * 物品类
	 */
	private class Item extends Image {
		/**
		 * Types 1 to 3 add score, 4 counts a coin and 5 a diamond.
		 */
		int type;

		public Item(String path, int type) {
			super(JAsset.getInstance().getTexture(path));
			this.type = type;
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			moveBy(-speedX,0);
			// The hero box is moved in by 10 on the left and bottom only; because width and height
			// shrink by the same 10, its right and top edges stay at the hero's own edges.
			float x= screen.selfHero.getX() + 10;
			float y =screen.selfHero.getY() + 10;
			float w = screen.selfHero.getWidth() - 10;
			float h = screen.selfHero.getHeight() - 10;
			// Axis-aligned overlap test; the empty branch means no overlap, otherwise the item is
			// collected and removed.
			if(x > this.getX()+this.getWidth() || x + w < this.getX() || y  > this.getY()+this.getHeight() || y + h < this.getY()){
				
			}else{
				switch(type) {
				case 1:
					screen.addScore(30);
					break;
				case 2:
					screen.addScore(50);
					break;
				case 3:
					screen.addScore(100);
					break;
				case 4:
					coinNum++;
					break;
				case 5:
					diamondNum++;
					break;
				}
				remove();
				SoundUtil.getIns().playSound("eat");
			}
		}
	}
}
