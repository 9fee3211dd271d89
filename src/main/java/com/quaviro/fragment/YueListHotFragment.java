/*
 * Follows the same flow as the choice fragment, but for the "hot" list in YueDataController. A
 * first load is requested when the view is built, init binds a YListAdapter and row clicks, and
 * refresh() shows either the cached hot list or the no-data layout. Pulls request a reload or a
 * larger page through mCallbacks by numeric code, and a retry sends the first request again. Row
 * clicks go to YueListBaseFragment.onItemClick, which reads the hot list because of the type set
 * here.
 */
package com.quaviro.fragment;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quaviro.controller.YueDataController;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.YListAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

/*
 * 最热
 */
public class YueListHotFragment extends YueListBaseFragment {

    private PullToLoadListView mPullListView;

    private ListView mHotListView;

    private YListAdapter mHotAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mPullListView = (PullToLoadListView) msgLayout.findViewById(R.id.msg_frg_listView);
        // init uses mPullListView, so it must be called after this view setup.
        mCallbacks.MsgLoadData(38);

        return msgLayout;
    }

    @Override
    public void init(YinyuetaiDialog NetWarnDialog, YinyuetaiFreeFlowDialog FreeFlowDialog, YinyuetaiDialog mConfirmDiglog, int screenWidth) {
        // Must come before the adapter is built, because the adapter reads the dialogs that
        // super.init stores.
        super.init(NetWarnDialog, FreeFlowDialog, mConfirmDiglog, screenWidth);
        mHotAdapter = new YListAdapter(activity, mNetWarnDialog, mFreeFlowDialog, screenWidth, "热门");

        mPullListView.setVisibility(View.VISIBLE);
        mHotListView = mPullListView.getRefreshableView();
        // Makes the base class look up clicked rows in the hot list.
        setYplayListEntity("hot");
        mHotListView.setOnItemClickListener(YueListHotFragment.this);
        mHotListView.setAdapter(mHotAdapter);
        mHotListView.setOnItemClickListener(this);
        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
    }

    public void refreshFailed() {
        mPullListView.onRefreshComplete();
    }

    public void refresh() {
        hasNet();

        if (YueDataController.getInstance().getHotYplListEntity() != null && YueDataController.getInstance().getHotYplListEntity().getPlayLists() != null
                && YueDataController.getInstance().getHotYplListEntity().getPlayLists().size() > 0) {

            nodataLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);

            mHotAdapter.setYplList(YueDataController.getInstance().getHotYplListEntity().getPlayLists());
            mHotAdapter.notifyDataSetChanged();

        } else {
            nodataLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        }
        // Called in both branches, so the pull indicator stops with or without data.
        mPullListView.onRefreshComplete();
    }

    @Override
    public void noNet() {
        // Delegates to the base no-network handling only when no hot list is cached, so a loaded
        // list stays visible offline.
        if (YueDataController.getInstance().getHotYplListEntity() == null || YueDataController.getInstance().getHotYplListEntity().getPlayLists() == null
                || YueDataController.getInstance().getHotYplListEntity().getPlayLists().size() <= 0) {
            super.noNet();
        }
    }

    public void GotoTop() {
        // Scrolling to row 0 is skipped while the adapter is null, which means init has not run,
        // or while it is empty.
        if (mHotAdapter != null && mHotAdapter.getCount() > 0) {
            mHotListView.setSelection(0);
        }
    }

    private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener {
        @Override
        public void onRefresh() {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Pulling down past the top (negative scrollY) sends code 40. Otherwise code 39
                // asks for the current count plus 20; for example, 40 rows request 60.
                if (mPullListView.getScrollY() < 0) {
                    mCallbacks.MsgLoadData(40);
                } else {
                    int count = mHotAdapter.getCount();
                    mCallbacks.MsgLoadData(39, (count + 20));
                }
            } else {
                Helper.DisplayFailedToastDialog(activity, activity.getResources().getString(R.string.no_network_state));
                // No load result will follow, so the pull indicator is stopped here.
                mPullListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void netWorkTry() {
        // Sends the first-load code 38 again before the base retry handling.
        mCallbacks.MsgLoadData(38);
        super.netWorkTry();
    }
}
