/*
 * Holds match settings as static fields, most of them public and writable, plus the player name.
 */
package com.galdalia.vsbattle;

import com.galdalia.helper.SPUtil;

public class VsConfig {
	public static final int DEFAULT_DELAY_FRAME = 5;
	public static final int FRAME_PACK_LENGTH = 2;
	public static int OPID = 11027;
	public static int APP_ID = 0; // placeholder, set the service app id
	public static String APP_KEY = "YOUR_APP_KEY";
	public static String RESPONE_RESP_CODE = "code";
	public static String RESPONE_RESP_DATA = "data";

	public static String mName = "-----";

	/**
	 * Updates the in-memory name and commits it under the key "name"; getName reads only the
	 * field, which stays "-----" until this is called.
	 */
	public static void setName(String name) {
		mName = name;
		SPUtil.getInstance().commit("name", SPUtil.SPValueType.STRING, name);
	}

	public static String getName() {
		return mName;
	}

	public enum KeyType {
		USERNAME, HEROID, HEROLV, MJID, MJLV, ATKP, DEFP, STATEP,
	}

}
