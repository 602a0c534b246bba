/*
 * Holds channel-layer constants: the screen orientation value and fixed Chinese message texts for
 * listener callbacks, such as the login failure text that verifyLogin passes to onLoginFailed.
 */
package mobi.zendanix.integrate.game;

import android.content.res.Configuration;

/**
 * 渠道层常量
 */
public class Constants {

    // 屏幕方向: ORIENTATION_LANDSCAPE 横屏, 其它竖屏
    public static final int SCREEN_ORIENT = Configuration.ORIENTATION_LANDSCAPE;

    public static final String STRING_INIT_FAIL = "初始化失败";

    public static final String STRING_LOGIN_FAIL = "登录失败";

    public static final String STRING_PAY_FINISH = "支付完成";

    public static final String STRING_EXIT_CONFIRM = "确认退出";

    public static final String STRING_EXIT_CANCEL = "取消退出";

    public static final String STRING_LOGOUT_FAIL = "注销失败";
}
