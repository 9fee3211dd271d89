/*
 * Fills in the base class's click flow for the "choice" playlist. It requests data when its view
 * is built, binds a YListAdapter and click handling in init, and on each refresh() shows either
 * YueDataController's choice list or the no-data layout. Pull gestures request either a reload or
 * a larger page through mCallbacks with numeric codes, and a retry sends the first request again.
 * Row clicks are handled by YueListBaseFragment.onItemClick, which reads the same controller list.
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

/**
 * 精选
 * 
 */
public class YueListChoiceFragment extends YueListBaseFragment {

    private PullToLoadListView mPullListView;

    private ListView mChoiceListView;

    private YListAdapter mChoiceAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mPullListView = (PullToLoadListView) msgLayout.findViewById(R.id.msg_frg_listView);

        // The load is requested before init has run; init must be called after onCreateView, since
        // init uses mPullListView.
        mCallbacks.MsgLoadData(35);

        return msgLayout;
    }
    


    @Override
    public void init(YinyuetaiDialog NetWarnDialog, YinyuetaiFreeFlowDialog FreeFlowDialog, YinyuetaiDialog mConfirmDiglog, int screenWidth) {
        // super.init must come first, because the adapter below is built from the dialogs it
        // stores.
        super.init(NetWarnDialog, FreeFlowDialog, mConfirmDiglog, screenWidth);

        mChoiceAdapter = new YListAdapter(activity, mNetWarnDialog, mFreeFlowDialog, screenWidth, "精选");

        mPullListView.setVisibility(View.VISIBLE);
        mChoiceListView = mPullListView.getRefreshableView();
        // Sets the type the base class uses to look up the clicked entry in the choice list.
        setYplayListEntity("choice");
        mChoiceListView.setOnItemClickListener(YueListChoiceFragment.this);
        mChoiceListView.setAdapter(mChoiceAdapter);
        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
    }

    public void refreshFailed() {
        mPullListView.onRefreshComplete();
    }

    public void refresh() {
        // hasNet runs before the data check, whatever the data turns out to be.
        hasNet();

        if (YueDataController.getInstance().getChoiceYplListEntity() != null && YueDataController.getInstance().getChoiceYplListEntity().getPlayLists() != null
                && YueDataController.getInstance().getChoiceYplListEntity().getPlayLists().size() > 0) {
            mChoiceAdapter.setYplList(YueDataController.getInstance().getChoiceYplListEntity().getPlayLists());
            mChoiceAdapter.notifyDataSetChanged();

            nodataLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);

        } else {
            nodataLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        }
        // Runs in both branches, so the pull indicator stops whether or not there is data.
        mPullListView.onRefreshComplete();
    }

    @Override
    public void noNet() {
        // Falls back to the base no-network handling only when nothing is cached, so a list that
        // is already loaded stays on screen offline.
        if (YueDataController.getInstance().getChoiceYplListEntity() == null || YueDataController.getInstance().getChoiceYplListEntity().getPlayLists() == null
                || YueDataController.getInstance().getChoiceYplListEntity().getPlayLists().size() <= 0) {
            super.noNet();
        }
    }

    public void GotoTop() {
        // Skips scrolling while the adapter is null, which means init has not run, or while it is
        // empty.
        if (mChoiceAdapter != null && mChoiceAdapter.getCount() > 0) {
            mChoiceListView.setSelection(0);
        }
    }

    private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener {
        @Override
        public void onRefresh() {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // A negative scrollY means the list was pulled down past its top, which sends code
                // 36. Otherwise code 37 asks for the current count plus 20; for example, 20 rows
                // request 40.
                if (mPullListView.getScrollY() < 0) {
                    mCallbacks.MsgLoadData(36);
                } else {
                    int count = mChoiceAdapter.getCount();
                    mCallbacks.MsgLoadData(37, (count + 20));
                }
            } else {
                Helper.DisplayFailedToastDialog(activity, activity.getResources().getString(R.string.no_network_state));
                // No load result will call refresh or refreshFailed here, so the pull indicator is
                // stopped directly.
                mPullListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void netWorkTry() {
        // Sends the first-load code 35 again before the base retry handling.
        mCallbacks.MsgLoadData(35);
        super.netWorkTry();
    }

}
