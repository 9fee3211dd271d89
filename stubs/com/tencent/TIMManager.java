// Stand-in for the Tencent IM SDK class com.tencent.TIMManager: the app's client of the IM service (ImService, in this
// JVM). Login checks the user sig with the service (an empty or unknown sig is refused); the message listeners get
// what other clients send to a conversation of this client's user. Before init every call answers NOT_INITIALIZED,
// before login NOT_LOGGED_IN. Callbacks run on the main thread.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMManager {
    public static final int NOT_INITIALIZED = 6013;
    public static final int NOT_LOGGED_IN = 6014;
    public static final int SIG_REFUSED = 70003;

    private static final TIMManager INSTANCE = new TIMManager();
    private final TIMGroupManager groupManager = new TIMGroupManager(this);
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private boolean initialized;
    private String loginUser = "";

    TIMManager() { ImService.connect(this); }

    public static TIMManager getInstance() { return INSTANCE; }

    TIMGroupManager groupManager() { return groupManager; }

    public void setLogPrintEanble(boolean enable) {}

    public void setLogLevel(TIMLogLevel level) {}

    public void init(Context context, int appId, String accountType) { initialized = true; }

    public void setRefreshLiistener(TIMRefreshListener listener) {}

    public void setConnectionListener(TIMConnListener listener) {}

    public void setUserStatusListener(TIMUserStatusListener listener) {}

    public synchronized void addMessageListener(TIMMessageListener listener) { messageListeners.add(listener); }

    public synchronized void removeMessageListener(TIMMessageListener listener) { messageListeners.remove(listener); }

    public String getLoginUser() { return loginUser; }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    public void login(int appId, TIMUser user, String userSig, final TIMCallBack callback) {
        if (!initialized) {
            fail(callback);
        } else if (!ImService.checkSig(appId, user.identifier, userSig)) {
            post(new Runnable() { public void run() { callback.onError(SIG_REFUSED, "userSig 无效"); } });
        } else {
            loginUser = user.identifier;
            post(new Runnable() { public void run() { callback.onSuccess(); } });
        }
    }

    public void logout(final TIMCallBack callback) {
        loginUser = "";
        post(new Runnable() { public void run() { callback.onSuccess(); } });
    }

    /** A message that another client sent to one of this user's conversations. */
    void receive(final TIMMessage msg) {
        final List<TIMMessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<TIMMessageListener>(messageListeners);
        }
        post(new Runnable() {
            public void run() {
                for (TIMMessageListener listener : listeners) {
                    listener.onNewMessages(Collections.singletonList(msg));
                }
            }
        });
    }

    /** The error of a call that needs a signed-in user, or 0 when there is one. */
    int notReady() {
        return !initialized ? NOT_INITIALIZED : loginUser.isEmpty() ? NOT_LOGGED_IN : 0;
    }

    void fail(final TIMCallBack callback) {
        fail(callback, notReady(), "未登录");
    }

    void fail(final TIMValueCallBack<?> callback) {
        fail(callback, notReady(), "未登录");
    }

    void fail(final TIMCallBack callback, final int code, final String desc) {
        post(new Runnable() { public void run() { callback.onError(code, desc); } });
    }

    void fail(final TIMValueCallBack<?> callback, final int code, final String desc) {
        post(new Runnable() { public void run() { callback.onError(code, desc); } });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
