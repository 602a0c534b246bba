/*
 * Connects the DefaultGameMethod flow to UCGameSdk. applicationInit has to run first: it reads
 * APP_ID into the static gameId that SDK init, payment and login verification all send.
 * channelSdkInit, channelSdkLogin, channelSdkLogout and channelSdkExit post their SDK calls to the
 * UI thread, and the results come back to annotated methods on two receivers registered with the
 * SDK. Those methods only log and post a message code to a main-looper Handler, which then calls
 * the inherited listeners or the parent's verifyLogin, handleLogout and prepareExit. A launch
 * flagged as brought to front sets mRepeatCreate, and while it is set onStart, onResume, onPause,
 * onStop, onRestart, onNewIntent and onConfigurationChanged skip the parent.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.integrate.order.PayOrder;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The msg* codes link each receiver method to a case in the handler's switch, so they must stay
 * distinct. gameId is static, so every instance shares it and it keeps its value across instances.
 * sessionToken holds the last non-empty session id received, and verifyLogin reads it later on the
 * main thread.
 */
public class BaseGameMethod extends DefaultGameMethod {

    // SDK初始化成功
    private final int msgInitSuccess = 1001;
    // SDK初始化失败
    private final int msgInitFailed = 1002;
    // SDK Session验证确认
    private final int msgLoginVerify = 1003;
    // SDK 登录失败
    private final int msgLoginFailed = 1004;
    // SDK 登录成功
    private final int msgLoginSuccess = 1005;
    // SDK 支付成功
    private final int msgPaySuccess = 1006;
    // SDK 支付失败
    private final int msgPayFailed = 1007;
    // SDK 支付关闭
    private final int msgPayClosed = 1008;
    // SDK 退出确认
    private final int msgExitConfirm = 1009;
    // SDK 退出取消
    private final int msgExitCancel = 1010;
    // SDK 注销(切换)成功
    private final int msgLogoutSuccess = 1011;
    // SDK 注销(切换)失败
    private final int msgLogoutFailed = 1012;
    // 游戏ID
    private static int gameId;
    // sessionToken
    private String sessionToken = "";

    protected BaseGameMethod(Context context) {
        super(context);
    }

    /** 重复创建的标识 */
    public boolean mRepeatCreate = false;

    /** 支付 */
    @Override public void pay(Activity activity, PayInfo payInfo) {
        // This overwrites whatever app id the caller set on the PayInfo, mutating the caller's
        // object, with gameId as a decimal string. If APP_ID was never read, that string is "0".
        payInfo.setAppId(gameId + "");
        super.pay(activity, payInfo);
    }

    @Override public String getChannelLabel() {
        // Both the public label and the inner label resolve to the fixed value returned further
        // down.
        return getInnerChannelLabel();
    }

