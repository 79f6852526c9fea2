/*
 * Android implementation of GameMain's platform hooks. The constructor installs AndroidPay as the
 * shared payUtil and sets PayUtil's two channel strings. The exit dialog is built on the Android
 * main thread, numeric message codes go to MainActivity's handler, and level, recharge and
 * currency events are passed unchanged to the imported agent's static methods.
 */
package com.galdalia.entry;

import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.galdalia.helper.JAsset;
import com.galdalia.utils.SoundUtil;
import com.zendarel.data.android.api.MiguGameAgent;
import com.dravora.AndroidPay;
import com.dravora.PayUtil;

public class AndroidMain extends GameMain {
	
	public AndroidMain(int worldWidth, int worldheight) {
		super(worldWidth, worldheight);
		payUtil = new AndroidPay();
		PayUtil.payChannel = "4399";
		PayUtil.recChannel="MG8000200000";
	}

	@Override
	public void showExitDialog() {
		final AndroidApplication activity = (AndroidApplication) Gdx.app;
		// Posted to the activity's handler so the SDK exit dialog is built on the Android main
		// thread rather than on whichever thread calls showExitDialog.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				GameInterface.exit(activity, new GameInterface.GameExitCallback() {
					@Override
					public void onConfirmExit() {
						// Confirming the exit stops music, frees assets and ends the game.
						MiguGameAgent.exit();
						SoundUtil.getIns().stopMusic();
						JAsset.getInstance().disposeAll();	
						Gdx.app.exit();
					}

					// Cancelling leaves the game running with no further action.
					@Override
					public void onCancelExit() {

					}
				});
			}
		});

	}

	@Override
	public void handleMessage(int what) {
		// The code is wrapped in a new Message and queued on MainActivity's handler, where only
		// code 21 has a case.
		Message msg = new Message();
		msg.what = what;
		((MainActivity) Gdx.app).handler.sendMessage(msg);
	}

	@Override
	public void startLevel(String level) {
		MiguGameAgent.startLevel(level);
	}

	@Override
	public void finishLevel(String level, String star, String result) {
		MiguGameAgent.finishLevel(level, star, result);
	}

	@Override
	public void startRecharge(double money, String moneyType, String channel,
			double diamond, String diamondType, double resDiamond,
			String orderId) {
		MiguGameAgent.startRecharge(money, moneyType, channel, diamond,
				diamondType, resDiamond, orderId);
	}

	@Override
	public void finishRecharge(double money, String moneyType,
			String rechargeType, double gameCurrency,
			String gameCurrencyType, double restGameCurrency, String orderId,
			String result) {
		MiguGameAgent.finishRecharge(money, moneyType, rechargeType,
				gameCurrency, gameCurrencyType, restGameCurrency, orderId,
				result);
	}

	// 虚拟货币的消耗，需要填写消耗道具的名称，ID，消耗的数量，每个道具的单价，消耗后剩余的虚拟货币数置
	@Override
	public void consumeCurrency(double num, float restNum, String type,
			String reason, String itemId, String itemName, String itemType,
			double itemNum, double itemPrice, String invalidDate, String other) {
		// All eleven arguments are passed through in the same order they arrive.
		MiguGameAgent.comsumeGameCurrency(num, restNum, type, reason, itemId,
				itemName, itemType, itemNum, itemPrice, invalidDate, other);
	}

	// 赠送虚拟货币的统计,需要填写获得虚拟货币的类型以及理由，获得虚拟货币的数量等
	@Override
	public void obtainGameCurrency(String reason, String type, double num,
			double restNum, String other) {
		MiguGameAgent.obtainGameCurrency(reason, type, num, restNum, other);
	}
}
