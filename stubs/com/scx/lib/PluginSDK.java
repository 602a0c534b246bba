/*
 * Stand-in for the game's SDK framework (com.scx.lib), which loads this project's plug-ins into
 * the game: the common base of its plug-in types. Lifecycle calls do nothing here; a notify call
 * reaches the game as one log line under the tag "SDKCenter".
 */
package com.scx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public abstract class PluginSDK {

	public void onCreate(Bundle savedInstanceState, Activity context) {
	}

	public void onStart(Activity context) {
	}

	public void onResume(Activity context) {
	}

	public void onPause(Activity context) {
	}

	public void onStop(Activity context) {
	}

	public void onDestroy(Activity context) {
	}

	public void onRestart(Activity context) {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onWindowFocusChanged(boolean hasFocus, Activity context) {
	}

	/** The activity SDKCenter was set up with. */
	public Activity getGameActivity() {
		return SDKCenter.gameActivity();
	}

	/** The framework's language for its own views; the stand-in shows none. */
	public void setLocale(String locale) {
	}

	/** One log line naming the call and its argument: what the game hears of a notify call. */
	protected void notifyGame(String call, Object argument) {
		Log.i(SDKCenter.TAG, call + "(" + argument + ")");
	}
}