    @Override public void applicationInit(Context context) {
        super.applicationInit(context);

        try {
            // channelConfig is the parent's field. A missing or non-integer APP_ID is only
            // printed, so gameId keeps its previous value, which is 0 if it was never set, and
            // later SDK calls send that.
            gameId = channelConfig.getInt("APP_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override protected void channelSdkInit(Activity activity) {
        // Stored first because initSdk and getPullupInfo read currentActivity, not the activity
        // argument.
        currentActivity = activity;
        initChannel(activity, gameId + "");

        // The SDK setup is posted rather than run inline, so channelSdkInit returns before initSdk
        // runs. The receivers are registered inside the same posted task, right after initSdk is
        // called.
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                initSdk();

                // onDestroy unregisters these same two field references and then sets both to
                // null.
                UCGameSdk.defaultSdk().registerSDKEventReceiver(lifecycleReceiver);
                UCGameSdk.defaultSdk().registerSDKEventReceiver(orderReceiver);
            }
        });
    }

    /** 发送Handler消息 */
    private void sendHandlerMessage(int what) {
        try {
            // Every receiver method goes through here. Listener calls therefore happen on the main
            // looper, whichever thread the SDK or the helper thread used. A failed post is printed
            // and the message is lost.
            handler.sendEmptyMessage(what);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

        if (mRepeatCreate) {
            log("onActivityResult is repeat activity!");
            return;
        }
    }

    /** 初始化 */
    private void initSdk() {
        // The game id and orientation go in as a ParamInfo under "gameParams". The launch data
        // goes in under "pullup_info" and can be null.
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        // SCREEN_ORIENT of ORIENTATION_LANDSCAPE gives landscape; any other value gives portrait.
        gameParamInfo.setOrientation(
            Constants.SCREEN_ORIENT == Configuration.ORIENTATION_LANDSCAPE
                ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("pullup_info", getPullupInfo(currentActivity));

        try {
            // Exceptions are only printed, so nothing in this method calls initListener. Init
            // success or failure is reported only when the matching receiver method posts its
            // code.
            UCGameSdk.defaultSdk().initSdk(currentActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取拉起信息 */
    private String getPullupInfo(Activity activity) {
        // Prefers the intent's data URI string and falls back to the "data" extra only when that
        // string is null or empty. For example, an intent with no data URI and an extra data="abc"
        // yields "abc", and an intent with neither yields null.
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        String pullUpData = intent.getDataString();
        if (TextUtils.isEmpty(pullUpData)) {
            pullUpData = intent.getStringExtra("data");
        }
        return pullUpData;
    }

    /** 退出 */
    private void exitSdk(Activity activity) {
        try {
            // A null second argument is passed. exitListener is called only from the handler's
            // exit-confirm or exit-cancel case, never from here.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 注销(切换帐号) */
    private void logoutSdk(Activity activity) {
        try {
            // The result of the logout is handled in the handler: logout success calls
            // handleLogout, and logout failure calls logoutListener.
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override public void onCreate(Activity activity) {
        // Assumes the launch intent is non-null. With FLAG_ACTIVITY_BROUGHT_TO_FRONT set, this
        // instance is treated as a duplicate: it is finished at once, super.onCreate is skipped,
        // and mRepeatCreate makes the guarded callbacks below return early until it is destroyed.
        int intentFlags = activity.getIntent().getFlags();
        if ((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            log("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            activity.finish();
            return;
        }

        super.onCreate(activity);
    }

    @Override public void onDestroy(Activity activity) {
        // A duplicate activity leaves the receivers registered and clears the flag; only the
        // primary activity unregisters them.
        if (mRepeatCreate) {
            log("onDestroy is repeat activity!");
            mRepeatCreate = false;
            return;
        }

        try {
            // super.onDestroy sits inside the same try block. An exception while unregistering
            // therefore skips the parent's teardown as well as the nulling.
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(lifecycleReceiver);
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(orderReceiver);
            lifecycleReceiver = null;
            orderReceiver = null;
            super.onDestroy(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onResume(Activity activity) {
        // The flag belongs to this object, not to an activity. Through the shared instance from
        // GameMethod.getInstance, callbacks from any activity are skipped until onDestroy clears
        // it.
        if (mRepeatCreate) {
            log("onResume is repeat activity!");
            return;
        }

        super.onResume(activity);
    }

    @Override public void onRestart(Activity activity) {
        if (mRepeatCreate) {
            log("onRestart is repeat activity!");
            return;
        }

        super.onRestart(activity);
    }

    @Override public void onPause(Activity activity) {
        if (mRepeatCreate) {
            log("onPause is repeat activity!");
            return;
        }

        super.onPause(activity);
    }

    @Override public void onStop(Activity activity) {
        if (mRepeatCreate) {
            log("onStop is repeat activity!");
            return;
        }

        super.onStop(activity);
    }

    @Override public void onStart(Activity activity) {
        if (mRepeatCreate) {
            log("onStart is repeat activity!");
            return;
        }

        super.onStart(activity);
    }

    @Override public void onNewIntent(Activity activity, Intent intent) {
        if (mRepeatCreate) {
            log("onNewIntent is repeat activity!");
            return;
        }

        super.onNewIntent(activity, intent);
    }

    @Override public void onConfigurationChanged(Activity activity, Configuration configuration) {
        if (mRepeatCreate) {
            log("onConfigurationChanged is repeat activity!");
            return;
        }

        super.onConfigurationChanged(activity, configuration);
    }

    @Override public void login(Activity activity) {
        super.login(activity);
    }

    @Override protected void channelSdkLogin(final Activity activity) {
        // The parent's login step runs first, on the calling thread. The SDK login is then posted
        // to the UI thread, and its outcome arrives as a session event, which leads to
        // verification, or as a login-failed event.
        super.channelSdkLogin(activity);
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                loginSdk(activity);
            }
        });
    }

    /** 登录 */
    private void loginSdk(Activity activity) {
        try {
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override protected void channelSdkPay(Activity activity, PayInfo payInfo, PayOrder payOrder) {
        // A missing order or empty order data stops payment before parsing. These early returns,
        // like the parse-failure and empty-sign ones below, do not call payListener.
        if (payOrder == null || TextUtils.isEmpty(payOrder.getOrderData())) {
            log("订单信息或签名为空");
            return;
        }

        // Each value starts empty so that the map below can tell an empty value apart from a
        // present one.
        String notifyUrl = "";
        String cpOrderId = "";
        String accountId = "";
        String amount = "";
        String signType = "";

        try {
            // getString throws on invalid JSON or a missing key, which stops payment. Empty values
            // are left out of the request.
            JSONObject jsonObject = new JSONObject(payOrder.getOrderData());
            notifyUrl = jsonObject.getString("notifyUrl");
            cpOrderId = jsonObject.getString("cpOrderId");
            accountId = jsonObject.getString("accountId");
            amount = jsonObject.getString("amount");
            signType = jsonObject.getString("signType");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String sign = payOrder.getSign();
        if (TextUtils.isEmpty(sign)) {
            log("订单签名为空");
            return;
        }

        // For example, order data
        // {"notifyUrl":"","cpOrderId":"A1","accountId":"u1","amount":"6.00","signType":"MD5"} puts
        // cpOrderId, amount, accountId and signType in the map and leaves out notifyUrl.
        Map<String, String> stringMap = new HashMap<>();

        // Only non-empty values are sent, so an empty value is omitted rather than sent as an
        // empty string.
        if (!TextUtils.isEmpty(notifyUrl)) {
            stringMap.put("notifyUrl", notifyUrl);
        }

        if (!TextUtils.isEmpty(cpOrderId)) {
            stringMap.put("cpOrderId", cpOrderId);
        }

        if (!TextUtils.isEmpty(amount)) {
            stringMap.put("amount", amount);
        }

        if (!TextUtils.isEmpty(accountId)) {
            stringMap.put("accountId", accountId);
        }

        if (!TextUtils.isEmpty(signType)) {
            stringMap.put("signType", signType);
        }

        SDKParams sdkParams = new SDKParams();
        sdkParams.putAll(stringMap);
        // The sign is added after putAll and is known to be non-empty from the earlier check, so
        // it is always present in the request.
        sdkParams.put("sign", sign);
        try {
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            log("支付接口异常");
            try {
                if (payListener != null) {
                    // A pay call that throws reports through the same onPayFinished code and text
                    // that the handler uses when the pay view is closed.
                    payListener.onPayFinished(3, Constants.STRING_PAY_FINISH);
                }
            } catch (Exception ee) {
                e.printStackTrace();
            }
        }
    }

    @Override public void channelSdkLogout(final Activity activity) {
        // Logout runs on the UI thread. Success, and also an account switch, reach handleLogout
        // through the handler.
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                logoutSdk(activity);
            }
        });
    }

    @Override public void channelSdkExit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                exitSdk(activity);
            }
        });
    }

    @Override public void channelSdkSaveRoleInfo(Activity activity, RoleInfo roleInfo) {
        // The parent receives the call before the null checks, so it sees null activity or
        // roleInfo values that stop this method.
        super.channelSdkSaveRoleInfo(activity, roleInfo);
        if (activity == null) {
            log("saveRoleInfo() activty is null");
            return;
        }

        if (roleInfo == null) {
            log("saveRoleInfo() roleInfo is null");
            return;
        }

        long roleCreateTime = roleInfo.getRoleCreateTime();
        // A zero creation time falls back to parsing the role's extInfo as a long. For example,
        // extInfo "1234" gives 1234 and is submitted. A null or non-numeric extInfo leaves it at
        // 0, and the method returns without submitting.
        if (roleCreateTime == 0) {
            try {
                roleCreateTime = Long.parseLong(roleInfo.getExtInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (roleCreateTime == 0) {
                log("角色创建时间错误");
                return;
            }
        }

        long roleLevel = 0;
        // A level that cannot be parsed does not stop the submission. The role is sent with level
        // 0 instead.
        try {
            roleLevel = Long.valueOf(roleInfo.getLevel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", roleInfo.getRoleId());
        sdkParams.put("roleName", roleInfo.getRoleName());
        sdkParams.put("roleLevel", roleLevel);
        sdkParams.put("zoneId", roleInfo.getAreaId());
        sdkParams.put("zoneName", roleInfo.getArea());
        sdkParams.put("roleCTime", roleCreateTime);

        try {
            // Success logs and returns at once. Any exception falls through to the failure log
            // below, and no listener hears of it.
            UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
            log("提交游戏扩展数据功能调用成功");
            return;
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        log("提交游戏扩展数据异常");
    }

    /** Handler处理UI线程中的画面更新 */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                // 初始化成功
                case msgInitSuccess:
                    initListener.onInitSuccess();
                    break;
                // 初始化失败
                case msgInitFailed:
                    initListener.onInitFailed(-1, Constants.STRING_INIT_FAIL);
                    break;
                // 登录
                case msgLoginVerify:
                    // Verification sends gameId as a string and the stored sessionToken, with the
                    // two other arguments left as empty strings.
                    verifyLogin(currentActivity, "" + gameId, "", sessionToken, "");
                    break;
                // 登录失败
                case msgLoginFailed:
                    loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
                    break;
                // 支付成功
                case msgPaySuccess:
                    if (payListener != null) {
                        payListener.onPaySuccess();
                    }
                    break;
                // 支付关闭
                case msgPayClosed:
                    try {
                        if (payListener != null) {
                            payListener.onPayFinished(3, Constants.STRING_PAY_FINISH);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 退出确认
                case msgExitConfirm:

                    // The order is prepareExit, then the home intent, then exitListener, then
                    // finishing the activity. All of these run before killProcess ends the
                    // process.
                    prepareExit();

                    //退出
                    final Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    currentActivity.startActivity(i);
                    log("退出中。。。");

                    if (exitListener != null) {
                        exitListener.onExit(0, Constants.STRING_EXIT_CONFIRM);
                    }

                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        currentActivity.finish();
                    }
                    log("完成退出");

                    try {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    log("退出了");
                    break;
                // 退出取消
                case msgExitCancel:
                    if (exitListener != null) {
                        exitListener.onCancel(1, Constants.STRING_EXIT_CANCEL);
                    }
                    break;
                // 注销成功
                case msgLogoutSuccess:
                    // The qualified super call runs DefaultGameMethod's handleLogout, not any
                    // override of it further down the class chain.
                    BaseGameMethod.super.handleLogout(currentActivity);
                    break;
                // 注销失败
                case msgLogoutFailed:
                    logoutListener.onLogoutFailed(1, Constants.STRING_LOGOUT_FAIL);
                    break;
            }
        }
    };

    // 生命周期接口
    SDKEventReceiver lifecycleReceiver = new SDKEventReceiver() {
        // Each receiver method is bound to the event number in its Subscribe annotation. None of
        // them touches listeners directly; they only log and post the matching message code.
        @Subscribe(event = 1) private void onInitSuccess() {
            log("初始化成功");
            sendHandlerMessage(msgInitSuccess);
        }

        @Subscribe(event = 2) private void onInitFailed(String msg) {
            // 初始化失败，不能执行后面操作
            log("初始化失败,不能进行后续操作:" + msg);
            sendHandlerMessage(msgInitFailed);
        }

        @Subscribe(event = 4) private void onLoginSessionReceived(
                final String sessionId) {
            // An empty session id is ignored. That sends neither verification nor a login failure,
            // so loginListener hears nothing.
            if (!TextUtil.isEmpty(sessionId)) {
                sessionToken = sessionId;
                // The helper thread only posts the verify message, and the handler then runs
                // verifyLogin on the main thread with the token stored just before.
                new Thread(new Runnable() {
                    @Override public void run() {
                        // 登入成功后，向游戏服务器发送session_id进行验证
                        sendHandlerMessage(msgLoginVerify);
                    }
                }).start();
            }
        }

        @Subscribe(event = 5) private void onLoginFailed(String msg) {
            // 登入失败，对登入失败的错误处理
            log("登录失败:" + msg);
            sendHandlerMessage(msgLoginFailed);
        }

        @Subscribe(event = 13) private void onLogoutSuccess() {
            log("登出成功");
            sendHandlerMessage(msgLogoutSuccess);
        }

        @Subscribe(event = 14) private void onLogoutFailed() {
            log("登出失败");
            sendHandlerMessage(msgLogoutFailed);
        }

        @Subscribe(event = 15) private void onExitConfirm(String msg) {
            log("确定退出:" + msg);
            sendHandlerMessage(msgExitConfirm);
        }

        @Subscribe(event = 16) private void onExitCancel(String msg) {
            log("退出取消:" + msg);
            sendHandlerMessage(msgExitCancel);
        }

        // Switching accounts posts the same code as logout success, so the game sees it as a
        // completed logout.
        @Subscribe(event = 23) private void onAccountSwitch(String msg) {
            // 切换新账号处理
            log("切换账号");
            sendHandlerMessage(msgLogoutSuccess);
        }
    };

    SDKEventReceiver orderReceiver = new SDKEventReceiver() {
        // Creating an order only logs its amount, id and pay way. payListener is not called from
        // here.
        @Subscribe(event = 7) private void onOrderCreated(OrderInfo orderInfo) {
            String orderInfoStr = "";
            if (orderInfo != null) {
                orderInfoStr = orderInfo.getOrderAmount()
                    + ","
                    + orderInfo.getOrderId()
                    + ","
                    + orderInfo.getPayWay()
                    + ","
                    + orderInfo.getPayWayName();
            }

            log("产生订单成功，非充值成功，充值结果由服务端回调判断" + "\n" + orderInfoStr);
        }

        @Subscribe(event = 8) private void onPayViewClosed(OrderInfo orderInfo) {
            // SDK充值界面已经关闭
            String orderInfoStr = "";
            // A null orderInfo logs an empty string, and the closed-view message is posted in
            // either case, which leads to payListener.onPayFinished.
            if (orderInfo != null) {
                orderInfoStr = orderInfo.getOrderAmount()
                    + ","
                    + orderInfo.getOrderId()
                    + ","
                    + orderInfo.getPayWay();
            }

            log("支付界面关闭：" + orderInfoStr);
            sendHandlerMessage(msgPayClosed);
        }
    };

    @Override public String getInnerChannelLabel() {
        // Fixed label for this channel. getChannelLabel also returns it.
        return "uc";
    }

    @Override public String getVersion() {
        return "9.5.10.2";
    }
}
