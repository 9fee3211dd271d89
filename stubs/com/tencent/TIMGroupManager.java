// Stand-in for the Tencent IM SDK class com.tencent.TIMGroupManager: the group calls of one client (TIMManager), run
// by the IM service (ImService) for the client's signed-in user. Joining makes the user a member (a group is made by
// its first join; ALREADY_MEMBER when it is one), quitting takes it out (NOT_MEMBER when it is none); the list holds
// the user's groups and the detail the asked groups that exist. Callbacks run on the main thread.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    public static final int NOT_MEMBER = 10007;
    public static final int ALREADY_MEMBER = 10013;

    private final TIMManager client;

    TIMGroupManager(TIMManager client) { this.client = client; }

    public static TIMGroupManager getInstance() { return TIMManager.getInstance().groupManager(); }

    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callback) {
        if (client.notReady() != 0) {
            client.fail(callback);
        } else if (!ImService.join(groupId, client.getLoginUser())) {
            client.fail(callback, ALREADY_MEMBER, "已是群成员");
        } else {
            TIMManager.post(new Runnable() { public void run() { callback.onSuccess(); } });
        }
    }

    public void quitGroup(String groupId, final TIMCallBack callback) {
        if (client.notReady() != 0) {
            client.fail(callback);
        } else if (!ImService.quit(groupId, client.getLoginUser())) {
            client.fail(callback, NOT_MEMBER, "不是群成员");
        } else {
            TIMManager.post(new Runnable() { public void run() { callback.onSuccess(); } });
        }
    }

    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> callback) {
        if (client.notReady() != 0) {
            client.fail(callback);
            return;
        }
        final List<TIMGroupBaseInfo> list = new ArrayList<TIMGroupBaseInfo>();
        for (ImService.Group group : ImService.groupsOf(client.getLoginUser())) {
            list.add(new TIMGroupBaseInfo(group));
        }
        TIMManager.post(new Runnable() { public void run() { callback.onSuccess(list); } });
    }

    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> callback) {
        if (client.notReady() != 0) {
            client.fail(callback);
            return;
        }
        final List<TIMGroupDetailInfo> list = new ArrayList<TIMGroupDetailInfo>();
        for (String id : groupIds) {
            ImService.Group group = ImService.group(id);
            if (group != null) {
                list.add(new TIMGroupDetailInfo(group));
            }
        }
        TIMManager.post(new Runnable() { public void run() { callback.onSuccess(list); } });
    }
}
