/*
 * Stand-in for the game's SDK framework (com.scx.lib): the account plug-in base. The game calls
 * the actions, reads the ids the plug-in set and hears the notify calls as log lines.
 */
package com.scx.lib;

import android.os.Bundle;

public abstract class AccountSDK extends PluginSDK {

	private String accountId = "";
	private String channelId = "";
	private String appId = "";
	private String sessionId = "";

	public abstract void login();

	public abstract void logout();

	public abstract void gotoUserCenter();

	public abstract void swtichAccount();

	public abstract void gotoServiceCenter();

	public abstract void gotoComment();

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void notifyInitFinished(int code) {
		notifyGame("notifyInitFinished", code);
	}

	public void notifLoginFinished(Bundle result) {
		notifyGame("notifLoginFinished", result);
	}

	public void notifyShareFinished(int code) {
		notifyGame("notifyShareFinished", code);
	}

	public void notifyCommentFinished(int code) {
		notifyGame("notifyCommentFinished", code);
	}

	public void notifyLogoutFinished() {
		notifyGame("notifyLogoutFinished", "");
	}
}
