// Stand-in for the Tencent IM SDK enum com.tencent.TIMGroupTipsGroupInfoType.
package com.tencent;

public enum TIMGroupTipsGroupInfoType { ModifyIntroduction, ModifyNotification }
