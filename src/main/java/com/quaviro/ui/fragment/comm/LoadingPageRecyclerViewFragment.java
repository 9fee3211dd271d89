/*
 * Builds a list page whose ExRecyclerView loads further pages when scrolled to the end or when a
 * footer button is tapped. initRefreshView configures the recycler and registers this fragment for
 * load-more and item clicks. After each matching result the superclass calls onChangedByConfig,
 * which sets the footer to a loading row, a hidden footer or a no-more-data label according to
 * RefreshConfig. Load-more goes through onPullUpToLoadMore, which ignores it while a main request
 * is in flight. onRefreshViewComplete ends the recycler's loading-more state once requests finish.
 */
package com.quaviro.ui.fragment.comm;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;

import java.io.Serializable;

public abstract class LoadingPageRecyclerViewFragment<Model extends Serializable, Entity extends Serializable>
        extends LoadingPageRefreshFragment<Model, Entity> {

    private ExRecyclerView exRecyclerView;
    private RefreshAnimationView refreshAnimationView;

    @Override
    public ExRecyclerView getExRecyclerView() {
        return exRecyclerView;
    }

    /**
     * 是否启用触底自动加载更多
     *
     * @return
     */
    protected boolean canFooterAutoLoadMore() {
        // Returning false makes onChangedByConfig skip all footer updates.
        return true;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.comm_frag_recycler_view;
    }

    @Override
    protected void initRefreshView() {
        exRecyclerView = (ExRecyclerView) super.findViewById(R.id.comm_exRecyclerView);

        //默认设置垂直的线性管理器，需要横向滚动也可以自主设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //关闭过度滚动效果
        exRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        exRecyclerView.setLayoutManager(linearLayoutManager);

        //设置加载更多
        exRecyclerView.setOnLoadingMoreListener(this);
        //设置列表条目点击事件
        exRecyclerView.setOnItemClickListener(this);
        //这里负责Recycler View的相关内容设置
        initExRecyclerView(getExRecyclerView());
    }

    /**
     * 初始化ExRecyclerView的相关内容，用于设置数据源
     *
     * @param exRecyclerView
     */
    @Override
    protected void initExRecyclerView(ExRecyclerView exRecyclerView) {
    }

    protected String loadDisabledLabel() {
        return getString(R.string.comm_request_disable);
    }

    protected String loadMoreBtnLabel() {
        return getString(R.string.comm_request_more);
    }

    @Override
    protected void onChangedByConfig(RefreshConfig refreshConfig) {
        // Footer handling needs both this switch and an existing footer view; otherwise the config
        // change leaves the footer untouched.
        if (canFooterAutoLoadMore() && exRecyclerView.getFooterView() != null) {
            final View layLoading = exRecyclerView.getFooterView().findViewById(R.id.layLoading);
            refreshAnimationView = (RefreshAnimationView) exRecyclerView.getFooterView().findViewById(R.id.refreshView);
            final TextView btnLoadMore = (TextView) exRecyclerView.getFooterView().findViewById(R.id.btnLoadMore);
            // With more pages available the loading row shows and the hidden button is armed as a
            // manual fallback; its click switches back to the loading row before requesting the
            // next page.
            if (refreshConfig.canLoadMore) {
                ViewUtils.setViewState(layLoading, View.VISIBLE);
                ViewUtils.setViewState(btnLoadMore, View.GONE);
                ViewUtils.setTextView(btnLoadMore, loadMoreBtnLabel());
                refreshAnimationView.executeSetup3();
                ViewUtils.setClickListener(btnLoadMore, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.setViewState(layLoading, View.VISIBLE);
                        ViewUtils.setViewState(btnLoadMore, View.GONE);
                        onPullUpToLoadMore();
                    }
                });
            } else {
                // With no more data the footer either hides its parts or shows the disabled label;
                // in both cases the button's listener is removed so taps do nothing.
                if (refreshConfig.hideNoLoadMoreDataLabel) {
                    ViewUtils.setViewState(layLoading, View.GONE);
                    ViewUtils.setViewState(btnLoadMore, View.GONE);
                    ViewUtils.setClickListener(btnLoadMore, null);
                } else {
                    ViewUtils.setViewState(exRecyclerView.getFooterView(), View.VISIBLE);
                    ViewUtils.setViewState(layLoading, View.GONE);
                    ViewUtils.setViewState(btnLoadMore, View.VISIBLE);
                    ViewUtils.setTextView(btnLoadMore, loadDisabledLabel());
                    ViewUtils.setClickListener(btnLoadMore, null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The animation view and recycler are torn down before super.onDestroy(), which destroys
        // the adapter and clears the config.
        if (refreshAnimationView != null) {
            refreshAnimationView.onDestroy();
            refreshAnimationView = null;
        }
        if (exRecyclerView != null) {
            exRecyclerView.onDestroy();
            exRecyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingMore() {
        // Scroll-triggered load-more is ignored until a config exists and while it reports no more
        // pages.
        if (getRefreshConfig() == null) {
            return;
        }
        if (getRefreshConfig().canLoadMore) {
            ViewUtils.setViewState(exRecyclerView.getFooterView().findViewById(R.id.layLoading), View.VISIBLE);
            ViewUtils.setViewState(exRecyclerView.getFooterView().findViewById(R.id.btnLoadMore), View.GONE);
            onPullUpToLoadMore();
        }
    }

    @Override
    protected void onRefreshViewComplete() {
        // Reached from onFinish once no main request remains outstanding.
        exRecyclerView.finishLoadingMore();
    }
}
