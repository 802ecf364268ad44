/*
 * Callbacks that the game implements. BasePlatformState.tell calls one of them per result, and
 * only once a listener is set.
 */
package com.lk.sdk;

/**
 * 游戏的回调：插件把每个平台结果交给它。
 */
public interface PlatformListener {
	void onInitFinish();

	void onLoginFinish(String uid, String token);

	void onLoginCancel();

	void onLoginFailed();

	void onLogoutFinish();

	void onPayFinish(BasePlatformState.PAY_STATUS status);

	void onSwitchAccountFinish();

	void onLeavePlatform();

	void onUserCenter();
}
