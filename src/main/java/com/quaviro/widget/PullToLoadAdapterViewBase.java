package com.quaviro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * 列表类（AbsListView）的下拉刷新容器：列表顶部可见时可下拉，底部可见时可上拉，另可设置空视图
 */
public abstract class PullToLoadAdapterViewBase<T extends AbsListView> extends PullToLoadBase<T> {
    private FrameLayout refreshableViewHolder;
    private View emptyView;

    public PullToLoadAdapterViewBase(Context context) {
        super(context);
    }

    public PullToLoadAdapterViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToLoadAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addRefreshableView(Context context, T view) {
        refreshableViewHolder = new FrameLayout(context);
        refreshableViewHolder.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(refreshableViewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public final void setEmptyView(View newEmptyView) {
        if (emptyView != null) refreshableViewHolder.removeView(emptyView);
        if (newEmptyView != null) {
            if (newEmptyView.getParent() instanceof ViewGroup) ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            refreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (refreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            refreshableView.setEmptyView(newEmptyView);
        }
        emptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        if (refreshableView.getCount() == 0) return true;
        View first = refreshableView.getChildAt(0);
        return refreshableView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= refreshableView.getTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        int count = refreshableView.getCount();
        if (count == 0) return true;
        int last = refreshableView.getLastVisiblePosition();
        View lastChild = refreshableView.getChildAt(last - refreshableView.getFirstVisiblePosition());
        return last == count - 1 && lastChild != null && lastChild.getBottom() <= refreshableView.getBottom();
    }
}
