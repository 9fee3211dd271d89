/*
 * Shows recommended artists for one area in an ExRecyclerView with a header and a load-more
 * footer. newInstance stores the area and two flags as arguments. initLayout reads them and builds
 * the MediaRecommendManager, header, footer refresh view and adapter only when the area is
 * non-empty, so later request methods return early on a null manager. Requests go through the
 * manager with this fragment as listener, and querySuccess, keyed by task id, closes the loading
 * dialog, refreshes the adapter and re-evaluates the header. The host supplies a MoreListener and
 * a subscription map through setters.
 */
package com.quaviro.ui.fragment.subscribe;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import com.quaviro.api.ApiRequests;
import com.quaviro.api.MediaRecommendManager;
import com.quaviro.api.SubscribeCountManager;
import com.quaviro.task.entity.MediaUserRankSubEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.model.MediaUserRankModel;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.subscribe.SubscribeRecommendAdapter;
import com.quaviro.ui.fragment.basic.BaseFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.dialog.LoadingDialog;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.refresh.RefreshAnimationView;

import java.util.HashMap;

public class SubscribeRecommendFragment extends BaseFragment implements ExRecyclerView.LoadingMoreListener {
    /**
     * adapter
     */
    private SubscribeRecommendAdapter adapter;
    /**
     * class
     */
    private LinearLayoutManager layoutManager;
    /**
     * Null when the area argument is empty; requestData and onUserVisible check for this, while
     * other callers assume the manager exists.
     */
    private MediaRecommendManager mediaRecommendManager;
    /**
     * view
     */
    private String area;
    private ExRecyclerView recyclerView;
    private RefreshAnimationView refreshView;
    private SubscribeHeaderView headerView;
    private LoadingDialog loadingDialog = null;
    /**
     * from or param
     */
    private HashMap<Integer, Integer> subHashMap;
    private boolean fromSubscribeManager = false;//是否为订阅管理页面
    /**
     * Defaults to true, but when arguments exist it takes the stored value, or false if the key is
     * absent.
     */
    private boolean needCheckSub = true;
    /**
     * listener
     */
    private MoreListener moreListener;

