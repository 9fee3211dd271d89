// Stand-in for the Tencent IM SDK enum com.tencent.TIMElemType.
package com.tencent;

public enum TIMElemType { Custom, GroupTips }
