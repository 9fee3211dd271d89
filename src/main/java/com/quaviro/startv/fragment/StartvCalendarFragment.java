/*
 * Shows the live-stream schedule as a pull-to-refresh list with sticky section headers. initLayout
 * creates the presenter and views and turns the refresh spinner on. requestData, onRefresh and
 * reloadData all ask the presenter for request type 0. querySuccess rebuilds the adapter and
 * header decoration for types 0 and 2, or appends rows for type 1. A failure with error code 6
 * shows the no-network page. onDestroy releases the refresh views and adapter before the base
 * class runs.
 */
package com.quaviro.startv.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.quaviro.startv.StartvCalendarItemMode;
import com.quaviro.startv.StartvCalendarPresenter;
import com.quaviro.startv.adapter.StartvCalendarAdapter;
import com.quaviro.task.entity.startv.StartvLiveVideosEntity;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.ui.fragment.comm.LoadingPageFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;

public class StartvCalendarFragment extends LoadingPageFragment
        implements ExRecyclerView.LoadingMoreListener, RefreshLayout.OnRefreshListener {

    protected RefreshLayout refreshLayout;
    private RefreshAnimationView footerRefreshView;
    private ExRecyclerView recyclerView;
    private StartvCalendarAdapter adapter;
    private ArrayList<StartvLiveVideosEntity> videoList = new ArrayList<>();  //直播视频
    private StartvCalendarPresenter calendarTask;
    private StickyRecyclerHeadersDecoration headerDecoration;

    public static StartvCalendarFragment newInstance() {

        return new StartvCalendarFragment();
    }

    @Override
    protected int inflateContentView() {

        return com.quaviro.ui.R.layout.frag_startv_calendar;
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {

        super.initLayout(inflater, savedInstanceState);

        // The presenter reports back through the base fragment's task listener, which leads to
        // querySuccess and queryFailed here.
        calendarTask = new StartvCalendarPresenter(getTaskListener());

        this.refreshLayout = (RefreshLayout) findViewById(com.quaviro.ui.R.id.comm_swipeRefreshLayout);

        this.refreshLayout.setOnRefreshListener(this);

        // The spinner is on from the start and stays on until querySuccess or taskStateChanged
        // turns it off.
        this.refreshLayout.setRefreshing(true);

        this.refreshLayout.setVisibility(View.VISIBLE);

        this.recyclerView = (ExRecyclerView) findViewById(com.quaviro.ui.R.id.comm_exRecyclerView);

        this.initExRecyclerView(this.recyclerView);

        // The footer's animation view is looked up inside the recycler view's footer and set up
        // once here.
        footerRefreshView = (RefreshAnimationView) recyclerView.getFooterView().findViewById(com.quaviro.ui.R.id.refreshView);

        footerRefreshView.executeSetup3();
    }

    @Override
    public void onDestroy() {

        if (refreshLayout != null) {

            refreshLayout.onDestroy();

            refreshLayout = null;
        }

        if (footerRefreshView != null) {

            footerRefreshView.onDestroy();

            footerRefreshView = null;
        }

        if (adapter != null) {

            adapter.onDestroy();

            adapter = null;
        }

        calendarTask = null;

        super.onDestroy();
    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onRefresh() {

        // A pull refresh repeats the first-page request, type 0, so its answer rebuilds the list.
        this.calendarTask.getColendarUpdateList(this, 0);
    }

    @Override
    protected void queryFailed(int requestType, int arg1, int errorCode, Object result) {

        super.queryFailed(requestType, arg1, errorCode, result);

        // Only error code 6 switches to the no-network view; other errors are left to the base
        // class.
        if (errorCode == 6) {

            showNoNet(true, com.quaviro.ui.R.mipmap.net_none_icon, com.quaviro.ui.R.string.net_none_hint);
        }
    }

    @Override
    public void querySuccess(int requestType, int arg1, int errorCode, Object result) {

        super.querySuccess(requestType, arg1, errorCode, result);

        // Any success hides the no-network view first, even when the result is empty.
        showNoNet(false, 0, 0);

        StartvCalendarItemMode calendarItemMode = (StartvCalendarItemMode) result;

        if (calendarItemMode != null) {

            // videoList becomes the returned data, which may be null or empty. checkIsNodata is
            // consulted before that data is used for types 0 and 1.
            videoList = calendarItemMode.getData();
        }

        if (result != null) {

            if (requestType == 0) {

                // A first-page result always discards the old adapter, so the list is rebuilt from
                // the new data rather than merged.
                if (adapter != null) {

                    adapter.clear();

                    adapter = null;
                }

                if (adapter == null && !checkIsNodata(result)) {

                    this.adapter = new StartvCalendarAdapter(getActivity(), videoList);

                    this.adapter.addAll(videoList);

                    this.recyclerView.setAdapter(adapter);

                    // The previous sticky-header decoration is removed before a new one is added,
                    // so decorations do not pile up across refreshes.
                    if (headerDecoration != null) {

                        this.recyclerView.removeItemDecoration(headerDecoration);
                    }

                    final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);

                    headerDecoration = decoration;

                    this.recyclerView.addItemDecoration(decoration);

                    // 数据变化时刷新头部

                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

                        @Override
                        public void onChanged() {
                            // Clearing the decoration's cached headers on each data change keeps
                            // the headers in step with the new rows.
                            decoration.invalidateHeaders();
                        }
                    });

                } else {

                    // Reached for type 0 when the data is null or empty. The empty layout is shown
                    // and the list is left without an adapter.
                    ViewUtils.setViewState(emptyLayout, 0);
                }

            } else if (requestType == 2) {

                // Type 2 also rebuilds the list from scratch, but without the empty-data check.
                if (adapter != null) {

                    adapter.clear();

                    adapter = null;
                }

                if (adapter == null) {

                    this.adapter = new StartvCalendarAdapter(getActivity(), videoList);

                    this.adapter.addAll(videoList);

                    this.recyclerView.setAdapter(adapter);

                    final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);

                    this.recyclerView.addItemDecoration(decoration);

                    // 数据变化时刷新头部
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

                        @Override
                        public void onChanged() {

                            decoration.invalidateHeaders();
                        }
                    });
                }
            } else if (requestType == 1) { // 加载更多的视频

                // For type 1, an empty page shows the no-more-data footer. Otherwise the page is
                // appended to the existing adapter, and it is dropped when there is no adapter.
                if (checkIsNodata(result)) {

                    showNoMoreData(recyclerView, 0);

                } else if (adapter != null) {

                    adapter.addAll(videoList);
                }
            }
        }

        // The spinner stops after every success, including null results and unknown request types.
        if (refreshLayout != null) {

            refreshLayout.setRefreshing(false);
        }
    }

    // 返回的数据是否为空

    private boolean checkIsNodata(Object object) {

        // Returns true only for a model whose data is null or empty; a null object gives false.
        StartvCalendarItemMode startvCalendarItemMode = (StartvCalendarItemMode) object;

        return startvCalendarItemMode != null && (startvCalendarItemMode.getData() == null || startvCalendarItemMode.getData().size() == 0);
    }

    @Override
    protected void reloadData() {

        super.reloadData();

        // Retrying from the error page sends the same type 0 request as a refresh.
        requestData();
    }

    @Override
    protected void taskStateChanged(BaseFragment.TaskState state, int from, String tag) {

        super.taskStateChanged(state, from, tag);

        AppLogger.i("tag:" + tag);

        // Any task state change stops the refresh spinner.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void requestData() {

        super.requestData();

        this.calendarTask.getColendarUpdateList(this, 0);
    }

}
