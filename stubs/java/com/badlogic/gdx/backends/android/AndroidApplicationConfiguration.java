/* Stand-in for libGDX's Android backend configuration (gdx-backend-android), which cannot run under
 * Robolectric: it holds only the settings MainActivity sets (see AndroidApplication). */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	/** Keeps the screen on while the game runs (a window flag, no permission). */
	public boolean useWakelock = false;

	/** The most sounds playing at once; the stand-in's mock audio plays none. */
	public int maxSimultaneousSounds = 16;
}
