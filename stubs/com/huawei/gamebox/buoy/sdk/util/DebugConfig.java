// Stand-in for the buoy SDK's logger: it writes to android.util.Log.
package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

public final class DebugConfig {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
