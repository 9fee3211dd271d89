// Stand-in for the Tencent IM SDK interface com.tencent.TIMRefreshListener.
package com.tencent;

public interface TIMRefreshListener {
    void onRefresh();
}
