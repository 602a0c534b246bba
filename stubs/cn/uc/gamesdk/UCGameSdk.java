// Stand-in for the UC game SDK's entry point: sign-in and billing. It takes no money, so every
// payment ends unpaid. Results go to the registered receivers as events posted to the main looper.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";

    // Event numbers
    private static final int EVENT_INIT_SUCCESS = 1;
    private static final int EVENT_INIT_FAILED = 2;
    private static final int EVENT_LOGIN_SESSION = 4;
    private static final int EVENT_ORDER_CREATED = 7;
    private static final int EVENT_PAY_VIEW_CLOSED = 8;
    private static final int EVENT_LOGOUT_SUCCESS = 13;
    private static final int EVENT_LOGOUT_FAILED = 14;
    private static final int EVENT_EXIT_CONFIRM = 15;

    // Pay way of an order nobody paid
    private static final int PAY_WAY_NONE = 0;
    private static final String PAY_WAY_NAME_NONE = "none (unpaid)";

    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean initialised;
    private boolean loggedIn;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk: no activity");
        }
        Object gameParams = params == null ? null : params.get("gameParams");
        if (!(gameParams instanceof ParamInfo) || ((ParamInfo) gameParams).getGameId() <= 0) {
            Log.i(TAG, "initSdk failed: no game id");
            post(EVENT_INIT_FAILED, "no gameParams or game id <= 0");
            return;
        }
        initialised = true;
        Log.i(TAG, "initSdk ok, game id " + ((ParamInfo) gameParams).getGameId());
        post(EVENT_INIT_SUCCESS, null);
    }

    public void login(Activity activity, String params)
            throws AliLackActivityException, AliNotInitException {
        checkReady(activity, "login");
        loggedIn = true;
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "login session " + sessionId);
        post(EVENT_LOGIN_SESSION, sessionId);
    }

    public void logout(Activity activity, String params)
            throws AliLackActivityException, AliNotInitException {
        checkReady(activity, "logout");
        if (loggedIn) {
            loggedIn = false;
            Log.i(TAG, "logout ok");
            post(EVENT_LOGOUT_SUCCESS, null);
        } else {
            Log.i(TAG, "logout failed: not logged in");
            post(EVENT_LOGOUT_FAILED, null);
        }
    }

    public void exit(Activity activity, String params) {
        post(EVENT_EXIT_CONFIRM, "exit confirmed");
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException {
        if (!initialised) {
            throw new AliNotInitException("pay: SDK not initialised");
        }
        for (String key : new String[] {"cpOrderId", "amount", "accountId", "sign"}) {
            Object value = params.get(key);
            if (value == null || value.toString().isEmpty()) {
                throw new IllegalArgumentException("pay: missing " + key);
            }
        }
        OrderInfo orderInfo = new OrderInfo(UUID.randomUUID().toString().replace("-", ""),
            params.get("amount").toString(), PAY_WAY_NONE, PAY_WAY_NAME_NONE);
        Log.i(TAG, "pay: order " + orderInfo.getOrderId() + " for " + params.get("cpOrderId")
            + " closed unpaid");
        post(EVENT_ORDER_CREATED, orderInfo);
        post(EVENT_PAY_VIEW_CLOSED, orderInfo);
    }

    public void submitRoleData(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        checkReady(activity, "submitRoleData");
        for (String key : new String[] {"roleId", "roleName", "roleLevel", "zoneId", "zoneName",
                "roleCTime"}) {
            if (params.get(key) == null) {
                throw new IllegalArgumentException("submitRoleData: missing " + key);
            }
        }
        Log.i(TAG, "submitRoleData " + params);
    }

    /** The checks login, logout and submitRoleData share. */
    private void checkReady(Activity activity, String call)
            throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException(call + ": no activity");
        }
        if (!initialised) {
            throw new AliNotInitException(call + ": SDK not initialised");
        }
    }

    /**
     * Delivers the event later on the main looper to the @Subscribe methods of that number of the
     * receivers registered then, with the argument where the method takes one.
     */
    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            if (method.getParameterCount() == 1) {
                                method.invoke(receiver, arg);
                            } else {
                                method.invoke(receiver);
                            }
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
