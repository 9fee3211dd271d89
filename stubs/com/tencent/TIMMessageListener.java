// Stand-in for the Tencent IM SDK interface com.tencent.TIMMessageListener.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
