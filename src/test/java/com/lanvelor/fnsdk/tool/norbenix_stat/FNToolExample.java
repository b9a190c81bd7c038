/*
 * Drives every logging call of the adapter once, with sample values, then waits for the first
 * online report and shuts everything down. It asserts nothing, so the result is the server's
 * printed lines. It does not clear the singletons that FNToolAdapterTest resets.
 */
package com.lanvelor.fnsdk.tool.norbenix_stat;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.norbenix.log.sdk.utils.CYLogSdk;
import com.norbenix.log.server.LogServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part once, in the host's order, against the log server stand-in, which prints
 * each event that it receives and whether its sign held. Run: mvn -q test -Dtest=FNToolExample
 */
@RunWith(RobolectricTestRunner.class)
public class FNToolExample {

	@Test
	public void run() throws Exception {
		LogServer server = new LogServer(0, CYLogSdk.BRTBELOGKEY);
		// Set before init so that open_game already goes to the local server.
		CYLogSdk.BRIBELOG = server.getUrl();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FNToolAdapter adapter = new FNToolAdapter();

		adapter.init(activity, null);
		adapter.login(activity);
		adapter.logLoginFinish("player_7");
		adapter.logSelectServer("1", "player_7", "101");
		adapter.logCreateRole("9001", "Archer", "101", "Server 101");
		adapter.logRoleLevel("2", "101");
		adapter.logEnterGame("9001", "Archer", "3", "102", "Server 102");
		// Set just before pay, which reads and clears it, so the pay event carries ORDER-0001.
		SsjjFNLogManager.getInstance().setLastOrderIdForDJCZ("ORDER-0001");
		SsjjFNProduct product = new SsjjFNProduct();
		product.serverId = "102";
		product.uid = "player_7";
		product.price = "6";
		adapter.pay(activity, product, null);

		System.out.println("waiting for the first online report, 60 s after init ...");
		JSONObject event;
		// Skips the other events and stops at send_online. If 70 s pass with nothing, poll returns
		// null and the loop ends.
		do {
			event = server.nextEvent(70000);
		} while (event != null && !"send_online".equals(event.optString("eventname")));
		adapter.exit(null);
		adapter.onDestroy();
		server.stop();
	}
}
