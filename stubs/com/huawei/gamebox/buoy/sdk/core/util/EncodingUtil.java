// Small working replacement for the buoy SDK's EncodingUtil: Base64 without line breaks.
package com.huawei.gamebox.buoy.sdk.core.util;

import java.util.Base64;

public final class EncodingUtil {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return Base64.getDecoder().decode(data);
    }
}
