/*
 * Implements the channel-layer side of the game SDK contract. It loads channel_config.json into
 * channelConfig, keeps the current activity and five listeners, and forwards lifecycle, login,
 * logout, exit and pay calls to the abstract channelSdk* hooks a subclass supplies. Login
 * verification and order signing go through postToServer, which posts a form on a new background
 * thread and hands the JSON answer back on the main looper. There, verifyLogin feeds
 * loginListener, and pay either calls channelSdkPay or reports to payListener. applicationInit
 * must run before any server call, because the URL comes from channelConfig.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import mobi.zendanix.integrate.order.PayOrder;
import mobi.zendanix.integrate.util.TextUtil;

import org.json.JSONObject;

/**
 * The channel layer's own steps: configuration, listeners, login verification and order signing
 * with the game server. A channel subclass supplies the channelSdk* calls into its SDK.
 */
public abstract class DefaultGameMethod implements GameMethodInterface {

    /**
     * Log tag used by log(), so every debug line from this layer can be filtered under one name.
     */
    private static final String TAG = "ZendanixGameMethod";

    /**
     * Toast text shown by showNotSupported for the customer-service and community entry points.
     */
    private static final String STRING_NOT_SUPPORTED = "当前渠道暂不支持该功能";

    /** Filled by GameMethod.getInstance(Context). */
    protected static DefaultGameMethod instance;

    // assets/channel_config.json: APP_ID and SERVER_URL
    protected JSONObject channelConfig = new JSONObject();

    /**
     * Last activity passed to onCreate, onResume or the default channelSdkLogin; onDestroy leaves
     * it unchanged.
     */
    protected Activity currentActivity;

    /**
     * Plain fields filled by the setters below. verifyLogin and handleLogout call their listeners
     * without a null check, so set those first; pay checks payListener before using it.
     */
    protected GameSDKInitListener initListener;
    protected GameSDKLoginListener loginListener;
    protected GameSDKLogoutListener logoutListener;
    protected GameSDKExitListener exitListener;
    protected GameSDKPaymentListener payListener;

    /**
     * Bound to the main looper, so postToServer's background thread can deliver each answer on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored; configuration is loaded later by applicationInit.
     */
    protected DefaultGameMethod(Context context) {
    }

    /**
     * Returns the static instance, which stays null until something assigns it.
     */
    public static DefaultGameMethod getInstance() {
        return instance;
    }

    public void setGameSDKInitListener(GameSDKInitListener listener) {
        initListener = listener;
    }

    public void setGameSDKLoginListener(GameSDKLoginListener listener) {
        loginListener = listener;
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
        logoutListener = listener;
    }