    public static SubscribeRecommendFragment newInstance(String area, boolean fromSubscribeManager, boolean needCheckSub) {
        SubscribeRecommendFragment fragment = new SubscribeRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subscribe_area", area);
        bundle.putBoolean("subscribe_manager", fromSubscribeManager);
        bundle.putBoolean("subscribe_need_check_sub", needCheckSub);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 控制HeaderView
     */
    public void ctrlHeaderView() {
        // The no-subscription hint shows only when this page is not in the subscription manager
        // and the manager asks for the header; both objects must already have been built by
        // initLayout.
        if (fromSubscribeManager || !mediaRecommendManager.isShowHeaderView()) {
            headerView.showNoSubHintView(false);
        } else {
            headerView.showNoSubHintView(true);
        }
    }

    @Override
    protected void initExRecyclerView(ExRecyclerView recyclerView) {
        layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Sets the listener on the field, which initLayout assigns before calling this, so the
        // field and the parameter are the same view.
        this.recyclerView.setOnLoadingMoreListener(this);
    }

    private boolean checkIsGoSubUpdate(Object result) {
        boolean isGoSubUpdate = false;
        // When enabled, copies both counts into the static SubscribeCountManager fields and
        // returns true if their sum is positive, e.g. 0 artists and 2 users gives true; a null
        // result or null data gives false.
        if (needCheckSub) {
            MediaUserRankModel rankModel = (MediaUserRankModel) result;
            if (rankModel != null) {
                MediaUserRankSubEntity data = rankModel.getData();
                if (data != null) {
                    SubscribeCountManager.subArtistCount = data.getSubArtistCount();
                    SubscribeCountManager.subUserCount = data.getSubUserCount();
                    isGoSubUpdate = data.getSubUserCount() + data.getSubArtistCount() > 0;
                }
            }
        }
        return isGoSubUpdate;
    }

    private boolean checkIsNodata(Object result) {
        MediaUserRankModel rankModel = (MediaUserRankModel) result;
        if (rankModel != null) {
            MediaUserRankSubEntity data = rankModel.getData();
            // True only when data exists but its artist list is null or empty; a null model or
            // null data counts as having data.
            if (data != null && (data.getArtistList() == null || data.getArtistList().size() == 0)) {//查询为空
                return true;
            }
        }
        return false;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.frag_subscribe_recommend;
    }

    @Override
    protected void initLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initLayout(inflater, savedInstanceState);

        if (getArguments() != null) {
            area = getArguments().getString("subscribe_area");
            fromSubscribeManager = getArguments().getBoolean("subscribe_manager");
            needCheckSub = getArguments().getBoolean("subscribe_need_check_sub");
        }
        // With an empty area nothing is built and the fragment stays a bare layout.
        if (!DisplayUtils.isEmpty(area)) {
            // subHashMap is handed over only here, so setSubHashMap must run before initLayout for
            // the manager to receive it.
            mediaRecommendManager = new MediaRecommendManager(getBaseActivity(), getTaskListener(), subHashMap);
            headerView = new SubscribeHeaderView(getBaseActivity(), this, mediaRecommendManager);
            recyclerView = (ExRecyclerView) findViewById(R.id.comm_exRecyclerView);
            recyclerView.addHeaderView(headerView);
            initExRecyclerView(recyclerView);
            refreshView = (RefreshAnimationView) recyclerView.getFooterView().findViewById(R.id.refreshView);
            refreshView.executeSetup3();
            adapter = new SubscribeRecommendAdapter(getBaseActivity(), R.layout.item_subscribe_recommend, this, mediaRecommendManager);
            recyclerView.setAdapter(adapter);

            loadingDialog = new LoadingDialog(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels this fragment's pending requests first so no result arrives after the parts
        // below are released.
        ApiRequests.cancelTask(this);
        layoutManager = null;
        moreListener = null;
        if (loadingDialog != null) {
            loadingDialog.onDestroy();
            loadingDialog = null;
        }
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        if (mediaRecommendManager != null) {
            mediaRecommendManager.onDestroy();
            mediaRecommendManager = null;
        }
        if (refreshView != null) {
            refreshView.onDestroy();
            refreshView = null;
        }
        if (headerView != null) {
            headerView.onDestroy();
            headerView = null;
        }
        if (recyclerView != null) {
            recyclerView.onDestroy();
            recyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingMore() {
        // Relies on the manager existing, which means the area must be non-empty.
        mediaRecommendManager.getMediaRecommendMoreList(this);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (mediaRecommendManager == null) {
            return;
        }
        // Refetches the hot artist list each time the page becomes visible, without the loading
        // dialog that requestData shows.
        mediaRecommendManager.getHotArtistList(this, area);
    }

    @Override
    public void querySuccess(int taskId, int requestId, int pageNo, Object result) {
        super.querySuccess(taskId, requestId, pageNo, result);
        // Null results are ignored. Tasks 0 and 1 are handled alike, task 2 only ends the
        // load-more state and refreshes, and other ids do nothing.
        if (result != null) {
            if (taskId == 0) {
                loadingDialog.cancel();
                ctrlHeaderView();
                adapter.refreshData();
                recyclerView.finishLoadingMore();
            } else if (taskId == 1) {
                loadingDialog.cancel();
                ctrlHeaderView();
                adapter.refreshData();
                recyclerView.finishLoadingMore();
            } else if (taskId == 2) {
                recyclerView.finishLoadingMore();
                adapter.refreshData();
            }
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (mediaRecommendManager == null) {
            return;
        }
        mediaRecommendManager.getHotArtistList(this, area);
        // Shown after the request is issued; it is closed in querySuccess for tasks 0 and 1, or in
        // taskStateChanged on failure.
        loadingDialog.show();
    }

    public void scrollToTop() {
        if (layoutManager != null)
            layoutManager.scrollToPosition(0);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The header is re-evaluated only when the recommendation list has items.
        if (mediaRecommendManager != null && mediaRecommendManager.getMediaRecommendList() != null && mediaRecommendManager.getMediaRecommendList().size() != 0) {
            ctrlHeaderView();
        }
    }

    public void setMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setSubHashMap(HashMap<Integer, Integer> subHashMap) {
        // Only the field changes here; a manager that is already built keeps the map it was given.
        this.subHashMap = subHashMap;
    }

    public void showMorePopWindow(MoreEntity entity) {
        // Requires setMoreListener to have been called first; the same holds for showRefreshView.
        moreListener.showMorePopWindow(entity);
    }

    public void showRefreshView() {
        // Passes the manager's header flag to the host as the refresh-view flag.
        boolean isGoSubUpdate = mediaRecommendManager.isShowHeaderView();
        moreListener.showRefreshView(isGoSubUpdate);
    }

    @Override
    protected void taskStateChanged(TaskState state, int requestId, String extra) {
        super.taskStateChanged(state, requestId, extra);
        // A failed request closes the loading dialog so it does not stay on screen.
        if (state == TaskState.failed) {
            loadingDialog.cancel();
        }
    }

    /**
     * Implemented by the host to show the more menu for an entry and to toggle its refresh view.
     */
    public interface MoreListener {

        void showMorePopWindow(MoreEntity entity);

        void showRefreshView(boolean isShow);
    }
}
