// Stand-in for DanmakuFlameMaster's view master.flame.danmaku.ui.widget.DanmakuView (implementing
// IDanmakuView). It draws nothing: it keeps the shown items (parsed and added), the state
// (prepared, started, paused, danmaku visible) and the clock, loads the parser on the main thread in prepare()
// and then calls the callback's prepared(); a click on the view goes to the click listener's onViewClick, a
// long press to its onDanmakuLongClick with the danmakus on screen (shown in the last 4 seconds).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private IDanmakuView.OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private long runningSince;

    public DanmakuView(Context context) { super(context); }

    public DanmakuView(Context context, AttributeSet attrs) { super(context, attrs); }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setCallback(DrawHandler.Callback callback) { this.callback = callback; }

    public void setOnDanmakuClickListener(IDanmakuView.OnDanmakuClickListener listener) { clickListener = listener; }

    public void showFPS(boolean show) {}

    public void enableDanmakuDrawingCache(boolean enable) {}

    public void prepare(final BaseDanmakuParser parser, final DanmakuContext config) {
        handler.post(new Runnable() {
            public void run() {
                parser.setConfig(config).setTimer(timer);
                parser.setDisplayer(new IDisplayer() {
                    public int getWidth() { return DanmakuView.this.getWidth(); }

                    public int getHeight() { return DanmakuView.this.getHeight(); }
                });
                IDanmakus parsed = parser.parse();
                if (parsed != null) items.addAll(parsed.getCollection());
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    public boolean isPrepared() { return prepared; }

    public void addDanmaku(BaseDanmaku item) {
        if (item != null) items.add(item);
    }

    /** 当前持有的弹幕（解析的和添加的）。 */
    public List<BaseDanmaku> getItems() { return items; }

    public void start() {
        started = true;
        paused = false;
        timer.update(0);
        runningSince = SystemClock.uptimeMillis();
    }

    public void pause() {
        if (!started || paused) return;
        timer.update(currentTime());
        paused = true;
    }

    public void resume() {
        if (!started || !paused) return;
        paused = false;
        runningSince = SystemClock.uptimeMillis();
    }

    public boolean isPaused() { return paused; }

    public void seekTo(long ms) {
        timer.update(ms);
        runningSince = SystemClock.uptimeMillis();
    }

    public long getCurrentTime() { return currentTime(); }

    private long currentTime() {
        return started && !paused ? timer.currMillisecond + SystemClock.uptimeMillis() - runningSince
                : timer.currMillisecond;
    }

    public void stop() {
        started = paused = prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        items.clear();
    }

    public void show() { danmakuVisible = true; }

    public void hide() { danmakuVisible = false; }

    @Override
    public boolean isShown() { return danmakuVisible && super.isShown(); }

    @Override
    public boolean performLongClick() {
        Danmakus shown = new Danmakus();
        long now = currentTime();
        for (BaseDanmaku item : items) {
            if (item.time <= now && now < item.time + 4000) shown.addItem(item);
        }
        boolean handled = super.performLongClick();
        return clickListener != null && !shown.getCollection().isEmpty() && clickListener.onDanmakuLongClick(shown) || handled;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return clickListener != null && clickListener.onViewClick(this) || handled;
    }
}
