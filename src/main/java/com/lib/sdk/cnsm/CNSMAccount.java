/*
 * Connects the game framework's account calls to the GameMethod singleton. onCreate registers the
 * init, login, logout and exit listeners. A first login() call marks the module initialized
 * locally and then recurses into itself, so one call does both init and the SDK login. The SDK
 * answers through the listeners. On success they store the account, channel, app and session ids
 * and notify the framework. On failure, cancel or logout they clear the account. The isInit and
 * isLogined flags are the shared state that decides whether login() goes ahead.
 */
package com.lib.sdk.cnsm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.scx.lib.AccountSDK;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class CNSMAccount extends AccountSDK {

	private String Tag = "SMAccount";
	/**
	 * Set to true by InitSuccess, which runs either from login() or from the SDK's onInitSuccess
	 * callback. It is never reset in this class.
	 */
	private boolean isInit = false;
	/**
	 * Set before the SDK reports a result, so repeated login() calls are ignored until
	 * ClearAccount resets it on failure, cancel or logout success.
	 */
	private boolean isLogined = false;
	/**
	 * With this false, Toast shows nothing and most logging is skipped; the logs in swtichAccount
	 * and onResume run regardless.
	 */
	private boolean debug = false;

	public String productId = "YOUR_PRODUCT_ID";
	public String channelId = "YOUR_CHANNEL_ID";
	public String appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";


	public long durTime = 0;
	public long sumTime = 0;
	public String tsdkUID = "";
	public boolean isBindingFinished = false;
	public boolean isChangeAccount = false;

	@Override
	public void onCreate(Bundle savedInstanceState, Activity context) {

		if (debug)
			Log.d(Tag, "===---onCreate ----> ");

		// Wall-clock milliseconds, also refreshed on each onResume; sumTime is not updated
		// anywhere in this class.
		durTime = System.currentTimeMillis();
		// Listeners are registered here so that later login, logout, exit and init results reach
		// this object.
		GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
		GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
		GameMethod.getInstance().setGameSDKLogoutListener(
				gameSDKLogoutListener);
		GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);

		{
			// GetDeviceLanguage always returns "zh", so the locale is fixed whatever the device
			// setting.
			setLocale(GetDeviceLanguage());
		}

	}

	/**
	 * 弹框
	 * 
	 * @param str
	 */
	private void Toast(String str) {
		if (debug) {
			Toast toast = Toast.makeText(getGameActivity(), str,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			Log.w(Tag, str);
		}
	}

	/**
	 * 初始化Sdk
	 */
	private void InitSDK() {
		InitSuccess();
		login();
	}

	/**
	 * 初始化成功
	 */
	private void InitSuccess() {
		if (debug)
			Log.d(Tag, "===---InitSuccess ----> ");
		isInit = true;
	}

	/**
	 * 登录
	 */
	@Override
	public void login() {
		if (debug)
			Log.w(Tag, "===---login ");
		// On the first call InitSDK sets isInit and calls login() again, and that inner call
		// performs the login; this outer call then returns without logging in twice.
		if (isInit == false) {
			Toast(" not Init");
			InitSDK();
			return;
		}
		if (isLogined) {
			Toast(" isLogined return");
			return;
		}
		if (debug)
			Log.w(Tag, "===---LoginAccount() ");

		LoginAccount();
		if (debug)
			Log.w(Tag, "====---LoginSuccess ----> T03 ggid ");
	}

	private void LoginAccount() {
		isLogined = true;
		// Init completion is reported with 0 on each login attempt, just before the SDK login
		// screen is requested.
		notifyInitFinished(0);
		GameMethod.getInstance().login(getGameActivity());
	}

	public void SignOut() {
		GameMethod.getInstance().logout(getGameActivity());
	}

	@Override
	public void gotoUserCenter() {
		// The user-center action is handled as a logout.
		SignOut();
	}

	/**
	 * 登出
	 */
	@Override
	public void logout() {
		if (debug)
			Log.w(Tag, "===---logout ");
		SignOut();
	}

	private void loginSdkSuccess(String openid, String sessionId) {
		setAccountId(openid);
		// The channel label reported by the SDK replaces the field's initial value before being
		// passed to the framework.
		channelId = GameMethod.getInstance().getChannelLabel();
		setChannelId(channelId);
		setAppId(productId);
		setSessionId(sessionId);
		SharedPreferences setting = getGameActivity().getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// Writes the literal "userid" under key "userid" in the "setting" preferences, the same
		// file CNSMAnalysis opens.
		setting.edit().putString("userid", "userid").commit();
		notifLoginFinished(null);
		notifyShareFinished(0);
		isBindingFinished = true;
	}

	private void loginSdkFailed(int errCode) {
		// Resetting isLogined lets a later login() call try again.
		ClearAccount();
		notifyCommentFinished(errCode);
	}

	private void ClearAccount() {
		isLogined = false;
		setAccountId("");
	}

	private GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {

		@Override
		public void onInitFailed(int errorCode, String failedMsg) {
		}

		@Override
		public void onInitSuccess() {
			InitSuccess();
		}
	};

	private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {

		@Override
		public void onLoginFailed(int errorCode, String failedMsg) {
			// The SDK's error code and message are dropped: a failure reaches the framework as 0
			// and a cancel as -1.
			loginSdkFailed(0);
		}

		@Override
		public void onLoginSuccess(UserInfo userInfo) {
			loginSdkSuccess(userInfo.getLoginAccount(),
					userInfo.getSessionId());
		}

		@Override
		public void onLoginCancel() {
			loginSdkFailed(-1);
		}
	};

	private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {

		@Override
		public void onLogoutFailed(int errorCode, String failedMsg) {

		}

		@Override
		public void onLogoutSuccess() {
			ClearAccount();
			notifyLogoutFinished();
		}
	};

	@Override
	public void swtichAccount() {
		Log.w(Tag, "=====----swtichAccount: ");
	}

	@Override
	public void onStart(Activity context) {
		super.onStart(context);
	}

	@Override
	public void onResume(Activity context) {
		super.onResume(context);

		durTime = System.currentTimeMillis();
		Log.w(Tag, "==---onResume durTime: " + durTime);

	}

	@Override
	public void onPause(Activity context) {
		super.onPause(context);
	}

	@Override
	public void onStop(Activity context) {
		super.onStop(context);
	}

	@Override
	public void onDestroy(Activity context) {
		super.onDestroy(context);
	}

	@Override
	public void onRestart(Activity context) {
		super.onRestart(context);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus, Activity context) {
		super.onWindowFocusChanged(hasFocus, context);
	}

	@Override
	public void gotoServiceCenter() {
	}

	@Override
	public void gotoComment() {

	}

	private final GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
		@Override
		public void onExit(int code, String msg) {
			// Reached after CNSMAnalysis sends the "Func_CNSDKExit" event; the exit is reported
			// through notifyShareFinished with 3000.
			notifyShareFinished(3000);
		}

		@Override
		public void onCancel(int code, String msg) {

		}
	};

	public String GetDeviceLanguage() {
		return "zh";
	}
}
