/*
 * Robolectric test that plays the game's side end to end. It starts a local GameServer, sets up
 * the channel layer and statistics as the Application would, and builds the Activity that hands
 * the plug-ins to SDKCenter. It then logs in, saves a role, buys, logs out and back in, sends
 * statistics events and exits. Asynchronous steps are waited on with await, which idles the main
 * looper between polls. Results are printed rather than asserted, so the run fails only when
 * something throws.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.lib.sdk.cnsm.CNSMAccount;
import com.lib.sdk.cnsm.CNSMAnalysis;
import com.lib.sdk.cnsm.CNSMPurchase;
import com.scx.lib.SDKCenter;

import gameserver.GameServer;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.tj.TjFacade;
import mobi.zendanix.tj.ZendaNixTjEventInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The example game, this project's start (mvn -q test -Pexample). It does the game's part only:
 * starts the game-server stand-in, sets the SDK up as the game's Application and Activity do,
 * then plays through the plug-ins and prints what each step gave back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** The game's Activity: hands SDKCenter the plug-ins and forwards its lifecycle. */
    public static class GameActivity extends Activity {
        /**
         * Created with the Activity and handed to SDKCenter in onCreate; the test drives the
         * plug-ins directly through these fields.
         */
        public final CNSMAccount account = new CNSMAccount();
        public final CNSMPurchase purchase = new CNSMPurchase();
        public final CNSMAnalysis analysis = new CNSMAnalysis();

        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            SDKCenter.setup(this, savedInstanceState, account, purchase, analysis);
            GameMethod.getInstance().onCreate(this);
        }

        @Override protected void onStart() {
            super.onStart();
            GameMethod.getInstance().onStart(this);
        }

        @Override protected void onResume() {
            super.onResume();
            GameMethod.getInstance().onResume(this);
            TjFacade.onResume(this);
        }

        @Override protected void onPause() {
            super.onPause();
            GameMethod.getInstance().onPause(this);
            TjFacade.onPause(this);
        }

        @Override protected void onStop() {
            super.onStop();
            GameMethod.getInstance().onStop(this);
        }

        @Override protected void onDestroy() {
            super.onDestroy();
            GameMethod.getInstance().onDestroy(this);
        }
    }

    /** What the game's Application does: channel layer and statistics on the test branch. */
    public static Application startApplication() {
        // Uses Robolectric's Application for this run.
        Application app = RuntimeEnvironment.getApplication();
        GameMethod.getInstance(app).applicationInit(app);
        // A null key and an empty account leave only the channel fields. The SDK fields set next
        // make this the setup info passed first to create, then to initTj.
        ZendaNixTjEventInfo info = statEvent(null, "");
        info.setSdkId("1001");
        info.setSdkVersion("1.0.0");
        info.setSdkBranch(1);
        info.setGameId("1200453");
        info.setPackageId("2001");
        TjFacade.create(app, info);
        TjFacade.initTj(app, info);
        return app;
    }

    /**
     * The key becomes both the event key and the ext key, and the account becomes both the login
     * account and the open ID.
     */
    public static ZendaNixTjEventInfo statEvent(String key, String account) {
        ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
        info.setEventKey(key);
        info.setChannelId("uc");
        info.setChannelLabel("uc");
        info.setLoginAccount(account);
        info.setOpenId(account);
        info.getExtInfo().setKey(key);
        return info;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 polls of at least 20 ms make the ten-second limit. When the limit runs out, the
        // method returns without error and the next step runs anyway.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Runs the main-thread work posted so far, because callbacks on the main looper run
            // only when the test idles it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The role values the game hands the analysis plug-in to save a role. */
    public static Bundle role(String createTime) {
        // Keys are the analysis plug-in's parameter names, with values for one role on server 7;
        // createTime is passed through unchanged.
        Bundle role = new Bundle();
        role.putString("AnalysisParamGameUserId", "role-1");
        role.putString("AnalysisParamGameUserName", "Hero");
        role.putString("AnalysisParamGameServerId", "7");
        role.putString("AnalysisParamGameServerName", "Server 7");
        role.putString("AnalysisParamGameGuildName", "Guild");
        role.putString("AnalysisParamGameUserVipLv", "2");
        role.putString("AnalysisParamGameUserLv", "15");
        role.putString("AnalysisParamCNSaveRoleInfoType", "levelUp");
        role.putString("AnalysisParamCNSaveRoleInfoTotalCoin", "300");
        role.putString("AnalysisParamCNSaveRoleInfoCreateTime", createTime);
        return role;
    }

    /** The purchase values the game sets, then the purchase. */
    public static void buy(GameActivity game, String price) {
        // Each pair becomes a PurchaseParam-prefixed setting, so GameOrderStr becomes
        // PurchaseParamGameOrderStr with value order-1. The user ID is read from the account, so
        // buy must follow login.
        String[][] purchase = {{"GameOrderStr", "order-1"}, {"GameServerId", "7"},
            {"GameProductPrice", price}, {"GameProductId", "gem60"}, {"GameProductName", "60 gems"},
            {"GameProductDes", "gems"}, {"GameUserId", game.account.getAccountId()},
            {"GameUserName", "Hero"}, {"GameServerName", "Server 7"}, {"GameGuildName", "Guild"},
            {"GameUserVipLv", "2"}, {"GameUserLv", "15"}, {"GameTotalCoin", "300"}};
        for (String[] value : purchase) {
            game.purchase.setOtherInfo("PurchaseParam" + value[0], value[1]);
        }
        // Runs only after all values are set; play then waits for PayErrorCode to appear.
        game.purchase.startPurchase();
    }

    @Test public void play() throws Exception {
        GameServer server = GameServer.start();
        // Cleared first so that only this run's uploads are counted and printed.
        server.received("/tj/test").clear();
        Application app = startApplication();
        // setup drives the Activity through create, start and resume, so the plug-ins are
        // registered and TjFacade.onResume has run before the first step.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== login");
        game.account.login();
        // An empty account ID means not yet logged in, so this waits until login has finished.
        await(() -> !game.account.getAccountId().isEmpty());
        printAccount(game.account);

        System.out.println("== save role");
        // Saves a role through the analysis plug-in's custom event; the submitRoleData log lines
        // printed next show what the plug-in passed on.
        game.analysis.customEvent("Func_CNSaveRoleInfo", role("1700000000"));
        printLogs("UCGameSdk", "submitRoleData");

        System.out.println("== purchase");
        buy(game, "6");
        await(() -> game.purchase.getSyncParam("PayErrorCode") != null);
        printLogs("UCGameSdk", "pay");
        System.out.println("PayErrorCode: " + game.purchase.getSyncParam("PayErrorCode"));

        System.out.println("== logout");
        game.account.logout();
        // Logout counts as done when the account ID is empty again.
        await(() -> game.account.getAccountId().isEmpty());
        printAccount(game.account);

        System.out.println("== login again");
        game.account.login();
        await(() -> !game.account.getAccountId().isEmpty());
        printAccount(game.account);

        System.out.println("== statistics");
        String account = game.account.getAccountId();
        // Every key is sent with the same account and the same role and server values.
        for (String key : new String[] {"activate", "login", "role_login", "online_v2",
                "stop_online", "destroy_online", "smsdk_user_action_upload_now"}) {
            ZendaNixTjEventInfo event = statEvent(key, account);
            event.getExtInfo().setRoleId("role-1");
            event.getExtInfo().setRoleName("Hero");
            event.getExtInfo().setServerId("7");
            event.getExtInfo().setServerName("Server 7");
            TjFacade.tjEvent(app, event);
        }
        // Waits for at least four entries at the test upload path, fewer than the seven keys sent.
        // If they never arrive, the wait ends after ten seconds and the run continues.
        await(() -> server.received("/tj/test").size() >= 4);

        System.out.println("== exit");
        // The exit goes through the analysis plug-in, and the wait ends once the Activity is
        // finishing.
        game.analysis.customEvent("Func_CNSDKExit", new Bundle());
        await(game::isFinishing);
        System.out.println("activity finishing: " + game.isFinishing());

        System.out.println("== SDKCenter notify lines");
        // An empty prefix matches every line of the SDKCenter tag.
        printLogs("SDKCenter", "");
        System.out.println("== statistics received at /tj/test");
        for (String entry : server.received("/tj/test")) {
            // Each received entry is a JSON object with a key and a data object; optString prints
            // missing data fields as empty.
            JSONObject json = new JSONObject(entry);
            JSONObject data = json.getJSONObject("data");
            System.out.println("  " + json.getString("key") + " ext_key=" + data.optString("ext_key")
                + " open_id=" + data.optString("_cp_open_id") + " server="
                + data.optString("_game_server") + " count_time=" + data.optString("_count_time"));
        }
    }

    /** The log lines of a tag that start with the text. */
    public static List<String> logs(String tag, String start) {
        // Keeps only the message text of the captured lines for one tag that begin with the
        // prefix.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
            .filter(msg -> msg.startsWith(start)).collect(Collectors.toList());
    }

    private static void printLogs(String tag, String start) {
        for (String msg : logs(tag, start)) {
            System.out.println("  " + msg);
        }
    }

    private static void printAccount(CNSMAccount account) {
        // Each value is quoted so that an empty ID shows as ''.
        System.out.println("account id: '" + account.getAccountId() + "', channel id: '"
            + account.getChannelId() + "', session id: '" + account.getSessionId() + "'");
    }
}
