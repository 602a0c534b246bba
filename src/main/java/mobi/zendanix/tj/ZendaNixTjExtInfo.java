/*
 * Plain mutable bean holding the per-event extra detail attached to ZendaNixTjEventInfo: role and
 * server data, crash data, ty and user-action data, money, receive counters, and the ids in force
 * when the event was logged. Each accessor just stores or returns its field with no validation, so
 * numbers read 0 and strings read null until set.
 */
package mobi.zendanix.tj;

/**
 * 统计事件扩展信息
 */
public class ZendaNixTjExtInfo {
	// 扩展事件key
	private String key;

	// 扩展事件内容
	private String content;

	// 角色VIP等级
	private String vip;

	// 角色名
	private String roleName;

	// 角色ID
	private String roleId;

	// 角色等级
	private String level;

	// 城堡等级
	private String castleRank;

	// 区服ID
	private String serverId;

	// 区服名
	private String serverName;

	// 在线时长(秒)
	private long onlineTime;

	// 崩溃内容(堆栈)
	private String crashContent;

	// 崩溃类型
	private int crashType;

	// 应用ID
	private String appId;

	// 扩展信息，媒体转化事件时为媒体参数
	private String extInfo;

	// ty结果
	private String tyResult;

	// ty手机号
	private String tyPhoneNum;

	// ty错误信息
	private String tyErrorStr;

	// ty类型
	private String tyType;

	// 行为结果
	private String userActionResult;

	// 行为原因
	private String userActionReason;

	// 行为名
	private String userActionName;

	// 行为所在页面
	private String userActionPageName;

	// 行为事件名
	private String userActionEventName;

	// 金额
	private String money;

	// 行为开始时间
	private long userActionEventStartTime;

	// 行为结束时间
	private long userActionEventEndTime;

	// 行为序号
	private int userActionEventNumber;

	// 统计层收到事件的序号
	private long tjReceiveEventNumber;

	// 统计层收到事件的时间(毫秒)
	private long tjReceiveTime;

	// 记录事件时的cp open id
	private String logCpOpenId;

	// 记录事件时的sdk open id
	private String logSdkOpenId;

	// 记录事件时的核心账号
	private String logSdkCoreUser;

	// 订单号
	private String orderId;

	/**
	 * key and content are free strings; nothing here pairs a content format with a key.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The role fields mirror RoleInfo's names but are separate copies; nothing in this class fills
	 * them from a RoleInfo.
	 */
	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCastleRank() {
		return castleRank;
	}

	public void setCastleRank(String castleRank) {
		this.castleRank = castleRank;
	}

	/**
	 * serverId is a string here while PayInfo keeps gameServerId as an int, so a copy needs
	 * String.valueOf, turning 12 into "12".
	 */
	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Whole seconds as a long; 90 seconds is stored as 90, not as milliseconds.
	 */
	public long getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	/**
	 * crashContent holds the stack text and crashType stays 0 until set; no type values are
	 * interpreted here.
	 */
	public String getCrashContent() {
		return crashContent;
	}

	public void setCrashContent(String crashContent) {
		this.crashContent = crashContent;
	}

	public int getCrashType() {
		return crashType;
	}

	public void setCrashType(int crashType) {
		this.crashType = crashType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * A plain string, unlike the object-valued extInfo on ZendaNixTjEventInfo.
	 */
	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	/**
	 * The ty fields are four independent strings with no checks.
	 */
	public String getTyResult() {
		return tyResult;
	}

	public void setTyResult(String tyResult) {
		this.tyResult = tyResult;
	}

	public String getTyPhoneNum() {
		return tyPhoneNum;
	}

	public void setTyPhoneNum(String tyPhoneNum) {
		this.tyPhoneNum = tyPhoneNum;
	}

	public String getTyErrorStr() {
		return tyErrorStr;
	}

	public void setTyErrorStr(String tyErrorStr) {
		this.tyErrorStr = tyErrorStr;
	}

	public String getTyType() {
		return tyType;
	}

	public void setTyType(String tyType) {
		this.tyType = tyType;
	}

	/**
	 * The userAction strings are stored as given; none is required by the others.
	 */
	public String getUserActionResult() {
		return userActionResult;
	}

	public void setUserActionResult(String userActionResult) {
		this.userActionResult = userActionResult;
	}

	public String getUserActionReason() {
		return userActionReason;
	}

	public void setUserActionReason(String userActionReason) {
		this.userActionReason = userActionReason;
	}

	public String getUserActionName() {
		return userActionName;
	}

	public void setUserActionName(String userActionName) {
		this.userActionName = userActionName;
	}

	public String getUserActionPageName() {
		return userActionPageName;
	}

	public void setUserActionPageName(String userActionPageName) {
		this.userActionPageName = userActionPageName;
	}

	public String getUserActionEventName() {
		return userActionEventName;
	}

	public void setUserActionEventName(String userActionEventName) {
		this.userActionEventName = userActionEventName;
	}

	/**
	 * The amount is kept as a string, so no rounding or currency conversion happens here.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * Start and end are stored separately and never compared; only tjReceiveTime has its unit
	 * stated.
	 */
	public long getUserActionEventStartTime() {
		return userActionEventStartTime;
	}

	public void setUserActionEventStartTime(long userActionEventStartTime) {
		this.userActionEventStartTime = userActionEventStartTime;
	}

	public long getUserActionEventEndTime() {
		return userActionEventEndTime;
	}

	public void setUserActionEventEndTime(long userActionEventEndTime) {
		this.userActionEventEndTime = userActionEventEndTime;
	}

	/**
	 * An int sequence number that reads 0 until set.
	 */
	public int getUserActionEventNumber() {
		return userActionEventNumber;
	}

	public void setUserActionEventNumber(int userActionEventNumber) {
		this.userActionEventNumber = userActionEventNumber;
	}

	/**
	 * A long counter, separate from the int userActionEventNumber.
	 */
	public long getTjReceiveEventNumber() {
		return tjReceiveEventNumber;
	}

	public void setTjReceiveEventNumber(long tjReceiveEventNumber) {
		this.tjReceiveEventNumber = tjReceiveEventNumber;
	}

	/**
	 * Milliseconds as a long; it is not filled in automatically when the object is created.
	 */
	public long getTjReceiveTime() {
		return tjReceiveTime;
	}

	public void setTjReceiveTime(long tjReceiveTime) {
		this.tjReceiveTime = tjReceiveTime;
	}

	/**
	 * The log ids record who was active when the event was logged and are not synced with
	 * ZendaNixTjEventInfo's openId or coreUser.
	 */
	public String getLogCpOpenId() {
		return logCpOpenId;
	}

	public void setLogCpOpenId(String logCpOpenId) {
		this.logCpOpenId = logCpOpenId;
	}

	public String getLogSdkOpenId() {
		return logSdkOpenId;
	}

	public void setLogSdkOpenId(String logSdkOpenId) {
		this.logSdkOpenId = logSdkOpenId;
	}

	public String getLogSdkCoreUser() {
		return logSdkCoreUser;
	}

	public void setLogSdkCoreUser(String logSdkCoreUser) {
		this.logSdkCoreUser = logSdkCoreUser;
	}

	/**
	 * A plain string; nothing here ties it to PayInfo's cpOrderId.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
