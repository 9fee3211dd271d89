// Stand-in for the app's DanmakuFlameMaster fork's obfuscated BaseDanmaku (master.flame.danmaku.danmaku.model.c)
// with its fields as written: a id, b_3 type, c_3 time, d text, g text colour, j shadow colour, l text size,
// m border colour, n/o/p background bitmaps (middle/left/right), q padding, r priority, z live.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

public class c extends BaseDanmaku {
    public int a;
    public int b_3;
    public long c_3;
    public CharSequence d;
    public int g;
    public int j;
    public float l;
    public int m;
    public Bitmap n;
    public Bitmap o;
    public Bitmap p;
    public int q;
    public int r;
    public boolean z;
    private DanmakuTimer timer;

    public c(int type) { b_3 = type; }

    public void setTimer(DanmakuTimer timer) { this.timer = timer; }
}
