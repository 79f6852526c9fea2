/*
 * Reads device and network details through Android system services. The two telephony identifiers
 * are cached in static fields after their first non-null read. netType classifies the active
 * connection, and getIp uses that class to choose the Wi-Fi address or the first routable
 * interface address.
 */
package com.galdalia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 系统信息获取工具方法
 * 
 */
public class AndroidUtil {

	/**
	 * Stays null until a lookup succeeds, so a null result is retried on the next call.
	 */
	private static String mImei = null; // 设备的IMEI号码缓存
	private static String mImsi = null; // IMSI

	public static String getImei(Context context) {
		String ret = null;

		if (mImei == null) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				mImei = tm.getDeviceId();
			} catch (Exception e) {

				// Any exception, such as a missing permission, returns null and leaves the cache
				// empty.
				return ret;
			}
		}

		ret = mImei;
		return ret;
	}

	/**
	 * 运营商编号
	 * 
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context) {
		String ret = null;

		if (mImsi == null) {
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				mImsi = mTelephonyMgr.getSubscriberId();
			} catch (Exception e) {

				return ret;
			}
		}

		ret = mImsi;
		return ret;
	}

	/**
	 * 网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static int netType(Context context) {
		int ret = 1;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = manager.getActiveNetworkInfo();
			// Returns 0 for no connection, an unavailable one, a type other than Wi-Fi or mobile,
			// or an exception; 1 for Wi-Fi; and 2 for mobile.
			if ((info == null) || !info.isAvailable()) {
				ret = 0;
			} else {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) { // 无线网络
					ret = 1;
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // 2G/3G/4G网络，将TYPE_MOBILE归为一种
					ret = 2;
				} else {
					ret = 0;
				}
			}

		} catch (Exception e) {
			ret = 0;
		}

		return ret;
	}

	/**
	 * 客户端IP
	 * 
	 * @param context
	 * @return
	 */
	public static String getIp(Context context) {
		String ret = null;
		try {
			// Returns null when there is no connection or when the lookup fails.
			int netType = netType(context);
			switch (netType) {
			case 1: // wifi网络
				ret = getWifiIp(context);
				break;
			case 2: // 2g/3g/4g网络
				ret = getLocalIp();
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}

		return ret;
	}

	private static String getWifiIp(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();

		int i = info.getIpAddress();
		return toIpFormat(i);
	}

	private static String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first address found that is neither loopback nor link-local. It
					// may be IPv4 or IPv6, depending on enumeration order.
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {

						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {

		}
		return null;
	}

	private static String toIpFormat(int ipInt) {
		StringBuilder sb = new StringBuilder();
		// The lowest byte is written first. For example, 0x0100A8C0 becomes 192.168.0.1.
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}
}
