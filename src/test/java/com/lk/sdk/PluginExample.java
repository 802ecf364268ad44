/*
 * Runs every plugin job once, in the order a game would, against a PrePayServer on the pre_pay_url
 * port. It prints the role kept by the buoy, a startup request, a signed URL and each callback the
 * game received. It asserts nothing.
 */
package com.lk.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.service.UrlSigner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prepay.PrePayServer;

/** The game's part: plays each job once and prints what comes back. Run: mvn -q test -Dtest=PluginExample */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecordingListener listener = new RecordingListener();
		PlatformState.getInstance().setListener(listener);
		int port = Uri.parse(PlatformState.getPropertiesURL(activity, "pre_pay_url")).getPort();
		PrePayServer server = new PrePayServer(port, PlatformState.getPropertiesURL(activity, "pre_pay_key"));
		PluginInterface plugin = PluginInterface.getInstance();

		plugin.init(activity);
		plugin.login(activity, "");
		plugin.createRole("1", "{\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverName\":\"S1\"}");
		System.out.println("buoy role: " + BuoyOpenSDK.getIntance().roleInfo);
		plugin.pay("order-1", "6", "req-1:any:player", "Gems", "60 gems", "gems60", "10", "", "");
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Polls up to 500 times, 10 ms apart (about 5 s), running the main looper each time, until
		// any onPayFinish has been recorded.
		for (int i = 0; i < 500 && listener.calls.stream().noneMatch(c -> c.startsWith("onPayFinish")); i++) {
			Thread.sleep(10);
			looper.idle();
		}
		// The server is stopped only after the pay answer or the time-out, because the payment
		// needs it until then.
		server.stop();
		plugin.userCenter("");
		plugin.onPause();
		plugin.onResume();
		Bundle bundle = new Bundle();
		bundle.putInt("gamebox_changeUserLogin", 1);
		// Sends the account-change broadcast with gamebox_changeUserLogin set to 1, which
		// PluginJobsTest shows leads to onSwitchAccountFinish. The receiver runs only when the
		// looper is idled.
		activity.sendBroadcast(new Intent("com.huawei.gamebox.changeUserLogin").putExtra("gamebox_extra_data", bundle));
		looper.idle();

		StartupRequest request = StartupRequest.newInstance(activity);
		System.out.println("startup request: " + request.method_ + " " + request.packageName_ + " rsaSign=" + request.rsaSign_);
		System.out.println("signed url: " + new UrlSigner(activity).buildSignedUrl("https://buoy.example/page/index.html?b=2&a=1"));

		// Logout and deinit come last, so the startup request and signed URL above are built while
		// logged in.
		plugin.logout("");
		plugin.deinit();
		for (String call : listener.calls) {
			System.out.println("game got: " + call);
		}
	}
}
