/*
 * Dispatches a purchase to the CMpay, WoUtil or TelecomPay wrapper according to the value of
 * MainActivity.sp.
 */
package com.dravora;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.galdalia.entry.MainActivity;

public class AndroidPay extends PayUtil {

  
	@Override
	public void pay(PayType paytype,IPayCallback callback) {
		
		Activity ac =(Activity) Gdx.app;
		// Values other than 1, 2 or 3 start no payment and never call back.
		if(MainActivity.sp==1){
			CMpay.Pay(ac, paytype,callback);
		}else if(MainActivity.sp==2){
			WoUtil.pay(ac, paytype,callback);
		}else if(MainActivity.sp==3){
			TelecomPay.Pay(paytype,callback);
		}
	}
	
	
}
