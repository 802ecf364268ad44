// Small working replacement for the buoy SDK's TokenStore: the accesstoken of the current sign-in.
package com.huawei.gamebox.buoy.sdk.service;

public final class TokenStore {
    private static String accessToken;

    public static synchronized String getAccessToken() {
        return accessToken;
    }

    public static synchronized void setAccessToken(String token) {
        accessToken = token;
    }
}
