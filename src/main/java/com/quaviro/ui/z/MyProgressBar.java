/*
 * Inflates a progress layout into this RelativeLayout and draws progress by setting the top
 * layout's width to a fraction of the bottom layout's measured width. The value is mProgress /
 * mMax, clamped to 0.1..0.9 for drawing only. onMeasure records the bottom width and re-applies
 * the current progress. The animated variants also slide the logo image across the whole view and
 * hide it when the slide ends.
 */
package com.quaviro.ui.z;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaviro.utils.LogUtil;
import com.quaviro.ui.R;

public class MyProgressBar extends RelativeLayout {
    private Context mContext;
    RelativeLayout layout_live_progress_top, layout_live_progress_bottom;
    private ImageView lv_progress_bottom;
    ImageView iv_live_progress_logo, iv_live_progress_logo_bg;
    /**
     * This initial width-0, full-height object is replaced by the top layout's own params whenever
     * progress is applied.
     */
    ViewGroup.LayoutParams mParams = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
    int mBotWidth = 0;// 底层背景的宽度（默认为横评的宽度）
    /**
     * Progress starts equal to the max, so before any call the ratio 1.0 is drawn as 0.9.
     */
    int mProgress = 10000;// 当前值
    int mMax = 10000;// 最大值
    int mWidth;// logo移动时整个layout的宽度
    int mDuration = 1000;// logo移动动画的时长
    private boolean isList; // 列表是否横平适配

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.myprogressbar, 0, 0);
            // When attrs is null this line is skipped and isList stays false, so a bar built from
            // code gets the room drawables below.
            isList = attributes.getBoolean(0, true);
            attributes.recycle();
        }
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.live_progress_layout, this);
        layout_live_progress_top = (RelativeLayout) findViewById(R.id.layout_live_progress_top);
        layout_live_progress_top.setLayoutParams(mParams);
        layout_live_progress_bottom = (RelativeLayout) findViewById(R.id.layout_live_progress_bottom);

        lv_progress_bottom = (ImageView) findViewById(R.id.lv_progress_bottom);

        iv_live_progress_logo = (ImageView) findViewById(R.id.iv_live_progress_logo);
        iv_live_progress_logo_bg = (ImageView) findViewById(R.id.iv_live_progress_logo_bg);

        if (!isList) {
            lv_progress_bottom.setBackgroundResource(R.drawable.live_room_progress_bottom);
            iv_live_progress_logo_bg.setBackgroundResource(R.drawable.live_room_progress_top);
            iv_live_progress_logo.setBackgroundResource(R.drawable.live_room_ding_feedback);
        }
    }

    // 在现有进度的基础上添加进度
    public void addProgressWithAnim(int offset) {

        addProgress(offset);
        animSet(iv_live_progress_logo);
    }

    // 直接设置最新进度，可直接修改原有进度
    public void resetProgressWithAnim(int newProgress) {
        // Zeroing first makes the result equal newProgress rather than the old value plus
        // newProgress.
        mProgress = 0;
        addProgress(newProgress);
        animSet(iv_live_progress_logo);
    }

    // 设置最新进度,不添加动画效果
    public void setProgress(int newProgress) {
        mProgress = newProgress;
        mParams = layout_live_progress_top.getLayoutParams();
        // For example, 5000 / 10000 gives 0.5, and with mBotWidth 600 the top width is 300. A
        // progress of 200 gives 0.02, which is clamped to 0.1, giving 60. A mMax of 0 gives
        // Infinity, clamped to 0.9, or NaN for 0/0, which passes both checks and casts to width 0.
        double d = (double) mProgress / (double) mMax;
        LogUtil.e("----------------------------------000- " + d);
        if (d > 0.9) {
            d = 0.9;
        }
        if (d < 0.1) {
            d = 0.1;
        }
        // mBotWidth is 0 until the first onMeasure, so widths set earlier are 0.
        mParams.width = (int) (mBotWidth * d);
        layout_live_progress_top.setLayoutParams(mParams);

        LogUtil.e("----------------------------------000--------------- " + mParams.width + " mBotWidth:" + mBotWidth
                + " d:" + d + " mProgress:" + mProgress + " mMax:" + mMax);
    }

    // 在原先进度的基础上添加新的进度
    public void addProgress(int offset) {
        // mProgress itself is never clamped and may go above mMax or below zero; only the drawn
        // width is limited.
        mProgress = mProgress + offset;
        mParams = layout_live_progress_top.getLayoutParams();
        double d = (double) mProgress / (double) mMax;
        if (d > 0.9) {
            d = 0.9;
        }
        if (d < 0.1) {
            d = 0.1;
        }
        mParams.width = (int) (mBotWidth * d);

        layout_live_progress_top.setLayoutParams(mParams);
    }

    public String getInfo() {
        return "Progress = " + mProgress + "    mMax = " + mMax + "   mParams.width = " + mParams.width;
    }

    /**
     * Returns the raw, unclamped progress value.
     */
    public int getProgess() {
        return mProgress;
    }

    public void setMax(int max) {
        // The width is not redrawn here; the new max takes effect on the next set, add or measure.
        mMax = max;
    }

    public void animSet(View view) {
        // Before layout getWidth() is 0, which makes the slide distance -50.
        mWidth = getWidth();
        Log.e("=1==", "mWidth = " + mWidth);
        TranslateAnimation tran = new TranslateAnimation(0, mWidth - 50, 0, 0);
        tran.setDuration(mDuration);
        tran.setRepeatMode(Animation.RESTART);
        // The logo snaps back to its start position after the slide, and onAnimationEnd hides it.
        tran.setFillAfter(false);
        tran.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                iv_live_progress_logo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                iv_live_progress_logo.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(tran);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is read after super.onMeasure has measured the children. addProgress(0) then
        // re-applies the current progress against the new width without changing it.
        mBotWidth = layout_live_progress_bottom.getMeasuredWidth();
        addProgress(0);
    }

}
