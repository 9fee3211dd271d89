/*
 * Base for subscription list pages that share one layout. It sets up a pull-to-refresh layout and
 * an ExRecyclerView, and creates one SubscribeListManager whose answers come back through
 * querySuccess and queryFailed. Subclasses supply the adapter, the request and the handling of
 * non-empty data. Pull-to-refresh, becoming visible to the user, reloadData and requestData all
 * end in requestListData. querySuccess picks empty-page or paging views by task type and stops the
 * spinner after every answer.
 */
package com.quaviro.ui.fragment.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.api.SubscribeListManager;
import com.quaviro.task.entity.SubscribeArtistEntity;
import com.quaviro.task.entity.SubscribeMediaEntity;
import com.quaviro.task.entity.model.SubscribeArtistModel;
import com.quaviro.task.entity.model.SubscribeMediaModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;

/**
 * 订阅、达人、好友基类。
 */
abstract class SubscribeBaseFragment extends BaseFragment implements RefreshLayout.OnRefreshListener {
    /**
     * Created with this fragment's task listener, so answers to requests made through it arrive in
     * querySuccess and queryFailed.
     */
    protected SubscribeListManager dataTask;
    protected RefreshLayout refreshLayout;
    protected ExRecyclerView recyclerView;
    private RefreshAnimationView refreshAnimView;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_subscribe_manager_artist;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);
        dataTask = new SubscribeListManager(getActivity(), getTaskListener());
        refreshLayout = (RefreshLayout) findViewById(R.id.comm_swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner is on before the first request; querySuccess and taskStateChanged turn it
        // off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);
        initExRecyclerView(recyclerView);
        // The loading animation sits inside the recycler's footer view, not in the fragment
        // layout.
        refreshAnimView = (RefreshAnimationView) recyclerView.getFooterView().findViewById(R.id.refreshView);
        refreshAnimView.executeSetup3();
        // Runs last so subclasses can use dataTask and recyclerView, both set above, when they
        // build and attach their adapter.
        initAdapter();
    }

    abstract void initAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onRefresh() {
        requestListData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        requestListData();
    }

    @Override
    protected void queryFailed(int TaskType, int processID, int statusCode, Object responseData) {
        super.queryFailed(TaskType, processID, statusCode, responseData);
        // Only status code 6 switches to the no-network view; any other failure gets just the base
        // handling.
        if (statusCode == 6){
            showNoNet(true, R.mipmap.net_none_icon, R.string.net_none_hint);
        }
    }

    @Override
    public void querySuccess(int TaskType, int processID, int arg2, Object arg3) {
        super.querySuccess(TaskType, processID, arg2, arg3);
        // Any success first clears a no-network view left by an earlier failure.
        showNoNet(false, 0, 0);
        if (arg3 != null) {
            refreshLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layoutEmpty).setVisibility(View.GONE);
            // Task types: 0 is the artist list, 1 is more artists, and 2 and 3 are user lists. Each
            // answer shows the list again; an empty first page then hides it and shows the matching
            // no-data message, and a non-empty one goes to success.
            if (TaskType == 0) {// 订阅数据请求
                if (checkArtistIsNodata(arg3)) {
                    refreshLayout.setVisibility(View.GONE);
                    showNoDataView(0);
                } else {
                    success(TaskType, processID,arg2, arg3);
                }
                recyclerView.finishLoadingMore();
            } else if (1 == TaskType) {// 订阅数据加载更多
                if (checkArtistIsNodata(arg3)) {
                    // An empty extra page marks the end of paging instead of just stopping the
                    // loader; success is not called, so the rows already shown stay.
                    showNoMoreData(recyclerView, 0);
                } else {
                    recyclerView.finishLoadingMore();
                    success(TaskType, processID, arg2, arg3);
                }
            } else if (2 == TaskType) {
                if (checkUserIsNodata(arg3)) {
                    refreshLayout.setVisibility(View.GONE);
                    showNoDataView(2);
                } else {
                    success(TaskType, processID, arg2, arg3);
                    // After a user list is filled, paging is marked finished at once, so these
                    // lists never load a further page.
                    showNoMoreData(recyclerView, 0);
                }
                recyclerView.finishLoadingMore();
            } else if (3 == TaskType) {
                if (checkUserIsNodata(arg3)) {
                    refreshLayout.setVisibility(View.GONE);
                    showNoDataView(3);
                } else {
                    success(TaskType, processID, arg2,arg3);
                    showNoMoreData(recyclerView, 0);
                }
                recyclerView.finishLoadingMore();
            }
        }
        // Runs after every success, null answer or not, so the spinner never stays on once an
        // answer arrives.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Called only with a non-empty answer of type 0, 1, 2 or 3; other task types never reach it.
     */
    abstract void success(int TaskType, int processID, int arg2, Object arg3);

    @Override
    protected void reloadData() {
        super.reloadData();
        requestListData();
    }

    @Override
    protected void requestData() {
        super.requestData();
        requestListData();
    }

    /**
     * 请求订阅，好友达人数据
     */
    abstract void requestListData();

    abstract void requestListMoreData();

    abstract void requestListUpdateData();

    @Override
    protected void taskStateChanged(TaskState taskState, int id, String tag) {
        super.taskStateChanged(taskState, id, tag);
        // Any task state change also stops the spinner, not only a successful answer.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Casts the answer to SubscribeArtistModel and returns true only when its data list is null or
     * empty. For example, an empty list gives true, while a null model gives false.
     */
    private boolean checkArtistIsNodata(Object arg3) {
        ArrayList<SubscribeArtistEntity> recommendedEntityList;
        SubscribeArtistModel subscribeArtistModel = (SubscribeArtistModel) arg3;
        if (subscribeArtistModel != null) {
            recommendedEntityList = subscribeArtistModel.getData();
            if (recommendedEntityList == null || recommendedEntityList.size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as checkArtistIsNodata but for SubscribeMediaModel, used by task types 2 and 3.
     */
    private boolean checkUserIsNodata(Object arg3) {
        ArrayList<SubscribeMediaEntity> recommendedEntityList;
        SubscribeMediaModel subscribeMediaModel = (SubscribeMediaModel) arg3;
        if (subscribeMediaModel != null) {
            recommendedEntityList = subscribeMediaModel.getData();
            if (recommendedEntityList == null || recommendedEntityList.size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the task type to an empty-page string: 0 uses the artist text, 2 the media text and 3
     * the friend text. Type 1 or any other value shows nothing.
     */
    private void showNoDataView(int position) {
        if (position == 0) {
            showNoData(R.mipmap.subscribe_none_data_icon, R.string.subscribe_no_artist);
        } else if (position == 2) {
            showNoData(R.mipmap.subscribe_none_data_icon, R.string.subscribe_no_media);
        } else if (position == 3) {
            showNoData(R.mipmap.subscribe_none_data_icon, R.string.subscribe_no_friend);
        }
    }
}
