// Stand-in for the app's DanmakuFlameMaster fork's master.flame.danmaku.danmaku.model.BaseDanmaku (one danmaku
// item): the library's fields the app sets, and the fork's own id, type and background bitmaps (middle, left,
// right).
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    public int priority;
    public boolean isLive;
    public long time;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public int id;
    public int type;
    public Bitmap backgroundBitmap;
    public Bitmap backgroundLeftBitmap;
    public Bitmap backgroundRightBitmap;
    private DanmakuTimer timer;

    public BaseDanmaku(int type) { this.type = type; }

    public void setTimer(DanmakuTimer timer) { this.timer = timer; }
}
