// Stand-in for the GDT (Tencent ads) SDK view com.qq.e.ads.nativ.NativeExpressADView (never handed out: loads
// report no ad).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final AdData data;

    public NativeExpressADView(Context context, AdData data) {
        super(context);
        this.data = data;
    }

    public AdData getBoundData() { return data; }

    public void render() {}

    public void destroy() { removeAllViews(); }
}
