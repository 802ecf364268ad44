// Small working replacement for the buoy SDK's StoreRequestBean: the common fields of a gamebox request.
package com.huawei.gamebox.buoy.sdk.net.bean;

public class StoreRequestBean {
    public String method_;
    public String sign_;
    public String hcrId_;
    public String storeApi;
    public boolean needSign;
    private final String ts = String.valueOf(System.currentTimeMillis());

    /** The request's time in milliseconds, fixed when it is made. */
    public String getTs() {
        return ts;
    }
}
