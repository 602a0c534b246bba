/*
 * Central statistics store for the process. It holds the SDK and channel parameters that newEvent
 * copies into each event. It keeps pending events and user actions both in memory and as JSON
 * arrays in preferences, and sends each list as one JSON array in a POST. An event's path is
 * newEvent, then the caller fills the ext info, then saveEvent or saveUserAction, then save. save
 * stamps the receive time, a sequence number and the stored account, then leaves the entry for the
 * scheduled uploads or, when reportMode is nonzero, uploads at once. init must run before
 * getInstance returns non-null, and applyConfig must run before uploads so the addresses are set.
 * The class also counts online time and remembers the last role login for the online_v2 report.
 */
package mobi.zendanix.tj.core.manager;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.zendanix.tj.TjFacade;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjExtInfo;
import mobi.zendanix.tj.util.ChannelConfig;
import mobi.zendanix.tj.util.DeviceUtil;
import mobi.zendanix.tj.util.ImeiInfo;
import mobi.zendanix.tj.util.Logger;
import mobi.zendanix.tj.util.PrefsHelper;

/**
 * 统计数据管理：参数、待上报事件、定时与即时上传、在线计时
 */
public class TjManager {
	private static final String KEY_EVENTS = "pending_events";
	private static final String KEY_USER_ACTIONS = "pending_user_actions";
	private static final String KEY_LOGIN_ACCOUNT = "account_login";
	private static final String KEY_CORE_USER = "account_core_user";
	private static final String KEY_SERVER_ID = "role_server_id";
	private static final String KEY_SERVER_NAME = "role_server_name";
	private static final String KEY_ROLE_ID = "role_id";
	private static final String KEY_ROLE_NAME = "role_name";
	private static final String KEY_INSTALL_PACKAGE_ID = "install_package_id";
	private static final String KEY_GID = "gid";
	private static final String KEY_ACTIVATED = "activated";
	/**
	 * Used as both the connect and the read timeout of each POST, so one address can take about
	 * ten seconds to connect plus ten more to read before it counts as failed.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Set once by init; getInstance returns null before that.
	 */
	private static TjManager instance;

	private Context context;

	private String sdkId;
	private String channelId;
	private String channelLabel;
	private String channelVersion;
	private String sdkVersion;
	private int sdkBranch;
	private String gameId;
	private String packageId;
	private String mediaParam;
	private String coreUser;
	private String channelInfo;
	// 0：只在定时或即时上传时上报；其他：每条事件保存后立即上传
	private int reportMode;
	private String cloudMsaOAID;
	private String cloudDeviceKey;
	private String cloudImei;

	// 上传地址，applyConfig 时取自 ChannelConfig.ActiveChannel
	private String primaryAddress;
	private String secondaryAddress;

	// 待上报的事件与行为，每条为 TjFacade.toJsonString 的结果，并同步保存在 prefs
	private final List<String> events = new ArrayList<>();
	private final List<String> userActions = new ArrayList<>();
	/**
	 * Sequence stamped on every saved entry. It starts from zero with the object, so the first
	 * save in a process gets 1.
	 */
	private final AtomicLong receiveNumber = new AtomicLong();
	/**
	 * One worker thread runs all scheduled uploads, so scheduled runs never overlap each other;
	 * uploadNow uses its own threads instead.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	// 收集到的设备信息
	private volatile JSONObject device = new JSONObject();

	// 角色登录时的区服与角色
	private String roleServerId;
	private String roleServerName;
	private String roleId;
	private String roleName;

	// 在线计时：本段开始时刻(0为未计时)与累计毫秒
	private long onlineStart;
	private long onlineTotal;

	private TjManager() {
	}

	/**
	 * Only the first call creates the instance; later calls change nothing, even with another
	 * context. The application context is kept so that the singleton holds no Activity.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new TjManager();
			instance.context = context.getApplicationContext();
		}
	}

	public static TjManager getInstance() {
		return instance;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public int getSdkBranch() {
		return sdkBranch;
	}

	public void setSdkBranch(int sdkBranch) {
		this.sdkBranch = sdkBranch;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getMediaParam() {
		return mediaParam;
	}

	public void setMediaParam(String mediaParam) {
		this.mediaParam = mediaParam;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}

	public void setReportMode(int reportMode) {
		this.reportMode = reportMode;
	}

	public void setCloudMsaOAID(String cloudMsaOAID) {
		this.cloudMsaOAID = cloudMsaOAID;
	}

	public String getCloudDeviceKey() {
		return cloudDeviceKey;
	}

	public void setCloudDeviceKey(String cloudDeviceKey) {
		this.cloudDeviceKey = cloudDeviceKey;
	}

	public void setCloudImei(String cloudImei) {
		this.cloudImei = cloudImei;
	}

	/**
	 * Example: version 1.0.0, label ch and channel version 2.1 give 1.0.0_ch_2.1; an unset part
	 * appears as null.
	 */
	public String getSdkFullVersion() {
		return sdkVersion + "_" + channelLabel + "_" + channelVersion;
	}

