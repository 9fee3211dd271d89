// Stand-in for the Tencent IM SDK class com.tencent.TIMUser (the account to sign in with; login reads its identifier).
package com.tencent;

public class TIMUser {
    private String accountType;
    private String appIdAt3rd;
    String identifier;

    public void setAccountType(String accountType) { this.accountType = accountType; }

    public void setAppIdAt3rd(String appIdAt3rd) { this.appIdAt3rd = appIdAt3rd; }

    public void setIdentifier(String identifier) { this.identifier = identifier; }
}
