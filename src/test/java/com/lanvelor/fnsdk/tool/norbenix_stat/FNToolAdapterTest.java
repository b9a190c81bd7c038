/*
 * Runs FNToolAdapter under Robolectric against a LogServer on a free local port. setUp resets the
 * static state, then points the SDK's upload address at that server. Each test drives adapter
 * calls and then reads the kept events with next, one at a time and in arrival order. next fails
 * on a missing event or on an unexpected eventname, so every test checks the order of the events
 * as well as their fields.
 */
package com.lanvelor.fnsdk.tool.norbenix_stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.norbenix.log.sdk.utils.CYLogSdk;
import com.norbenix.log.sdk.utils.ProductMark;
import com.norbenix.log.sdk.utils.ServiceUtil;
import com.norbenix.log.server.LogServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Each plug-in call as the host makes it, checked at the log server stand-in, which keeps only
 * well-signed events: an event that arrives is one whose sign held.
 */
@RunWith(RobolectricTestRunner.class)
public class FNToolAdapterTest {

	private LogServer server;
	private Activity activity;
	private FNToolAdapter adapter;

	@Before
	public void setUp() throws Exception {
		// A new plug-in process per test: the singletons would keep an earlier test's context.
		setStatic(CYLogSdk.class, "CYLOGSDK", null);
		// ProductMark reads the IMEI and MAC only in its constructor. Without this reset, the
		// device tests would see whatever an earlier test's shadows gave.
		setStatic(ProductMark.class, "productMark", null);
		// Port 0 makes the server pick a free port. The server keeps only data signed with this
		// CYLogSdk key.
		server = new LogServer(0, CYLogSdk.BRTBELOGKEY);
		// This must come before init, because init already sends open_game.
		CYLogSdk.BRIBELOG = server.getUrl();
		// Set in every setUp because the field is static and emptyGameIdSendsEmptyFngid changes
		// it. The open_game test expects fngid "10012" for this id.
		FNToolConfig.gameId = "1001";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adapter = new FNToolAdapter();
	}

	@After
	public void tearDown() throws Exception {
		adapter.onDestroy();
		server.stop();
	}

	@Test
	public void initSendsOpenGameWithTheDeviceDetails() throws Exception {
		adapter.init(activity, null);
		JSONObject event = next("open_game");
		// No login has finished yet, so the uid is empty.
		assertEquals("", event.getString("uid"));
		assertEquals("10012", event.getString("fngid"));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The expected value is width*height, taken from the app's display metrics.
		assertEquals(dm.widthPixels + "*" + dm.heightPixels, event.getString("screen"));
		assertEquals("android", event.getString("fnclient"));
		assertEquals("android", event.getString("os"));
		assertEquals("20005", event.getString("channelId"));
		assertNotNull(event.getString("time"));
	}

	@Test
	public void loginSendsOpenLogin() throws Exception {
		adapter.init(activity, null);
		adapter.login(activity);
		// init's open_game arrives first and must be read off before open_login.
		next("open_game");
		assertEquals("", next("open_login").getString("uid"));
	}

	@Test
	public void loginFinishSendsLoginWithTheUid() throws Exception {
		adapter.init(activity, null);
		// 10086 is all digits, so it is sent unchanged. Compare uidNotAllDigitsIsSentAsMd5Number.
		adapter.logLoginFinish("10086");
		next("open_game");
		assertEquals("10086", next("login").getString("uid"));
	}

	@Test
	public void selectServerSendsServerAndCachedUid() throws Exception {
		adapter.init(activity, null);
		adapter.logLoginFinish("10086");
		adapter.logSelectServer("3", "player", "s1");
		next("open_game");
		next("login");
		JSONObject event = next("select_server");
		assertEquals("s1", event.getString("server"));
		// The uid comes from the earlier logLoginFinish, not from the userName argument "player".
		assertEquals("10086", event.getString("uid"));
	}

	@Test
	public void createRoleSendsRoleIdNameAndServer() throws Exception {
		adapter.init(activity, null);
		adapter.logLoginFinish("10086");
		adapter.logCreateRole("r1", "hero", "s1", "Server 1");
		next("open_game");
		next("login");
		JSONObject event = next("create_role");
		// eventkey carries the role id and eventval the role name. serverName is not checked.
		assertEquals("r1", event.getString("eventkey"));
		assertEquals("hero", event.getString("eventval"));
		assertEquals("s1", event.getString("server"));
		assertEquals("10086", event.getString("uid"));
	}

	@Test
	public void roleLevelSendsLevelChange() throws Exception {
		adapter.init(activity, null);
		adapter.logRoleLevel("5", "s1");
		next("open_game");
		JSONObject event = next("role_level_change");
		assertEquals("level", event.getString("eventkey"));
		assertEquals("5", event.getString("eventval"));
		assertEquals("s1", event.getString("server"));
		// With no login before it, uid is "0" here, while open_game sends an empty uid.
		assertEquals("0", event.getString("uid"));
	}

