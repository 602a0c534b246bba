/*
 * Returns a random per-install device key. The first call stores a new UUID in prefs and later
 * calls reuse it; an empty stored value is replaced too.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {
	private static final String KEY_DEVICE_KEY = "device_key";

	/**
	 * 本地设备key，每次安装随机生成一次并保存
	 */
	public static String getDeviceKey(Context context) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		String deviceKey = prefs.getString(KEY_DEVICE_KEY, "");
		if (TextUtils.isEmpty(deviceKey)) {
			deviceKey = UUID.randomUUID().toString();
			prefs.putString(KEY_DEVICE_KEY, deviceKey);
		}
		return deviceKey;
	}
}
