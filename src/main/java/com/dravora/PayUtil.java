/*
 * Shared purchase model: PayType names the purchasable items, Money gives each one's price, and
 * dataDeal grants the in-game rewards for a purchased item. Subclasses implement pay and report
 * the outcome through IPayCallback.
 */
package com.dravora;

import com.galdalia.helper.SPUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.TokenManager;

public abstract class PayUtil {

	public static String payChannel;
	public static String recChannel;

	/**
	 * Declaration order matters, because the billing wrappers map each type to a fee code by its
	 * ordinal.
	 */
	public enum PayType {

		gift_1,
		dia_2,
		dia_6,
		dia_8,
		dia_10,
		dia_20,
		gift_18, // 18元礼包
		gift_28, // 28元礼包
	}

	/**
	 * Returns the price for gift_1 (0.1), gift_18 and gift_28; every dia type falls through to 0.
	 */
	public static double Money(PayType paytype) {
		if (paytype == PayType.gift_1) {
			return 0.1;
		} else if (paytype == PayType.gift_18) {
			return 18;
		} else if (paytype == PayType.gift_28) {
			return 28;
		}

		return 0;
	}
	
	/**
	 * Only the three gift types change state; the dia types hit default and grant nothing here.
	 */
	public static void dataDeal(PayType paytype){
		switch (paytype) {
		case gift_1:
			TokenManager.getInst().addCoin(100);
			StaminaUtil.getInst().addStamina(5);
			Util.updateUI(0, 2);
			
			MaterialManager.getInst().addNum(1, 10);
			
			SPUtil.getInstance().commit("isBuyGiftOne", SPUtil.SPValueType.BOOL, true);
			break;
		case gift_18:
			TokenManager.getInst().addCoin(10000);
			TokenManager.getInst().addDiamond(188);
			StaminaUtil.getInst().addStamina(5);
			
			VIPManager.getInst().addRMB(18);
			
			Util.updateUI(0,2,1);
			
			boolean canUnLock = (boolean) SPUtil.getInstance().getData("firstBuyGift_18");//是否是第一次购买18元礼包
			if(canUnLock){
				
				// The flag is cleared before unlocking, so a repeat gift_18 purchase grants the
				// coins, diamonds and stamina again but not the two unlocks.
				SPUtil.getInstance().commit("firstBuyGift_18", false);
				MojingManager.getInst().unlock(1, new LockObjData());
				MojingManager.getInst().unlock(3, new LockObjData());
			}
			
			break;
		case gift_28:
			VIPManager.getInst().addRMB(28);
			
			RoleManager.getInst().unlock(4, new RoleData());
			MojingManager.getInst().unlock(4, new LockObjData());
			SkillManager.getInst().unlock(2003, new LockObjData());
			SkillManager.getInst().unlock(2006, new LockObjData());
			SkillManager.getInst().unlock(2009, new LockObjData());
			
			MojingManager.getInst().setLv(4, 30);
			break;

		default:
			break;
		}
	} 

	/**
	 * The shown wrappers pass true only on a success result; failure and cancellation both arrive
	 * as false.
	 */
	public interface IPayCallback {
		void onPayFinish(boolean isSuccess);
	}

	public abstract void pay(PayType type, IPayCallback callback);
}
