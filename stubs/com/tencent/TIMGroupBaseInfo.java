// Stand-in for the Tencent IM SDK class com.tencent.TIMGroupBaseInfo.
package com.tencent;

public class TIMGroupBaseInfo {
    private String groupId;
    private String groupName;
    private String groupType;

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getGroupType() { return groupType; }
}
