/*
 * Saves at most one retain event per calendar day after the first day of use. Its content is the
 * number of days since the recorded first day: checkRetain decides whether to report, and retain
 * builds and saves the event.
 */
package mobi.zendanix.tj.stat;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.core.manager.TjManager;
import mobi.zendanix.tj.util.DateUtil;
import mobi.zendanix.tj.util.PrefsHelper;

/**
 * 留存：记录首次使用日，之后每天首次进入时上报距首日的天数
 */
public class RetainStat {
	private static final String KEY_FIRST_DAY = "retain_first_day";
	private static final String KEY_LAST_DAY = "retain_last_day";

	public static void checkRetain(Context context) {
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		String today = DateUtil.today();
		String firstDay = prefs.getString(KEY_FIRST_DAY, null);
		// The very first call only records the first day and reports nothing.
		if (TextUtils.isEmpty(firstDay)) {
			prefs.putString(KEY_FIRST_DAY, today);
		} else if (!today.equals(firstDay) && !today.equals(prefs.getString(KEY_LAST_DAY, null))) {
			prefs.putString(KEY_LAST_DAY, today);
			retain(context);
		}
	}

	public static void retain(Context context) {
		String today = DateUtil.today();
		// Falls back to today when no first day is stored, which gives a count of 0.
		String firstDay = PrefsHelper.getInstance(context).getString(KEY_FIRST_DAY, today);
		ZendaNixTjEventInfo info = TjManager.getInstance().newEvent("other");
		info.getExtInfo().setKey("retain");
		try {
			info.getExtInfo().setContent(String.valueOf(DateUtil.daysBetween(firstDay, today)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		TjManager.getInstance().saveEvent(info);
	}
}
