/*
 * Robolectric tests of each plugin job's callbacks and buoy state. setUp attaches a fresh
 * RecordingListener and inits the plugin, so every recorded list starts with onInitFinish. Tests
 * change OpenSDK.loginStatus, network state and broadcasts, then compare the recorded calls and
 * read BuoyOpenSDK's public fields. tearDown puts the static loginStatus back to "1" so that no
 * test inherits another's value.
 */
package com.lk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.TokenStore;
import com.huawei.opensdk.OpenSDK;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
	private final RecordingListener listener = new RecordingListener();
	private final PluginInterface plugin = PluginInterface.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlatformState.getInstance().setListener(listener);
		plugin.init(activity);
	}

	@After
	public void tearDown() {
		OpenSDK.loginStatus = "1";
	}

	@Test
	public void initReadsManifestAndFinishes() {
		assertEquals(List.of("onInitFinish"), listener.calls);
		assertEquals("10000001", BuoyOpenSDK.getIntance().appId);
		assertEquals("900086000000000001", BuoyOpenSDK.getIntance().cpId);
	}

	@Test
	public void loginShowsBuoyAndFinishes() {
		plugin.login(activity, "");
		// The uid is local-player and the token is whatever TokenStore holds after login. Login
		// also shows the buoy's small window.
		assertEquals(List.of("onInitFinish", "onLoginFinish:local-player:" + TokenStore.getAccessToken()), listener.calls);
		assertTrue(BuoyOpenSDK.getIntance().smallWindowShown);
	}

	@Test
	public void loginCancelledRefusedOrOffline() {
		// Expected mapping: status "0" gives onLoginCancel, "2" and null give onLoginFailed, and
		// "1" with no active network also gives onLoginFailed.
		OpenSDK.loginStatus = "0";
		plugin.login(activity, "");
		OpenSDK.loginStatus = "2";
		plugin.login(activity, "");
		OpenSDK.loginStatus = null;
		plugin.login(activity, "");
		OpenSDK.loginStatus = "1";
		// Removing the active network makes the fourth login fail even with status "1".
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		plugin.login(activity, "");
		assertEquals(List.of("onInitFinish", "onLoginCancel", "onLoginFailed", "onLoginFailed", "onLoginFailed"), listener.calls);
	}

	@Test
	public void logoutFinishes() {
		plugin.logout("");
		assertEquals(List.of("onInitFinish", "onLogoutFinish"), listener.calls);
	}

	@Test
	public void userCenterOpens() {
		plugin.userCenter("");
		assertEquals(List.of("onInitFinish", "onUserCenter"), listener.calls);
	}

	@Test
	public void deinitLeavesReleasesAndDestroysBuoy() {
		plugin.login(activity, "");
		BuoyOpenSDK buoy = BuoyOpenSDK.getIntance();
		plugin.deinit();
		// Index 2 is the first call after onInitFinish and onLoginFinish.
		assertEquals("onLeavePlatform", listener.calls.get(2));
		// After deinit the token is cleared, the window is hidden and getIntance builds a new
		// object, because BuoyOpenSDK.destroy drops the held instance.
		assertNull(TokenStore.getAccessToken());
		assertFalse(buoy.smallWindowShown);
		assertNotSame(buoy, BuoyOpenSDK.getIntance());
	}

	@Test
	public void createRoleKeepsRoleAndIgnoresBadJson() {
		plugin.createRole("1", "{\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverName\":\"S1\"}");
		Map<String, String> role = BuoyOpenSDK.getIntance().roleInfo;
		// roleLevel maps to gameRank, roleName to gameRole and serverName to gameArea. gameSociaty
		// is present as an empty string although the JSON has no such key.
		assertEquals(Map.of("gameRank", "12", "gameRole", "Hero", "gameArea", "S1", "gameSociaty", ""), role);
		plugin.createRole("1", "not json");
		// Checked by identity: JSON that does not parse must leave the earlier map in place.
		assertSame(role, BuoyOpenSDK.getIntance().roleInfo);
	}

	@Test
	public void lifecycleHidesShowsAndDestroysBuoy() {
		plugin.login(activity, "");
		BuoyOpenSDK buoy = BuoyOpenSDK.getIntance();
		// Pause hides the small window and resume shows it again. Destroy hides it and releases
		// the buoy instance.
		plugin.onPause();
		assertFalse(buoy.smallWindowShown);
		plugin.onResume();
		assertTrue(buoy.smallWindowShown);
		plugin.onDestroy();
		assertFalse(buoy.smallWindowShown);
		assertNotSame(buoy, BuoyOpenSDK.getIntance());
	}

	/**
	 * Attaches the bundle as gamebox_extra_data only when one is given. It then idles the main
	 * looper so the receiver has run before the assertions.
	 */
	private void broadcast(Bundle bundle) {
		Intent intent = new Intent("com.huawei.gamebox.changeUserLogin");
		if (bundle != null) {
			intent.putExtra("gamebox_extra_data", bundle);
		}
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void accountSwitchBroadcast() {
		Bundle bundle = new Bundle();
		bundle.putInt("gamebox_changeUserLogin", 1);
		broadcast(bundle);
		assertEquals(List.of("onInitFinish", "onSwitchAccountFinish"), listener.calls);
	}

	@Test
	public void otherBroadcastsChangeNothing() {
		Bundle bundle = new Bundle();
		// A value other than 1, or a broadcast with no extra bundle, must produce no callback.
		bundle.putInt("gamebox_changeUserLogin", 2);
		broadcast(bundle);
		broadcast(null);
		assertEquals(List.of("onInitFinish"), listener.calls);
	}
}
