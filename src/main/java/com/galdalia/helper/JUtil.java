/*
 * Static helpers: string joining through one shared builder, and bounds checks for scene2d actors
 * against the design area or a target actor.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** 工具 */
public class JUtil {
	private static final StringBuilder builder = new StringBuilder();

	/** 字符串相加 */
	public static String concat(Object... strings) {
		// The shared builder is reset on every call; each argument goes through append(Object), so
		// concat("a", 1) gives "a1" and a null adds "null".
		builder.delete(0, builder.length());
		for (int i = 0; i < strings.length; i++) {
			builder.append(strings[i]);
		}
		return builder.toString();
	}

	public static boolean isOutScreen(Actor actor) {
		// True only when the actor lies wholly outside; with width 50, x = -60 is out but x = -40
		// is not.
		return actor.getX() > Gdx.designWidth || actor.getY() > Gdx.designHeight || actor.getY() < -actor.getHeight() || actor.getX() < -actor.getWidth();
	}

	/** 点是否在一个actor上 */
	public static boolean isOnBound(Actor actor, Actor targetActor, float x, float y) {
		// Bounds are strict, so a point on an edge, such as x = 0, counts as outside.
		return actor == targetActor && x > 0 && y > 0 && x < targetActor.getWidth() && y < targetActor.getHeight();
	}
}
