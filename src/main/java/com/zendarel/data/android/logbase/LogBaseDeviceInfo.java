/*
 * Static helpers supply the device, app and network values for the log fields. init, called by the
 * LogBaseContext constructor, must run before getNetworkType, setServerTime and getInvokeTime,
 * which use the static context, store and offset. The other getters take their own Context. The
 * server-time offset is saved in the local store and reloaded by init, so invoke times follow the
 * server clock across restarts even before a new query succeeds.
 */
package com.zendarel.data.android.logbase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zendarel.data.android.logbase.device.ILogBaseLocalStore;
import com.zendarel.data.android.logbase.device.LogBaseLocalStore;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts for the log fields. No getter throws: what cannot be read (a missing
 * permission, no SIM, no network) gives "".
 */
public class LogBaseDeviceInfo {
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_TIME_OFFSET = "serverTimeOffset";
    private static Context sContext;
    private static ILogBaseLocalStore sLocalStore;
    // server time minus local time, in ms
    private static volatile long sTimeOffset;

    static void init(Context context) {
        sContext = context;
        sLocalStore = new LogBaseLocalStore(context);
        // Reads 0 when nothing is stored, so invoke times equal local time until the first server
        // reply.
        sTimeOffset = sLocalStore.getLong(KEY_TIME_OFFSET);
    }

    /**
     * Keeps the difference between the server's clock and this one; getInvokeTime() follows the server.
     */
    static void setServerTime(long serverTime) {
        // Example: the server says 1,000,500 when the local clock reads 1,000,000. The offset is
        // 500, so a later local 2,000,000 gives an invoke time of 2,000,500.
        sTimeOffset = serverTime - System.currentTimeMillis();
        sLocalStore.putLong(KEY_TIME_OFFSET, sTimeOffset);
    }

    public static String getRandomCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A random id made on first use and kept in the local store.
     */
    public static synchronized String getDeviceId(Context context) {
        // Synchronized so two first calls cannot both read "" and store different ids.
        ILogBaseLocalStore _store = new LogBaseLocalStore(context);
        String _id = _store.getString(KEY_DEVICE_ID);
        // The store returns "" for a missing key.
        if (_id.length() == 0) {
            _id = getRandomCode();
            _store.putString(KEY_DEVICE_ID, _id);
        }
        return _id;
    }

    public static String getAppLabel(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            // Falls back to the package name when the label cannot be read.
            return context.getPackageName();
        }
    }

    public static String getAppVersion(Context context) {
        try {
            String _version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return _version == null ? "" : _version;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The offset from UTC, for example "+0800".
     */
    public static String getTimeZone() {
        return new SimpleDateFormat("Z", Locale.US).format(new Date());
    }

    public static String getMacAddress(Context context) {
        try {
            // Null when no interface has that name, which gives "".
            NetworkInterface _wlan = NetworkInterface.getByName("wlan0");
            byte[] _mac = _wlan == null ? null : _wlan.getHardwareAddress();
            if (_mac == null) {
                return "";
            }
            StringBuilder _sb = new StringBuilder();
            for (byte _b : _mac) {
                if (_sb.length() > 0) {
                    _sb.append(':');
                }
                // Each byte becomes two lowercase hex digits; the byte -1 gives "ff".
                _sb.append(String.format(Locale.US, "%02x", _b));
            }
            return _sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Epoch ms by the server's clock once its time has been queried, else by this device's.
     */
    public static String getInvokeTime() {
        return String.valueOf(System.currentTimeMillis() + sTimeOffset);
    }

    /**
     * "0" no network, "1" wifi, "2" mobile, "3" other.
     */
    public static String getNetworkType() {
        try {
            // Uses the context from init; before init the resulting exception is caught and "" is
            // returned.
            ConnectivityManager _cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo _info = _cm.getActiveNetworkInfo();
            if (_info == null || !_info.isConnected()) {
                return "0";
            }
            if (_info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "1";
            }
            // Connected types other than wifi and mobile, such as ethernet, give "3".
            return _info.getType() == ConnectivityManager.TYPE_MOBILE ? "2" : "3";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            return orEmpty(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            return orEmpty(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" other or no SIM.
     */
    public static String getOperator(Context context) {
        try {
            String _op = orEmpty(telephony(context).getSimOperator());
            // The SIM operator is MCC plus MNC, and 460 is mainland China's MCC. matches needs the
            // whole string to fit, so "" gives "0".
            if (_op.matches("460(00|02|04|07|08)")) {
                return "1";
            }
            if (_op.matches("460(01|06|09)")) {
                return "2";
            }
            return _op.matches("460(03|05|11)") ? "3" : "0";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTel(Context context) {
        try {
            return orEmpty(telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getICCID(Context context) {
        try {
            return orEmpty(telephony(context).getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Callers catch any exception from the returned manager, such as a SecurityException when a
     * permission is missing.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
