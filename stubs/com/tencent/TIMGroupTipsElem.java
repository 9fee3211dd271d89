// Stand-in for the Tencent IM SDK class com.tencent.TIMGroupTipsElem (a group event element).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    private TIMGroupTipsType tipsType;
    private String opUser;
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList = new ArrayList<TIMGroupTipsElemGroupInfo>();

    public TIMElemType getType() { return TIMElemType.GroupTips; }

    public TIMGroupTipsType getTipsType() { return tipsType; }

    public String getOpUser() { return opUser; }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() { return groupInfoList; }
}
