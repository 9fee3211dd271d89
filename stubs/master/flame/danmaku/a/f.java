// Stand-in for the fork's obfuscated IDanmakuView (master.flame.danmaku.a.f) and its click listener (f.a).
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.l;

public interface f {
    interface a {
        boolean onDanmakuClick(l danmakus);
        boolean onDanmakuLongClick(l danmakus);
        boolean onViewClick(f view);
    }
}
