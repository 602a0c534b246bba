/*
 * Robolectric tests of TjFacade's event reporting against the local game server, which records
 * each posted entry under its path: branch 1 reports to /tj/test, branch 0 to /tj/prod, each with
 * a _backup path. setUp clears those records and calls restart, which resets TjManager's static
 * instance by reflection and TjController's initialized flag so each test starts like a fresh
 * process. Events come from info with branch 1 and open id acc. await polls the server for an
 * expected count before the entries are parsed as JSON and unwrapped by data.
 */
package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import mobi.zendanix.tj.core.manager.TjManager;
import mobi.zendanix.tj.util.ChannelConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TjFacadeTest {
	private static final String TEST = "/tj/test";
	private static final String PROD = "/tj/prod";

	private GameServer server;
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		// Received entries are cleared on all four paths so that the counts cover only this test's
		// sends.
		for (String path : new String[] {TEST, "/tj/test_backup", PROD, "/tj/prod_backup"}) {
			server.received(path).clear();
		}
		ctx = RuntimeEnvironment.getApplication();
		restart();
	}

	// Static state outlives a test: start each one as a new process would.
	private static void restart() throws Exception {
		Field instance = TjManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		TjController.getInstance().setInitialized(false);
	}

	private static ZendaNixTjEventInfo info(String key, String extKey) {
		ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
		info.setEventKey(key);
		info.setSdkBranch(1);
		info.setOpenId("acc");
		info.getExtInfo().setKey(extKey);
		return info;
	}

	private void create(int branch) {
		ZendaNixTjEventInfo info = info(null, null);
		info.setSdkBranch(branch);
		TjFacade.create(ctx, info);
	}

	private void send(String key, String extKey) {
		TjFacade.tjEvent(ctx, info(key, extKey));
	}

	private void uploadNow() {
		send("smsdk_user_action_upload_now", null);
	}

	// Waits (bounded) until n entries arrived at the path; returns what arrived.
	private List<JSONObject> await(String path, int n) throws Exception {
		// The list is read live while waiting: up to 100 checks 50 ms apart, about five seconds,
		// before the assertion reports what did arrive.
		List<String> got = server.received(path);
		for (int i = 0; i < 100 && got.size() < n; i++) {
			Thread.sleep(50);
		}
		assertTrue("entries at " + path + ": " + got, got.size() >= n);
		List<JSONObject> entries = new ArrayList<>();
		// Every entry that arrived is parsed, so the result can hold more than n; tests that need
		// an exact count assert the size themselves.
		for (String entry : got) {
			entries.add(new JSONObject(entry));
		}
		return entries;
	}

	private static JSONObject data(JSONObject entry) throws Exception {
		// Some entries nest their fields under data while others are flat, like the user action in
		// eventJson; for those the entry itself is returned.
		return entry.has("data") ? entry.getJSONObject("data") : entry;
	}

	private static String ext(JSONObject entry) throws Exception {
		return data(entry).optString("ext_key");
	}

	@Test
	public void eventsGoToTheBranchAddressAfterCreate() throws Exception {
		// Sent before create, this event is never delivered: only l1 arrives.
		send("login", "early");
		create(1);
		send("login", "l1");
		// A login goes out without an upload-now event, while the role_login below arrives only
		// after uploadNow.
		List<JSONObject> got = await(TEST, 1);
		assertEquals(1, got.size());
		assertEquals("login", got.get(0).getString("key"));
		assertEquals("l1", ext(got.get(0)));

		send("role_login", "r1");
		uploadNow();
		got = await(TEST, 2);
		assertEquals("role_login", got.get(1).getString("key"));

		// Creating again with branch 0 moves delivery to the prod path.
		create(0);
		send("login", "l2");
		assertEquals("l2", ext(await(PROD, 1).get(0)));

		// Port 1 on the loopback address refuses connections, so after applyConfig the event falls
		// over to prod_backup and prod keeps only its earlier entry.
		ChannelConfig.ActiveChannel.primaryAddress = "http://127.0.0.1:1/tj";
		TjManager.getInstance().applyConfig();
		send("login", "l3");
		assertEquals("l3", ext(await("/tj/prod_backup", 1).get(0)));
		assertEquals(1, server.received(PROD).size());
	}

	@Test
	public void eventJson() throws Exception {
		create(1);
		long before = System.currentTimeMillis();
		ZendaNixTjEventInfo role = info("role_login", null);
		// The role's own open id becomes _cp_open_id while acc stays in _sdk_open_id; the next
		// role_login, having none, uses acc for _cp_open_id.
		role.setRoleLoginOpenId("roleAcc");
		TjFacade.tjEvent(ctx, role);
		send("role_login", null);
		ZendaNixTjEventInfo action = info("smsdk_user_action", null);
		action.getExtInfo().setUserActionName("tap");
		TjFacade.tjEvent(ctx, action);
		uploadNow();

		List<JSONObject> got = await(TEST, 3);
		assertEquals("roleAcc", data(got.get(0)).getString("_cp_open_id"));
		assertEquals("acc", data(got.get(0)).getString("_sdk_open_id"));
		assertEquals("acc", data(got.get(1)).getString("_cp_open_id"));
		JSONObject act = got.get(2);
		// A user action entry is flat: no key, data_sign behavior_2, its action name, and
		// tj_number 3 as the third event sent here.
		assertFalse(act.has("key"));
		assertEquals("behavior_2", act.getString("data_sign"));
		assertEquals("tap", act.getString("action_name"));
		assertEquals(3, act.getLong("tj_number"));
		long time = act.getLong("_time");
		assertTrue(time >= before && time <= System.currentTimeMillis());
	}

	@Test
	public void onlineTimeIsReportedOnceWithTheRoleServer() throws Exception {
		create(1);
		ZendaNixTjEventInfo role = info("role_login", null);
		role.getExtInfo().setServerId("s9");
		TjFacade.tjEvent(ctx, role);
		send("online_v2", null);
		// Advancing the main looper five seconds is what makes _count_time 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		send("stop_online", null);
		// destroy_online after stop_online adds no second online entry: exactly the role_login and
		// one online_v2 arrive, the latter with the role's server s9.
		send("destroy_online", null);
		uploadNow();

		List<JSONObject> got = await(TEST, 2);
		assertEquals(2, got.size());
		JSONObject online = got.get(1);
		assertEquals("online_v2", online.getString("key"));
		assertEquals(5, data(online).getLong("_count_time"));
		assertEquals("s9", data(online).getString("_game_server"));
	}

	@Test
	public void stayFiresOncePerRoleOnTheRightDay() throws Exception {
		create(1);
		// Eight stay calls, repeats among them, yield only three entries: two next_day_stay and
		// one week_stay.
		TjFacade.onNextDayStay(ctx, "r1", "2024-03-01 10:00:00", "2024-03-02 09:00:00");
		TjFacade.onNextDayStay(ctx, "r1", "2024-03-01 10:00:00", "2024-03-02 09:00:00");
		TjFacade.onNextDayStay(ctx, "r2", "2024-03-01", "2024-03-03");
		TjFacade.onNextDayStay(ctx, "r2", "2024-3-1", "2024-3-2");
		TjFacade.onNextDayStay(ctx, "r3", "2024-03-01", "2024-03-02");
		TjFacade.onWeekStay(ctx, "r1", "2024-03-01", "2024-03-07");
		TjFacade.onWeekStay(ctx, "r1", "2024-03-01", "2024-03-08");
		TjFacade.onWeekStay(ctx, "r1", "2024-03-01", "2024-03-08");
		uploadNow();

		List<JSONObject> got = await(TEST, 3);
		assertEquals(3, got.size());
		assertEquals("next_day_stay", ext(got.get(0)));
		assertEquals("next_day_stay", ext(got.get(1)));
		assertEquals("week_stay", ext(got.get(2)));
	}

	@Test
	public void loginUpdateReplaysRegisterAndLogin() throws Exception {
		create(1);
		ZendaNixTjUpdateInfo update = new ZendaNixTjUpdateInfo();
		update.setUpdateType("tj_update_type_login");
		update.setMediaParam("m1");
		update.setCoreUser("cu");
		update.setRegister(true);
		update.setPackageId("p2");
		// The login update with register set replays a media_register and a media_login carrying
		// core user cu and package p2.
		TjFacade.updateTjInfo(ctx, update);
		// An unknown type only sets the package id: the media param stays m1.
		update = new ZendaNixTjUpdateInfo();
		update.setUpdateType("unknown");
		update.setMediaParam("m2");
		update.setPackageId("p3");
		TjFacade.updateTjInfo(ctx, update);
		ZendaNixTjEventInfo register = info("register", null);
		register.setCoreUser("cu2");
		// A register event adds its own entry plus a media_register with its core user and the
		// latest package id p3.
		TjFacade.tjEvent(ctx, register);
		uploadNow();

		List<JSONObject> got = await(TEST, 4);
		assertEquals(4, got.size());
		assertMedia(got.get(0), "media_register", "cu", "p2");
		assertMedia(got.get(1), "media_login", "cu", "p2");
		assertEquals("register", got.get(2).getString("key"));
		assertMedia(got.get(3), "media_register", "cu2", "p3");
	}

	private static void assertMedia(JSONObject entry, String extKey, String coreUser, String packageId)
			throws Exception {
		JSONObject media = data(entry);
		assertEquals(extKey, media.getString("ext_key"));
		assertEquals(coreUser, media.getString("ext_content"));
		// Every media entry keeps m1, as the unknown-type update's m2 was not taken.
		assertEquals("m1", media.getString("ext_info"));
		assertEquals(packageId, media.getString("_package_id"));
	}

	@Test
	public void pendingEventsSurviveARestartAndCrashBeforeCreateIsRecorded() throws Exception {
		create(1);
		send("role_login", "kept");
		// The role_login sent before this restart is the one that reaches the server after the new
		// create and uploadNow.
		restart();
		create(1);
		uploadNow();
		List<JSONObject> got = await(TEST, 1);
		assertEquals("kept", ext(got.get(0)));

		restart();
		// After another restart and no create, the crash report still arrives without uploadNow,
		// as the second entry at the test path.
		TjFacade.uncaughtException(ctx, info(null, null), Thread.currentThread(), new IllegalStateException("boom"));
		JSONObject crash = data(await(TEST, 2).get(1));
		assertEquals("crash", crash.getString("ext_key"));
		assertEquals(1, crash.getInt("_error_type"));
		assertTrue(crash.getString("_error_content").contains("boom"));
	}

	@Test
	public void retainOnceADayAndExitApp() throws Exception {
		create(1);
		// Backdating the first day by two days makes the retain entry report 2, and the second
		// onResume adds no second retain.
		ctx.getSharedPreferences("zendanix_tj", 0).edit()
				.putString("retain_first_day", LocalDate.now().minusDays(2).toString()).commit();
		TjFacade.onResume(ctx);
		TjFacade.onResume(ctx);
		// onExitApp sends the online_v2 and exit_app entries without an upload-now event.
		TjFacade.onExitApp();

		List<JSONObject> got = await(TEST, 3);
		assertEquals(3, got.size());
		assertEquals("retain", ext(got.get(0)));
		assertEquals("2", data(got.get(0)).getString("ext_content"));
		assertEquals("online_v2", got.get(1).getString("key"));
		assertEquals("exit_app", ext(got.get(2)));
	}

	@Test
	public void pageStatAndDeviceIds() throws Exception {
		create(1);
		TjFacade.onResume(ctx);
		// Three seconds on the main looper between resume and pause give the page entry a
		// _count_time of 3 and the context's class name.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		TjFacade.onPause(ctx);
		uploadNow();
		JSONObject page = data(await(TEST, 1).get(0));
		assertEquals("page", page.getString("ext_key"));
		assertEquals(ctx.getClass().getName(), page.getString("ext_content"));
		assertEquals(3, page.getLong("_count_time"));

		String localKey = TjFacade.getDeviceKey(ctx);
		assertFalse(localKey.isEmpty());
		// The locally made key stays the same across calls until setDeviceKey replaces it.
		assertEquals(localKey, TjFacade.getDeviceKey(ctx));
		TjFacade.setDeviceKey("cloudKey");
		assertEquals("cloudKey", TjFacade.getDeviceKey(ctx));
		TjFacade.setImei("imei1");
		TjFacade.setOAID("oaid1");
		assertEquals("imei1", TjFacade.getImei());
		assertEquals("oaid1", TjFacade.getOAID());
	}
}
