/*
 * Base for a platform plugin that the game drives. The account, payment, user-center, setup and
 * teardown jobs are abstract. Role creation and the resume, pause and destroy hooks only log
 * unless a subclass overrides them.
 */
package com.lk.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * LK 框架：游戏调用的插件接口。
 */
public abstract class BasePluginInterface<T extends BasePlatformState> {

	public abstract void init(Activity context);

	public abstract void login(Activity activity, String ext);

	public abstract void logout(String ext);

	public abstract void pay(String orderID, String amount, String customInfo, String productName, String productDesc, String productID, String rate, String notifyURL, String ext);

	public abstract void userCenter(String ext);

	public abstract void deinit();

	public void createRole(String serverID, String json) {
		Log.i(PlatformState.TAG, "createRole serverID=" + serverID);
	}

	public void onResume() {
		Log.i(PlatformState.TAG, "onResume");
	}

	public void onPause() {
		Log.i(PlatformState.TAG, "onPause");
	}

	public void onDestroy() {
		Log.i(PlatformState.TAG, "onDestroy");
	}
}