	public String getMsaOAID() {
		return cloudMsaOAID;
	}

	/**
	 * Builds a fresh object on each call holding only the cloud IMEI, so changing it does not
	 * affect the manager.
	 */
	public ImeiInfo getImeiInfo() {
		ImeiInfo imeiInfo = new ImeiInfo();
		imeiInfo.setImei(cloudImei);
		return imeiInfo;
	}

	/**
	 * 按当前参数与保存的账号新建事件，扩展信息为空
	 */
	public ZendaNixTjEventInfo newEvent(String key) {
		// Parameters are copied at call time, so setters called later do not change events already
		// created. The login account comes from prefs, where saveAccount writes it.
		ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
		info.setEventKey(key);
		info.setSdkId(sdkId);
		info.setChannelId(channelId);
		info.setChannelLabel(channelLabel);
		info.setChannelVersion(channelVersion);
		info.setSdkVersion(sdkVersion);
		info.setSdkFullVersion(getSdkFullVersion());
		info.setSdkBranch(sdkBranch);
		info.setGameId(gameId);
		info.setPackageId(packageId);
		info.setCoreUser(coreUser);
		info.setChannelInfo(channelInfo);
		info.setCloudMsaOAID(cloudMsaOAID);
		info.setCloudDeviceKey(cloudDeviceKey);
		info.setCloudImei(cloudImei);
		info.setLoginAccount(PrefsHelper.getInstance(context).getString(KEY_LOGIN_ACCOUNT, null));
		return info;
	}

	public void saveEvent(ZendaNixTjEventInfo info) {
		// Only role_login events update the remembered role that destroy copies into online_v2.
		// They are also written to prefs so that restoreRoleServer can bring them back in a later
		// run.
		if ("role_login".equals(info.getEventKey())) {
			// 保存角色登录时的区服与角色，在线时长上报时带上
			ZendaNixTjExtInfo ext = info.getExtInfo();
			roleServerId = ext.getServerId();
			roleServerName = ext.getServerName();
			roleId = ext.getRoleId();
			roleName = ext.getRoleName();
			PrefsHelper prefs = PrefsHelper.getInstance(context);
			prefs.putString(KEY_SERVER_ID, roleServerId);
			prefs.putString(KEY_SERVER_NAME, roleServerName);
			prefs.putString(KEY_ROLE_ID, roleId);
			prefs.putString(KEY_ROLE_NAME, roleName);
		}
		save(info, events, KEY_EVENTS);
	}

	public void saveUserAction(ZendaNixTjEventInfo info) {
		save(info, userActions, KEY_USER_ACTIONS);
	}

