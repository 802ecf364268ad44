/*
 * Keeps one game listener and passes each platform result on to it. Every public on* method logs
 * through tell and then calls the matching PlatformListener method; when no listener is set, it
 * only logs. The static getMeteDataByKey reads the application's meta-data through the package
 * manager and returns a value as text.
 */
package com.lk.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.function.Consumer;

/**
 * LK 框架：把平台结果交给游戏的回调。
 */
public abstract class BasePlatformState {

	public enum PAY_STATUS {
		SUCCESS, FAILED, CANCEL
	}

	/**
	 * Null until setListener is called. Each later call replaces it, so results reach only the
	 * listener set last.
	 */
	private PlatformListener listener;

	public void setListener(PlatformListener listener) {
		this.listener = listener;
	}

	/**
	 * Logs before the null check, so a result still appears in the log when no listener is
	 * attached.
	 */
	private void tell(String what, Consumer<PlatformListener> call) {
		Log.i(PlatformState.TAG, what);
		if (listener != null) {
			call.accept(listener);
		}
	}

	public void onInitFinish() {
		tell("onInitFinish", PlatformListener::onInitFinish);
	}

	public void onLoginFinish(String uid, String token) {
		// Logs the uid but not the token.
		tell("onLoginFinish uid=" + uid, l -> l.onLoginFinish(uid, token));
	}

	public void onLoginCancel() {
		tell("onLoginCancel", PlatformListener::onLoginCancel);
	}

	public void onLoginFailed() {
		tell("onLoginFailed", PlatformListener::onLoginFailed);
	}

	public void onLogoutFinish() {
		tell("onLogoutFinish", PlatformListener::onLogoutFinish);
	}

	public void onPayFinish(PAY_STATUS status) {
		tell("onPayFinish " + status, l -> l.onPayFinish(status));
	}

	public void onSwitchAccountFinish() {
		tell("onSwitchAccountFinish", PlatformListener::onSwitchAccountFinish);
	}

	public void onLeavePlatform() {
		tell("onLeavePlatform", PlatformListener::onLeavePlatform);
	}

	public void onUserCenter() {
		tell("onUserCenter", PlatformListener::onUserCenter);
	}

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，以文本返回。
	 */
	public static String getMeteDataByKey(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Gives null both when the application has no meta-data and when the key is absent.
			// Other value types are converted with String.valueOf, so an integer 5 comes back as
			// "5".
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the package is only logged and falls through to the null result.
			Log.e(PlatformState.TAG, "getMeteDataByKey " + key, e);
		}
		return null;
	}
}
