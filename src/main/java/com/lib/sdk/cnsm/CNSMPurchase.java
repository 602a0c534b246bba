/*
 * Turns a game purchase request into a PayInfo with an attached RoleInfo, both filled from the
 * framework's string parameters, and hands it to GameMethod.pay. onCreate registers the payment
 * listener. That listener later stores a "PayErrorCode" sync parameter and tells the framework
 * whether the purchase finished or was cancelled. isValidHits drops taps that come within two
 * seconds of the last accepted one.
 */
package com.lib.sdk.cnsm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.scx.lib.PurchaseSDK;

import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class CNSMPurchase extends PurchaseSDK {

	@Override
	public void onCreate(Bundle savedInstanceState, Activity context) {
		GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
	}

	@Override
	public void startPurchase() {
		Log.d("BuerPurchase ","===---startPurchase ");

		// A rejected tap sends no notification, so the caller gets no purchase result for it.
		if (!isValidHits()) {

		} else {
			String gameOrderStr = getOtherInfo("PurchaseParamGameOrderStr");
			String gameServerId = getOtherInfo("PurchaseParamGameServerId");
			String gameProductPrice = getOtherInfo("PurchaseParamGameProductPrice");
			String gameProductId = getOtherInfo("PurchaseParamGameProductId");
			String gameProductName = getOtherInfo("PurchaseParamGameProductName");
			String gameProductDes = getOtherInfo("PurchaseParamGameProductDes");
			String gameUserId = getOtherInfo("PurchaseParamGameUserId");

			PayInfo info = new PayInfo();
			// Integer.parseInt throws NumberFormatException on a missing or non-numeric value;
			// nothing here catches it, so it reaches the caller of startPurchase.
			info.setGameServerId(Integer.parseInt(gameServerId));
			info.setCpOrderId(gameOrderStr);
			info.setTotalFee(Integer.parseInt(gameProductPrice));
			// The same ratio of 10 is sent for every product.
			info.setRatio(10);
			info.setCoinName(gameProductDes);
			info.setUserId(gameUserId);
			info.setProductId(gameProductId);
			info.setProductName(gameProductName);

			String gameUserName = getOtherInfo("PurchaseParamGameUserName");
			String gameServerName = getOtherInfo("PurchaseParamGameServerName");
			String guildName = getOtherInfo("PurchaseParamGameGuildName");
			String vipLevel = getOtherInfo("PurchaseParamGameUserVipLv");
			String playerLevel = getOtherInfo("PurchaseParamGameUserLv");
			String playerTotalCoin = getOtherInfo("PurchaseParamGameTotalCoin");

			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setArea(gameServerName);
			// RoleInfo gets the server id as the raw string, while PayInfo gets the parsed int.
			roleInfo.setAreaId(gameServerId);
			roleInfo.setRoleName(gameUserName);
			roleInfo.setLevel(playerLevel);
			roleInfo.setVip(vipLevel);
			roleInfo.setSociaty(guildName);
			roleInfo.setTotalCoin(Long.parseLong(playerTotalCoin));

			info.setRoleInfo(roleInfo);
			GameMethod.getInstance().pay(getGameActivity(),info);
		}
	}

	protected long lastClickTime;
	/**
	 * lastClickTime starts at 0, so the first tap passes. After an accepted tap at t=10000, a tap
	 * at 11500 (diff 1500) is rejected without updating the time, and a tap at 12001 (diff 2001)
	 * is accepted.
	 */
	protected boolean isValidHits() {
		long time = System.currentTimeMillis();
		if ((time - lastClickTime) > 2*1000) {
			lastClickTime = System.currentTimeMillis();
			return true;
		}
		Log.d("MyTest", "----------=isValidHits false");
		return false;
	}


	/**
	 * PayErrorCode is "" on success and cancel, the SDK message on failure, and "0" on finished.
	 * Only onPaySuccess notifies a finished purchase; the other three all notify a cancel.
	 */
	private final GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
		@Override
		public void onPaySuccess() {
			setSyncParam("PayErrorCode", "");
			notifyPurchaseFinish(null);
		}

		@Override
		public void onPayFailed(int errorCode, String failedMsg) {
			setSyncParam("PayErrorCode", failedMsg);
			notifyPurchaseCancel();
		}

		@Override
		public void onPayCancel() {
			setSyncParam("PayErrorCode", "");
			notifyPurchaseCancel();
		}

		@Override
		public void onPayFinished(int code, String msg) {
			setSyncParam("PayErrorCode", "0");
			notifyPurchaseCancel();
		}
	};
}
