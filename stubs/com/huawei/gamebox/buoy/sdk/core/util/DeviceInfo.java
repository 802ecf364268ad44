// Small working replacement for the buoy SDK's DeviceInfo: read from android.os.Build, Locale and the system display.
package com.huawei.gamebox.buoy.sdk.core.util;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DeviceInfo {
    public static String getFirmwareVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getBuildNumber() {
        return Build.DISPLAY;
    }

    public static String getDensity() {
        return String.valueOf(Resources.getSystem().getDisplayMetrics().densityDpi);
    }

    public static String getScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "_" + metrics.heightPixels;
    }

    public static String getVersionCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceId() {
        return Build.FINGERPRINT;
    }
}
