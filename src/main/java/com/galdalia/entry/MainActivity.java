/*
 * Android launch activity that starts AndroidMain with a 960x540 design size, the wakelock on and
 * up to 20 simultaneous sounds. It then sets up the payment SDKs by operator type, reports a login
 * with device identifiers and installs the handler that AndroidMain.handleMessage posts to.
 */
package com.galdalia.entry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galdalia.helper.JUtil;
import com.galdalia.utils.debug.Log2SdCard;
import com.galdalia.vsbattle.VsConfig;
import com.zendarel.data.android.api.MiguGameAgent;
import com.dravora.CMpay;
import com.dravora.TelecomPay;
import com.dravora.Util;

public class MainActivity extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log2SdCard.getInstance().init(this);
        // 运行并显示游戏
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useWakelock=true;
        cfg.maxSimultaneousSounds = 20;

    	GameMain game = new AndroidMain(960,540);
    	initialize(game, cfg);
		initSp();
		MiguGameAgent.onLogin(Util.getImei(this), Util.getImsi(this), "1");
    	
    	// Only code 21 has a case: it logs and builds a callback that shows a long toast when
    	// login fails; other codes are ignored.
    	handler = new Handler(){
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 21:
					Gdx.app.log("----进入---", "f发送消息");
					LoginCallback loginCallback = new LoginCallback() {
						
						@Override
						public void onLoginResult(boolean isOk) {
							if(!isOk){
								Toast.makeText(MainActivity.this, JUtil.concat(VsConfig.getName(), "登录"), Toast.LENGTH_LONG).show();
							}
							
						}
					};
					break;
				}
			}
    	};

	}
	
	public static int sp = 0;
	
	private void initSp(){
		sp = 	Util.getOperatorType(this);
		// CMpay is set up for every operator and TelecomPay only when getOperatorType returns 3;
		// sp keeps that value.
		if(Util.getOperatorType(this)==3){
			TelecomPay.initSdk(this);
		}
		CMpay.initSdk(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Killing the process after teardown means statics such as sp and GameMain.payUtil start
		// fresh on the next launch.
		Process.killProcess(Process.myPid());
	}
	
	public interface LoginCallback {
		void onLoginResult(boolean isOk);
	}
	
}
