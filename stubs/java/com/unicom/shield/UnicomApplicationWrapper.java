/* Stand-in for the China Unicom SDK's application wrapper (com.unicom.shield), which is not available:
 * MyApplication extends it and calls super.onCreate(), so a plain Application is enough. */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
