// Stand-in for the Tencent IM SDK enum com.tencent.TIMGroupTipsType.
package com.tencent;

public enum TIMGroupTipsType { ModifyGroupInfo }
