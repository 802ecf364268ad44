// Small working replacement for the buoy SDK's StringUtil.
package com.huawei.gamebox.buoy.sdk.core.util;

public final class StringUtil {
    public static boolean isNull(String s) {
        return s == null || s.isEmpty();
    }
}
