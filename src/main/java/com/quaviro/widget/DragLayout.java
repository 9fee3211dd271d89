package com.quaviro.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单布局：第一个子视图是左侧菜单，第二个是主界面，拖动主界面向右露出菜单
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    private final ViewDragHelper dragHelper;
    private DragListener dragListener;
    private Status status = Status.Close;
    private int range;
    private int mainLeft;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getMainView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(range, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                dispatchDragEvent();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) open();
                else close();
            }
        });
    }

    private View getMainView() {
        return getChildAt(getChildCount() - 1);
    }

    private void dispatchDragEvent() {
        Status last = status;
        status = mainLeft == 0 ? Status.Close : mainLeft == range ? Status.Open : Status.Drag;
        if (dragListener == null) return;
        dragListener.onDrag(range == 0 ? 0 : (float) mainLeft / range);
        if (last != status && status == Status.Close) dragListener.onClose();
        else if (last != status && status == Status.Open) dragListener.onOpen();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = getMainView();
        if (main != null) main.offsetLeftAndRight(mainLeft - main.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    public void open() {
        smoothTo(range);
    }

    public void close() {
        smoothTo(0);
    }

    private void smoothTo(int left) {
        View main = getMainView();
        if (main != null && dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }
}
