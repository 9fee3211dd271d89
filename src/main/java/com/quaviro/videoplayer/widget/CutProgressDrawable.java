package com.quaviro.videoplayer.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 视频截取进度：从中间向两侧伸展的进度条，按时间走满 maxMillis 后回调 onFinish
 */
public class CutProgressDrawable extends Drawable implements Runnable {

    public interface ProgressCallbacks {
        void onStart();

        void onProgressing(long miliSeconds);

        void onStop();

        void onFinish();
    }

    private static final long FRAME_MILLIS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long maxMillis;
    private long startTime;
    private long elapsed;
    private boolean running;
    private ProgressCallbacks callbacks;

    public CutProgressDrawable(int color, long maxMillis) {
        paint.setColor(color);
        this.maxMillis = maxMillis;
    }

    public void setCallbacks(ProgressCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        elapsed = 0;
        startTime = SystemClock.uptimeMillis();
        if (callbacks != null) {
            callbacks.onStart();
        }
        scheduleSelf(this, startTime + FRAME_MILLIS);
        invalidateSelf();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        unscheduleSelf(this);
        if (callbacks != null) {
            callbacks.onStop();
        }
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        elapsed = Math.min(SystemClock.uptimeMillis() - startTime, maxMillis);
        invalidateSelf();
        if (callbacks != null) {
            callbacks.onProgressing(elapsed);
        }
        if (elapsed >= maxMillis) {
            running = false;
            if (callbacks != null) {
                callbacks.onFinish();
            }
        } else {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = bounds.width() / 2f * elapsed / maxMillis;
        canvas.drawRect(bounds.centerX() - half, bounds.top, bounds.centerX() + half, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
