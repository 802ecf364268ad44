/*
 * Builds the startup request for the "client.gamebuoy.front" method. newInstance fills in device,
 * locale and screen fields, takes appId and cpId from the BuoyOpenSDK singleton, and then attaches
 * the session key encrypted with an embedded RSA public key. Its last step adds an RSA private-key
 * signature over the package name and timestamp. A failure during encryption or signing is logged
 * and leaves the affected fields null rather than stopping construction.
 */
package com.huawei.gamebox.buoy.sdk.net.bean;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.core.util.EncodingUtil;
import com.huawei.gamebox.buoy.sdk.core.util.RsaUtil;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.service.SessionManager;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;

public class StartupRequest extends StoreRequestBean {
    public static final String APIMETHOD = "client.gamebuoy.front";
    private static final String TAG = StartupRequest.class.getSimpleName();
    public String appId_;
    public String buildNumber_;
    public String cpId_;
    public String density_;
    public String encryptKey_;
    public String encryptSignKey_;
    public String firmwareVersion_;
    public String locale_;
    public String packageName_;
    public String phoneType_;
    public String resolution_;
    public String rsaSign_;
    public String screen_;
    public String sdkVersionCode_;
    public String sdkVersionName_;
    public String versionCode_;
    public String version_;
    public int zone_;

    // Signs "packageName=...&ts=..." with the app's RSA private key.
    private static String getRsaSign(StartupRequest startupRequest) {
        try {
            // The signed text pairs packageName_ with the inherited timestamp in query form. Any
            // exception yields null, so rsaSign_ is simply left empty.
            return RsaUtil.encryptByPrivateKey(("packageName=" + startupRequest.packageName_ + "&ts=" + startupRequest.getTs()).getBytes(), BuoyOpenSDK.getIntance().privateKey);
        } catch (Exception e) {
            DebugConfig.e(TAG, "RSA encryptByPrivateKey Exception:", e);
            return null;
        }
    }

    public static StartupRequest newInstance(Context context) {
        StartupRequest startupRequest = new StartupRequest();
        startupRequest.sign_ = null;
        // A value that StringUtil.isNull reports as blank is normalized to null.
        if (StringUtil.isNull(startupRequest.hcrId_)) {
            startupRequest.hcrId_ = null;
        }
        // sign_ is cleared and needSign is switched off for this request.
        startupRequest.needSign = false;
        startupRequest.method_ = APIMETHOD;
        startupRequest.firmwareVersion_ = DeviceInfo.getFirmwareVersion();
        startupRequest.locale_ = DeviceInfo.getLocale();
        startupRequest.zone_ = 1;
        startupRequest.version_ = DeviceInfo.getVersion();
        startupRequest.buildNumber_ = DeviceInfo.getBuildNumber();
        startupRequest.phoneType_ = Build.MODEL;
        startupRequest.density_ = DeviceInfo.getDensity();
        startupRequest.screen_ = DeviceInfo.getScreen();
        startupRequest.versionCode_ = DeviceInfo.getVersionCode();
        // resolution_ gets the same DeviceInfo.getScreen value as screen_.
        startupRequest.resolution_ = DeviceInfo.getScreen();
        startupRequest.storeApi = "gbApi";
        startupRequest.sdkVersionCode_ = "33170304";
        startupRequest.sdkVersionName_ = "3.31.70.304";
        startupRequest.appId_ = BuoyOpenSDK.getIntance().appId;
        startupRequest.cpId_ = BuoyOpenSDK.getIntance().cpId;
        startupRequest.packageName_ = context.getPackageName();
        SessionManager sessionManager = SessionManager.getInstance(context);
        String key = sessionManager.getEncryptKey();
        try {
            // The session key is sent encrypted with the server's RSA public key.
            startupRequest.encryptKey_ = EncodingUtil.encode(RsaUtil.encryptByPublicKey(key.getBytes(), "30819F300D06092AA7804D17D8558CFC21713116ED29304A79249579156E4170CB3D7C9095C0FEEC49C634A12551C9DE85AD26B335F97314CB0748240A293A56D366A3F659EB89A0C876559C63592F49B4D8BA9CEF7ADECE3117D3E3C7F970E24A4C46C6B2D71C803E113FE1C54CD476E12C6FD8D2A3CB98B463639EBB526FC6BFA4732E7EF1C754BB53C0A0FF469B8099A74C5D5EDBF5903EB911F1B55213D4A813"));
            // This is reached only if the public-key encryption succeeded. If the key is null or
            // encryption throws, both encryptKey_ and encryptSignKey_ stay null.
            startupRequest.encryptSignKey_ = sessionManager.getEncryptSignKey();
        } catch (Exception e) {
            DebugConfig.e(TAG, "newInstance " + e.toString());
        }
        // This must come after packageName_ is assigned, because getRsaSign reads it.
        startupRequest.rsaSign_ = getRsaSign(startupRequest);
        return startupRequest;
    }

    /**
     * The ID is the method name with the locale appended directly, so locale "xx" gives
     * "client.gamebuoy.frontxx".
     */
    public String getSessionID() {
        return APIMETHOD + this.locale_;
    }
}
