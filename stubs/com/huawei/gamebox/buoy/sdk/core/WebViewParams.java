// Small working replacement for the buoy SDK's WebViewParams: the parameters of a buoy page URL.
package com.huawei.gamebox.buoy.sdk.core;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class WebViewParams {
    public String accessToken_;
    public String appId_;
    public String cpId_;
    public String deviceID_;
    public String hcrId_;
    public String packageName_;
    public String sdkVersionCode_;
    public String sdkVersionName_;
    public String sign_;
    public String terminalType_;
    public String ts_;

    /** name=value for each non-null public field of cls, the name without its trailing '_', sorted by name, joined by '&'. */
    public String encodeValues(Class<?> cls, boolean urlEncode) throws IllegalAccessException {
        Map<String, String> values = new TreeMap<String, String>();
        for (Field field : cls.getFields()) {
            Object value = field.get(this);
            if (value != null) {
                String text = String.valueOf(value);
                String name = field.getName().replaceAll("_$", "");
                values.put(name, name + "=" + (urlEncode ? URLEncoder.encode(text, StandardCharsets.UTF_8) : text));
            }
        }
        return String.join("&", values.values());
    }
}
