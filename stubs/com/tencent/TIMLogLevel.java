// Stand-in for the Tencent IM SDK enum com.tencent.TIMLogLevel.
package com.tencent;

public enum TIMLogLevel { OFF, DEBUG }
