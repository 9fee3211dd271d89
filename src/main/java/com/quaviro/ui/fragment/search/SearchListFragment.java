/*
 * Abstract base for keyword-search result lists: it sets up a pull-to-refresh layout, a load-more
 * recycler view and a SearchDataLoader, and leaves the requests and the result handling to
 * subclasses through abstract hooks. Loading runs in two stages: requestData asks for filter
 * conditions, and when a condition result arrives querySuccess refreshes the matching condition
 * view and then calls requestListData, while list results go to success. Pull-down calls
 * requestListUpdateData and the footer's load-more calls requestListMoreData. taskStateChanged
 * stops the spinner, and onDestroy releases the views and loader and nulls them, so later
 * callbacks skip them.
 */
package com.quaviro.ui.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.api.SearchDataLoader;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.SearchStatistics;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

/**
 * 关键字搜索 基础页面
 */
abstract class SearchListFragment extends BaseFragment implements SearchConditionView.ConditionChangeListener,
                                                          ExRecyclerView.LoadingMoreListener,
                                                          RefreshLayout.OnRefreshListener {

    /**
     * Refreshed when result types 4 and 8 arrive; onDestroy clears its listener before destroying
     * it.
     */
    protected SearchConditionView conditionView;

    /** 公共下拉刷新 View */
    private RefreshLayout refreshLayout;
    /** 公共Recyclerview */
    protected ExRecyclerView recyclerView;
    /** 刷新动画 */
    private RefreshAnimationView refreshAnimView;
    /** 统计 数据 */
    protected SearchStatistics searchStatistics;
    /** 搜索内容 */
    protected String searchText;
    /**
     * Created in initLayout with the base fragment's task listener, so its results come back
     * through querySuccess and queryFailed; destroyed and nulled in onDestroy.
     */
    protected SearchDataLoader taskManager;
    //视频搜索
    protected SearchVideoConditionView videoConditionView;

    /**
     * Footer children found on the first initFooterView call and cached, so later calls skip the
     * lookup.
     */
    private TextView loadMoreView;
    private View loadingView;
    private MorePopListener moreListener;



    @Override
    protected void initLayout(LayoutInflater inflater, Bundle bundle) {
        super.initLayout(inflater, bundle);
        // The argument is read only while searchText is still empty, so a value already on the
        // field is kept; this must run before initDataSearch, which encodes searchText.
        if (getArguments() != null && TextUtils.isEmpty(searchText))
            searchText = getArguments().getString("SEARCH_TEXT");
        // 获取任务管理器
        taskManager = new SearchDataLoader(getActivity(), getTaskListener());

        refreshLayout = (RefreshLayout) super.findViewById(R.id.comm_swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // The spinner shows from the start and is stopped by taskStateChanged once a request
        // changes state.
        refreshLayout.setRefreshing(true);
        refreshLayout.setVisibility(View.VISIBLE);
        recyclerView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);

        initExRecyclerView(recyclerView);

        recyclerView.setOnLoadingMoreListener(this);
        //          页尾动画
        refreshAnimView = (RefreshAnimationView) recyclerView.getFooterView().findViewById(R.id.refreshView);
        refreshAnimView.executeSetup3();
        // 适配器初始化
        initDataSearch();
        initAdapter();
    }

    /**
     * Builds a fresh statistics record for the current searchText, passed through
     * StringUtils.getUTF8, plus the device IP, the user id and fixed literal defaults.
     */
    private void initDataSearch() {
        searchStatistics = new SearchStatistics();
        searchStatistics.setPt("yytandriod");
        searchStatistics.setC(StringUtils.getUTF8(searchText));
        searchStatistics.setF("YD");
        searchStatistics.setSc("0");
        searchStatistics.setIp(DeviceInfo.getIp());
        searchStatistics.setUid(UserSession.getUserId());
        searchStatistics.setArea("0");
        searchStatistics.setAt("0");
        searchStatistics.setVv("0");
    }

    /**
     * adapter数据
     */
    abstract void initAdapter();

    /**
     * Counterpart of showNoData; both toggle the same layoutEmpty view.
     */
    public void hideNoDataPage() {
        ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.GONE);
    }

    @Override
    public void onDestroy() {
        if (refreshLayout != null) {
            refreshLayout.onDestroy();
            refreshLayout = null;
        }
        if (refreshAnimView != null) {
            refreshAnimView.onDestroy();
            refreshAnimView = null;
        }
        // The listener is removed first so the condition view can no longer call back into this
        // fragment while it is torn down.
        if (conditionView != null) {
            conditionView.setListener(null);
            conditionView.onDestroy();
            conditionView = null;
        }

        if (taskManager != null) {
            taskManager.onDestroy();
            taskManager = null;
        }
        moreListener = null;

        super.onDestroy();
    }

    /**
     * Resets the footer before a new list request: the whole footer is hidden, and inside it the
     * load-more button is hidden and the loading indicator shown. A null recycler view makes it do
     * nothing.
     */
    protected void initFooterView(ExRecyclerView recyclerView) {
        if (recyclerView != null) {
            if (loadingView == null || loadMoreView == null) {
                loadingView = recyclerView.getFooterView().findViewById(R.id.layLoading);
                loadMoreView = (TextView) recyclerView.getFooterView().findViewById(R.id.btnLoadMore);
            }
            ViewUtils.setViewState(recyclerView.getFooterView(), View.GONE);
            ViewUtils.setViewState(loadMoreView, View.GONE);
            ViewUtils.setViewState(loadingView, View.VISIBLE);
        }
    }

    @Override
    public void onLoadingMore() {
        requestListMoreData();
    }

    @Override
    public void onRefresh() {
        requestListUpdateData();
    }

    @Override
    protected void queryFailed(int msgType, int arg1, int arg2, Object obj) {
        super.queryFailed(msgType, arg1, arg2, obj);
        // Only arg2 equal to 6 switches to the subclass's no-network page; any other failure gets
        // just the base handling.
        if (arg2 == 6)
            noNetPage();
    }

    abstract void noNetPage();

    /**
     * A null result is dropped before dispatch, except for the ad type (a failed ad arrives as
     * null so that the list still shows). Types 0, 4 and 8 are condition results: 0
     * refreshes videoConditionView, 4 and 8 refresh conditionView, and each then requests the
     * list. Types 1-3, 5-7, 9-11 and the ad type go to success().
     */
    @Override
    public void querySuccess(int msgType, int arg1, int arg2, Object obj) {
        super.querySuccess(msgType, arg1, arg2, obj);
        if (obj == null && AdConstants.SEARCH_AD_MSG_TYPE != msgType)
            return;
        // Type 0 uses videoConditionView, which is only ever assigned by a subclass, so that
        // subclass must set it before such a result can arrive.
        if (msgType == 0) {
            videoConditionView.refreshData();
            requestListData();
        } else if (2 == msgType || 3 == msgType
                   || 1 == msgType) {
            success(msgType, arg1, arg2, obj);
        } else if (4 == msgType) {
            conditionView.refreshData();
            requestListData();
        } else if (6 == msgType || 7 == msgType
                   || 5 == msgType) {
            success(msgType, arg1, arg2, obj);
        } else if (8 == msgType) {
            conditionView.refreshData();
            requestListData();
        } else if (10 == msgType || 11 == msgType
                   || 9 == msgType) {
            success(msgType, arg1, arg2, obj);
        } else if (AdConstants.SEARCH_AD_MSG_TYPE == msgType) {
            success(msgType, arg1, arg2, obj);
        }

    }

    abstract void success(int msgType, int arg1, int arg2, Object obj);

    /**
     * Reload restarts from the condition stage rather than from the list request.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        requestData();
    }

    /**
     * Puts the footer back into its loading state and ends any pending load-more before the list
     * request starts.
     */
    @Override
    public void reqData() {
        initFooterView(recyclerView);
        recyclerView.finishLoadingMore();
        requestListData();
    }

    /**
     * 顶部筛选条件
     */
    abstract void requestConditonData();

    /**
     * Only starts the condition request; the list follows when a condition result of type 0, 4 or
     * 8 reaches querySuccess.
     */
    public void requestData() {
        super.requestData();
        requestConditonData();
    }

    /**
     * 刷新数据
     */
    abstract void requestListData();

    /**
     * 加载更多
     */
    abstract void requestListMoreData();

    /**
     * 更新数据
     */
    abstract void requestListUpdateData();

    public void setMoreListener(MorePopListener listener) {
        moreListener = listener;
    }

    public interface MorePopListener {

        void showMorePopWindow(MoreEntity entity);
    }

    /**
     * Forwards to the listener given to setMoreListener; onDestroy sets that listener to null.
     */
    public void showMorePopWindow(MoreEntity moreEntity) {
        moreListener.showMorePopWindow(moreEntity);
    }

    /**
     * msgType and arg are ignored; every empty result shows the same layoutEmpty view.
     */
    @Override
    public void showNoData(int msgType, int arg) {
        ViewUtils.setViewState(findViewById(R.id.layoutEmpty), View.VISIBLE);
    }

    @Override
    protected void taskStateChanged(TaskState state, int fiterMsgType, String message) {
        super.taskStateChanged(state, fiterMsgType, message);
        // The null check skips the work once onDestroy has run; on failure the recycler view also
        // leaves its loading-more state.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            if (state == TaskState.failed)
                recyclerView.finishLoadingMore();
        }
    }
}
