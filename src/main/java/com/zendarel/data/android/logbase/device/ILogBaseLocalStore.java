/*
 * Declares a key-value store holding string and long values.
 */
package com.zendarel.data.android.logbase.device;

public interface ILogBaseLocalStore {
	String getString(String key);

	long getLong(String key);

	void putString(String key, String v);

	void putLong(String key, long v);
}
