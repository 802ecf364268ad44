// Small working replacement for the buoy SDK's StartupResponse: the encrypted domains of a startup answer.
package com.huawei.gamebox.buoy.sdk.net.bean;

public class StartupResponse {
    public static class DomainInfo {
        public String domainName_;
        public String iv_;
    }
}
