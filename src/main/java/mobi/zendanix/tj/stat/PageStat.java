/*
 * Times one page from onResume to onPause and saves a page event with its class name and whole
 * seconds. Only the last resumed page is tracked.
 */
package mobi.zendanix.tj.stat;

import android.content.Context;
import android.os.SystemClock;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.core.manager.TjManager;

/**
 * 页面停留
 */
public class PageStat {
	// 当前页面(类名)与进入时刻
	private static String page;
	private static long resumeTime;

	public static void onResume(Context context) {
		page = context.getClass().getName();
		resumeTime = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		// A pause from another class, or a second pause, is ignored because page is cleared after
		// reporting.
		if (!context.getClass().getName().equals(page)) {
			return;
		}
		ZendaNixTjEventInfo info = TjManager.getInstance().newEvent("other");
		info.getExtInfo().setKey("page");
		info.getExtInfo().setContent(page);
		info.getExtInfo().setOnlineTime((SystemClock.elapsedRealtime() - resumeTime) / 1000);
		TjManager.getInstance().saveEvent(info);
		page = null;
	}
}
