/*
 * Stand-in for the game's SDK framework (com.scx.lib): the analysis plug-in base. The game's
 * custom events reach the plug-in's OnCustomEvent.
 */
package com.scx.lib;

import android.os.Bundle;

public abstract class GameAnalysisSDK extends PluginSDK {

	/** Called by the game. */
	public void customEvent(String eventId, Bundle parameter) {
		OnCustomEvent(eventId, parameter);
	}

	protected void OnCustomEvent(String eventId, Bundle parameter) {
	}
}
