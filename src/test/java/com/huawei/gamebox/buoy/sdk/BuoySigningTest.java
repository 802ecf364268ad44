/*
 * Robolectric tests of buoy request signing, each run after the plugin's init on a fresh activity.
 * They open the startup request's rsaSign and a signed URL's cpSign with the public half of
 * BuoyOpenSDK's private key and compare the expected plaintext. They also check that domain
 * decoding drops entries that fail to decrypt, and how stripHtmlPrefix treats its input.
 */
package com.huawei.gamebox.buoy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.core.util.EncodingUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupRequest;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;
import com.huawei.gamebox.buoy.sdk.service.SessionManager;
import com.huawei.gamebox.buoy.sdk.service.TokenStore;
import com.huawei.gamebox.buoy.sdk.service.UrlSigner;
import com.lk.sdk.PluginInterface;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuoySigningTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginInterface.getInstance().init(activity);
	}

	/** Opens what RsaUtil encrypted with FLOAT_PRIVATE, block by block, with its public half. */
	private String open(String encrypted) throws Exception {
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		// The key is hex of PKCS#8 DER, the same form RsaUtil.encryptByPrivateKey parses. Its CRT
		// form carries the public exponent, so the public key is rebuilt from modulus and exponent
		// with no second key string.
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(HexFormat.of().parseHex(BuoyOpenSDK.getIntance().privateKey)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// Text that was encrypted with the private key under PKCS#1 padding is recovered by
		// decrypting with the public key under the same padding.
		cipher.init(Cipher.DECRYPT_MODE, rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
		byte[] data = EncodingUtil.decode(encrypted);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Steps of 128 bytes fit a 1024-bit modulus, since each encrypted block is exactly the
		// modulus length. For such a key, RsaUtil cut the plaintext into blocks of at most 117
		// bytes (128 - 11).
		for (int i = 0; i < data.length; i += 128) {
			out.write(cipher.doFinal(data, i, 128));
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void startupRequestIsSignedWithBuoyKey() throws Exception {
		// The request's ts is fixed when it is made, so the expected text built from getTs() below
		// matches the signed one with no race against the clock.
		StartupRequest request = StartupRequest.newInstance(activity);
		assertEquals("client.gamebuoy.front", request.method_);
		assertEquals("10000001", request.appId_);
		assertEquals("packageName=com.lk.sdk.huawei&ts=" + request.getTs(), open(request.rsaSign_));
	}

	@Test
	public void signedUrlCarriesSortedQueryTokenAndCpSign() throws Exception {
		// Logs in first, so TokenStore has an access token for the URL to carry.
		PluginInterface.getInstance().login(activity, "");
		String url = new UrlSigner(activity).buildSignedUrl("https://buoy.example/page/index.html?b=2&a=1");
		// The page's own query b=2&a=1 must come out sorted as a=1&b=2, between other pairs.
		assertTrue(url.contains("&a=1&b=2&"));
		assertTrue(url.contains("&accessToken=" + TokenStore.getAccessToken() + "&"));
		List<String> pairs = new ArrayList<String>();
		// Everything after the first '&' is taken as the signed pairs. Each pair is URL-decoded
		// and the list sorted again to rebuild the signed text.
		for (String pair : url.substring(url.indexOf('&') + 1).split("&")) {
			pairs.add(URLDecoder.decode(pair, StandardCharsets.UTF_8));
		}
		Collections.sort(pairs);
		// Takes the text from just after "cpSign=" up to the first '&', so the result is expected
		// to begin with the cpSign pair.
		String cpSign = URLDecoder.decode(url.substring("cpSign=".length(), url.indexOf('&')), StandardCharsets.UTF_8);
		// Expected plaintext: the path after the host, then the sorted pairs joined by '&' with
		// nothing before them, then the value PluginJobsTest expects as cpId. String order puts
		// "a=1" before "accessToken=…", because '=' sorts below 'c', giving
		// "page/index.htmla=1&accessToken=…&b=2…".
		assertEquals("page/index.html" + String.join("&", pairs) + "900086000000000001", open(cpSign));
	}

	@Test
	public void decodeDomainsSkipsEntriesThatDoNotDecrypt() throws Exception {
		byte[] iv = new byte[16];
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Encrypts with the session's encrypt key as raw AES key bytes, the key decodeDomains is
		// expected to use. AES accepts only 16, 24 or 32 key bytes.
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SessionManager.getInstance(activity).getEncryptKey().getBytes(), "AES"), new IvParameterSpec(iv));
		StartupResponse.DomainInfo good = new StartupResponse.DomainInfo();
		good.domainName_ = EncodingUtil.encode(aes.doFinal("buoy.example.com".getBytes(StandardCharsets.UTF_8)));
		good.iv_ = EncodingUtil.encode(iv);
		StartupResponse.DomainInfo bad = new StartupResponse.DomainInfo();
		// This is not Base64 ciphertext, so it cannot decrypt.
		bad.domainName_ = "not-encrypted";
		bad.iv_ = good.iv_;
		// The bad entry comes first, so the test also checks that its failure does not stop the
		// good entry after it.
		assertEquals(List.of("buoy.example.com"), UrlSigner.decodeDomains(List.of(bad, good), activity));
	}

	@Test
	public void stripHtmlPrefix() {
		// Only a leading "html|" is removed. A URL without it comes back unchanged, and null gives
		// an empty string.
		assertEquals("https://buoy.example/a", UrlSigner.stripHtmlPrefix("html|https://buoy.example/a"));
		assertEquals("https://buoy.example/a", UrlSigner.stripHtmlPrefix("https://buoy.example/a"));
		assertEquals("", UrlSigner.stripHtmlPrefix(null));
	}
}