	/**
	 * Serializes the entry before taking the list lock, so the lock covers only the add and the
	 * store. The account fields are read from prefs here. An event created before saveAccount but
	 * saved after it therefore carries the new account in these log fields.
	 */
	private void save(ZendaNixTjEventInfo info, List<String> list, String prefsKey) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		ZendaNixTjExtInfo ext = info.getExtInfo();
		ext.setTjReceiveTime(System.currentTimeMillis());
		ext.setTjReceiveEventNumber(receiveNumber.incrementAndGet());
		String loginAccount = prefs.getString(KEY_LOGIN_ACCOUNT, null);
		ext.setLogCpOpenId(loginAccount);
		ext.setLogSdkOpenId(loginAccount);
		ext.setLogSdkCoreUser(prefs.getString(KEY_CORE_USER, null));
		String json = TjFacade.toJsonString(info);
		// Add and store happen under one lock. This keeps the prefs copy equal to the list and
		// stops it interleaving with upload's removal or restoreList's replace.
		synchronized (list) {
			list.add(json);
			storeList(list, prefsKey);
		}
		// With a nonzero reportMode, every save starts an upload thread that sends both lists.
		if (reportMode != 0) {
			uploadNow();
		}
	}

	// 调用方须持有 list 的锁
	private void storeList(List<String> list, String prefsKey) {
		// The whole list is rewritten each time, with each entry stored as a JSON string element,
		// so prefs always hold the full pending array.
		PrefsHelper.getInstance(context).putString(prefsKey, new JSONArray(list).toString());
	}

	public void applyConfig() {
		// The addresses are copied at call time; later changes to ChannelConfig.ActiveChannel take
		// effect only when this runs again.
		primaryAddress = ChannelConfig.ActiveChannel.primaryAddress;
		secondaryAddress = ChannelConfig.ActiveChannel.secondaryAddress;
	}

	/**
	 * The first run comes one full period after the call, not at once. Each call adds another
	 * repeating task, so calling twice uploads twice as often. The seconds value must be above
	 * zero, or scheduleAtFixedRate throws IllegalArgumentException.
	 */
	public void scheduleUpload(int seconds) {
		scheduler.scheduleAtFixedRate(() -> upload(events, KEY_EVENTS), seconds, seconds, TimeUnit.SECONDS);
	}

	public void scheduleUserUpload(int seconds) {
		scheduler.scheduleAtFixedRate(() -> upload(userActions, KEY_USER_ACTIONS), seconds, seconds, TimeUnit.SECONDS);
	}

	public void uploadNow() {
		// A new thread is used because Android does not allow network access on the main thread;
		// the two lists are sent one after the other on it.
		new Thread(() -> {
			upload(events, KEY_EVENTS);
			upload(userActions, KEY_USER_ACTIONS);
		}).start();
	}

	/**
	 * 上传 list 中待上报的条目，先主地址，失败再备用地址；成功后移除已发送的条目。
	 * 同步执行，避免同一批条目被并发的上传重复发送。
	 */
	private synchronized void upload(List<String> list, String prefsKey) {
		List<String> sent;
		synchronized (list) {
			if (list.isEmpty()) {
				return;
			}
			// The snapshot is taken under the lock and the POST runs outside it, so saves can keep
			// appending during the slow network call. Entries added meanwhile wait for the next
			// upload.
			sent = new ArrayList<>(list);
		}
		// Entries are already JSON text, so joining them with commas forms a JSON array; entries
		// {a} and {b} become [{a},{b}].
		String body = "[" + TextUtils.join(",", sent) + "]";
		// The secondary address is tried only when the primary one fails. If both fail, nothing is
		// removed and the same batch is sent again next time.
		if (post(primaryAddress, body) || post(secondaryAddress, body)) {
			synchronized (list) {
				for (String entry : sent) {
					// Removal is by value, once per sent entry, so entries appended after the
					// snapshot stay in the list.
					list.remove(entry);
				}
				storeList(list, prefsKey);
			}
		}
	}

	/**
	 * Returns true only for a 2xx response code; for example, 200 or 204 count, while 404 or 500
	 * do not. Any exception, such as a malformed or null address or a timeout, is logged and gives
	 * false, so upload moves on to the next address.
	 */
	private static boolean post(String address, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			int code = conn.getResponseCode();
			Logger.log("tj upload " + address + " -> " + code);
			return code >= 200 && code < 300;
		} catch (Exception e) {
			Logger.log("tj upload " + address + " failed: " + e);
			return false;
		} finally {
			if (conn != null) {
				// Runs on success and on failure alike, to release the connection.
				conn.disconnect();
			}
		}
	}

	/**
	 * Loads the lists saved by earlier runs so they get uploaded. Each list is replaced with its
	 * stored array, not merged.
	 */
	public void restoreRequests(Context context) {
		restoreList(context, events, KEY_EVENTS);
		restoreList(context, userActions, KEY_USER_ACTIONS);
	}

	private static void restoreList(Context context, List<String> list, String prefsKey) {
		// 读取与替换都在锁内，与上传后的移除和保存互不穿插
		synchronized (list) {
			try {
				// A missing key gives [], which leaves the list empty. If the stored text is not a
				// JSON array, the exception comes before clear, so the list keeps its current
				// content.
				JSONArray saved = new JSONArray(PrefsHelper.getInstance(context).getString(prefsKey, "[]"));
				list.clear();
				for (int i = 0; i < saved.length(); i++) {
					list.add(saved.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Brings back the role saved at the last role_login, so this run's online_v2 report carries it
	 * even before a new role login.
	 */
	public void restoreRoleServer(Context context) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		roleServerId = prefs.getString(KEY_SERVER_ID, null);
		roleServerName = prefs.getString(KEY_SERVER_NAME, null);
		roleId = prefs.getString(KEY_ROLE_ID, null);
		roleName = prefs.getString(KEY_ROLE_NAME, null);
	}

	/**
	 * 保存本次安装的第一个安装包ID
	 */
	public void savePackageId() {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		// Only an empty stored value is overwritten, so later calls keep the first ID. Writing
		// null removes the key in SharedPreferences, so a null packageId on the first call leaves
		// room for a later call to fill it.
		if (TextUtils.isEmpty(prefs.getString(KEY_INSTALL_PACKAGE_ID, null))) {
			prefs.putString(KEY_INSTALL_PACKAGE_ID, packageId);
		}
	}

	/**
	 * 每次安装生成一次唯一GID
	 */
	public void saveGid() {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		// Created once, then reused by every handleEventJson call, so all events from one install
		// share the gid.
		if (TextUtils.isEmpty(prefs.getString(KEY_GID, null))) {
			prefs.putString(KEY_GID, UUID.randomUUID().toString());
		}
	}

	/**
	 * 给事件数据补上 gid、安装包ID，以及数据中没有的设备信息
	 */
	public void handleEventJson(JSONObject data) throws JSONException {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		// These two keys always overwrite what data had. When prefs hold nothing, put with null
		// removes the key from data.
		data.put("gid", prefs.getString(KEY_GID, null));
		data.put("install_package_id", prefs.getString(KEY_INSTALL_PACKAGE_ID, null));
		// The field is read once, so a concurrent startCollect cannot mix two objects during the
		// loop.
		JSONObject collected = device;
		Iterator<String> keys = collected.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Values already in data win: data that sets _os keeps its own value and receives only
			// the missing keys, such as _screen_width.
			if (!data.has(key)) {
				data.put(key, collected.get(key));
			}
		}
	}

	/**
	 * Keeps the application context of the given context in place of the current one.
	 */
	public void initContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 收集设备信息，键名与 TjFacade.buildBaseInfo 一致
	 */
	public void startCollect() {
		// The values are built in a local object and assigned at the end. If a put fails, the keys
		// added so far are still assigned.
		JSONObject collected = new JSONObject();
		try {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			collected.put("_device_type", Build.MODEL);
			collected.put("_os", "android");
			collected.put("_os_version", Build.VERSION.RELEASE);
			collected.put("os_version_int", Build.VERSION.SDK_INT);
			collected.put("_screen_width", metrics.widthPixels);
			collected.put("_screen_height", metrics.heightPixels);
			// On first use this also creates and saves the local device key in prefs.
			collected.put("_local_device_key", DeviceUtil.getDeviceKey(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		device = collected;
	}

	public JSONObject getDeviceJSONObject() {
		return device;
	}

	/**
	 * Only writes prefs. newEvent and save read these values back, so any event saved later
	 * carries them.
	 */
	public void saveAccount(String loginAccount, String coreUser) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		prefs.putString(KEY_LOGIN_ACCOUNT, loginAccount);
		prefs.putString(KEY_CORE_USER, coreUser);
	}

	/**
	 * elapsedRealtime keeps counting during deep sleep and is not moved by clock changes. A second
	 * call without stopOnline restarts the segment, so the time since the first call is not added.
	 */
	public void startOnline() {
		onlineStart = SystemClock.elapsedRealtime();
	}

	public void stopOnline() {
		// onlineStart of 0 means no open segment, so a stop without a start, or a second stop,
		// adds nothing. Example: a start at 5000 ms and a stop at 65000 ms add 60000 ms.
		if (onlineStart > 0) {
			onlineTotal += SystemClock.elapsedRealtime() - onlineStart;
			onlineStart = 0;
		}
	}

	/**
	 * 结束计时，上报累计在线时长(秒)并清零
	 */
	public void destroy() {
		stopOnline();
		ZendaNixTjEventInfo info = newEvent("online_v2");
		ZendaNixTjExtInfo ext = info.getExtInfo();
		// Integer division drops partial seconds, so 61999 ms are reported as 61.
		ext.setOnlineTime(onlineTotal / 1000);
		ext.setServerId(roleServerId);
		ext.setServerName(roleServerName);
		ext.setRoleId(roleId);
		ext.setRoleName(roleName);
		// Cleared before saving, so a later destroy reports only time counted after this one.
		onlineTotal = 0;
		saveEvent(info);
	}

	/**
	 * 激活，每次安装只上报一次
	 */
	public void activate(ZendaNixTjEventInfo info) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		// Once the flag is stored, later calls return here, even in a new process.
		if (prefs.getBoolean(KEY_ACTIVATED, false)) {
			return;
		}
		saveEvent(info);
		// Set after saveEvent so the event is stored first. The upload then starts at once,
		// whatever reportMode is.
		prefs.putBoolean(KEY_ACTIVATED, true);
		uploadNow();
	}

	public void onRegister(String coreUser) {
		saveMediaEvent("register", coreUser);
	}

	public void onLoginUser(String coreUser) {
		saveMediaEvent("login", coreUser);
	}

	/**
	 * Saves the pay event itself, then a media_pay event keyed by the order ID; the second is
	 * skipped when there is no media parameter.
	 */
	public void onPay(ZendaNixTjEventInfo info) {
		saveEvent(info);
		saveMediaEvent("pay", info.getExtInfo().getOrderId());
	}

	/**
	 * Only the media event is saved here; the role-creation event passed in is not stored.
	 */
	public void onRoleCreate(ZendaNixTjEventInfo info) {
		saveMediaEvent("role_create", info.getExtInfo().getRoleId());
	}

	public void onRoleRank(String level) {
		saveMediaEvent("role_rank", level);
	}

	/**
	 * 媒体转化事件，没有媒体参数时只记日志，由 updateTjInfo 补报注册与登录
	 */
	private void saveMediaEvent(String action, String content) {
		// Null and empty both count as missing.
		if (TextUtils.isEmpty(mediaParam)) {
			Logger.log("tj no media param, media_" + action + " skipped");
			return;
		}
		ZendaNixTjEventInfo info = newEvent("other");
		// Example: action pay gives ext key media_pay, with the order ID as content and the media
		// parameter as ext info.
		info.getExtInfo().setKey("media_" + action);
		info.getExtInfo().setContent(content);
		info.getExtInfo().setExtInfo(mediaParam);
		saveEvent(info);
	}
}
