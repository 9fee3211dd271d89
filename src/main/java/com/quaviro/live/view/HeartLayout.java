/*
 * Spawns floating heart views over this layout, throttled in time and capped in number, starting
 * from a point derived from anchor views. init reads styled attributes into a config; measure
 * later writes that config's x and y once the anchors are laid out. addHeart builds the animator
 * from the config on first use and hands each new heart to it with this layout as the parent.
 * setAnimator clears the current children before swapping animators.
 */
package com.quaviro.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.quaviro.ui.Styles;

public class HeartLayout extends RelativeLayout {
    private HeartAnimator animator;
    private HeartAnimator.HeartConfig config;
    private Context context;
    private int heartIndex = 0;
    private boolean running = true;
    private long lastShowTime = 0;

    /**
     * Returns a heart type from 0 to 6 inclusive, picked uniformly at random.
     */
    private int getColor() {
        return (int) (Math.random() * 7);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // Every constructor runs this, so config exists before setConfigXY or addHeart read it.
        TypedArray params = getContext().obtainStyledAttributes(attrs,
                Styles.ProgressBarStyleables.HeartLayout, defStyle, 0);
        config = HeartAnimator.HeartConfig.fromTypeArray(params);
        params.recycle();
    }

    /**
     * Allows one heart per 200 ms window. A call 0 to 200 ms after the last accepted one is
     * refused; otherwise lastShowTime becomes now and the call is accepted. For example, a heart
     * accepted at 1000 means a call at 1150 is refused and a call at 1201 is accepted. A clock
     * that moved backwards gives a negative gap, which is accepted.
     */
    private boolean isCanShowHeart(){
        boolean isCanShow = false;
        long currentTimeMillis = System.currentTimeMillis();
        long temp = currentTimeMillis - lastShowTime;
        if(temp >=0 && temp<= 200){
            isCanShow = false;
        }else{
            lastShowTime = 0;
            if(lastShowTime == 0){
                lastShowTime = currentTimeMillis;
            }
            isCanShow = true;
        }

        return isCanShow;
    }

    public HeartLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void addHeart() {
        // Refuses new hearts once more than 10 children are present.
        if (null != this && getChildCount() > 10) {
            return;
        }
        if (isCanShowHeart()){

            // Built once from the current config; a later setAnimator replaces it.
            if (animator == null)
                animator = new GiftFloatAnimator(config);
            HeartView heart = new HeartView(getContext());
            int color = getColor();
            heart.setColor(color);
            animator.start(heart, this);
        }
    }


    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        removeAllViews();
    }

    public void measure(final Context context, final View anchor,final View anchor2, final boolean isShowInNormalScreen) {
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = anchor.getMeasuredWidth();
                int height = anchor.getMeasuredHeight();
                int left = anchor.getLeft();
                int bottom = anchor.getBottom();

                int top = 0;
                int bottom2 = 0;
                if(anchor2 != null){
                    bottom2 = anchor2.getBottom();
                    top =  anchor2.getTop();
                }
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The anchor width is split into 74 units. x sits 4 units right of the anchor's
                // left edge, relative to this layout. y is 61 units plus a gap below the anchor:
                // anchor2's height minus the anchor's bottom in normal screen, otherwise the
                // display height minus it. For example, width 148 gives unit 2, so left 30 gives x
                // 38; display 1920 and bottom 1800 give y 122+120=242.
                float unit = width * 1.0f / 74;
                int x = (int) (left + unit * 4) - HeartLayout.this.getLeft();
                int y = isShowInNormalScreen ? (int) (unit * 61 + (bottom2-top - bottom)) : (int) (unit * 61 + (dm.heightPixels - bottom));

                setConfigXY(x,y);

                // The listener stays registered until width and bottom are both non-zero, so
                // config is rewritten on every layout pass until then.
                if (width == 0 ||  bottom == 0) {
                    return;
                }
                anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public HeartAnimator getAnimator() {
        return this.animator;
    }

    public void setAnimator(HeartAnimator animator) {
        clearAnimation();
        this.animator = animator;
    }

    public void setConfigXY(int x, int y){
        this.config.x = x;
        this.config.y = y;
    }

    public void stop() {
        running = false;
    }
    
}
