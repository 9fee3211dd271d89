// Stand-in for the Tencent IM SDK enum com.tencent.TIMConversationType.
package com.tencent;

public enum TIMConversationType { C2C, Group }
