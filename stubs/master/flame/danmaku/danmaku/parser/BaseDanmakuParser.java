// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.BaseDanmakuParser: what DanmakuView
// calls to load a parser (settings, clock, display area, then parse). The fork's parsers extend its obfuscated
// form master.flame.danmaku.danmaku.a.a_2.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {
    public abstract BaseDanmakuParser setConfig(DanmakuContext config);

    public abstract BaseDanmakuParser setTimer(DanmakuTimer timer);

    public abstract BaseDanmakuParser setDisplayer(IDisplayer disp);

    public abstract IDanmakus parse();
}
