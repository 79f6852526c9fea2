/*
 * Declares requests to a URL, optionally sending a byte body, returning JSON.
 */
package com.zendarel.data.android.logbase.http;

import org.json.JSONObject;

public interface ILogBaseConnection {

	/**
	 * 请求指定地址
	 */
	JSONObject request(String _url);

	/**
	 * 向指定地址发送数据
	 */
	JSONObject request(byte[] _b, String _url);
}
