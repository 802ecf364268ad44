// Stand-in for the buoy SDK's sign-in callback: it receives the account map of a sign-in.
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
    void dealUserInfo(HashMap<String, String> userInfo);
}
