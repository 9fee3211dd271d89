// Stand-in for the fork's obfuscated DrawHandler (master.flame.danmaku.a.c); only its Callback (c.a) is used.
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.e;

public class c {
    public interface a {
        void prepared();
        void updateTimer(e timer);
        void danmakuShown(master.flame.danmaku.danmaku.model.c danmaku);
        void drawingFinished();
    }
}
