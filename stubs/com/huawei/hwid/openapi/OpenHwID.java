// Stand-in for Huawei's HwID open API: releasing it forgets the local sign-in of the OpenSDK stand-in.
package com.huawei.hwid.openapi;

import com.huawei.gamebox.buoy.sdk.service.TokenStore;

public final class OpenHwID {
    public static void releaseResouce() {
        TokenStore.setAccessToken(null);
    }
}
