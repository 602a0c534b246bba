/*
 * Writes debug lines under one tag, only while TjController.LOG_ENABLED is true.
 */
package mobi.zendanix.tj.util;

import android.util.Log;

import mobi.zendanix.tj.TjController;

/**
 * 统计日志
 */
public class Logger {
	private static final String TAG = "ZendaNixTj";

	public static void log(String msg) {
		if (TjController.LOG_ENABLED) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
