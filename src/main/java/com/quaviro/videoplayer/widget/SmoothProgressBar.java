package com.quaviro.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频截取用的进度条，进度由 CutProgressDrawable 按时间推进，最长16秒
 */
public class SmoothProgressBar extends View {

    private static final long MAX_CUT_MILLIS = 16 * 1000;

    private final CutProgressDrawable drawable = new CutProgressDrawable(Color.parseColor("#0fc584"), MAX_CUT_MILLIS);
    private boolean canceling;

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable.setCallback(this);
    }

    public void setSmoothProgressDrawableCallbacks(CutProgressDrawable.ProgressCallbacks callbacks) {
        drawable.setCallbacks(callbacks);
    }

    public boolean isCanceling() {
        return canceling;
    }

    public void progressiveStart() {
        canceling = false;
    }

    public void progressiveStop() {
        canceling = true;
        drawable.stop();
    }

    public void start() {
        drawable.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }
}
