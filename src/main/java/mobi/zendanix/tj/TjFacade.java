/*
 * Static entry points for the host app, all built on the TjController singleton and TjManager.
 * tjEvent drops events until the controller is initialized, then dispatchEvent routes them by
 * event key. toJsonString builds the payload: buildBaseInfo adds device, account and channel
 * fields, addExtInfo adds per-event fields, and the result is wrapped as key plus data, except for
 * user-action events. Page and retention helpers delegate to the stat classes. Next-day and
 * seven-day retention each fire at most once per role, guarded by a preference flag. The remaining
 * getters and setters read and store device identifiers held by TjManager.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.core.manager.TjManager;
import mobi.zendanix.tj.stat.RetainStat;
import mobi.zendanix.tj.stat.StayStat;
import mobi.zendanix.tj.stat.PageStat;
import mobi.zendanix.tj.stat.ExitStat;
import mobi.zendanix.tj.util.DateUtil;
import mobi.zendanix.tj.util.DeviceUtil;
import mobi.zendanix.tj.util.ImeiInfo;
import mobi.zendanix.tj.util.PrefsHelper;
import mobi.zendanix.tj.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计主引擎
 * 
 */
public class TjFacade {

	/**
	 * 工程初始化
	 * 
	 * @param context
	 *            程序上下文
	 */
	public static void create(Context context, ZendaNixTjEventInfo eventInfo) {
		TjController.getInstance().create(context, eventInfo);
	}

	/**
	 * 触发基础信息收集
	 */
	public static void initTj(Context context, ZendaNixTjEventInfo eventInfo) {
		TjController.getInstance().initTj(context, eventInfo);
	}

	/**
	 * 事件触发上报
	 * 
	 * @param context
	 *            程序上下文
	 * @param eventInfo
	 *            事件信息
	 */
	public static void tjEvent(Context context, ZendaNixTjEventInfo eventInfo) {

		// The log line calls getExtInfo().getKey() before the initialized check, so a null ext
		// info throws even for an event that would be dropped.
		Logger.log("tjEvent Key:" + eventInfo.getEventKey() + ",extKey:"
				+ eventInfo.getExtInfo().getKey());
		// 未初始化的时候不上报
		if (TjController.getInstance().isInitialized()) {
			// Channel info is stored on TjManager before dispatch, so the handlers see this
			// event's channel.
			TjManager.getInstance().setChannelInfo(eventInfo.getChannelInfo());
			dispatchEvent(context, eventInfo);
		}
	}

	/**
	 * 事件分发
	 * 
	 * @param context
	 *            程序上下文
	 * @param eventInfo
	 *            事件信息
	 */
	private static void dispatchEvent(Context context,
			ZendaNixTjEventInfo eventInfo) {
		// Keys not matched below do nothing. Most keys store the event through onEvent and then
		// call a specific handler. activate, pay and the online keys call only their handler, and
		// login also forces an immediate upload. For example, role_rank runs saveEvent, then
		// onRoleRank with the role level.
		String key = eventInfo.getEventKey();
		if ("activate".equals(key)) {
			TjController.getInstance().onActivate(eventInfo);
		} else if ("register".equals(key)) {
			TjController.getInstance().onEvent(eventInfo);
			TjController.getInstance().onRegister(eventInfo);
		} else if ("login".equals(key)) {
			TjController.getInstance().onEvent(eventInfo);
			TjController.getInstance().onLoginUser(eventInfo);
			TjController.getInstance().uploadNow();
		} else if ("pay".equals(key)) {
			TjController.getInstance().onPay(eventInfo);
		} else if ("role_create".equals(key)) {
			TjController.getInstance().onEvent(eventInfo);
			TjController.getInstance().onRoleCreate(eventInfo);
		} else if ("role_login".equals(key)) {
			TjController.getInstance().onEvent(eventInfo);
		} else if ("role_rank".equals(key)) {
			TjController.getInstance().onEvent(eventInfo);
			TjController.getInstance().onRoleRank(eventInfo);
		} else if ("castle_rank".equals(key)) {
			TjController.getInstance().onEvent(eventInfo);
		} else if ("logout".equals(key)) {
			TjController.getInstance().onEvent(eventInfo);
		} else if ("online_v2".equals(key)) {
			TjController.getInstance().onLogin(eventInfo);
		} else if ("stop_online".equals(key)) {
			TjController.getInstance().stopOnline(eventInfo);
		} else if ("destroy_online".equals(key)) {
			TjController.getInstance().destroyOnline(eventInfo);
		} else if ("other".equals(key)) {
			TjController.getInstance().onEvent(eventInfo);
		} else if ("smsdk_user_action".equals(key)) {
			TjController.getInstance().onUserAction(eventInfo);
		} else if ("smsdk_user_action_upload_now".equals(key)) {
			TjController.getInstance().uploadNow();
		}
	}

