// Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.IDanmakuView and its click listener.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);
        boolean onDanmakuLongClick(IDanmakus danmakus);
        boolean onViewClick(IDanmakuView view);
    }
}
