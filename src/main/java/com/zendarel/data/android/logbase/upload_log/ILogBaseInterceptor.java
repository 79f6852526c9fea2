/*
 * Declares a chain step: intercept receives the chain and forwards data through process, returning
 * a long.
 */
package com.zendarel.data.android.logbase.upload_log;

import org.json.JSONObject;

public interface ILogBaseInterceptor {
	long intercept(IChain _chain);

	public interface IChain {
		long process(JSONObject _json, byte[] _bytes);
	}
}
