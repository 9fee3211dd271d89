// Stand-in for the Tencent IM SDK class com.tencent.TIMGroupDetailInfo (a group's introduction and notification).
package com.tencent;

public class TIMGroupDetailInfo {
    private String groupIntroduction;
    private String groupNotification;

    TIMGroupDetailInfo(ImService.Group group) {
        groupIntroduction = group.introduction;
        groupNotification = group.notification;
    }

    public String getGroupIntroduction() { return groupIntroduction; }

    public String getGroupNotification() { return groupNotification; }
}
