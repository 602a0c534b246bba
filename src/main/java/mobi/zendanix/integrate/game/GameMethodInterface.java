package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Calls from the game into the channel layer. The game also forwards its Activity lifecycle and
 * permission callbacks through this interface, so each forwarded callback must match the real one.
 */
public interface GameMethodInterface {

    /**
     * 应用初始化
     *
     * @param context 任意传入一个context
     */
    void applicationInit(Context context);

    /**
     * 游戏登录方法调用
     *
     * @param activity 当前的activity
     */
    void login(Activity activity);

    /**
     * 游戏登出注销
     *
     * @param activity 当前的activity
     */
    void logout(Activity activity);

    /**
     * 游戏支付
     *
     * @param activity 当前的Activity
     * @param payInfo  支付需要的一些信息
     */
    void pay(Activity activity, PayInfo payInfo);

    /**
     * 检查客服资料是否存在
     *
     * @param activity   当前的Activity
     * @param showDialog 资料不存在时是否弹出提示框
     */
    boolean checkCustomerService(Activity activity, boolean showDialog);

    /**
     * 显示客服资料
     *
     * @param activity 当前的activity
     */
    void showCustomerService(Activity activity);

    String getZendanixVersion();

    String getZendanixBranchVersion();

    /** 游戏退出操作 */
    void exit(Activity activity);

    /**
     * 上报角色数据
     *
     * @param activity 当前activity
     * @param roleInfo 角色信息
     */
    void saveRoleInfo(Activity activity, RoleInfo roleInfo);

    /**
     * 判断是否具备游戏社区论坛
     *
     * @param activity   当前activity
     * @param showNotice 没开启是否需要提示用户
     */
    boolean checkGameCommunity(Activity activity, boolean showNotice);

    /**
     * 获取游戏社区
     *
     * @param activity 当前activity
     */
    void getGameCommunity(Activity activity);

    /**
     * 是否显示悬浮按钮
     *
     * @param showFloatButton 是否显示
     */
    void showFloatButton(Activity activity, boolean showFloatButton);

    /**
     * 获取是否需要开启游戏沉迷服务
     *
     * @param activity          当前activity
     * @param enableOnCondition 是否在触发条件后开启预防沉迷系统
     */
    void checkPreventAddiction(Activity activity, boolean enableOnCondition);

    /**
     * 游戏币的收入
     *
     * @param activity 当前的activity
     * @param coinInfo 游戏币各种信息
     */
    void gainGameCoin(Activity activity, GameCoinInfo coinInfo);

    /**
     * 游戏币的支出
     *
     * @param activity 当前的activity
     * @param coinInfo 游戏币各种信息
     */
    void consumeGameCoin(Activity activity, GameCoinInfo coinInfo);

    /**
     * 返回当前渠道的名称
     *
     * @return 渠道名称
     */
    String getChannelLabel();

    /**
     * 获取版本号
     *
     * @return 返回版本号的字符串表示
     */
    String getVersion();

    /**
     * Forwarded from the host Activity's callback of the same name. Implementations may skip their
     * own handling, e.g. for a duplicate activity, so the game should still forward every call.
     */
    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    /**
     * Forward this before the other lifecycle calls. An implementation may decide here that the
     * activity is a duplicate, and finish it.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    /** 权限请求返回 */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
