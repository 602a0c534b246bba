/*
 * Plain mutable bean carrying one statistics event: the event key, SDK and build identity, account
 * and role-login ids, device and network traits, channel data, cloud versus local device
 * identifiers, and a nested ZendaNixTjExtInfo. It has no logic: each setter stores its argument as
 * given and each getter returns it. Int and long fields read 0 and strings read null until set;
 * only extInfo starts filled.
 */
package mobi.zendanix.tj;

/**
 * 统计事件信息
 */
public class ZendaNixTjEventInfo {
	// 事件类型
	private String eventKey;

	// SDK ID
	private String sdkId;

	// SDK版本号
	private String sdkVersion;

	// SDK完整版本号
	private String sdkFullVersion;

	// SDK分支，1为测试，其他为正式
	private int sdkBranch;

	// 校验key
	private String checkKey;

	// 设备码
	private String deviceCode;

	// 安装包ID
	private String packageId;

	// 游戏ID
	private String gameId;

	// 游戏名
	private String gameName;

	// 游戏版本
	private String appVersion;

	// 包名
	private String packageName;

	// 登录账号
	private String loginAccount;

	// 账号登录时间
	private String loginTime;

	// 角色登录时间
	private String roleLoginTime;

	// 账号open id
	private String openId;

	// 核心账号
	private String coreUser;

	// 角色登录时的open id
	private String roleLoginOpenId;

	// 角色登录时的核心账号
	private String roleLoginCoreUser;

	// MAC地址
	private String mac;

	// IMSI
	private String imsi;

	// Android ID
	private String androidId;

	// 设备序列号
	private String serialNumber;

	// 设备型号
	private String model;

	// 运营商
	private String carrierName;

	// 操作系统
	private String platform;

	// 系统版本名
	private String osVersionRelease;

	// 系统版本号(API级别)
	private int osVersion;

	// 网络类型
	private String networkType;

	// 屏幕宽
	private int screenWidth;

	// 屏幕高
	private int screenHeight;

	// 内存总量
	private String ram;

	// 剩余内存
	private String ramLeft;

	// 子渠道信息
	private String channelInfo;

	// 渠道变更信息
	private String channelAlter;

	// 渠道ID
	private String channelId;

	// 渠道标识
	private String channelLabel;

	// 渠道版本号
	private String channelVersion;

	// 是否模拟器，1为是
	private int emulator;

	// IMEI
	private String imei;

	// OAID
	private String msaOAID;

	// 云端设备key
	private String cloudDeviceKey;

	// 设备key状态
	private int deviceKeyStatus;

	// 云端IMEI
	private String cloudImei;

	// 云端OAID
	private String cloudMsaOAID;

	// 本地设备key
	private String deviceKey;

	// 媒体参数
	private String mediaParam;

	// 扩展信息，新建时即有，TjFacade 读取前不做判空
	private ZendaNixTjExtInfo extInfo = new ZendaNixTjExtInfo();

	/**
	 * Stored as given; nothing here restricts which event keys are valid.
	 */
	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	/**
	 * sdkVersion and sdkFullVersion are independent fields; neither is derived from the other.
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getSdkFullVersion() {
		return sdkFullVersion;
	}

	public void setSdkFullVersion(String sdkFullVersion) {
		this.sdkFullVersion = sdkFullVersion;
	}

	/**
	 * Defaults to 0, which under the field's rule counts as a formal build, not a test build.
	 */
	public int getSdkBranch() {
		return sdkBranch;
	}

	public void setSdkBranch(int sdkBranch) {
		this.sdkBranch = sdkBranch;
	}

	/**
	 * Kept as an opaque string; no check value is computed or verified in this class.
	 */
	public String getCheckKey() {
		return checkKey;
	}

	public void setCheckKey(String checkKey) {
		this.checkKey = checkKey;
	}

	/**
	 * deviceCode and deviceKey are separate fields; nothing here links them.
	 */
	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * loginTime and roleLoginTime are strings, so their format is whatever the caller writes.
	 */
	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getRoleLoginTime() {
		return roleLoginTime;
	}

	public void setRoleLoginTime(String roleLoginTime) {
		this.roleLoginTime = roleLoginTime;
	}

