/*
 * Shows or hides a child region by animating its height when an arrow image is clicked. After
 * inflation, onFinishInflate finds the collapse region, the expand region and the arrow by id,
 * hides the expand region and attaches ToggleClickListener to the arrow. On the first click the
 * expand region is measured once and its natural height is cached. Each later click runs a 200 ms
 * HeightAnimation that resizes the region's layout height, swaps the arrow image and flips the
 * expanded flag.
 */
package com.quaviro.view.funtionview.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaviro.ui.R;

public class ExpandableView extends LinearLayout {

    /**
     * Zero means not yet measured: expandHeight is filled on the first toggle click and
     * collapseHeight on the first onMeasure, so a region that really measures zero is measured
     * again each time.
     */
    int expandHeight = 0, collapseHeight = 0;
    /**
     * Only ToggleClickListener changes this flag; it starts false, matching expandLayout being
     * hidden in onFinishInflate.
     */
    private boolean expanded; // 表示当前显示状态
    /**
     * Created on first use and then reused, so they keep the expandHeight they were built with;
     * onDestroy cancels them, and the next click rebuilds them.
     */
    private Animation expandAnimation, collapseAnimation;
    private LinearLayout expandLayout; // 显示区域布局
    private RelativeLayout collapseLayout; // 可单独显示区域布局
    private ImageView arrowView;
    private HeightMeasureListener listener;
    private Context context;

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public boolean isExpand() {
        return expanded;
    }

    public void onDestroy() {
        context = null;
        if (expandAnimation != null) {
            expandAnimation.cancel();
            expandAnimation = null;
        }
        if (collapseAnimation != null) {
            collapseAnimation.cancel();
            collapseAnimation = null;
        }
    }

    /**
     * 自定义动画效果
     */
    class HeightAnimation extends Animation {
        /**
         * Full target height in pixels, which each frame scales by the interpolated time.
         */
        private int height;
        private View target;
        private boolean expanding;

        public HeightAnimation(View target, int height, boolean expanding) {
            this.target = target;
            this.height = height;
            this.expanding = expanding;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // Truncated to int; for height 300 at time 0.25, expanding gives 75 and collapsing
            // gives 225.
            final int newHeight;
            if (expanding) {
                newHeight = (int) (height * interpolatedTime);
            } else {
                newHeight = (int) (height * (1 - interpolatedTime));
            }
            // Writes into the target's existing layout params each frame, so the target must
            // already have layout params.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
            // The target starts GONE, so the first frame makes it visible; after collapsing it
            // stays VISIBLE at height 0.
            if (target.getVisibility() == View.GONE) {
                target.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * 动画触发按钮点击事件
     */
    public class ToggleClickListener implements OnClickListener {
        @Override
        public final void onClick(View v) {
            // A height spec of 0 is UNSPECIFIED, so the region reports its natural height at this
            // view's content width.
            if (expandHeight == 0) {
                expandLayout.measure(MeasureSpec.makeMeasureSpec(
                        getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), 0);
                expandHeight = expandLayout.getMeasuredHeight();
            }
            // Clears any animation still running on this view, so quick repeated clicks restart
            // rather than overlap.
            clearAnimation();
            if (!expanded) {
                if (expandAnimation == null) {
                    expandAnimation = new HeightAnimation(expandLayout, expandHeight, true);
                    expandAnimation.setDuration(200);
                }
                // The height animation runs on this view while it resizes expandLayout through its
                // layout params.
                startAnimation(expandAnimation);

                Animation loadAnimation = AnimationUtils.loadAnimation(getContext(),
                        R.anim.search_condition_alpha);

                expandLayout.startAnimation(loadAnimation);
                arrowView.setImageResource(R.mipmap.search_conditon_up_btn);
                expanded = true;
            } else {
                // Set before the animation starts, whereas the expand branch sets the flag only
                // after starting its animations.
                expanded = false;
                if (collapseAnimation == null) {
                    collapseAnimation = new HeightAnimation(expandLayout, expandHeight, false);
                    collapseAnimation.setDuration(200);
                }
                startAnimation(collapseAnimation);
                arrowView.setImageResource(R.mipmap.search_conditon_down_btn);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts require children with these ids and types; if the arrow is missing, setting
        // its listener throws.
        collapseLayout = (RelativeLayout) findViewById(R.id.collapse_value);
        expandLayout = (LinearLayout) findViewById(R.id.expand_value);
        arrowView = (ImageView) findViewById(R.id.iv_ctrl);
        arrowView.setOnClickListener(new ToggleClickListener()); // 动画触发点击事件
        expandLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapseHeight == 0) {
            // 首次测量时记录折叠区域的高度
            collapseLayout.measure(widthMeasureSpec, 0);
            collapseHeight = collapseLayout.getMeasuredHeight();
        }
    }

    /**
     * Only changes the image: true shows the down arrow, false shows the up arrow. The expanded
     * flag is left as it is.
     */
    public void setArrowIcon(boolean next) {
        if (arrowView != null) {
            if (next) {
                arrowView.setImageResource(R.mipmap.search_conditon_down_btn);
            } else {
                arrowView.setImageResource(R.mipmap.search_conditon_up_btn);
            }
        }
    }

    public void setLayoutHeightIml(HeightMeasureListener heightMeasureListener) {
        this.listener = heightMeasureListener;
    }

    public interface HeightMeasureListener {
        void measureHeight();
    }
}
