/*
 * Thin wrapper over one private SharedPreferences file that holds all statistics state. Each
 * getInstance call builds a new wrapper around that same file. Every write uses apply, which
 * updates memory at once and writes to disk in the background.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计本地存储，全部写入同一个 SharedPreferences 文件
 */
public class PrefsHelper {
	private static final String PREFS_NAME = "zendanix_tj";

	private final SharedPreferences prefs;

	private PrefsHelper(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static PrefsHelper getInstance(Context context) {
		return new PrefsHelper(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
