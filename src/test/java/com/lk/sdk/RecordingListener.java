/*
 * Records each PlatformListener callback as a string, in arrival order, with its arguments joined
 * by ':'. For example, onLoginFinish with uid local-player and token t gives
 * "onLoginFinish:local-player:t", and a successful payment gives "onPayFinish:SUCCESS".
 */
package com.lk.sdk;

import java.util.ArrayList;
import java.util.List;

/** The game's part in the tests and the example: it records every callback. */
public class RecordingListener implements PlatformListener {
	/**
	 * Public, so tests can compare it whole with List.of(...) or take subList views of it.
	 */
	public final List<String> calls = new ArrayList<String>();

	public void onInitFinish() {
		calls.add("onInitFinish");
	}

	public void onLoginFinish(String uid, String token) {
		calls.add("onLoginFinish:" + uid + ":" + token);
	}

	public void onLoginCancel() {
		calls.add("onLoginCancel");
	}

	public void onLoginFailed() {
		calls.add("onLoginFailed");
	}

	public void onLogoutFinish() {
		calls.add("onLogoutFinish");
	}

	public void onPayFinish(BasePlatformState.PAY_STATUS status) {
		calls.add("onPayFinish:" + status);
	}

	public void onSwitchAccountFinish() {
		calls.add("onSwitchAccountFinish");
	}

	public void onLeavePlatform() {
		calls.add("onLeavePlatform");
	}

	public void onUserCenter() {
		calls.add("onUserCenter");
	}
}
