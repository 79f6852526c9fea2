/*
 * Runs at application start: after the parent wrapper's onCreate, starts the Migu analytics agent
 * with the current recChannel and loads the native library megjb.
 */
package com.dravora;

import com.zendarel.data.android.api.MiguGameAgent;
import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {

	@Override
	public void onCreate() {
		super.onCreate();
		MiguGameAgent.init(this, "YOUR_MIGU_APP_ID",PayUtil.recChannel);
		System.loadLibrary("megjb");
	}
}
