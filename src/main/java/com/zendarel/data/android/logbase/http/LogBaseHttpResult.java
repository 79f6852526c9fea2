/*
 * Holds the key name used to read time from server-info results.
 */
package com.zendarel.data.android.logbase.http;

public class LogBaseHttpResult {
	public static class QUERY_SERVER_INFO {
		public static final String SERVER_TIME = "serverTime";
	}
}