	/**
	 * 页面启动时调用,进行页面启动统计
	 * 
	 * @param context
	 *            当前启动activity
	 */
	public static void onResume(Context context) {
		PageStat.onResume(context);
		// The retention check runs on every resume, after the page is recorded.
		RetainStat.checkRetain(context);
	}

	/**
	 * 页面退出时调用,进行页面退出统计
	 * 
	 * @param context
	 *            当前退出activity
	 */
	public static void onPause(Context context) {
		PageStat.onPause(context);
	}

	@Deprecated
	public static void retain(Context context) {
		RetainStat.retain(context);
	}

	/**
	 * 次日留存目标定位
	 * 
	 * @param context
	 * @param roleId
	 * @param loginTime
	 * @param curTime
	 */
	public static void onNextDayStay(Context context, String roleId,
			String loginTime, String curTime) {
		// Any null context or empty argument returns without touching the stored flag.
		if (context == null || TextUtils.isEmpty(roleId)
				|| TextUtils.isEmpty(loginTime) || TextUtils.isEmpty(curTime)) {
			return;
		}
		try {
			// One flag per role id, so each role fires next-day retention at most once while the
			// preferences keep the flag.
			String next_day_key = "next_day_" + roleId;
			if (!PrefsHelper.getInstance(context).getBoolean(next_day_key, false)) {
				// Only the first ten characters of each time string are compared. A shorter string
				// throws StringIndexOutOfBoundsException, which the catch below swallows, so
				// nothing is recorded.
				if (DateUtil
						.isNextDay(
								loginTime.substring(0, 10),
								curTime.substring(0, 10))) {
					// 次日留存事件触发
					StayStat.nextDayStay();
					// The flag is written only after StayStat returns; if that call throws, the
					// flag stays false and a later call tries again.
					PrefsHelper.getInstance(context).putBoolean(next_day_key, true);
					Logger.log("次日留存");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 七日留存目标定位
	 * 
	 * @param context
	 * @param roleId
	 * @param loginTime
	 * @param curTime
	 */
	public static void onWeekStay(Context context, String roleId,
			String loginTime, String curTime) {
		if (context == null || TextUtils.isEmpty(roleId)
				|| TextUtils.isEmpty(loginTime) || TextUtils.isEmpty(curTime)) {
			return;
		}

		try {
			// Same scheme as next-day retention, with a per-role week flag and the week-later date
			// test.
			String a_week_key = "a_week_" + roleId;
			if (!PrefsHelper.getInstance(context).getBoolean(a_week_key, false)) {
				if (DateUtil
						.isWeekLater(
								loginTime.substring(0, 10),
								curTime.substring(0, 10))) {
					// 七日留存事件触发
					StayStat.weekStay();
					PrefsHelper.getInstance(context).putBoolean(a_week_key, true);
					Logger.log("七日留存");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onExitApp() {
		ExitStat.onExitApp();
	}

	/**
	 * 事件转化成json字符串
	 * 
	 * @param eventInfo
	 *            事件信息
	 * 
	 * @return
	 */
	public static synchronized String toJsonString(
			ZendaNixTjEventInfo eventInfo) {
		// The base fields come first and ext fields are added onto the same object, so an ext key
		// with the same name as a base key overwrites it.
		JSONObject jsonObj = buildBaseInfo(eventInfo);
		addExtInfo(jsonObj, eventInfo);

		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("key", eventInfo.getEventKey());
			jsonRequest.put("data", jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// TjManager receives the inner data object, not the wrapper. Its failures are
			// swallowed, so the string is still returned.
			TjManager.getInstance().handleEventJson(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// User-action events return the flat data object. Every other key returns {"key": ...,
		// "data": {...}}.
		if ("smsdk_user_action".equals(eventInfo.getEventKey())) {
			return jsonObj.toString();
		} else {
			return jsonRequest.toString();
		}

	}

	/**
	 * 创建基础信息
	 * 
	 * @param eventInfo
	 *            事件信息
	 * @return
	 */
	public static JSONObject buildBaseInfo(ZendaNixTjEventInfo eventInfo) {
		// An exception stops filling at the failing field, and the partly filled object is still
		// returned.
		JSONObject jsonObject = new JSONObject();
		try {
			// 基础信息
			jsonObject.put("_sdk_id", eventInfo.getSdkId());
			jsonObject.put("_sdk_version",
					eventInfo.getSdkVersion());
			// This field is a fixed string, not read from eventInfo.
			jsonObject.put("tj_sdk_version",
					"2.1.8");
			jsonObject.put("_sdk_full_version",
					eventInfo.getSdkFullVersion());
			jsonObject.put("sdk_type", eventInfo.getSdkBranch());
			jsonObject.put("check_key",
					eventInfo.getCheckKey());
			// The same device code is written under two keys.
			jsonObject.put("_device_code",
					eventInfo.getDeviceCode());
			jsonObject.put("device_code",
					eventInfo.getDeviceCode());
			jsonObject.put("_package_id",
					eventInfo.getPackageId());
			jsonObject.put("_game_id", eventInfo.getGameId());
			jsonObject.put("_game_name",
					eventInfo.getGameName());
			jsonObject.put("_game_version",
					eventInfo.getAppVersion());
			jsonObject.put("_package_name",
					eventInfo.getPackageName());
			jsonObject.put("_login_name",
					eventInfo.getLoginAccount());
			jsonObject.put("_login_time",
					eventInfo.getLoginTime());
			jsonObject.put("_role_login_time",
					eventInfo.getRoleLoginTime());

			// 当不是角色登陆、级别上报、城堡等级、角色创建上报等时，用这曾账号
			if (!"role_login".equals(
					eventInfo.getEventKey())
					&& !"role_rank".equals(
							eventInfo.getEventKey())
					&& !"castle_rank".equals(
							eventInfo.getEventKey())
					&& !"role_create".equals(
							eventInfo.getEventKey())) {
				jsonObject.put("_cp_open_id",
						eventInfo.getOpenId());
				jsonObject.put("_core_account",
						eventInfo.getCoreUser());
			} else {
				String roleLoginOpenId = eventInfo.getRoleLoginOpenId();
				jsonObject.put("_cp_open_id",
						(TextUtils.isEmpty(roleLoginOpenId) ? eventInfo
								.getOpenId() : roleLoginOpenId));
				String roleLoginCoreUser = eventInfo.getRoleLoginCoreUser();
				jsonObject.put("_core_account",
						(TextUtils.isEmpty(roleLoginCoreUser) ? eventInfo
								.getCoreUser() : roleLoginCoreUser));
			}

			// Always the account open id, whatever the event key.
			jsonObject.put("_sdk_open_id",
					eventInfo.getOpenId());
			jsonObject.put("_mac", eventInfo.getMac());
			jsonObject.put("_imsi", eventInfo.getImsi());
			jsonObject.put("android_id",
					eventInfo.getAndroidId());
			jsonObject.put("android_serial_number",
					eventInfo.getSerialNumber());
			jsonObject.put("_device_type", eventInfo.getModel());
			jsonObject.put("_mobile_type",
					eventInfo.getCarrierName());
			jsonObject.put("_os", eventInfo.getPlatform());
			jsonObject.put("_os_version",
					eventInfo.getOsVersionRelease());
			jsonObject.put("os_version_int",
					eventInfo.getOsVersion());
			jsonObject.put("_network_type",
					eventInfo.getNetworkType());

			jsonObject.put("_screen_width",
					eventInfo.getScreenWidth());
			jsonObject.put("_screen_height",
					eventInfo.getScreenHeight());

			jsonObject.put("_ram", eventInfo.getRam());
			jsonObject.put("_ram_left", eventInfo.getRamLeft());

			jsonObject.put("child_channel_info",
					eventInfo.getChannelInfo());
			jsonObject.put("channel_alter",
					eventInfo.getChannelAlter());
			jsonObject.put("channel_id",
					eventInfo.getChannelId());
			jsonObject.put("channel_label",
					eventInfo.getChannelLabel());
			
			jsonObject.put("emulator", eventInfo.getEmulator());
			
			jsonObject.put("_imei", eventInfo.getImei());
			jsonObject.put("msa_oaid", eventInfo.getMsaOAID());
			// In these fields, "_device_key" and "_local_imei"/"_local_msa_oaid" take the cloud
			// values, while "_local_device_key" takes the local key.
			jsonObject.put("_device_key", eventInfo.getCloudDeviceKey());
			jsonObject.put("_device_key_status", eventInfo.getDeviceKeyStatus());
			jsonObject.put("_local_imei", eventInfo.getCloudImei());
			jsonObject.put("_local_msa_oaid", eventInfo.getCloudMsaOAID());
			jsonObject.put("_local_device_key", eventInfo.getDeviceKey());
			
		} catch (Exception e) {
			Logger.log(e.toString());
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * 添加扩展信息
	 * 
	 * @param jsonObj
	 *            基础信息JSON字符串
	 * @param eventInfo
	 *            扩展信息
	 * @return
	 */
	public static JSONObject addExtInfo(JSONObject jsonObj,
			ZendaNixTjEventInfo eventInfo) {
		// Mutates and returns the object it is given. A failure leaves it partly filled.
		try {
			jsonObj.put("ext_key", eventInfo.getExtInfo()
					.getKey());
			jsonObj.put("ext_content", eventInfo.getExtInfo()
					.getContent());
			
			//角色等级、角色登陆、角色创建上报时带上角色信息
			if ("role_login".equals(eventInfo.getEventKey())
					|| "role_rank".equals(eventInfo
							.getEventKey())
					|| "castle_rank".equals(eventInfo
							.getEventKey())
					|| "role_create".equals(eventInfo
							.getEventKey())
					|| "online_v2".equals(eventInfo.getEventKey())) {
				jsonObj.put("_role_vip", eventInfo
						.getExtInfo().getVip());
				jsonObj.put("_role_name", eventInfo
						.getExtInfo().getRoleName());
				jsonObj.put("_role_id", eventInfo.getExtInfo()
						.getRoleId());
				jsonObj.put("_role_rank", eventInfo
						.getExtInfo().getLevel());
				jsonObj.put("_castle_rank", eventInfo
						.getExtInfo().getCastleRank());
				jsonObj.put("_game_server", eventInfo.getExtInfo()
						.getServerId());
				jsonObj.put("_game_server_name", eventInfo
						.getExtInfo().getServerName());
			}
			
			jsonObj.put("_count_time", eventInfo
					.getExtInfo().getOnlineTime());
			jsonObj.put("_error_content", eventInfo
					.getExtInfo().getCrashContent());
			jsonObj.put("_error_type", eventInfo.getExtInfo()
					.getCrashType());
			jsonObj.put("_app_id", eventInfo.getExtInfo()
					.getAppId());
			jsonObj.put("ext_info", eventInfo.getExtInfo()
					.getExtInfo());
			jsonObj.put("_ty_result", eventInfo.getExtInfo()
					.getTyResult());
			jsonObj.put("_ty_phone_num", eventInfo.getExtInfo()
					.getTyPhoneNum());
			jsonObj.put("_err_str", eventInfo
					.getExtInfo().getTyErrorStr());
			jsonObj.put("_type", eventInfo.getExtInfo()
					.getTyType());
			// The keys tested here and at payment_intercept below differ, so _money is written at
			// most once per event.
			if ("smsdk_user_action".equals(eventInfo.getEventKey())) {
				jsonObj.put("data_sign", "behavior_2");
				jsonObj.put("result", eventInfo.getExtInfo()
						.getUserActionResult());
				jsonObj.put("reason", eventInfo.getExtInfo()
						.getUserActionReason());
				jsonObj.put("action_name", eventInfo.getExtInfo()
						.getUserActionName());
				jsonObj.put("page_name", eventInfo.getExtInfo()
						.getUserActionPageName());
				jsonObj.put("event_name", eventInfo.getExtInfo()
						.getUserActionEventName());
				jsonObj.put("_money", eventInfo.getExtInfo()
						.getMoney());
				jsonObj.put("time_start", eventInfo.getExtInfo()
						.getUserActionEventStartTime());
				jsonObj.put("time_end", eventInfo.getExtInfo()
						.getUserActionEventEndTime());
				jsonObj.put("number", eventInfo.getExtInfo()
						.getUserActionEventNumber());
				jsonObj.put("tj_number", eventInfo.getExtInfo()
						.getTjReceiveEventNumber());
			}

			// Taken from the ext info's receive time rather than computed here.
			jsonObj.put("_time", eventInfo.getExtInfo().getTjReceiveTime());

			// 记录事件时的账号信息
			jsonObj.put("log_cp_open_id", eventInfo.getExtInfo().getLogCpOpenId());
			jsonObj.put("log_sdk_open_id", eventInfo.getExtInfo().getLogSdkOpenId());
			jsonObj.put("log_sdk_core_account", eventInfo.getExtInfo().getLogSdkCoreUser());

			// 支付拦截
			if ("payment_intercept".equals(eventInfo.getEventKey())) {
				jsonObj.put("_order_id", eventInfo.getExtInfo().getOrderId());
				jsonObj.put("_money", eventInfo.getExtInfo()
						.getMoney());
			}
		} catch (Exception e) {
			Logger.log(e.toString());
			e.printStackTrace();
		}

		return jsonObj;
	}

	/**
	 * 获取OAID
	 * 
	 * @return
	 */
	public static String getOAID() {
		// The value returned is whatever TjManager.getMsaOAID() gives.
		String oaid = "";
		if (TextUtils.isEmpty(oaid)) {
			oaid = TjManager.getInstance().getMsaOAID();
		}
		return oaid;
	}

	public static void setOAID(String oaid) {
		// Stored as TjManager's cloud OAID value.
		TjManager.getInstance().setCloudMsaOAID(oaid);
	}

	/**
	 * 获取SDK完整版本号
	 */
	public static String getSdkFullVersion() {
		return TjManager.getInstance().getSdkFullVersion();
	}

	/**
	 * 获取getDeviceKey
	 *
	 * @return
	 */
	public static String getDeviceKey(Context context) {
		// The cloud-assigned key is preferred. When it is empty, a key is computed locally through
		// DeviceUtil.
		String deviceKey = TjManager.getInstance().getCloudDeviceKey();
		if (TextUtils.isEmpty(deviceKey)) {
			deviceKey = DeviceUtil.getDeviceKey(context);
		}
		return deviceKey;
	}

	public static void setDeviceKey(String deviceKey) {
		TjManager.getInstance().setCloudDeviceKey(deviceKey);
	}

	/**
	 * 获取imei
	 *
	 * @return
	 */
	public static String getImei() {
		String imei = "";
		if (TextUtils.isEmpty(imei)) {
			// Returns an empty string when TjManager holds no ImeiInfo.
			ImeiInfo imeiInfo = TjManager.getInstance().getImeiInfo();
			if (imeiInfo != null) {
				imei = imeiInfo.getImei();
			}
		}
		return imei;
	}
	
	public static void setImei(String imei) {
		TjManager.getInstance().setCloudImei(imei);
	}

	public static JSONObject getDeviceJSONObject(Context context) {
		// The context argument is not passed on; the object comes from TjManager alone.
		return TjManager.getInstance().getDeviceJSONObject();
	}

	/**
	 * 更新统计参数
	 *
	 * @param context
	 * @param zendaNixTjUpdateInfo
	 */
	public static void updateTjInfo(Context context, ZendaNixTjUpdateInfo zendaNixTjUpdateInfo) {
		TjController.getInstance().updateTjInfo(context, zendaNixTjUpdateInfo);
	}

	/**
	 * 未捕获异常收集
	 * 
	 * @param context
	 *            程序上下文
	 * @param eventInfo
	 *            事件内容
	 * @param thread
	 *            线程
	 * @param ex
	 *            异常
	 */
	public static void uncaughtException(Context context,
			ZendaNixTjEventInfo eventInfo, Thread thread, Throwable ex) {
		// May be called before create; the controller then initializes itself from eventInfo
		// before handling the exception.
		TjController.getInstance()
				.uncaughtException(context, eventInfo, thread, ex);
	}
}
