/*
 * Concrete RefreshFragment with a fixed layout: a RefreshLayout wrapping a vertically laid out
 * ExRecyclerView. Pull-down calls onPullDownToRefresh, and footer load-more, by scroll or button,
 * calls onPullUpToLoadMore. After each merged response, onChangedByConfig switches the footer
 * between loading, disabled and hidden states from canLoadMore. onRefreshViewComplete stops the
 * spinner and footer loading once main requests finish.
 */
package com.quaviro.ui.fragment.comm;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

import java.io.Serializable;

public abstract class RefreshRecyclerViewFragment<Model extends Serializable, Entity extends Serializable> extends RefreshFragment<Model, Entity> implements RefreshLayout.OnRefreshListener {
    private RefreshLayout refreshLayout;
    private ExRecyclerView exRecyclerView;
    private RefreshAnimationView refreshAnimationView;

    /**
     * Subclasses return false to keep the footer hidden whatever canLoadMore says.
     */
    protected boolean canFooterAutoLoadMore(){
        return true;
    }
    @Override
    public ExRecyclerView getExRecyclerView() {
        return exRecyclerView;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.comm_frag_refresh_recycler_view;
    }

    @Override
    protected void initRefreshView() {
        refreshLayout = (RefreshLayout) super.findViewById(R.id.comm_swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setVisibility(View.VISIBLE);
        // canRefresh is read once while building the layout; a config replaced later by
        // requestData does not re-apply it.
        refreshLayout.setEnabled(getRefreshConfig().canRefresh);
        exRecyclerView = (ExRecyclerView) super.findViewById(R.id.comm_exRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.setLayoutManager(manager);
        exRecyclerView.setOnLoadingMoreListener(this);
        exRecyclerView.setOnItemClickListener(this);
        // Hook for subclasses, called after the layout manager and listeners are set.
        initRefresh(getExRecyclerView(), refreshLayout);

    }
    protected void initRefresh(ExRecyclerView exRecyclerView, RefreshLayout swipeRefreshLayout){

    }
    @Override
    public boolean isRefreshing() {
        // && binds tighter than ||, so this is true if the spinner is showing or any main request
        // is running.
        return refreshLayout != null && refreshLayout.isRefreshing() || super.isRefreshing();
    }

    @Override
    protected void onChangedByConfig(RefreshConfig refreshConfig) {
        // With canLoadMore, the loading indicator shows, and the button is hidden but labelled and
        // wired for later manual use. Without it, the footer shows the disabled label with no
        // click action. When auto load-more is off, the footer is hidden entirely.
        if (exRecyclerView.getFooterView() != null) {
            final View loadingView = exRecyclerView.getFooterView().findViewById(R.id.layLoading);
            refreshAnimationView = (RefreshAnimationView) exRecyclerView.getFooterView().findViewById(R.id.refreshView);
            final TextView loadMoreButton = (TextView) exRecyclerView.getFooterView().findViewById(R.id.btnLoadMore);
            if (canFooterAutoLoadMore() && exRecyclerView.getFooterView() != null) {
                if (refreshConfig .canLoadMore) {
                    ViewUtils.setViewState(loadingView, View.VISIBLE);
                    ViewUtils.setViewState(loadMoreButton, View.GONE);
                    ViewUtils.setTextView(loadMoreButton, loadMoreBtnLabel());
                    refreshAnimationView.executeSetup3();
                    // load more on click
                    ViewUtils.setClickListener(loadMoreButton, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewUtils.setViewState(loadingView, View.VISIBLE);
                            ViewUtils.setViewState(loadMoreButton, View.GONE);
                            onPullUpToLoadMore();
                        }
                    });
                } else {
                    ViewUtils.setViewState(exRecyclerView.getFooterView(), View.VISIBLE);
                    ViewUtils.setViewState(loadingView, View.GONE);
                    ViewUtils.setViewState(loadMoreButton, View.VISIBLE);
                    ViewUtils.setTextView(loadMoreButton, loadDisabledLabel());
                    ViewUtils.setClickListener(loadMoreButton, null);
                }
            }else{
                ViewUtils.setViewState(exRecyclerView.getFooterView(), View.GONE);
                ViewUtils.setViewState(loadingView, View.GONE);
                ViewUtils.setViewState(loadMoreButton, View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshLayout != null) {
            refreshLayout.onDestroy();
            refreshLayout = null;
        }
        if (refreshAnimationView != null) {
            refreshAnimationView.onDestroy();
            refreshAnimationView = null;
        }
    }

    @Override
    public boolean setRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        return false;
    }
    @Override
    public void onLoadingMore() {
        // Reads the footer without a null check, so a footer must exist whenever canLoadMore is
        // true.
        if(getRefreshConfig() != null && getRefreshConfig().canLoadMore){
            ViewUtils.setViewState(exRecyclerView.getFooterView().findViewById(R.id.layLoading), View.VISIBLE);
            ViewUtils.setViewState(exRecyclerView.getFooterView().findViewById(R.id.btnLoadMore), View.GONE);
            onPullUpToLoadMore();
        }
    }
    @Override
    public void onRefresh() {
        onPullDownToRefresh();
    }

    @Override
    protected void onRefreshViewComplete() {
        // Needs refreshLayout to be non-null, so this must run after initRefreshView and before
        // onDestroy.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        exRecyclerView.finishLoadingMore();
    }

    protected String loadDisabledLabel() {
        return getString(R.string.comm_request_disable);
    }

    protected String loadMoreBtnLabel() {
        return getString(R.string.comm_request_more);
    }

    protected String loadingLabel() {
        return getString(R.string.comm_request_loading);
    }
}
