/*
 * Abstract base for a playlist screen that shows one list with pull-to-refresh and a load-more
 * footer. initLayout wires the views and ends by calling initAdapter. requestData and onRefresh
 * load the first page through requestListData, and onLoadingMore loads the next page through
 * requestListMoreData. Each non-null query result first updates the footer in querySuccess and is
 * then handed to the subclass's success. taskStateChanged stops the refresh spinner, and onDestroy
 * releases the refresh views.
 */
package com.quaviro.ui.fragment.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.helper.PlaylistHelper;
import com.quaviro.task.entity.PlaylistGreeksEntity;
import com.quaviro.task.entity.PlaylistRankEntity;
import com.quaviro.task.entity.model.PlaylistGreeksModel;
import com.quaviro.task.entity.model.PlaylistRankModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;

/**
 * Playlist显示页面Fragment基类
 *
 */
abstract class BasePlaylistFragment extends BaseFragment implements ExRecyclerView.OnLoadMoreListener,
        RefreshLayout.OnRefreshListener {

    /**
     * Released and set to null in onDestroy, and is not usable after that.
     */
    private RefreshLayout yRefreshLayout;
    private RefreshAnimationView yRefreshView;
    /**
     * Protected so subclasses can attach adapters and read the list.
     */
    protected ExRecyclerView yRecycleView;
    /**
     * Built in initLayout with this fragment's task listener, so results of its requests come back
     * through querySuccess and taskStateChanged.
     */
    protected PlaylistHelper yHelper;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_playlist;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.initLayout(inflater, savedInstanceSate);
        DisplayUtils.initDip2px(getBaseActivity());
        yHelper = new PlaylistHelper(getActivity(), getTaskListener());

        yRefreshLayout = (RefreshLayout) super.findViewById(R.id.comm_swipeRefreshLayout);
        yRefreshLayout.setOnRefreshListener(this);
        // Starts the spinner for the first load; taskStateChanged turns it off when a task changes
        // state.
        yRefreshLayout.setRefreshing(true);
        yRefreshLayout.setVisibility(View.VISIBLE);

        yRecycleView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);
        initExRecyclerView(yRecycleView);
        yRecycleView.setOnLoadingMoreListener(this);

        // The refresh animation view comes from the list's footer, so it can only be looked up
        // after initExRecyclerView has set up the list.
        yRefreshView = (RefreshAnimationView) yRecycleView.getFooterView().findViewById(R.id.refreshView);
        yRefreshView.executeSetup3();

        // Runs last, so a subclass adapter can rely on yHelper and yRecycleView already being
        // assigned.
        initAdapter();
    }

    abstract void initAdapter();

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object result) {
        super.querySuccess(queryIndex, resultType, resultCode, result);
        // A null result skips the footer update and success; the spinner is still cleared in
        // taskStateChanged.
        if (result != null) {
            // Even query indexes only finish the footer; odd ones also check for an empty page
            if (queryIndex == 0 || 2 == queryIndex || 4 == queryIndex) {
                yRecycleView.finishLoadingMore();
            } else if (1 == queryIndex || 3 == queryIndex || 5 == queryIndex) {
                // For example, index 3 with a PlaylistRankModel whose data list is empty ends
                // paging through showNoMoreData(yRecycleView, 0) instead of only finishing the
                // footer.
                if (checkIsNodata(result, queryIndex)) {
                    showNoMoreData(yRecycleView, 0);
                } else {
                    yRecycleView.finishLoadingMore();
                }
            }
            // Called for every non-null result after the footer update, including indexes outside
            // 0 to 5.
            success(queryIndex, resultType, resultCode, result);
        }
    }

    abstract void success(int queryIndex, int resultType, int resultCode, Object result);

    /**
     * Casts by index: 5 expects a PlaylistGreeksModel, 1 or 3 expect a PlaylistRankModel, and any
     * other index returns false. The result must have the matching type, and a null or empty data
     * list counts as no data.
     */
    private boolean checkIsNodata(Object result, int index) {
        if (index == 5) {
            PlaylistGreeksModel model = (PlaylistGreeksModel) result;
            if (model != null) {
                ArrayList<PlaylistGreeksEntity> temp = model.getData();
                if (temp == null || temp.size() == 0) {
                    return true;
                }
            }
        } else if (index == 1 || index == 3) {
            PlaylistRankModel model = (PlaylistRankModel) result;
            if (model != null) {
                ArrayList<PlaylistRankEntity> temp = model.getData();
                if (temp == null || temp.size() == 0) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void taskStateChanged(TaskState state, int resultCode, String tag) {
        super.taskStateChanged(state, resultCode, tag);
        // Any state change ends pull-to-refresh. Only failure also resets the footer here, because
        // successful results already do that in querySuccess.
        yRefreshLayout.setRefreshing(false);
        if (TaskState.failed == state) {
            yRecycleView.finishLoadingMore();
        }
    }

    @Override
    public void onLoadingMore() {
        requestListMoreData();
    }

    @Override
    public void onRefresh() {
        // A pull reloads the first page, the same request that requestData makes.
        requestListData();
    }

    @Override
    public void requestData() {
        super.requestData();
        requestListData();
    }

    /**
     * 请求列表数据
     */
    abstract void requestListData();

    /**
     * 请求列表更多数据
     */
    abstract void requestListMoreData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks let onDestroy run before initLayout or a second time.
        if (yRefreshLayout != null) {
            yRefreshLayout.onDestroy();
            yRefreshLayout = null;
        }
        if (yRefreshView != null) {
            yRefreshView.onDestroy();
            yRefreshView = null;
        }
    }
}
