/*
 * Saves a bare next_day_stay or week_stay event under the other key; nothing here checks which day
 * it is.
 */
package mobi.zendanix.tj.stat;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.core.manager.TjManager;

/**
 * 次日与七日留存
 */
public class StayStat {

	public static void nextDayStay() {
		save("next_day_stay");
	}

	public static void weekStay() {
		save("week_stay");
	}

	private static void save(String extKey) {
		ZendaNixTjEventInfo info = TjManager.getInstance().newEvent("other");
		info.getExtInfo().setKey(extKey);
		TjManager.getInstance().saveEvent(info);
	}
}
