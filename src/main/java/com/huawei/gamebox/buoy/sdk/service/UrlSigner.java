package com.huawei.gamebox.buoy.sdk.service;

import android.content.Context;
import android.os.Build;

import com.huawei.gamebox.buoy.sdk.core.WebViewParams;
import com.huawei.gamebox.buoy.sdk.core.util.StringUtil;
import com.huawei.gamebox.buoy.sdk.core.util.CipherUtil;
import com.huawei.gamebox.buoy.sdk.core.util.DeviceInfo;
import com.huawei.gamebox.buoy.sdk.core.util.EncodingUtil;
import com.huawei.gamebox.buoy.sdk.core.util.RsaUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.net.bean.StartupResponse;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UrlSigner {
    private Context context;

    public UrlSigner(){

    }

    public UrlSigner(Context paramContext) {
        this.context = paramContext;
    }

    public static String stripHtmlPrefix(String url) {
        String res = "";
        if (StringUtil.isNull(url)) {
            return res;
        }
        if (url.indexOf("html|") != -1) {
            res = url.substring(5);
        } else {
            res = url;
        }
        return res;
    }

    // RSA-signs path + sorted query + cpId and URL-encodes the result.
    private static String signAndEncode(String url, String paramString2) throws Exception {
        String res = "";
        if (!StringUtil.isNull(url)) {
            res = url;
        }
        return URLEncoder.encode(RsaUtil.encryptByPrivateKey((res + sortQuery(paramString2) + BuoyOpenSDK.getIntance().cpId).getBytes(), BuoyOpenSDK.getIntance().privateKey), "UTF-8");
    }

    public static List<String> decodeDomains(List<StartupResponse.DomainInfo> paramArrayList, Context context) {
        ArrayList<String> localArrayList = new ArrayList<String>();
        if ((paramArrayList == null) || (paramArrayList.size() == 0)) {
            return localArrayList;
        }
        for (StartupResponse.DomainInfo bean : paramArrayList) {
            try {
                SessionManager sessionManager = SessionManager.getInstance(context);
                localArrayList.add(CipherUtil.decrypt(bean.domainName_, sessionManager.getEncryptKey().getBytes(), EncodingUtil.decode(bean.iv_)));
            } catch (Exception ignored) {
            }
        }
        return localArrayList;
    }

    private static String sortQuery(String s) {
        if (!StringUtil.isNull(s)) {
            String[] arrayStr = s.split("&");
            Arrays.sort(arrayStr);
            String tailS = "";
            for (String str1 : arrayStr) {
                tailS += "&" + str1;
            }
            return tailS.substring(1);
        }
        return "";
    }

    public final String buildSignedUrl(String url)
            throws Exception {
        URL localURL;
        String str1;
        String str2;
        WebViewParams webViewParams;

        localURL = new URL(url);
        str1 = localURL.getPath();
        if (!StringUtil.isNull(str1)) {
            str1 = str1.substring(1);
        }
        webViewParams = new WebViewParams();
        str2 = sortQuery(localURL.getQuery());
        SessionManager sessionManager = SessionManager.getInstance(this.context);
        webViewParams.sign_ = sessionManager.getSign();
        webViewParams.cpId_ = BuoyOpenSDK.getIntance().cpId;
        webViewParams.hcrId_ = sessionManager.getHcrId();
        webViewParams.packageName_ = this.context.getPackageName();
        webViewParams.appId_ = BuoyOpenSDK.getIntance().appId;
        webViewParams.accessToken_ = BuoyOpenSDK.getIntance().accessToken;
        if (webViewParams.accessToken_ == null) {
            Context appContext = this.context;
            String appId = BuoyOpenSDK.getIntance().appId;
            webViewParams.accessToken_ = TokenStore.getAccessToken();
        }
        webViewParams.ts_ = String.valueOf(System.currentTimeMillis());
        webViewParams.terminalType_ = Build.MODEL;
        webViewParams.deviceID_ = DeviceInfo.getDeviceId();
        webViewParams.sdkVersionCode_ = "33170304";
        webViewParams.sdkVersionName_ = "3.31.70.304";
        String str3 = webViewParams.encodeValues(WebViewParams.class, false);
        if (!StringUtil.isNull(str2)) {
            str2 = str2 + "&";
        }
        return "cpSign=" + signAndEncode(str1, str2 + str3) +
                "&" + str2 + webViewParams.encodeValues(WebViewParams.class, true);
    }
}
