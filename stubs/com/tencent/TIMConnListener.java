// Stand-in for the Tencent IM SDK interface com.tencent.TIMConnListener.
package com.tencent;

public interface TIMConnListener {
    void onConnected();
    void onDisconnected(int code, String desc);
    void onWifiNeedAuth(String name);
}
