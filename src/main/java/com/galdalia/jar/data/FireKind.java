/*
 * Two firing states: stop and fire.
 */
package com.galdalia.jar.data;

public enum FireKind {
	stop, fire;
}
