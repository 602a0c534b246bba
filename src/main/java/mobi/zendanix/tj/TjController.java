/*
 * Process-wide singleton that sets up the SDK and passes each reporting call on to TjManager.
 * create installs the crash handler and copies the event's identity fields into TjManager. It then
 * calls setupSdk, which picks the server addresses and marks the controller initialized, and
 * finally schedules uploads and restores saved state. initTj marks the controller started and
 * begins collection. updateTjInfo later fills in media parameters and can replay register and
 * login. uncaughtException works before or after create: when not initialized, it repeats the
 * identity copying and setupSdk before passing the exception to CrashHandler.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.tj.core.crash.CrashHandler;
import mobi.zendanix.tj.core.manager.TjManager;
import mobi.zendanix.tj.util.ChannelConfig;
import mobi.zendanix.tj.util.Logger;

public class TjController {
	/**
	 * Set by initTj and onActivate; in this class it is read only through isStarted.
	 */
	private volatile boolean started;

	public static final boolean LOG_ENABLED = true;
	/**
	 * The same value is passed to both scheduleUpload and scheduleUserUpload; its unit is whatever
	 * those TjManager methods expect.
	 */
	public static final int UPLOAD_INTERVAL = 200;

	/**
	 * Becomes true only at the end of setupSdk. TjFacade.tjEvent drops every event until then, and
	 * uncaughtException chooses its path by this flag.
	 */
	private boolean initialized;

	private TjController() {
	}

	private static TjController instance;

	/**
	 * Creates the single instance lazily under the class lock, checking for null again inside the
	 * lock so two threads racing on the first call create one object.
	 */
	public static TjController getInstance() {
		if (instance == null) {
			synchronized (TjController.class) {
				if (instance == null) {
					instance = new TjController();
				}
			}
		}
		return instance;
	}

	public static boolean sReady;

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isStarted() {
		return started;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public void setStarted(boolean started) {
		this.started = started;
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
	public void uncaughtException(Context context,
			ZendaNixTjEventInfo eventInfo, Thread thread, Throwable ex) {
		Logger.log("tj uncaughtException");
		// A null throwable returns before TjManager or CrashHandler is touched.
		if (null == ex) {
			return;
		}
		try {
			if (isInitialized()) {
				Logger.log("tj initialized:true");
				// After create, the already-built CrashHandler instance is used and is passed 2.
				CrashHandler.getInstance().handleException(thread, ex, 2);
			} else {
				Logger.log("tj initialized:false");
				// Before create, TjManager is filled from the event here, like in create but
				// without the media parameter. setupSdk then marks the controller initialized, and
				// CrashHandler is obtained with the context and passed 1.
				TjManager.init(context);
				TjManager.getInstance().setSdkId(eventInfo.getSdkId());
				TjManager.getInstance().setChannelId(eventInfo.getChannelId());
				TjManager.getInstance().setChannelLabel(eventInfo.getChannelLabel());
				TjManager.getInstance().setChannelVersion(eventInfo.getChannelVersion());
				TjManager.getInstance().setSdkVersion(eventInfo.getSdkVersion());
				TjManager.getInstance().setSdkBranch(eventInfo.getSdkBranch());
				TjManager.getInstance().setGameId(eventInfo.getGameId());
				TjManager.getInstance().setPackageId(eventInfo.getPackageId());

				setupSdk();
				CrashHandler.getInstance(context).handleException(thread, ex, 1);
			}
		} catch (Exception e) {
			// Failures while recording the crash are printed and swallowed, so nothing is rethrown
			// from inside crash handling.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the branch already stored in TjManager, so setSdkBranch must run first. Branch 1
	 * selects the test addresses and any other value, for example 0, selects production.
	 * initialized is set last, after applyConfig, so tjEvent starts dispatching only once
	 * addresses and config are in place.
	 */
	public void setupSdk() {
		// 按SDK分支选择配置
		ChannelConfig.ActiveChannel.primaryAddress = (TjManager.getInstance().getSdkBranch() == 1 ? ChannelConfig.TestChannel.primaryAddress : ChannelConfig.ProdChannel.primaryAddress);
		ChannelConfig.ActiveChannel.secondaryAddress = (TjManager.getInstance().getSdkBranch() == 1 ? ChannelConfig.TestChannel.secondaryAddress : ChannelConfig.ProdChannel.secondaryAddress);
		Logger.log(ChannelConfig.ActiveChannel.primaryAddress);
		Logger.log(ChannelConfig.ActiveChannel.secondaryAddress);

		TjManager.getInstance().applyConfig();
		setInitialized(true);
	}

	/**
	 * 业务逻辑相关的初始化工作. <br>
	 * 1、收集设备级基本信息. <br>
	 * 
	 * @param context
	 *            程序上下文
	 * @param eventInfo
	 *            初始化时上报的事件
	 */
	public void create(Context context, ZendaNixTjEventInfo eventInfo) {
		Logger.log("tj create");
		try {
			// Crash capture is installed first, with the application context, before TjManager is
			// initialized.
			CrashHandler.getInstance(context.getApplicationContext()).install();
			TjManager.init(context);
			TjManager.getInstance().setSdkId(eventInfo.getSdkId());
			TjManager.getInstance().setChannelId(eventInfo.getChannelId());
			TjManager.getInstance().setChannelLabel(eventInfo.getChannelLabel());
			TjManager.getInstance().setChannelVersion(eventInfo.getChannelVersion());
			TjManager.getInstance().setSdkVersion(eventInfo.getSdkVersion());
			TjManager.getInstance().setSdkBranch(eventInfo.getSdkBranch());
			TjManager.getInstance().setGameId(eventInfo.getGameId());
			TjManager.getInstance().setPackageId(eventInfo.getPackageId());
			TjManager.getInstance().setMediaParam(eventInfo.getMediaParam());

			// Must follow setSdkBranch above because setupSdk reads the branch from TjManager.
			setupSdk();

			// 根据预设的时间定时上传数据
			TjManager.getInstance().scheduleUpload(UPLOAD_INTERVAL);

			// 恢复接口请求数据处理
			TjManager.getInstance().restoreRequests(context);
			// 恢复角色登陆时的游戏区服
			TjManager.getInstance().restoreRoleServer(context);

			// 保存安装包ID
			TjManager.getInstance().savePackageId();
		} catch (Exception e) {
			// An exception skips the remaining steps. For example, if restoreRequests throws,
			// restoreRoleServer and savePackageId never run, although setupSdk may already have
			// set initialized.
			e.printStackTrace();
		}
	}

	/**
	 * 统计API初始化，用户数据相关的初始化工作. <br>
	 * 1、收集用户级信息. <br>
	 * 2、控制上报时机. <br>
	 */
	public void initTj(Context context, ZendaNixTjEventInfo eventInfo) {
		Logger.log("tj initTj");
		setStarted(true);

		// 根据预设的时间定时上传数据
		TjManager.getInstance().scheduleUserUpload(UPLOAD_INTERVAL);

		// 保存唯一GID
		TjManager.getInstance().saveGid();

		// 设置上报模式
		TjManager.getInstance().setReportMode(0);

		// These go through the synchronized wrappers below, the same ones updateTjInfo uses.
		initContext(context);
		startCollect();
	}

	/**
	 * 部分参数更新
	 *
	 * @param context
	 * @param zendaNixTjUpdateInfo
	 */
	public void updateTjInfo(Context context, ZendaNixTjUpdateInfo zendaNixTjUpdateInfo) {
		Logger.log("tj updateTjInfo");

		if (null == zendaNixTjUpdateInfo) {
			Logger.log("tj zendaNixTjUpdateInfo is null");
			return;
		}

		// The package id is overwritten for every update, whatever its update type.
		TjManager.getInstance().setPackageId(zendaNixTjUpdateInfo.getPackageId());

		// 初始化更新
		if ("tj_update_type_init".equals(zendaNixTjUpdateInfo.getUpdateType())) {
			// 初始化信息
			if (!TextUtils.isEmpty(zendaNixTjUpdateInfo.getMediaParam())) {
				TjManager.getInstance().setMediaParam(zendaNixTjUpdateInfo.getMediaParam());

				initContext(context);
				startCollect();
			}
		}

		// 登录更新，补全登录信息
		if ("tj_update_type_login".equals(zendaNixTjUpdateInfo.getUpdateType())) {
			// 记录此前是否缺少媒体参数
			boolean mediaParamMissing = TextUtils.isEmpty(TjManager.getInstance().getMediaParam());

			// 补充初始化信息
			if (!TextUtils.isEmpty(zendaNixTjUpdateInfo.getMediaParam())) {
				TjManager.getInstance().setMediaParam(zendaNixTjUpdateInfo.getMediaParam());

				initContext(context);
				startCollect();
			}

			// The stored core user is replaced only when the update's value is non-empty, but the
			// replay below passes the update's core user as given, even when it is empty.
			if (!TextUtils.isEmpty(zendaNixTjUpdateInfo.getCoreUser())) {
				TjManager.getInstance().setCoreUser(zendaNixTjUpdateInfo.getCoreUser());
			}

			// 此前缺少媒体参数时，补报注册与登录
			if (mediaParamMissing) {
				// mediaParamMissing was captured before the new media param was stored.
				// Register is replayed before login, and both use the update's core user.
				if (zendaNixTjUpdateInfo.isRegister()) {
					TjManager.getInstance().onRegister(zendaNixTjUpdateInfo.getCoreUser());
				}

				TjManager.getInstance().onLoginUser(zendaNixTjUpdateInfo.getCoreUser());
			}
		}
	}

	/**
	 * 登陆状态刷新
	 * 
	 * @param eventInfo
	 */
	public void onLogin(ZendaNixTjEventInfo eventInfo) {
		// 保存账号信息
		TjManager.getInstance().saveAccount(eventInfo.getLoginAccount(),
				eventInfo.getCoreUser());

		// 开始在线计时
		TjManager.getInstance().startOnline();
	}

	/**
	 * 在线时长计时控制
	 * 
	 * @param eventInfo
	 */
	public void stopOnline(ZendaNixTjEventInfo eventInfo) {
		// The event argument is not used; only TjManager's timer is stopped.
		TjManager.getInstance().stopOnline();
	}

	/**
	 * 在线时长计时终止，彻底销毁计时器
	 * 
	 * @param eventInfo
	 */
	public void destroyOnline(ZendaNixTjEventInfo eventInfo) {
		try {
			// Errors from tearing down the timer are printed and swallowed.
			TjManager.getInstance().destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 激活上报处理
	 * 
	 * @param eventInfo
	 */
	public void onActivate(ZendaNixTjEventInfo eventInfo) {
		// An activation marks the controller started even when initTj has not been called.
		if (!isStarted()) {
			setStarted(true);
		}

		TjManager.getInstance().activate(eventInfo);
	}

	/**
	 * 普通事件上报
	 * 
	 * @param eventInfo
	 */
	public void onEvent(ZendaNixTjEventInfo eventInfo) {
		TjManager.getInstance().saveEvent(eventInfo);
	}

	/**
	 * 行为事件上报
	 *
	 * @param eventInfo
	 */
	public void onUserAction(ZendaNixTjEventInfo eventInfo) {
		TjManager.getInstance().saveUserAction(eventInfo);
	}

	/**
	 * 即时上传到服务器
	 */
	public void uploadNow() {
		TjManager.getInstance().uploadNow();
	}

	/**
	 * Synchronized on the controller, so concurrent initTj and updateTjInfo calls run initContext
	 * one at a time.
	 */
	public synchronized void initContext(Context context) {
		TjManager.getInstance().initContext(context);
	}

	public synchronized void startCollect() {
		TjManager.getInstance().startCollect();
	}

	public void onRegister(ZendaNixTjEventInfo eventInfo) {
		TjManager.getInstance().onRegister(eventInfo.getCoreUser());
	}

	public void onLoginUser(ZendaNixTjEventInfo eventInfo) {
		TjManager.getInstance().onLoginUser(eventInfo.getCoreUser());
	}

	public void onPay(ZendaNixTjEventInfo eventInfo) {
		TjManager.getInstance().onPay(eventInfo);
	}

	public void onRoleCreate(ZendaNixTjEventInfo eventInfo) {
		TjManager.getInstance().onRoleCreate(eventInfo);
	}

	public void onRoleRank(ZendaNixTjEventInfo eventInfo) {
		// Only the level from the ext info is passed, so ext info must be non-null for role_rank.
		TjManager.getInstance().onRoleRank(eventInfo.getExtInfo().getLevel());
	}
}
