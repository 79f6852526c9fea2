package com.dravora;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galdalia.utils.AndroidUtil;

/**
 * Device and SIM operator info. Never throws: any failure gives null or 0.
 */
public class Util {

	public static String getImei(Context context) {
		return AndroidUtil.getImei(context);
	}

	public static String getImsi(Context context) {
		return AndroidUtil.getImsi(context);
	}

	/**
	 * Operator type from the SIM operator code (MCC 460 + MNC).
	 * 
	 * @return 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown or no SIM
	 */
	public static int getOperatorType(Context context) {
		String operator;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			operator = tm.getSimOperator();
		} catch (Exception e) {
			return 0;
		}
		if (operator == null || operator.length() < 5 || !operator.startsWith("460")) {
			return 0;
		}
		switch (operator.substring(3)) {
		case "00":
		case "02":
		case "04":
		case "07":
		case "08":
			return 1;
		case "01":
		case "06":
		case "09":
			return 2;
		case "03":
		case "05":
		case "11":
			return 3;
		default:
			return 0;
		}
	}
}
