package com.quaviro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可拖动排序的 ListView：按住条目右侧的拖动区移动，松手时回调 DropListener.drop(from, to)
 */
public class DraggableListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;

    public DraggableListView(Context context) {
        super(context);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        // 本列表不支持滑动删除，保留接口供调用方清空
    }

    private boolean inDragArea(MotionEvent ev) {
        return ev.getX() > getWidth() - 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dropListener != null && isEnabled() && ev.getAction() == MotionEvent.ACTION_DOWN && inDragArea(ev)) {
            dragFrom = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (dragFrom != INVALID_POSITION) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) return super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != dragFrom && dropListener != null) {
                dropListener.drop(dragFrom - getHeaderViewsCount(), to - getHeaderViewsCount());
            }
            dragFrom = INVALID_POSITION;
        }
        return true;
    }
}
