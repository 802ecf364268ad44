/*
 * Turns a page URL into a signed query string for a web view. buildSignedUrl takes the URL's path
 * and sorted query and fills a WebViewParams with session, app and device values. It then
 * RSA-signs the path, query, parameters and cpId with the app's private key, and that signature
 * leads the result as cpSign. Static helpers strip an "html|" prefix and decrypt server-supplied
 * domain names with the session encrypt key. buildSignedUrl needs an instance built with a
 * Context, because the no-argument constructor leaves context null.
 */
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

    public UrlSigner(Context context) {
        this.context = context;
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
    private static String signAndEncode(String path, String query) throws Exception {
        String res = "";
        if (!StringUtil.isNull(path)) {
            res = path;
        }
        // The signed bytes are path, then the re-sorted pairs, then cpId, all with no separators.
        // For example, path "p", query "b=2&a=1" and cpId "C" sign "pa=1&b=2C".
        return URLEncoder.encode(RsaUtil.encryptByPrivateKey((res + sortQuery(query) + BuoyOpenSDK.getIntance().cpId).getBytes(), BuoyOpenSDK.getIntance().privateKey), "UTF-8");
    }

    public static List<String> decodeDomains(List<StartupResponse.DomainInfo> domains, Context context) {
        ArrayList<String> domainNames = new ArrayList<String>();
        // A null or empty list gives an empty result.
        if ((domains == null) || (domains.size() == 0)) {
            return domainNames;
        }
        for (StartupResponse.DomainInfo bean : domains) {
            try {
                SessionManager sessionManager = SessionManager.getInstance(context);
                // Entries that fail to decrypt are skipped silently, so the result can be shorter
                // than the input.
                domainNames.add(CipherUtil.decrypt(bean.domainName_, sessionManager.getEncryptKey().getBytes(), EncodingUtil.decode(bean.iv_)));
            } catch (Exception ignored) {
            }
        }
        return domainNames;
    }

    private static String sortQuery(String query) {
        if (!StringUtil.isNull(query)) {
            String[] pairs = query.split("&");
            // Whole "key=value" strings are sorted lexicographically, so "b=2&a=1" becomes
            // "a=1&b=2". The substring(1) call then drops the leading "&" that the loop adds.
            Arrays.sort(pairs);
            String joined = "";
            for (String pair : pairs) {
                joined += "&" + pair;
            }
            return joined.substring(1);
        }
        return "";
    }

    public final String buildSignedUrl(String url)
            throws Exception {
        URL parsedUrl;
        String path;
        String query;
        WebViewParams webViewParams;

        parsedUrl = new URL(url);
        path = parsedUrl.getPath();
        if (!StringUtil.isNull(path)) {
            // Drops the leading "/" so that "/x/y" is signed as "x/y".
            path = path.substring(1);
        }
        webViewParams = new WebViewParams();
        query = sortQuery(parsedUrl.getQuery());
        SessionManager sessionManager = SessionManager.getInstance(this.context);
        webViewParams.sign_ = sessionManager.getSign();
        webViewParams.cpId_ = BuoyOpenSDK.getIntance().cpId;
        webViewParams.hcrId_ = sessionManager.getHcrId();
        webViewParams.packageName_ = this.context.getPackageName();
        webViewParams.appId_ = BuoyOpenSDK.getIntance().appId;
        webViewParams.accessToken_ = BuoyOpenSDK.getIntance().accessToken;
        if (webViewParams.accessToken_ == null) {
            // When the SDK singleton holds no access token, TokenStore supplies it.
            webViewParams.accessToken_ = TokenStore.getAccessToken();
        }
        webViewParams.ts_ = String.valueOf(System.currentTimeMillis());
        webViewParams.terminalType_ = Build.MODEL;
        webViewParams.deviceID_ = DeviceInfo.getDeviceId();
        webViewParams.sdkVersionCode_ = "33170304";
        webViewParams.sdkVersionName_ = "3.31.70.304";
        // The false form of the parameters goes into the signature, while the true form is what
        // appears in the returned string.
        String plainParams = webViewParams.encodeValues(WebViewParams.class, false);
        if (!StringUtil.isNull(query)) {
            // The separator is added only when a query exists, so the joined text never starts
            // with "&".
            query = query + "&";
        }
        // signAndEncode sorts query and plain parameters together again, so the signed order can
        // differ from the emitted order.
        return "cpSign=" + signAndEncode(path, query + plainParams) +
                "&" + query + webViewParams.encodeValues(WebViewParams.class, true);
    }
}
