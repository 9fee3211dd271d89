// Stand-in for the fork's obfuscated BaseDanmakuParser (master.flame.danmaku.danmaku.a.a, written a_2 by the
// decompiler) with its fields as written: h settings, b_3 clock, c_3/d display width/height.
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public abstract class a_2 extends BaseDanmakuParser {
    protected DanmakuContext h;
    protected DanmakuTimer b_3;
    protected int c_3;
    protected int d;

    @Override
    public a_2 setConfig(DanmakuContext config) {
        h = config;
        return this;
    }

    @Override
    public a_2 setTimer(DanmakuTimer timer) {
        b_3 = timer;
        return this;
    }

    @Override
    public a_2 setDisplayer(IDisplayer disp) {
        c_3 = disp.getWidth();
        d = disp.getHeight();
        return this;
    }
}
