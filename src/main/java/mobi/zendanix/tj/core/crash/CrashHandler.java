/*
 * Records uncaught exceptions as crash events, then passes each one on to the handler that was the
 * process default before install. getInstance keeps one shared instance. Only after install does
 * the default-handler path reach uncaughtException. That method stores the stack trace as an event
 * through TjManager, starts an upload and then forwards to the earlier handler, if there was one.
 */
package mobi.zendanix.tj.core.crash;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.core.manager.TjManager;

/**
 * 未捕获异常收集，记录后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;

	private Context context;
	// 安装前的默认处理器
	private Thread.UncaughtExceptionHandler previousHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public static synchronized CrashHandler getInstance(Context context) {
		getInstance().context = context;
		return instance;
	}

	public void install() {
		// 重复安装时不把自己当成原处理器
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			// Kept so every crash still reaches the earlier handler. A second install skips this,
			// so the first saved handler stays in place.
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The event is recorded before forwarding, because the earlier handler may end the
		// process.
		handleException(thread, ex, 0);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 保存崩溃事件并立即上传
	 *
	 * @param type
	 *            0：默认处理器收到；1：初始化前经 TjFacade 收到；2：初始化后经 TjFacade 收到
	 */
	public void handleException(Thread thread, Throwable ex, int type) {
		StringWriter stackTrace = new StringWriter();
		ex.printStackTrace(new PrintWriter(stackTrace));
		// TjManager.getInstance() returns null until TjManager.init has run, so this needs init to
		// have happened first.
		ZendaNixTjEventInfo info = TjManager.getInstance().newEvent("other");
		info.getExtInfo().setKey("crash");
		info.getExtInfo().setCrashContent(stackTrace.toString());
		info.getExtInfo().setCrashType(type);
		TjManager.getInstance().saveEvent(info);
		// uploadNow sends from a new thread, and saveEvent has already written the event to prefs
		// as well.
		TjManager.getInstance().uploadNow();
	}
}
