// Small working replacement for the buoy SDK's SessionManager: the session keys of this application.
// sign and hcrId come from a gamebox server's startup answer; no server answers here, so they stay null.
package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;

import java.util.UUID;

public final class SessionManager {
    private static SessionManager instance;

    private final String encryptKey = randomKey();
    private final String encryptSignKey = randomKey();
    private String sign;
    private String hcrId;

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private static String randomKey() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptSignKey() {
        return encryptSignKey;
    }

    public String getSign() {
        return sign;
    }

    public String getHcrId() {
        return hcrId;
    }
}
