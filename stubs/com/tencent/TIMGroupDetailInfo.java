// Stand-in for the Tencent IM SDK class com.tencent.TIMGroupDetailInfo.
package com.tencent;

public class TIMGroupDetailInfo {
    private String groupIntroduction;
    private String groupNotification;

    public String getGroupIntroduction() { return groupIntroduction; }

    public String getGroupNotification() { return groupNotification; }
}
