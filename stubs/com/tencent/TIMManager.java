// Stand-in for the Tencent IM SDK class com.tencent.TIMManager. No IM service here: login always fails (code
// NOT_LOGGED_IN, or NOT_INITIALIZED before init), so no user is ever signed in and no message arrives; logout
// succeeds. Callbacks run on the main thread.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    public static final int NOT_INITIALIZED = 6013;
    public static final int NOT_LOGGED_IN = 6014;

    private static final TIMManager INSTANCE = new TIMManager();
    private boolean initialized;

    public static TIMManager getInstance() { return INSTANCE; }

    public void setLogPrintEanble(boolean enable) {}

    public void setLogLevel(TIMLogLevel level) {}

    public void init(Context context, int appId, String accountType) { initialized = true; }

    public void setRefreshLiistener(TIMRefreshListener listener) {}

    public void setConnectionListener(TIMConnListener listener) {}

    public void setUserStatusListener(TIMUserStatusListener listener) {}

    public void addMessageListener(TIMMessageListener listener) {}

    public void removeMessageListener(TIMMessageListener listener) {}

    public String getLoginUser() { return ""; }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void login(int appId, TIMUser user, String userSig, TIMCallBack callback) { fail(callback); }

    public void logout(final TIMCallBack callback) {
        post(new Runnable() { public void run() { callback.onSuccess(); } });
    }

    void fail(final TIMCallBack callback) {
        final int code = initialized ? NOT_LOGGED_IN : NOT_INITIALIZED;
        post(new Runnable() { public void run() { callback.onError(code, "未登录"); } });
    }

    void fail(final TIMValueCallBack<?> callback) {
        final int code = initialized ? NOT_LOGGED_IN : NOT_INITIALIZED;
        post(new Runnable() { public void run() { callback.onError(code, "未登录"); } });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
