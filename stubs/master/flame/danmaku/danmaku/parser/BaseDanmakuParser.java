// Stand-in for DanmakuFlameMaster's master.flame.danmaku.danmaku.parser.BaseDanmakuParser: what DanmakuView
// calls to load a parser (settings, clock, display area, then parse). The fork's parsers extend its obfuscated
// form master.flame.danmaku.danmaku.a.a_2.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.l;
import master.flame.danmaku.danmaku.model.m;

public abstract class BaseDanmakuParser {
    public abstract BaseDanmakuParser setConfig(DanmakuContext config);

    public abstract BaseDanmakuParser setTimer(DanmakuTimer timer);

    public abstract BaseDanmakuParser setDisplayer(m disp);

    public abstract l parse();
}
