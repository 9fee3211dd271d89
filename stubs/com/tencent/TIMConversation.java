// Stand-in for the Tencent IM SDK class com.tencent.TIMConversation: one client's chat with a group or a user. A sent
// message goes through the IM service (ImService) to the other signed-in clients that the chat reaches; a group
// message needs the sender to be a member (NOT_MEMBER), a C2C one a signed-in peer (PEER_ABSENT).
package com.tencent;

public class TIMConversation {
    public static final int PEER_ABSENT = 6011;

    private final TIMManager client;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMManager client, TIMConversationType type, String peer) {
        this.client = client;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() { return peer; }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        if (client.notReady() != 0) {
            client.fail(callback);
        } else if (type == TIMConversationType.Group && !ImService.isMember(peer, client.getLoginUser())) {
            client.fail(callback, TIMGroupManager.NOT_MEMBER, "不是群成员");
        } else {
            msg.setConversation(this);
            if (ImService.deliver(client, type, peer, msg) == 0 && type == TIMConversationType.C2C) {
                client.fail(callback, PEER_ABSENT, "对方未登录");
            } else {
                TIMManager.post(new Runnable() { public void run() { callback.onSuccess(msg); } });
            }
        }
    }
}
