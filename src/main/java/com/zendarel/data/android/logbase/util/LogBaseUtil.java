/*
 * Small I/O and formatting helpers whose failures are logged through LogBaseLog.w instead of
 * thrown.
 */
package com.zendarel.data.android.logbase.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogBaseUtil {

  /**
   * Reads the stream to its end in 1 KB chunks; returns null if reading fails, and closes only the
   * buffer, leaving the input stream open for the caller.
   */
  public static byte[] getBytesFromInputStream(InputStream in) {
    byte[] retBytes = null;
    ByteArrayOutputStream out = null;
    try {
      out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = 0;
      while (-1 != (len = in.read(buffer))) {
        out.write(buffer, 0, len);
      }
      retBytes = out.toByteArray();
    } catch (Exception e) {
      LogBaseLog.w(e);
    } finally {
      close(out);
    }

    return retBytes;
  }

  public static void close(Closeable resource) {
    if (resource != null) {
      try {
        resource.close();
      } catch (Exception e) {
        LogBaseLog.w(e);
      }
    }
  }

  public static String getDateTime(long timestamp) {

    // A new formatter per call means no SimpleDateFormat is shared between threads; output uses
    // the device zone, e.g. 0 in UTC gives 1970-01-01 00:00:00.
    Date _date = new Date(timestamp);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.getDefault());
    String strTime = format.format(_date);
    return strTime;
  }
}
