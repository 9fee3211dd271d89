// Stand-in for the Tencent IM SDK class com.tencent.TIMGroupBaseInfo (a group in the list of the user's groups).
package com.tencent;

public class TIMGroupBaseInfo {
    private String groupId;
    private String groupName;
    private String groupType;

    TIMGroupBaseInfo(ImService.Group group) {
        groupId = group.id;
        groupName = group.id;
        groupType = "ChatRoom";
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getGroupType() { return groupType; }
}
