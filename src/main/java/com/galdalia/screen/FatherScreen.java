/*
 * Base screen that adds a back-key handler once the transition ends, and holds screen switches and
 * payment results until the end of a drawn frame. changeScreen and the callback from setPay only
 * store state in fields. afterDraw then hands the pay result over once and asks GameMain to switch
 * screens, in that order. What the back key does depends on the public type field, which the
 * constructor sets or a subclass overwrites. On hide, the dialog state is cleared and every table
 * held by TableManager is disposed.
 */
package com.galdalia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.ScreenAdapter;
import com.galdalia.entry.GameMain;
import com.galdalia.screen_trans.ScreenTransition;
import com.galdalia.table.TableManager;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.teach.Teach;
import com.dravora.PayUtil;

public class FatherScreen extends ScreenAdapter {

	/** 返回到上一个界面的监听 */
	private class BackListener extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Keys.BACK) {
				switch (type) {
				case BackType.EXITGAME:
					GameMain main = (GameMain) Gdx.app.getApplicationListener();
					main.showExitDialog();
					break;
				case BackType.Net:
					MyDialog.getInst().dismiss();
					break;
				default:
					break;
				}
			}
			// Returning false leaves the key event unconsumed, so later input processors still
			// receive it.
			return false;
		}
	}

	/** 当从本界面push一个界面后,该界面用于处理pop回本界面时点击返回按钮的反应 */
	public static class BackType {
		public final static int EXITGAME = 0;
		public final static int Net = 1;
		public final static int NULL = 2;
	}

	protected boolean isChangeScreen;
	protected FatherScreen nextScreen;
	protected ScreenTransition st;
	private boolean isPayOk;
	private IPayDeal iPayDeal;
	public int type;// 当从本界面push一个界面后,该界面监听到返回按钮的处理

	public FatherScreen(int type) {
		this.type = type;
	}

	public FatherScreen() {
		this(BackType.NULL);
	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		// The listener is only registered after the transition has finished.
		input.addProcessor(new BackListener());
		Teach.getInstance().nextScreenTeachShow();
	}

	@Override
	public void afterDraw() {
		super.afterDraw();

		if (iPayDeal != null) {// 充值结果回调
			iPayDeal.payDeal(isPayOk);
			// Cleared so each pay result reaches its handler only once.
			iPayDeal = null;
		}

		if (isChangeScreen) {
			isChangeScreen = false;
			GameMain main = (GameMain) Gdx.app.getApplicationListener();
			main.setScreen(nextScreen, st);
		}
	}

	public void changeScreen(FatherScreen nextScreen, ScreenTransition st) {
		// Only a flag is set here and the switch happens in afterDraw. A second call before then
		// replaces the target screen and the transition.
		this.isChangeScreen = true;
		this.nextScreen = nextScreen;
		this.st = st;
	}

	public void setPay(PayUtil.PayType payType, final IPayDeal iPayDeal) {
		GameMain.payUtil.pay(payType, new PayUtil.IPayCallback() {
			@Override
			public void onPayFinish(boolean isPayOk) {
				FatherScreen.this.isPayOk = isPayOk;
				FatherScreen.this.iPayDeal = iPayDeal;
			}
		});
	}

	@Override
	public void hide() {
		super.hide();
		MyDialog.getInst().clearGab();
		TableManager.getInstance().disposeAll();
	}

	public interface IPayDeal {
		void payDeal(boolean isPayOk);
	}

}
