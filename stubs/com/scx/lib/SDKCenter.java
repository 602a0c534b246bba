/*
 * Stand-in for the game's SDK framework (com.scx.lib): the centre the game sets up with its
 * activity and its three plug-ins. It creates them, account first, and hands out the account one.
 */
package com.scx.lib;

import android.app.Activity;
import android.os.Bundle;

public class SDKCenter {

	static final String TAG = "SDKCenter";

	private static Activity gameActivity;
	private static AccountSDK account;

	public static void setup(Activity activity, Bundle savedInstanceState, AccountSDK accountSDK,
			PurchaseSDK purchaseSDK, GameAnalysisSDK analysisSDK) {
		gameActivity = activity;
		account = accountSDK;
		accountSDK.onCreate(savedInstanceState, activity);
		purchaseSDK.onCreate(savedInstanceState, activity);
		analysisSDK.onCreate(savedInstanceState, activity);
	}

	public static AccountSDK account() {
		return account;
	}

	static Activity gameActivity() {
		return gameActivity;
	}
}
