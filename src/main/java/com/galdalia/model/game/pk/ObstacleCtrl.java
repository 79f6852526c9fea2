/*
 * Spawns obstacle waves for the pk screen from Tiled maps. While the game runs, distance grows by
 * speedY each frame. Whenever distance passes totalH, a random map listed in the pk info is
 * parsed. Each rectangle object in it becomes an Obstacle placed just above the screen in the
 * screen's enemy group. totalH then grows by that map's height, so the next wave comes after this
 * one has moved down by that height.
 */
package com.galdalia.model.game.pk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSPk;

public class ObstacleCtrl extends Group
{
	public int coinNum;
	public int diamondNum;

	float speedY;
	float distance;
	float totalH;
	boolean startMove;// 是否开始移动

	GSPk screen;

	{
		screen = (GSPk) GameMain.screen();
		speedY = screen.pkInfo.getSpeed();// 获取速度
		totalH = Gdx.designHeight + Gdx.blackHeight;
		// Because distance starts equal to totalH, the first running frame spawns a wave at once.
		distance = totalH;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (screen.gameControl.isStartGame())
		{
			distance += speedY;
			if (distance > totalH)
			{
				String[] tmxs = screen.pkInfo.getTmxs();
				product(tmxs[MathUtils.random(tmxs.length - 1)]);
			}
		}
	}

	private void product(final String fileName)
	{
		// 解析地图描述文件
		TiledMap map = JAsset.getInstance()
				.getTiledMap(JUtil.concat(
						"notEncrypt/tmx/shape/", fileName,
						".tmx"));
		MapProperties properties = map.getProperties();
		// 获取地图的宽和高
		int mapWidth = (properties.get("width", Integer.class)
				* properties.get("tilewidth", Integer.class));
		int mapHeight = (properties.get("height", Integer.class)
				* properties.get("tileheight", Integer.class));
		// Subtraction binds tighter than the shift, so this is (designWidth - mapWidth) / 2. For
		// example, widths of 480 and 400 give 40, which centres the map horizontally.
		float startX = Gdx.designWidth - mapWidth >> 1;
		MapLayers layers = map.getLayers();
		for (MapLayer mapLayer : layers)
		{
			MapObjects objects = mapLayer.getObjects();
			for (MapObject mapObject : objects)
			{
				if (mapObject instanceof RectangleMapObject)
				{
					RectangleMapObject obj = (RectangleMapObject) mapObject;
					// 获取地图对象名称
					String name = obj.getName();
					Obstacle item = null;
					// Only objects named zuai or zuai1 become obstacles. For zuai1, a type of 1
					// gives an unflipped skeleton and a type of 2 a flipped one.
					if (name.equals("zuai"))// 根据名字精确匹配
					{
						item = new Obstacle("gameRes/zuai.png",
								speedY, false, obj.getRectangle());
					} else if (name.equals("zuai1"))
					{
						String type = obj.getProperties().get("type",
								String.class);
						switch (type)
						{
						case "1":
							item = new Obstacle("gameRes/zuai1.atlas",
									speedY, false, obj.getRectangle());
							break;
						case "2":
							item = new Obstacle("gameRes/zuai1.atlas",
									speedY, true, obj.getRectangle());
							break;
						default:
							break;
						}
					}
					// Align 1 is centre, so the rectangle's centre is placed, shifted by startX
					// and raised above the top of the visible area.
					item.setPosition(
							obj.getRectangle().x + startX
									+ obj.getRectangle().width / 2,
							Gdx.designHeight + Gdx.blackHeight
									+ obj.getRectangle().y
									+ obj.getRectangle().height / 2, 1);
					screen.enemyGroup.addActor(item);
				}
			}
		}
		totalH += mapHeight;
	}
}
