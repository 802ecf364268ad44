// Stand-in for Huawei's HwID sign-in SDK (com.huawei.opensdk.OpenSDK): no Huawei account
// service is reached. It signs in a local player and answers the game's UserInfo with that account.
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.service.TokenStore;

import java.util.HashMap;
import java.util.UUID;

public final class OpenSDK {
    /** The loginStatus the next start() answers: "1" signed in, "0" cancelled, null no answer. A test may set it. */
    public static String loginStatus = "1";

    private static UserInfo userInfo;

    public static int init(Activity activity, String appId, String cpId, String privateKey, UserInfo info) {
        userInfo = info;
        BuoyOpenSDK buoy = BuoyOpenSDK.getIntance();
        buoy.appId = appId;
        buoy.cpId = cpId;
        buoy.privateKey = privateKey;
        return 0;
    }

    public static void start() {
        if (loginStatus == null) {
            userInfo.dealUserInfo(null);
            return;
        }
        HashMap<String, String> account = new HashMap<String, String>();
        account.put("loginStatus", loginStatus);
        if ("1".equals(loginStatus)) {
            String accessToken = UUID.randomUUID().toString();
            account.put("userID", "local-player");
            account.put("accesstoken", accessToken);
            TokenStore.setAccessToken(accessToken);
        }
        userInfo.dealUserInfo(account);
    }
}
