/*
 * Adapts the generic plugin interface to PlatformState by forwarding each call to its singleton.
 * It reorders the pay arguments and forwards lifecycle events after the base class has handled
 * them.
 */
package com.lk.sdk;

import android.app.Activity;
import android.util.Log;

public class PluginInterface extends BasePluginInterface<PlatformState> {

	private static PluginInterface instance = null;// 单例

	/**
	 * 单例模式
	 */
	public static PluginInterface getInstance() {
		if (instance == null)
			instance = new PluginInterface();
		return instance;
	}

	@Override
	public void pay(String orderID, String amount, String customInfo, String productName, String productDesc, String productID, String rate, String notifyURL, String ext) {

		Log.d(PlatformState.TAG, "PluginInterface Pay:");
		Log.d(PlatformState.TAG, "    amount=" + amount);
		Log.d(PlatformState.TAG, "    customInfo=" + customInfo);
		Log.d(PlatformState.TAG, "    orderID=" + orderID);
		Log.d(PlatformState.TAG, "    productName=" + productName);
		Log.d(PlatformState.TAG, "    productDesc=" + productDesc);
		PlatformState.getInstance().pay(orderID, amount, productName, customInfo, productDesc);
	}

	@Override
	public void logout(String ext) {
		PlatformState.getInstance().logout();
	}

	@Override
	public void deinit() {
		PlatformState.getInstance().onLeavePlatform();
		PlatformState.getInstance().onDestory();
	}

	@Override
	public void userCenter(String ext) {
		PlatformState.getInstance().onUserCenter();
	}

	@Override
	public void createRole(String serverID, String json) {
		super.createRole(serverID, json);
		PlatformState.getInstance().createRole(serverID, json);
	}

	@Override
	public void init(Activity context) {
		PlatformState.getInstance().init(context);
	}

	@Override
	public void login(Activity activity, String ext) {
		PlatformState.getInstance().login();
	}

	@Override
	public void onResume() {
		super.onResume();
		PlatformState.getInstance().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		PlatformState.getInstance().onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PlatformState.getInstance().onDestory();
	}

}
