package com.quaviro.videoplayer.widget.drag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quaviro.ui.R;

/**
 * 可拖拽缩小的播放页容器：第一个子View是播放器(可拖动)，第二个是详情(排在播放器下方，随拖动淡出)。
 * 向下拖到一半以上松手缩小到右下角(底栏之上)，缩小后左右拖出一半以上关闭。
 */
public class YoutubeLayout extends FrameLayout {

    public interface DragStateCallback {
        /** 开始拖动 */
        void startChangeCallback();

        /** 回到最大状态 */
        void beenMaxCallback();

        /** 缩小后被拖出关闭 */
        void closeViewCallback();
    }

    private static final float MIN_SCALE = 0.5f;

    private final ViewDragHelper dragHelper;
    /** 小窗下方留出的高度 */
    private final int bottomSpace;
    private View headerView;
    private View descView;
    private DragStateCallback dragStateCallback;
    private int headerTop;
    private int headerLeft;
    private boolean max = true;

    public YoutubeLayout(Context context) {
        this(context, null);
    }

    public YoutubeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        bottomSpace = getResources().getDimensionPixelSize(R.dimen.player_small_window_bottom);
    }

    public void setyDragStateCallback(DragStateCallback callback) {
        dragStateCallback = callback;
    }

    public boolean isMax() {
        return max;
    }

    public void maximize() {
        smoothSlideTo(0);
    }

    public void minimize() {
        smoothSlideTo(getDragRange());
    }

    private int getDragRange() {
        return headerView == null ? 0 : Math.max(0, getHeight() - bottomSpace - headerView.getHeight());
    }

    private void smoothSlideTo(int top) {
        if (headerView == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(headerView, 0, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onSettled();
        }
    }

    private void onSettled() {
        if (headerLeft != 0 && dragStateCallback != null) {
            dragStateCallback.closeViewCallback();
            return;
        }
        boolean wasMax = max;
        max = headerTop == 0;
        if (max && !wasMax && dragStateCallback != null) {
            dragStateCallback.beenMaxCallback();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = getChildCount() > 0 ? getChildAt(0) : null;
        descView = getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (descView != null) {
            descView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - headerView.getMeasuredHeight()),
                            MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 小窗只作拖动：按下就由这里接管，不交给播放器的控制栏
        return headerView != null && !downBesidePlayer(ev) && (dragHelper.shouldInterceptTouchEvent(ev)
                || !max && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
    }

    /** 按下的点不在播放器(缩小后为右下角的小窗)上：这次触摸留给下面的页面 */
    private boolean downBesidePlayer(MotionEvent ev) {
        float left = headerView.getRight() - headerView.getWidth() * headerView.getScaleX();
        float top = headerView.getBottom() - headerView.getHeight() * headerView.getScaleY();
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && (ev.getX() < left || ev.getX() >= headerView.getRight()
                || ev.getY() < top || ev.getY() >= headerView.getBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (headerView == null || downBesidePlayer(event)) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return dragHelper.isViewUnder(headerView, (int) event.getX(), (int) event.getY());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (descView != null) {
            descView.layout(0, headerView.getMeasuredHeight(), descView.getMeasuredWidth(),
                    headerView.getMeasuredHeight() + descView.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.offsetTopAndBottom(headerTop);
            headerView.offsetLeftAndRight(headerLeft);
            applyOffset();
        }
    }

    private void applyOffset() {
        int range = getDragRange();
        float offset = range > 0 ? (float) headerTop / range : 0f;
        float scale = 1f - (1f - MIN_SCALE) * offset;
        headerView.setPivotX(headerView.getWidth());
        headerView.setPivotY(headerView.getHeight());
        headerView.setScaleX(scale);
        headerView.setScaleY(scale);
        if (descView != null) {
            descView.setAlpha(1f - offset);
            descView.setTranslationY(offset * descView.getHeight());
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == headerView;
        }

        @Override
        public int getOrderedChildIndex(int index) {
            // 拖动时先找播放器：缩小后它在详情原来的位置上
            return getChildCount() - 1 - index;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getDragRange();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return max ? 0 : getWidth();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return headerLeft != 0 ? headerTop : Math.max(0, Math.min(top, getDragRange()));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return headerTop == getDragRange() && !max ? left : 0;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && dragStateCallback != null) {
                dragStateCallback.startChangeCallback();
            } else if (state == ViewDragHelper.STATE_IDLE) {
                onSettled();
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            headerTop = top;
            headerLeft = left;
            applyOffset();
            requestLayout();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getDragRange();
            if (headerLeft != 0) {
                boolean out = Math.abs(headerLeft) > getWidth() / 2;
                int left = out ? (headerLeft > 0 ? getWidth() : -getWidth()) : 0;
                dragHelper.settleCapturedViewAt(left, range);
            } else {
                dragHelper.settleCapturedViewAt(0, yvel > 0 || headerTop > range / 2 ? range : 0);
            }
            invalidate();
        }
    }
}
