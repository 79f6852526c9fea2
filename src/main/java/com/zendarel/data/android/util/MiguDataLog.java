/*
 * Inherits LogBaseLog's logging methods unchanged under this package's name.
 */
package com.zendarel.data.android.util;

import com.zendarel.data.android.logbase.util.LogBaseLog;

public class MiguDataLog extends LogBaseLog {
}
