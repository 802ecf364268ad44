// Stand-in for Huawei's pay SDK callback: receives the pay result map.
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
    void onFinish(Map<String, String> payResp);
}
