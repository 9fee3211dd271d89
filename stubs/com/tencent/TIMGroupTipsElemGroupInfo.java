// Stand-in for the Tencent IM SDK class com.tencent.TIMGroupTipsElemGroupInfo (a changed group field).
package com.tencent;

public class TIMGroupTipsElemGroupInfo {
    private TIMGroupTipsGroupInfoType type;
    private String content;

    public TIMGroupTipsGroupInfoType getType() { return type; }

    public String getContent() { return content; }
}