	@Test
	public void payReadsTheLastOrderOnce() throws Exception {
		SsjjFNProduct product = new SsjjFNProduct();
		product.serverId = "s1";
		product.uid = "10086";
		product.price = "6";
		adapter.init(activity, null);
		SsjjFNLogManager.getInstance().setLastOrderIdForDJCZ("order-1");
		// The first pay takes order-1 through getLastOrderIdAndClearForDJCZ, which also clears it.
		// The second pay therefore sends an empty orderId, as checked at the end.
		adapter.pay(activity, product, null);
		adapter.pay(activity, product, null);
		next("open_game");
		JSONObject event = next("pay");
		assertEquals("s1", event.getString("server"));
		assertEquals("10086", event.getString("uid"));
		assertEquals("6", event.getString("rmbCount"));
		assertEquals("order-1", event.getString("orderId"));
		assertEquals("支付宝", event.getString("payType"));
		assertEquals("", next("pay").getString("orderId"));
	}

	@Test
	public void onlineReportCarriesTheLatestServerAndLevel() throws Exception {
		// After the first report, the test counts on another send_online following the later
		// select_server within next's 10 s wait.
		FNToolConfig.loopTime = 1000;
		adapter.init(activity, null);
		adapter.logLoginFinish("10086");
		adapter.logSelectServer("3", "player", "s1");
		adapter.logEnterGame("r1", "hero", "7", "s2", "Server 2");
		next("open_game");
		next("login");
		next("select_server");
		// logEnterGame sends nothing: the next event is the first report, 60 s after init.
		JSONObject event = server.nextEvent(70000);
		assertEquals("send_online", event.getString("eventname"));
		// The report carries logEnterGame's server s2 and level 7, not select_server's s1 and 3.
		assertEquals("s2", event.getString("server"));
		assertEquals("7", event.getString("eventval"));
		assertEquals("10086", event.getString("uid"));
		// A later logSelectServer replaces both values: level 8 and server s3 appear in the next
		// report.
		adapter.logSelectServer("8", "player", "s3");
		next("select_server");
		event = next("send_online");
		assertEquals("s3", event.getString("server"));
		assertEquals("8", event.getString("eventval"));
	}

	@Test
	public void noExtraFunctions() {
		// The adapter registers no extra function, so both the query and invoke answer false.
		assertFalse(adapter.isSurportFunc("share"));
		assertFalse(adapter.invoke(activity, "share", null, null));
	}

	@Test
	public void exitLogoutAndLifecycleSendNothing() throws Exception {
		adapter.init(activity, null);
		adapter.exit(null);
		adapter.logout(activity);
		adapter.onStart();
		adapter.onResume();
		adapter.onPause();
		adapter.onStop();
		adapter.onRestart();
		adapter.onDestroy();
		adapter.login(activity);
		next("open_game");
		// Events arrive in the order they are sent, so none was sent between these two.
		next("open_login");
	}

	@Test
	public void emptyGameIdSendsEmptyFngid() throws Exception {
		// An empty id is sent as an empty fngid, not transformed the way "1001" becomes "10012".
		FNToolConfig.gameId = "";
		adapter.init(activity, null);
		assertEquals("", next("open_game").getString("fngid"));
	}

	@Test
	public void uidNotAllDigitsIsSentAsMd5Number() throws Exception {
		// Worked value: take the MD5 of the UTF-8 bytes as 32 hex digits. Parse the last 15 of
		// them, from index 17, as a long. Fifteen hex digits hold at most 60 bits, so the number
		// always fits in a long and is never negative.
		String md5 = String.format("%032x", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest("player_abc".getBytes("UTF-8"))));
		String expected = Long.parseLong(md5.substring(17), 16) + "";
		adapter.init(activity, null);
		adapter.logLoginFinish("player_abc");
		// select_server reuses the converted uid that was cached at login.
		adapter.logSelectServer("1", "player", "s1");
		next("open_game");
		assertEquals(expected, next("login").getString("uid"));
		assertEquals(expected, next("select_server").getString("uid"));
	}

	@Test
	public void deviceImeiAndMacReachTheEvent() throws Exception {
		// The shadows are set before init so that ProductMark's constructor sees them.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866123456789012");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(wifiInfo);
		adapter.init(activity, null);
		JSONObject event = next("open_game");
		assertEquals("866123456789012", event.getString("imei"));
		assertEquals("0a:1b:2c:3d:4e:5f", event.getString("mac"));
	}

	@Test
	public void refusedDeviceDetailsAreSentEmpty() throws Exception {
		// With both permissions refused the reads fail. ProductMark catches that and keeps empty
		// strings.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.setAccessWifiStatePermission(false);
		adapter.init(activity, null);
		JSONObject event = next("open_game");
		assertEquals("", event.getString("imei"));
		assertEquals("", event.getString("mac"));
	}

	@Test
	public void failedRequestAnswersNull() {
		// With the server stopped the connection is refused. briberequest catches that and answers
		// null.
		server.stop();
		assertNull(ServiceUtil.getServiceUtil().briberequest(CYLogSdk.BRIBELOG, "sign=&data=&time=".getBytes()));
	}

	/**
	 * Waits up to 10 s for the next kept event.
	 */
	private JSONObject next(String eventname) throws Exception {
		JSONObject event = server.nextEvent(10000);
		assertNotNull("no " + eventname + " arrived", event);
		assertEquals(eventname, event.getString("eventname"));
		return event;
	}

	/**
	 * Writes a private static field by reflection. Passing null clears a cached singleton.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