    public void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
        payListener = listener;
    }

    /**
     * Reads the whole asset as UTF-8 JSON. On a missing file or bad JSON the stack trace is
     * printed and channelConfig keeps its previous value, which is empty at first, so later server
     * calls fail with code -1.
     */
    @Override public void applicationInit(Context context) {
        try (InputStream in = context.getAssets().open("channel_config.json")) {
            channelConfig = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 渠道SDK初始化 */
    protected abstract void channelSdkInit(Activity activity);

    protected abstract void channelSdkPay(Activity activity, PayInfo payInfo, PayOrder payOrder);

    protected abstract void channelSdkLogout(Activity activity);

    protected abstract void channelSdkExit(Activity activity);

    public abstract String getInnerChannelLabel();

    protected void initChannel(Activity activity, String appId) {
        log("initChannel appId:" + appId);
    }

    protected void prepareExit() {
        log("prepareExit");
    }

    /**
     * Stores the activity before channelSdkInit, so the subclass hook already sees it in
     * currentActivity.
     */
    @Override public void onCreate(Activity activity) {
        currentActivity = activity;
        channelSdkInit(activity);
    }

    /**
     * Refreshes currentActivity, so later calls use the activity now in front.
     */
    @Override public void onResume(Activity activity) {
        currentActivity = activity;
    }

    @Override public void onStart(Activity activity) {
    }

    @Override public void onPause(Activity activity) {
    }

    @Override public void onStop(Activity activity) {
    }

    @Override public void onRestart(Activity activity) {
    }

    @Override public void onDestroy(Activity activity) {
    }

    @Override public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
    }

    @Override public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
    }

    /**
     * Delegates entirely to channelSdkLogin; server verification happens only if the subclass
     * calls verifyLogin.
     */
    @Override public void login(Activity activity) {
        channelSdkLogin(activity);
    }

    /**
     * The default only records the activity; an override that does not call super leaves
     * currentActivity unchanged.
     */
    protected void channelSdkLogin(Activity activity) {
        currentActivity = activity;
    }

    /** 向游戏服务器验证渠道session,结果在主线程回调loginListener */
    protected void verifyLogin(Activity activity, String appId, String uid, final String sid,
            String extInfo) {
        // LinkedHashMap keeps insertion order, so the posted body lists appId before sid.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("appId", appId);
        form.put("sid", sid);
        postToServer("/login/verify", form, result -> {
            // Only code 0 counts as success. A missing code reads as -1, and network or parse
            // failures arrive as -1 too, so an HTTP 500 reaches onLoginFailed(-1,
            // STRING_LOGIN_FAIL).
            if (result.optInt("code", -1) == 0) {
                UserInfo userInfo = new UserInfo();
                // A missing accountId becomes an empty string, not null; the session id is the
                // channel sid that was sent.
                userInfo.setLoginAccount(result.optString("accountId"));
                userInfo.setSessionId(sid);
                loginListener.onLoginSuccess(userInfo);
            } else {
                // The server's msg is dropped here; the listener gets the fixed login failure text
                // instead.
                loginListener.onLoginFailed(result.optInt("code", -1), Constants.STRING_LOGIN_FAIL);
            }
        });
    }

    @Override public void logout(Activity activity) {
        channelSdkLogout(activity);
    }

    /**
     * Reports success unconditionally and ignores the activity; logoutListener must already be
     * set.
     */
    protected void handleLogout(Activity activity) {
        logoutListener.onLogoutSuccess();
    }

    /** 向游戏服务器下单签名,成功后交给渠道SDK支付 */
    @Override public void pay(final Activity activity, final PayInfo payInfo) {
        // Int fields are stringified, so an unset totalFee or ratio goes out as "0". postToServer
        // sends null strings as empty values, and roleInfo is not part of the form.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("appId", payInfo.getAppId());
        form.put("gameServerId", String.valueOf(payInfo.getGameServerId()));
        form.put("cpOrderId", payInfo.getCpOrderId());
        form.put("totalFee", String.valueOf(payInfo.getTotalFee()));
        form.put("ratio", String.valueOf(payInfo.getRatio()));
        form.put("coinName", payInfo.getCoinName());
        form.put("userId", payInfo.getUserId());
        form.put("productId", payInfo.getProductId());
        form.put("productName", payInfo.getProductName());
        postToServer("/pay/order", form, result -> {
            if (result.optInt("code", -1) == 0) {
                // Runs on the main looper. orderData and sign default to empty strings when
                // absent, and channelSdkPay receives the original payInfo.
                channelSdkPay(activity, payInfo,
                    new PayOrder(result.optString("orderData"), result.optString("sign")));
            } else if (payListener != null) {
                payListener.onPayFailed(result.optInt("code", -1), result.optString("msg"));
            }
        });
    }

    @Override public void exit(Activity activity) {
        channelSdkExit(activity);
    }

    /**
     * Passes roleInfo through unchecked; the default hook tolerates null.
     */
    @Override public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        channelSdkSaveRoleInfo(activity, roleInfo);
    }

    protected void channelSdkSaveRoleInfo(Activity activity, RoleInfo roleInfo) {
        // A null roleInfo logs "roleId:null" instead of throwing.
        log("saveRoleInfo roleId:" + (roleInfo == null ? null : roleInfo.getRoleId()));
    }

    /**
     * Always returns false; showDialog only decides whether the not-supported toast appears.
     */
    @Override public boolean checkCustomerService(Activity activity, boolean showDialog) {
        if (showDialog) {
            showNotSupported(activity);
        }
        return false;
    }

    @Override public void showCustomerService(Activity activity) {
        showNotSupported(activity);
    }

    /**
     * Same shape as checkCustomerService: returns false every time and shows the toast only when
     * showNotice is true.
     */
    @Override public boolean checkGameCommunity(Activity activity, boolean showNotice) {
        if (showNotice) {
            showNotSupported(activity);
        }
        return false;
    }

    @Override public void getGameCommunity(Activity activity) {
        showNotSupported(activity);
    }

    @Override public void showFloatButton(Activity activity, boolean showFloatButton) {
        log("showFloatButton:" + showFloatButton);
    }

    @Override public void checkPreventAddiction(Activity activity, boolean enableOnCondition) {
        log("checkPreventAddiction:" + enableOnCondition);
    }

    /**
     * coinInfo must be non-null, since its coin number is read for the log line.
     */
    @Override public void gainGameCoin(Activity activity, GameCoinInfo coinInfo) {
        log("gainGameCoin:" + coinInfo.getCoinNumber());
    }

    @Override public void consumeGameCoin(Activity activity, GameCoinInfo coinInfo) {
        log("consumeGameCoin:" + coinInfo.getCoinNumber());
    }

    /**
     * Fixed base version; getZendanixBranchVersion appends the channel label to this same base.
     */
    @Override public String getZendanixVersion() {
        return "1.0.0";
    }

    @Override public String getZendanixBranchVersion() {
        // A label of "test" gives "1.0.0-test"; a null label gives "1.0.0-null".
        return "1.0.0-" + getInnerChannelLabel();
    }

    protected void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Toast.makeText needs a thread with a looper, so callers of the not-supported paths should be
     * on the main thread.
     */
    private void showNotSupported(Activity activity) {
        Toast.makeText(activity, STRING_NOT_SUPPORTED, Toast.LENGTH_SHORT).show();
    }

    /**
     * POSTs the form to SERVER_URL + path off the main thread. The answer arrives on the main
     * looper; a network failure arrives as code -1 with the error as msg.
     */
    private void postToServer(final String path, final Map<String, String> form,
            final Consumer<JSONObject> onResult) {
        // Each call starts its own thread, so concurrent requests may finish and call back in any
        // order.
        new Thread(() -> {
            JSONObject result;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    // The separator goes before every pair except the first; for example, {appId=a
                    // b, sid=null} encodes to appId=a+b&sid=.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Null and empty values both encode as empty, so the server cannot tell them
                    // apart.
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(TextUtil.isEmpty(entry.getValue()) ? "" : entry.getValue(), "UTF-8"));
                }
                // Plain concatenation, so a SERVER_URL ending in a slash yields a double slash
                // before the path. A missing SERVER_URL throws and becomes code -1.
                HttpURLConnection conn = (HttpURLConnection) new URL(
                    channelConfig.getString("SERVER_URL") + path).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Five seconds each for connecting and reading; a timeout is caught below like any
                // other failure.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // getInputStream throws for HTTP error statuses, so those take the catch path
                // instead of reading an error body.
                try (InputStream in = conn.getInputStream()) {
                    result = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                log(path + " failed: " + e);
                // Builds the same shape a failing server reply would have, so callbacks only need
                // to check code.
                result = new JSONObject(Map.of("code", -1, "msg", String.valueOf(e)));
            }
            // result is assigned in two branches and so is not effectively final; this copy lets
            // the lambda capture it.
            final JSONObject answer = result;
            // Delivers the answer on the main thread, where the listeners and channelSdkPay are
            // called.
            mainHandler.post(() -> onResult.accept(answer));
        }).start();
    }
}
