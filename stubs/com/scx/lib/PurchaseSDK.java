/*
 * Stand-in for the game's SDK framework (com.scx.lib): the purchase plug-in base. The game sets
 * the purchase values, starts the purchase and reads back the values the plug-in synced.
 */
package com.scx.lib;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class PurchaseSDK extends PluginSDK {

	private final Map<String, String> otherInfo = new HashMap<String, String>();
	private final Map<String, String> syncParams = new HashMap<String, String>();

	public abstract void startPurchase();

	/** Called by the game before startPurchase. */
	public void setOtherInfo(String key, String value) {
		otherInfo.put(key, value);
	}

	public String getOtherInfo(String key) {
		return otherInfo.get(key);
	}

	public void setSyncParam(String key, String value) {
		syncParams.put(key, value);
	}

	/** Read by the game after a purchase result. */
	public String getSyncParam(String key) {
		return syncParams.get(key);
	}

	public void notifyPurchaseFinish(Bundle result) {
		notifyGame("notifyPurchaseFinish", result);
	}

	public void notifyPurchaseCancel() {
		notifyGame("notifyPurchaseCancel", "");
	}
}
