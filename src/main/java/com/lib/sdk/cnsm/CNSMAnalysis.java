/*
 * Handles custom analytics events from the game. "Func_CNSaveRoleInfo" builds a RoleInfo from
 * bundle strings, adds the account id held by CNSMAccount, and passes it to
 * GameMethod.saveRoleInfo. "Func_CNSDKExit" asks GameMethod to exit, and the result arrives in
 * CNSMAccount's exit listener. onCreate must run before any event, because it fetches the account
 * object. All other event ids are ignored.
 */
package com.lib.sdk.cnsm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.scx.lib.GameAnalysisSDK;
import com.scx.lib.SDKCenter;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class CNSMAnalysis extends GameAnalysisSDK {

	private boolean debug = false;
	private String Tag = "SMAnalysis";
	private StringBuilder sb;
	private CNSMAccount account;
	private SharedPreferences setting;
	private boolean isFirst = false;
	
	private Map<String, String> AnalysisMap = new HashMap<String,String>();
	private Bundle AnalysisBundle = new Bundle();


	@Override
	public void onCreate(Bundle savedInstanceState, Activity context) {
		super.onCreate(savedInstanceState, context);
		{
			// The cast needs SDKCenter's account module to be a CNSMAccount; otherwise onCreate
			// throws ClassCastException.
			account = (CNSMAccount) SDKCenter.account();
		}
		{
			setting = getGameActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
			sb = new StringBuilder();
		}
	}

	@Override
	public void onPause(Activity context) {
		super.onPause(context);
	}

	@Override
	public void onResume(Activity context) {
		super.onResume(context);
	}

	void FireBaseLogEvent(String EventName){
	}



	void AdjustLogEvent(String EventName) {
	}

	@Override
	protected void OnCustomEvent(String eventId, Bundle parameter) {

		// Any exception inside is caught and logged, so a bad bundle makes the event do nothing
		// instead of crashing.
		try {
			if (eventId.equals("Func_CNSaveRoleInfo")) {
				String gameUserId = parameter.getString("AnalysisParamGameUserId");
				String gameUserName = parameter.getString("AnalysisParamGameUserName");
				String gameServerId = parameter.getString("AnalysisParamGameServerId");
				String gameServerName = parameter.getString("AnalysisParamGameServerName");
				String guildName = parameter.getString("AnalysisParamGameGuildName");
				String vipLevel = parameter.getString("AnalysisParamGameUserVipLv");
				String gameUserLevel = parameter.getString("AnalysisParamGameUserLv");
				String roleType = parameter.getString("AnalysisParamCNSaveRoleInfoType");
				String roleTotalCoin = parameter.getString("AnalysisParamCNSaveRoleInfoTotalCoin");
				String createTime = parameter.getString("AnalysisParamCNSaveRoleInfoCreateTime");
				RoleInfo info = new RoleInfo();

				// This is the id stored at login success, or "" after the account has been
				// cleared.
				info.setOpenId(account.getAccountId());
				info.setRoleId(gameUserId);
				info.setRoleName(gameUserName);
				info.setAreaId(gameServerId);
				info.setArea(gameServerName);
				info.setSociaty(guildName);
				info.setVip(vipLevel);
				info.setLevel(gameUserLevel);
				// "1500" becomes 1500L; a missing or non-numeric value throws
				// NumberFormatException, and the role info is then not saved.
				info.setTotalCoin(Long.parseLong(roleTotalCoin));
				info.setRoleType(roleType);
				info.setRoleCreateTime(Long.parseLong(createTime));
				GameMethod.getInstance().saveRoleInfo(getGameActivity(), info);
			}else if(eventId.equals("Func_CNSDKExit")){
				GameMethod.getInstance().exit(getGameActivity());

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(Tag, e.getMessage());
		}
	}
	
}