	/**
	 * openId and coreUser hold the current account, while the roleLogin pair keeps the values from
	 * role login; setting one pair never touches the other.
	 */
	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public String getRoleLoginOpenId() {
		return roleLoginOpenId;
	}

	public void setRoleLoginOpenId(String roleLoginOpenId) {
		this.roleLoginOpenId = roleLoginOpenId;
	}

	public String getRoleLoginCoreUser() {
		return roleLoginCoreUser;
	}

	public void setRoleLoginCoreUser(String roleLoginCoreUser) {
		this.roleLoginCoreUser = roleLoginCoreUser;
	}

	/**
	 * Device identifiers such as mac, imsi, androidId and serialNumber are plain strings and stay
	 * null when not collected.
	 */
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	/**
	 * A free string, not checked against the running system.
	 */
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * osVersionRelease is the textual name and osVersion the numeric API level; they are set
	 * separately and not kept in step.
	 */
	public String getOsVersionRelease() {
		return osVersionRelease;
	}

	public void setOsVersionRelease(String osVersionRelease) {
		this.osVersionRelease = osVersionRelease;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	/**
	 * Width and height are stored as given, with no swap for orientation; both read 0 until set.
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * The memory values are strings, so units and formatting come from whoever fills them.
	 */
	public String getRam() {
		return ram;
	}

	public void setRam(String ram) {
		this.ram = ram;
	}

	public String getRamLeft() {
		return ramLeft;
	}

	public void setRamLeft(String ramLeft) {
		this.ramLeft = ramLeft;
	}

	/**
	 * channelInfo, channelAlter, channelId, channelLabel and channelVersion are independent
	 * strings with no cross-checks.
	 */
	public String getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(String channelInfo) {
		this.channelInfo = channelInfo;
	}

	public String getChannelAlter() {
		return channelAlter;
	}

	public void setChannelAlter(String channelAlter) {
		this.channelAlter = channelAlter;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelLabel() {
		return channelLabel;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	/**
	 * Reads 0 when unset, which under the field's rule means not an emulator.
	 */
	public int getEmulator() {
		return emulator;
	}

	public void setEmulator(int emulator) {
		this.emulator = emulator;
	}

	/**
	 * imei and msaOAID are local values, while cloudImei and cloudMsaOAID are separate fields, so
	 * any mismatch between them is kept as is, not resolved.
	 */
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMsaOAID() {
		return msaOAID;
	}

	public void setMsaOAID(String msaOAID) {
		this.msaOAID = msaOAID;
	}

	/**
	 * cloudDeviceKey, deviceKeyStatus and deviceKey are stored independently; deviceKeyStatus is 0
	 * until set, and no status value is interpreted here.
	 */
	public String getCloudDeviceKey() {
		return cloudDeviceKey;
	}

	public void setCloudDeviceKey(String cloudDeviceKey) {
		this.cloudDeviceKey = cloudDeviceKey;
	}

	public int getDeviceKeyStatus() {
		return deviceKeyStatus;
	}

	public void setDeviceKeyStatus(int deviceKeyStatus) {
		this.deviceKeyStatus = deviceKeyStatus;
	}

	public String getCloudImei() {
		return cloudImei;
	}

	public void setCloudImei(String cloudImei) {
		this.cloudImei = cloudImei;
	}

	public String getCloudMsaOAID() {
		return cloudMsaOAID;
	}

	public void setCloudMsaOAID(String cloudMsaOAID) {
		this.cloudMsaOAID = cloudMsaOAID;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	/**
	 * Held as one string; ZendaNixTjExtInfo has its own extInfo field, whose comment ties it to
	 * media parameters.
	 */
	public String getMediaParam() {
		return mediaParam;
	}

	public void setMediaParam(String mediaParam) {
		this.mediaParam = mediaParam;
	}

	/**
	 * Never null unless setExtInfo was given null, since the field is created along with the
	 * object.
	 */
	public ZendaNixTjExtInfo getExtInfo() {
		return extInfo;
	}

	/**
	 * Accepts null and replaces the eager instance; pass a non-null value to keep readers that
	 * skip the null check working.
	 */
	public void setExtInfo(ZendaNixTjExtInfo extInfo) {
		this.extInfo = extInfo;
	}
}
