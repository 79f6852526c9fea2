package com.galdalia.helper;

/**
 * One-shot callback, run once the thing it was handed to has finished, e.g. a dialog's closing
 * animation or a request.
 */
public interface NextOpt {
	void nextDone();
}
