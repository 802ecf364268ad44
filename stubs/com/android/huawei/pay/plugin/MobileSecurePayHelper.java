// Stand-in for Huawei's billing (the pay SDK's MobileSecurePayHelper): no payment is made, so it
// answers unpaid (returnCode "3000"). Only a test's own call to answerPaid makes it answer paid.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;

import java.util.HashMap;
import java.util.Map;

public class MobileSecurePayHelper implements IHuaweiPay {
    private static String paidErrMsg;
    private static String paidSignKey;

    /** For tests: the next payments answer returnCode "0" with errMsg, signed with signKey (Base64 PKCS#8); null signKey answers unpaid again. */
    public static void answerPaid(String errMsg, String signKey) {
        paidErrMsg = errMsg;
        paidSignKey = signKey;
    }

    @Override
    public void startPay(Activity activity, Map<String, Object> payInfo, IPayHandler handler) {
        Map<String, String> resp = new HashMap<String, String>();
        if (paidSignKey == null) {
            resp.put("returnCode", "3000");
            handler.onFinish(resp);
            return;
        }
        for (Map.Entry<String, Object> e : payInfo.entrySet()) {
            if (e.getValue() instanceof String && !"sign".equals(e.getKey())) {
                resp.put(e.getKey(), (String) e.getValue());
            }
        }
        resp.put("errMsg", paidErrMsg);
        String sign = Rsa.sign(HuaweiPayUtil.getSignData(resp), paidSignKey);
        resp.put("returnCode", "0");
        resp.put("sign", sign);
        handler.onFinish(resp);
    }
}
