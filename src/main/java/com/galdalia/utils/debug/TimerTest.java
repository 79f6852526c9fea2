/*
 * Logs the milliseconds elapsed since start() or the previous end() under tag "timer"; each end()
 * restarts the clock, giving lap times.
 */
package com.galdalia.utils.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

public class TimerTest {

	private static long timer;
	
	public static void start(){
		timer = TimeUtils.millis();
	}
	
	public static void end(String tag){
		long temp = TimeUtils.millis();
		Gdx.app.error("timer", (temp - timer) + " " + tag);
		timer = temp;
	}
}
