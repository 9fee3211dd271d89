/*
 * Shows the tip list in a pull-to-load list that is backed by data cached in
 * MessageDataController. Loading is requested through mCallbacks with numeric codes: one code when
 * the fragment is created, and another on each pull, chosen by pull direction. Results come back
 * through refresh() or refreshFailed(). refresh() copies the controller's cached data into
 * mTipList, the same list the adapter was built on, and ends the pull animation. onStart applies
 * any cached data again, so the list is filled when the fragment comes back into view.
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

import com.quaviro.controller.MessageDataController;
import com.quaviro.data.TipDataEntity;
import com.quaviro.ui.R;
import com.quaviro.ui.adapter.MyMsgTipAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒
 * 
 */
public class MsgTipFragment extends BaseFragment {

    private PullToLoadListView mPullListView;

    private ListView mTipListView;

    /**
     * Shared with tipAdapter from init onward; each update clears and refills this list in place
     * rather than replacing it.
     */
    private List<TipDataEntity> mTipList = new ArrayList<TipDataEntity>(); // 提醒数据

    private MyMsgTipAdapter tipAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The load is requested before any view exists; its result is shown later through
        // refresh().
        mCallbacks.MsgLoadData(129);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mPullListView = (PullToLoadListView) msgLayout.findViewById(R.id.msg_frg_listView);
        mPullListView.setHeaderBgNull();
        // init uses mPullListView, so it must run after the lookup above.
        init();

        return msgLayout;
    }

    @Override
    public void onStart() {
        // tipAdapter already exists here because onCreateView runs before onStart. The adapter
        // count comes from the controller's tip list offset, not from the list size.
        if (MessageDataController.getInstance().getTipEntity().getData() != null) {
            mTipList.clear();
            mTipList.addAll(MessageDataController.getInstance().getTipEntity().getData());
            int count = MessageDataController.getInstance().getTiplistOffset();
            tipAdapter.setCount(count);
            tipAdapter.setTipList(mTipList);
            tipAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    private void init() {
        tipAdapter = new MyMsgTipAdapter(activity, mTipList);
        mTipListView = mPullListView.getRefreshableView();
        mTipListView.setAdapter(tipAdapter);
        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
        mNoDataText1.setText(getResources().getString(R.string.messagetip_nodata));

    }

    public void refresh() {
        // Clearing first means a null data set leaves the list empty, which selects the no-data
        // branch below.
        mTipList.clear();
        if (MessageDataController.getInstance().getTipEntity().getData() != null) {
            mTipList.addAll(MessageDataController.getInstance().getTipEntity().getData());
        }

        // An empty list hides the pull list and shows nodataLayout; both branches end the pull
        // animation.
        if (mTipList.size() != 0) {
            nodataLayout.setVisibility(View.GONE);
            mPullListView.setVisibility(View.VISIBLE);
            int count = MessageDataController.getInstance().getTiplistOffset();
            tipAdapter.setCount(count);
            tipAdapter.setTipList(mTipList);
            tipAdapter.notifyDataSetChanged();

            mPullListView.onRefreshComplete();

        } else {
            nodataLayout.setVisibility(View.VISIBLE);
            mPullListView.setVisibility(View.GONE);
            mPullListView.onRefreshComplete();
        }
    }

    /**
     * Only stops the pull indicator; the list keeps the rows it already shows.
     */
    public void refreshFailed() {
        mPullListView.onRefreshComplete();
    }

    private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener {
        @Override
        public void onRefresh() {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // A negative scrollY means the list was pulled down past its top, so code 130 is
                // sent. Otherwise code 131 carries the adapter's current count unchanged; for
                // example, 20 rows sends 20.
                if (mPullListView.getScrollY() < 0) {
                    mCallbacks.MsgLoadData(130);
                } else {
                    int count = tipAdapter.getCount();
                    mCallbacks.MsgLoadData(131, count);
                }
            } else {
                Helper.DisplayFailedToastDialog(activity, activity.getResources().getString(R.string.no_network_state));
            }

        }
    }
}
