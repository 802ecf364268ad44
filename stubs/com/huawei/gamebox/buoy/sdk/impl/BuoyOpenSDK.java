// Stand-in for Huawei's floating buoy SDK: it draws nothing, and keeps whether its small
// window shows and the last role info so that a run can see them.
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

import java.util.HashMap;

public final class BuoyOpenSDK {
    private static BuoyOpenSDK instance;

    public String appId;
    public String cpId;
    public String privateKey;
    public String accessToken;
    public boolean smallWindowShown;
    public HashMap<String, String> roleInfo;

    public static synchronized BuoyOpenSDK getIntance() {
        if (instance == null) {
            instance = new BuoyOpenSDK();
        }
        return instance;
    }

    public void showSmallWindow(Activity activity) {
        smallWindowShown = true;
    }

    public void hideSmallWindow(Activity activity) {
        smallWindowShown = false;
    }

    public void hideBigWindow(Activity activity) {
        DebugConfig.d("BuoyOpenSDK", "hideBigWindow");
    }

    public void destroy(Activity activity) {
        smallWindowShown = false;
        instance = null;
    }

    public void saveRoleInfo(HashMap<String, String> role, Activity activity) {
        roleInfo = role;
    }
}
