/*
 * Robolectric tests that start the local game server and the example application, build a
 * GameActivity and drive its account, purchase and analysis plug-ins. They then check the
 * plug-ins' ids and synced values and the log lines that logs collects by tag and text. Each test
 * starts from a fresh DefaultGameMethod because setUp clears its static instance, and asynchronous
 * results are waited for with await on a condition. tearDown passes only the activity kept in game
 * to onDestroy, so a test that builds activities itself must store there the one to tear down.
 */
package mobi.zendanix.integrate.game;

import static example.GameExample.await;
import static example.GameExample.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import example.GameExample;
import example.GameExample.GameActivity;

import gameserver.GameServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The channel layer's jobs, driven through the CNSM plug-ins as the game's framework joins them. */
@RunWith(RobolectricTestRunner.class)
public class DefaultGameMethodTest {

    /**
     * The activity the current test drives; it stays null unless start runs or the test assigns
     * it, and then tearDown skips onDestroy.
     */
    private GameActivity game;

    @Before public void setUp() throws Exception {
        GameServer.start();
        // The singleton is static and would otherwise carry one test's channel config and state
        // into the next.
        DefaultGameMethod.instance = null;
        GameExample.startApplication();
    }

    @After public void tearDown() {
        if (game != null) {
            DefaultGameMethod.getInstance().onDestroy(game);
        }
    }

    private GameActivity start(Intent intent) {
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        return game;
    }

    /**
     * Login completes asynchronously, so the helper returns only once an account id has been set.
     */
    private GameActivity loggedIn() throws InterruptedException {
        start(null).account.login();
        await(() -> !game.account.getAccountId().isEmpty());
        return game;
    }

    /**
     * The condition turns true only on its twenty-first check, so await keeps polling that long: a
     * pause for queued work when there is no state to wait on.
     */
    private static void settle() throws InterruptedException {
        int[] rounds = {0};
        await(() -> ++rounds[0] > 20);
    }

    @Test public void loginTakesTheServersAccountOnce() throws Exception {
        loggedIn();
        String session = game.account.getSessionId();
        assertTrue(game.account.getAccountId().startsWith("uc_"));
        assertEquals("uc", game.account.getChannelId());
        assertFalse(session.isEmpty());
        assertEquals(1, logs("SDKCenter", "notifLoginFinished").size());

        // A second login on a signed-in account must leave the session and the single login
        // notification unchanged.
        game.account.login();
        settle();
        assertEquals(session, game.account.getSessionId());
        assertEquals(1, logs("SDKCenter", "notifLoginFinished").size());
    }

    @Test public void loginWithTheServerDownFails() throws Exception {
        start(null);
        // Nothing listens on port 1 of the loopback address, so the login request fails and the
        // plug-in reports notifyCommentFinished(0) without setting an account.
        DefaultGameMethod.getInstance().channelConfig.put("SERVER_URL", "http://127.0.0.1:1");
        game.account.login();
        await(() -> !logs("SDKCenter", "notifyCommentFinished").isEmpty());
        assertEquals("[notifyCommentFinished(0)]", logs("SDKCenter", "notifyCommentFinished").toString());
        assertEquals("", game.account.getAccountId());
    }

    @Test public void logoutClearsTheAccount() throws Exception {
        loggedIn().account.logout();
        await(() -> game.account.getAccountId().isEmpty());
        assertEquals("", game.account.getAccountId());
        assertEquals(1, logs("SDKCenter", "notifyLogoutFinished()").size());
    }

    @Test public void purchaseEndsUnpaidAndIsDebounced() throws Exception {
        loggedIn();
        GameExample.buy(game, "6");
        await(() -> game.purchase.getSyncParam("PayErrorCode") != null);
        assertEquals("0", game.purchase.getSyncParam("PayErrorCode"));
        // Buying with "6" reaches the UC pay call, which in this setup closes unpaid, so the
        // purchase is cancelled with PayErrorCode 0.
        assertEquals(1, logs("UCGameSdk", "pay: order").size());
        assertEquals(1, logs("SDKCenter", "notifyPurchaseCancel()").size());

        // A second buy right after the first is swallowed: no new pay call and no second cancel.
        GameExample.buy(game, "6");
        settle();
        assertEquals(1, logs("UCGameSdk", "pay: order").size());
        assertEquals(1, logs("SDKCenter", "notifyPurchaseCancel()").size());
    }

    @Test public void purchaseTheServerRefusesGivesItsMessage() throws Exception {
        loggedIn();
        GameExample.buy(game, "0");
        await(() -> game.purchase.getSyncParam("PayErrorCode") != null);
        // With "0" the server refuses the order before any UC pay call, and the plug-in stores a
        // non-empty error code other than 0.
        assertNotEquals("0", game.purchase.getSyncParam("PayErrorCode"));
        assertFalse(game.purchase.getSyncParam("PayErrorCode").isEmpty());
        assertEquals(0, logs("UCGameSdk", "pay: order").size());
        assertEquals(1, logs("SDKCenter", "notifyPurchaseCancel()").size());
    }

    @Test public void roleIsSubmittedWithItsCreateTime() {
        start(null);
        game.analysis.customEvent("Func_CNSaveRoleInfo", GameExample.role("1700000000"));
        List<String> submitted = logs("UCGameSdk", "submitRoleData");
        assertEquals(1, submitted.size());
        assertTrue(submitted.get(0).contains("roleCTime=1700000000"));

        // A role whose create time is "0" is not submitted, so the count stays at one.
        game.analysis.customEvent("Func_CNSaveRoleInfo", GameExample.role("0"));
        assertEquals(1, logs("UCGameSdk", "submitRoleData").size());
    }

    @Test public void exitNotifiesTheGameAndFinishes() throws Exception {
        start(null).analysis.customEvent("Func_CNSDKExit", new Bundle());
        await(game::isFinishing);
        assertTrue(game.isFinishing());
        // The exit path tells the game through notifyShareFinished with code 3000, then finishes
        // the activity.
        assertEquals(1, logs("SDKCenter", "notifyShareFinished(3000)").size());
    }

    @Test public void duplicateActivityIsFinishedAndSkippedUntilDestroyed() {
        // The first activity is left stopped, as if sent to the background, before a second
        // instance is brought to the front.
        ActivityController<GameActivity> original =
            Robolectric.buildActivity(GameActivity.class).setup().pause().stop();
        ActivityController<GameActivity> duplicate = Robolectric.buildActivity(GameActivity.class,
            new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup();
        assertTrue(duplicate.get().isFinishing());
        assertEquals(1, logs("ZendanixGameMethod", "onResume is repeat activity!").size());
        // The SDK is initialised once, by the first activity only.
        assertEquals(1, logs("UCGameSdk", "initSdk").size());

        duplicate.destroy();
        // Once the duplicate is destroyed, resuming the original is not treated as a repeat.
        game = original.start().resume().get();
        assertEquals(1, logs("ZendanixGameMethod", "onResume is repeat activity!").size());
    }

    @Test public void customerServiceAndCommunityAreNotOffered() {
        start(null);
        // Both checks return false; only the customer-service call with true shows a toast.
        assertFalse(DefaultGameMethod.getInstance().checkGameCommunity(game, false));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(DefaultGameMethod.getInstance().checkCustomerService(game, true));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
