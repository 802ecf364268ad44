// Small working replacement for the pay SDK's HuaweiPayUtil: builds the string that is signed.
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public final class HuaweiPayUtil {
    /** The pairs key=value, sorted by key, joined by '&'. */
    public static String getSignData(Map<String, String> params) {
        StringJoiner data = new StringJoiner("&");
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            data.add(e.getKey() + "=" + e.getValue());
        }
        return data.toString();
    }
}
