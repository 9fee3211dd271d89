// Stand-in for the Umeng social SDK class com.umeng.socialize.sso.UMSsoHandler (base of the SSO handlers).
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
}
