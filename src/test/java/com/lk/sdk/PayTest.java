/*
 * Robolectric tests of the pay flow against a local PrePayServer. The server listens on the port
 * of the pre_pay_url setting and uses the pre_pay_key setting. MobileSecurePayHelper answers
 * unpaid unless answerPaid was called, so each test chooses an answer, runs pay() and checks which
 * onPayFinish, if any, reached the game. tearDown stops the server and resets the static answer,
 * so it cannot leak into the next test.
 */
package com.lk.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prepay.PrePayServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final RecordingListener listener = new RecordingListener();
	private Activity activity;
	private PrePayServer server;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlatformState.getInstance().setListener(listener);
		PluginInterface.getInstance().init(activity);
		startServer(PlatformState.getPropertiesURL(activity, "pre_pay_key"));
	}

	@After
	public void tearDown() {
		server.stop();
		MobileSecurePayHelper.answerPaid(null, null);
	}

	private void startServer(String key) throws Exception {
		server = new PrePayServer(Uri.parse(PlatformState.getPropertiesURL(activity, "pre_pay_url")).getPort(), key);
	}

	private static String base64(byte[] key) {
		return Base64.getEncoder().encodeToString(key);
	}

	private static KeyPair newKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/** Pays 6 and runs the main looper until the pre-pay thread's answer has been handled. */
	private List<String> pay() throws Exception {
		PluginInterface.getInstance().pay("order-1", "6", "req-1:any:player", "Gems", "60 gems", "gems60", "10", "", "");
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Waits up to about 10 s (1000 × 10 ms) while the main looper is idle. Once the pre-pay
		// thread has queued work, idle() runs it.
		for (int i = 0; i < 1000 && looper.isIdle(); i++) {
			Thread.sleep(10);
		}
		looper.idle();
		// Drops the first call, setUp's onInitFinish, so tests compare only what this payment
		// produced.
		return listener.calls.subList(1, listener.calls.size());
	}

	@Test
	public void unpaidAnswerCancels() throws Exception {
		assertEquals(List.of("onPayFinish:CANCEL"), pay());
	}

	@Test
	public void paidAnswerMustVerifyWithPlatformKey() throws Exception {
		KeyPair platform = newKeyPair();
		// The answer is signed with a fresh key the app does not know. Verification fails, and the
		// game hears nothing: an empty list, not FAILED.
		MobileSecurePayHelper.answerPaid("success", base64(newKeyPair().getPrivate().getEncoded()));
		assertEquals(List.of(), pay());

		// Puts the platform's public key into the app's RSA_PUBLIC meta-data, so the same kind of
		// paid answer now verifies.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("RSA_PUBLIC", base64(platform.getPublic().getEncoded()));
		MobileSecurePayHelper.answerPaid("success", base64(platform.getPrivate().getEncoded()));
		assertEquals(List.of("onPayFinish:SUCCESS"), pay());
	}

	@Test
	public void paidAnswerWithErrorFails() throws Exception {
		// A paid answer with errMsg "fail" is expected to give FAILED, even though its signature
		// comes from an unrelated key.
		MobileSecurePayHelper.answerPaid("fail", base64(newKeyPair().getPrivate().getEncoded()));
		assertEquals(List.of("onPayFinish:FAILED"), pay());
	}

	@Test
	public void prePayWithOtherKeyNeverReachesPaySdk() throws Exception {
		// Restarts the server with a key the plugin does not share. The pre-pay step is refused
		// and no result reaches the game.
		server.stop();
		startServer("another-key");
		assertEquals(List.of(), pay());
	}
}
