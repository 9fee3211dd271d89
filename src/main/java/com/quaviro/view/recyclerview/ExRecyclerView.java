package com.quaviro.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.ui.R;

/**
 * 带一个头部、一个尾部（默认是加载更多）的 RecyclerView，滑到底部时回调加载更多
 */
public class ExRecyclerView extends RecyclerView {

    public interface LoadingMoreListener {
        void onLoadingMore();
    }

    public interface OnLoadMoreListener extends LoadingMoreListener {
    }

    private View headerView;
    private View footerView;
    private boolean loadingMore;
    private LoadingMoreListener loadingMoreListener;
    private ExCommonAdapter.OnItemClickListener onItemClickListener;
    private ExCommonAdapter.ItemLongClickListener itemLongClickListener;

    public ExRecyclerView(Context context) {
        this(context, null);
    }

    public ExRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerView = LayoutInflater.from(context).inflate(R.layout.comm_ex_recycler_footer, null);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if ((dx > 0 || dy > 0) && !loadingMore && loadingMoreListener != null && getAdapter() != null
                        && getLastVisiblePosition() >= getAdapter().getItemCount() - 1) {
                    loadingMore = true;
                    loadingMoreListener.onLoadingMore();
                }
            }
        });
    }

    private int getLastVisiblePosition() {
        int count = getChildCount();
        return count == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(count - 1));
    }

    public int getFirstVisiblePostion() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(0));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof ExCommonAdapter) {
            ExCommonAdapter<?> exAdapter = (ExCommonAdapter<?>) adapter;
            exAdapter.addHeaderView(headerView);
            exAdapter.addFooterView(footerView);
            exAdapter.setOnItemClickListener(onItemClickListener);
            exAdapter.setOnItemLongClickListener(itemLongClickListener);
        }
        super.setAdapter(adapter);
    }

    /** A grid set after the adapter: its header and footer still take a whole row (ExCommonAdapter). */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (getAdapter() instanceof ExCommonAdapter) getAdapter().onAttachedToRecyclerView(this);
    }

    public void addHeaderView(View view) {
        headerView = view;
        if (getAdapter() instanceof ExCommonAdapter) ((ExCommonAdapter<?>) getAdapter()).addHeaderView(view);
    }

    /**
     * 替换尾部，传 null 表示不要尾部
     */
    public void addFooterView(View view) {
        footerView = view;
        if (getAdapter() instanceof ExCommonAdapter) ((ExCommonAdapter<?>) getAdapter()).addFooterView(view);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setOnItemClickListener(ExCommonAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
        if (getAdapter() instanceof ExCommonAdapter) ((ExCommonAdapter<?>) getAdapter()).setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(ExCommonAdapter.ItemLongClickListener listener) {
        itemLongClickListener = listener;
        if (getAdapter() instanceof ExCommonAdapter) ((ExCommonAdapter<?>) getAdapter()).setOnItemLongClickListener(listener);
    }

    public void setOnLoadingMoreListener(LoadingMoreListener listener) {
        loadingMoreListener = listener;
    }

    /**
     * 一次加载更多结束，允许下一次
     */
    public void finishLoadingMore() {
        loadingMore = false;
    }

    public void onDestroy() {
        loadingMoreListener = null;
        onItemClickListener = null;
        itemLongClickListener = null;
        clearOnScrollListeners();
    }
}
