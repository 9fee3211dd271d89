/*
 * Shared base for the subscription list screens. It sets up a pull-to-refresh layout and a paging
 * ExRecyclerView, and creates a SubscribeManagerHelper with the activity and getTaskListener().
 * Each of the four load triggers (reload, pull, first request, becoming visible) goes to the
 * subclass's requestListData. Results return through querySuccess, keyed by queryIndex: 0 and 1
 * are the first and next pages of the artist list, and 2 and 3 are single-page lists read as
 * SubscribeMediaModel. An empty result hides the list and shows an empty view for that index;
 * otherwise the result goes to the subclass's success.
 */
package com.quaviro.ui.fragment.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaviro.helper.SubscribeManagerHelper;
import com.quaviro.task.entity.SubscribeArtistEntity;
import com.quaviro.task.entity.SubscribeMediaEntity;
import com.quaviro.task.entity.model.SubscribeArtistModel;
import com.quaviro.task.entity.model.SubscribeMediaModel;
import com.quaviro.ui.R;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.LogUtil;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;
import com.quaviro.view.refresh.RefreshLayout;

import java.util.ArrayList;

/**
 * 订阅管理（查看艺人、专辑、好友的基类）
 */
abstract class BaseSubscribeFragment extends BaseFragment implements RefreshLayout.OnRefreshListener{

    protected RefreshLayout   yRefreshLayout;
    protected ExRecyclerView  yRecycleView; //分页控件
    private RefreshAnimationView yRefreshView;

    /**
     * Created in initLayout; subclasses send their list requests through it.
     */
    protected SubscribeManagerHelper yHelper;

    @Override
    protected int inflateContentView() {
        return R.layout.frag_subscribe_manager_artist;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.initLayout(inflater, savedInstanceSate);
        // 初始化Helper
        yHelper = new SubscribeManagerHelper(getActivity(), getTaskListener());
        
        yRefreshLayout = (RefreshLayout) findViewById(R.id.comm_swipeRefreshLayout);
        yRefreshLayout.setOnRefreshListener(this);
        // The spinner turns on before the first load; querySuccess and taskStateChanged turn it
        // off.
        yRefreshLayout.setRefreshing(true);
        yRefreshLayout.setVisibility(View.VISIBLE);

        yRecycleView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);
        initExRecyclerView(yRecycleView);
        // The footer's animation view is kept so onDestroy can release it.
        yRefreshView = (RefreshAnimationView) yRecycleView.getFooterView().findViewById(R.id.refreshView);
        yRefreshView.executeSetup3();

        // Runs last so the subclass can attach its adapter to the yRecycleView set up just above.
        initAdapter();
    }

    abstract void initAdapter();


    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object result) {
        super.querySuccess(queryIndex, resultType, resultCode, result);
        // Any success clears a no-network view that queryFailed may have shown.
        showNoNet(false, 0, 0);
        // A null result skips every branch, and only the spinner is stopped below.
        if(result != null){
            // Indexes 0 and 1 must carry a SubscribeArtistModel, because checkArtistIsNodata casts
            // to it. An empty first page hides the whole refresh layout.
            if(queryIndex == 0){
                if(checkArtistIsNodata(result)) {//如果无数据
                    yRefreshLayout.setVisibility(View.GONE);
                    showNoDataView(0);
                }else{
                    success(queryIndex, resultType, resultCode, result);
                }
                yRecycleView.finishLoadingMore(); //结束加载
            }else if(1 == queryIndex){//加载更多

                // For a next page, an empty list ends paging with showNoMoreData instead of ending
                // the load state.
                if(checkArtistIsNodata(result)){//判断是否无数据返还
                    showNoMoreData(yRecycleView,0);
                }else{ // 返还数据后必须手动给加载状态
                    yRecycleView.finishLoadingMore();
                    success(queryIndex, resultType, resultCode, result);
                }
            }else if(2 == queryIndex){
                if(checkUserIsNodata(result)) {//如果没数据
                    yRefreshLayout.setVisibility(View.GONE);
                    showNoDataView(2);
                }else{
                    success(queryIndex, resultType, resultCode, result);
                    showNoMoreData(yRecycleView, 0);
                }
                yRecycleView.finishLoadingMore(); //结束加载
            }else if(3 == queryIndex){
                if(checkUserIsNodata(result)) {//如果没数据
                    yRefreshLayout.setVisibility(View.GONE);
                    showNoDataView(3);
                }else{
                    success(queryIndex, resultType, resultCode, result);
                    showNoMoreData(yRecycleView, 0);
                }
                yRecycleView.finishLoadingMore(); //结束加载
            }
        }
        // Runs after every success, including a null result.
        yRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void queryFailed(int queryIndex, int resultType, int resultCode, Object result) {
        super.queryFailed(queryIndex, resultType, resultCode, result);
        // Other failure codes leave the view unchanged here.
        if(resultCode == 6){ // 网络不可用
            showNoNet(true, R.mipmap.net_none_icon, R.string.net_none_hint);
        }
    }

    abstract void success(int queryIndex, int resultType, int resultCode, Object result);

    /**
     * 检测艺人是否无数据，共用
     * @param result
     * @return
     */
    private boolean checkArtistIsNodata(Object result) {
        SubscribeArtistModel model = (SubscribeArtistModel) result;
        if (model != null) {
            ArrayList<SubscribeArtistEntity> temp = model.getData();
            if (temp == null || temp.size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测媒体或好友是否无数据，共用
     * @param result
     * @return
     */
    private boolean checkUserIsNodata(Object result) {
        SubscribeMediaModel model = (SubscribeMediaModel) result;
        if (model != null) {
            ArrayList<SubscribeMediaEntity> temp = model.getData();
            if (temp == null || temp.size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示无数据信息，共用
     */
    private void showNoDataView(int index) {
        if(index == 0) {
            showNoData(R.mipmap.subscribe_none_data_icon, R.string.subscribe_no_artist);
        }else if(index == 2) {
            showNoData(R.mipmap.subscribe_none_data_icon, R.string.subscribe_no_media);
        }else if(index == 3) {
            showNoData(R.mipmap.subscribe_none_data_icon, R.string.subscribe_no_friend);
        }
    }

    @Override
    protected void taskStateChanged(TaskState state, int resultCode, String tag) {
        super.taskStateChanged(state, resultCode, tag);
        yRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        requestListData();
    }

    @Override
    public void onRefresh() {
        requestListData();
    }

    @Override
    protected void requestData() {
        super.requestData();
        LogUtil.e("==requestData==");
        requestListData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        LogUtil.e("==onUserVisible==");
        requestListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(yRefreshLayout != null) {
            yRefreshLayout.onDestroy();
            yRefreshLayout = null;
        }
        if(yRefreshView != null){
            yRefreshView.onDestroy();
            yRefreshView = null;
        }
    }

    /**
     * These hooks are package-private, so subclasses must live in this package.
     */
    abstract void requestListData();
    abstract void requestListUpdateData();
    abstract void requestListMoreData();

}
