/*
 * On exit, reports the accumulated online time through destroy, saves an exit_app event and starts
 * an immediate upload of everything pending.
 */
package mobi.zendanix.tj.stat;

import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.core.manager.TjManager;

/**
 * 退出游戏
 */
public class ExitStat {

	public static void onExitApp() {
		TjManager.getInstance().destroy();
		ZendaNixTjEventInfo info = TjManager.getInstance().newEvent("other");
		info.getExtInfo().setKey("exit_app");
		TjManager.getInstance().saveEvent(info);
		TjManager.getInstance().uploadNow();
	}
}
