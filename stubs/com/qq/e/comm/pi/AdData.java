// Stand-in for the GDT (Tencent ads) SDK interface com.qq.e.comm.pi.AdData: the data bound to an ad view.
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
}
