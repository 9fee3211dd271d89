/*
 * Abstract base for the playlist list tabs. initLayout builds a RefreshLayout, an ExRecyclerView
 * with a load-more footer and a PlaylistDataLoader, then calls the subclass's initAdapter last.
 * Pull-to-refresh and requestData call requestListData, and reaching the list end calls
 * requestListMoreData. querySuccess either ends load-more or shows no-more-data, then forwards
 * every non-null result to success. taskStateChanged stops the pull spinner on any state change
 * and also ends load-more on failure.
 */
package com.quaviro.ui.fragment.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.api.PlaylistDataLoader;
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
 * 歌单列表页的基类，负责下拉刷新和加载更多
 */
abstract class PlaylistListFragment extends BaseFragment
        implements ExRecyclerView.LoadingMoreListener, RefreshLayout.OnRefreshListener {

    private RefreshLayout refreshLayout;
    private RefreshAnimationView refreshAnimView;
    /**
     * Created in initLayout before initAdapter, so subclasses can hand it to their adapters.
     */
    protected PlaylistDataLoader dataManager;
    protected ExRecyclerView recyclerView;

    /**
     * Called at the end of initLayout, after recyclerView and dataManager are set.
     */
    abstract void initAdapter();

    abstract void requestListData();

    abstract void requestListMoreData();

    /**
     * 成功时的回调
     * 
     * @param what
     * @param arg1
     * @param arg2
     * @param obj
     */
    abstract void success(int what, int arg1, int arg2, Object obj);

    @Override
    protected int inflateContentView() {
        return R.layout.frag_playlist;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        // DisplayUtils is set up with the activity here, before the adapters are built in
        // initAdapter.
        DisplayUtils.initDip2px(getBaseActivity());
        dataManager = new PlaylistDataLoader(getActivity(), getTaskListener());
        refreshLayout = (RefreshLayout) super.findViewById(R.id.comm_swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner shows from the start and is cleared in taskStateChanged.
        refreshLayout.setRefreshing(true);
        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);
        initExRecyclerView(recyclerView);
        recyclerView.setOnLoadingMoreListener(this);
        // The footer's animation view is looked up inside the recycler's footer, not the fragment
        // layout.
        refreshAnimView = (RefreshAnimationView) recyclerView.getFooterView().findViewById(R.id.refreshView);
        refreshAnimView.executeSetup3();
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy before initLayout ran and a second call after the fields
        // were cleared.
        if (refreshLayout != null) {
            refreshLayout.onDestroy();
            refreshLayout = null;
        }
        if (refreshAnimView != null) {
            refreshAnimView.onDestroy();
            refreshAnimView = null;
        }
    }

    @Override
    public void onLoadingMore() {
        requestListMoreData();
    }

    @Override
    public void onRefresh() {
        requestListData();
    }

    @Override
    public void querySuccess(int nTaskId, int nAccountId, int key, Object data) {
        super.querySuccess(nTaskId, nAccountId, key, data);
        if (data == null) {
            return;
        }
        // For ids 0, 2 and 4 load-more simply ends. Ids 1 and 3 carry a PlaylistRankModel and 5 a
        // PlaylistGreeksModel, as checkIsNodata casts them, and an empty list there switches the
        // footer to no-more-data.
        switch (nTaskId) {
            case 0:
            case 2:
            case 4:
                recyclerView.finishLoadingMore();
                break;
            case 1:
            case 3:
            case 5:
                if (checkIsNodata(data, nTaskId)) {
                    showNoMoreData(recyclerView, 0);
                } else {
                    recyclerView.finishLoadingMore();
                }
                break;
            default:
                break;
        }
        // Runs for every non-null result, including ids outside the cases above.
        success(nTaskId, nAccountId, key, data);

    }

    @Override
    public void requestData() {
        super.requestData();
        // The first load goes through the same path as a pull-to-refresh.
        requestListData();
    }

    @Override
    protected void taskStateChanged(TaskState state, int taskid, String term) {
        super.taskStateChanged(state, taskid, term);
        // Any state change clears the pull spinner; only a failure also ends load-more, so the
        // footer does not stay in its loading state.
        refreshLayout.setRefreshing(false);
        if (TaskState.failed == state) {
            recyclerView.finishLoadingMore();
        }

    }

    /**
     * Returns true only when the model is non-null and its list is null or empty: id 3 with an
     * empty list gives true, while id 5 with a null model, or any id other than 1, 3 or 5, gives
     * false. A model of the wrong type throws ClassCastException.
     */
    private boolean checkIsNodata(Object data, int nTaskId) {
        ArrayList<PlaylistRankEntity> data1 = null;
        ArrayList<PlaylistGreeksEntity> data5 = null;

        switch (nTaskId) {
            case 1:
            case 3:
                PlaylistRankModel model = (PlaylistRankModel) data;
                if (model != null) {
                    data1 = model.getData();
                    if (data1 == null || data1.size() == 0) {
                        return true;
                    }
                }
                break;

            case 5:
                PlaylistGreeksModel model5 = (PlaylistGreeksModel) data;
                if (model5 != null) {
                    data5 = model5.getData();
                    if (data5 == null || data5.size() == 0) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }
}
