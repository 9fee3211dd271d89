/*
 * Shows the "new" playlist list in a pull-to-load list view, with its data read from the shared
 * YueDataController singleton. onCreateView finds the pull list and asks the host through
 * mCallbacks to load with code 41. init uses mPullListView, so it must run after onCreateView; it
 * builds the adapter and wires the refresh listener. refresh copies the controller's playlists
 * into the adapter, switches between the no-data and content layouts, and ends the pull animation.
 * A pull sends code 43 at the top or code 42 with a larger count at the bottom, and shows a toast
 * instead when there is no connection.
 */
package com.quaviro.fragment;

import android.app.Activity;
import android.content.Context;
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
 * 最新
 */
public class YueListNewFragment extends YueListBaseFragment
{
    public PullToLoadListView mPullListView;

    private ListView mNewListView;

    private YListAdapter mNewAdapter;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The pull list is looked up inside msgLayout, which is the same view this method returns.
        mPullListView = (PullToLoadListView) msgLayout.findViewById(R.id.msg_frg_listView);
        // Starts the first load before the view is returned; nothing here waits for its result.
        mCallbacks.MsgLoadData(41);
        return msgLayout;
    }

    @Override
    public void init(YinyuetaiDialog netWarnDialog, YinyuetaiFreeFlowDialog freeFlowDialog, YinyuetaiDialog confirmDiglog,
                     int screenWidth)
    {
        super.init(netWarnDialog, freeFlowDialog, confirmDiglog, screenWidth);
        mNewAdapter = new YListAdapter(activity, mNetWarnDialog, mFreeFlowDialog, screenWidth, "最新");
        mPullListView.setVisibility(View.VISIBLE);
        // The inner ListView holds the rows, so the adapter and click listener go on it rather
        // than on the pull wrapper.
        mNewListView = mPullListView.getRefreshableView();
        setYplayListEntity("new");
        mNewListView.setOnItemClickListener(this);
        mNewListView.setAdapter(mNewAdapter);
        mNewListView.setOnItemClickListener(this);
        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
    }

    public void GotoTop()
    {
        // Scrolls only when rows exist; the null check covers a call made before init has built
        // the adapter.
        if (mNewAdapter != null && mNewAdapter.getCount() > 0)
        {
            mNewListView.setSelection(0);
        }
    }

    public void refreshFailed()
    {
        // Only the pull animation is ended, so the rows already shown stay on screen after a
        // failed load.
        mPullListView.onRefreshComplete();
    }

    public void refresh()
    {
        hasNet();
        // A missing entity, a null list and a size of 0 all count as no data; for example, an
        // empty list shows nodataLayout and hides the content.
        if (YueDataController.getInstance().getNewYplListEntity() == null
            || YueDataController.getInstance().getNewYplListEntity().getPlayLists() == null
            || !(YueDataController.getInstance().getNewYplListEntity().getPlayLists().size() > 0))
        {
            nodataLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        }
        else
        {
            mNewAdapter.setYplList(YueDataController.getInstance().getNewYplListEntity().getPlayLists());
            mNewAdapter.notifyDataSetChanged();
            nodataLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        }
        // Runs on both branches so the pull header closes even when no data came back.
        mPullListView.onRefreshComplete();
    }

    @Override
    public void noNet()
    {
        // Falls back to the base no-network handling only when there is nothing to show; with
        // playlists already loaded, the list stays visible.
        if (YueDataController.getInstance().getNewYplListEntity() == null
            || YueDataController.getInstance().getNewYplListEntity().getPlayLists() == null
            || !(YueDataController.getInstance().getNewYplListEntity().getPlayLists().size() > 0))
        {
            super.noNet();
        }
    }

    @Override
    public void netWorkTry()
    {
        // Repeats the first-display request (code 41) before the base class retry handling.
        mCallbacks.MsgLoadData(41);
        super.netWorkTry();
    }

    private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener
    {

        @Override
        public void onRefresh()
        {
            // Connectivity is checked here, before any request, so no load starts while offline.
            ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.isConnected())
            {
                // A negative scrollY is taken as a pull at the top and requests code 43; any other
                // offset counts as a pull at the bottom.
                if (mPullListView.getScrollY() < 0)
                {
                    mCallbacks.MsgLoadData(43);
                }
                else
                {
                    int totalCount = mNewAdapter.getCount();
                    // Asks for 20 more rows than are shown; with 40 rows in the adapter it sends
                    // 60.
                    mCallbacks.MsgLoadData(42, totalCount + 20);
                }
            }
            else
            {
                Helper.DisplayFailedToastDialog(activity, activity.getResources().getString(R.string.no_network_state));
                // The header is closed here because no load was started that could end it through
                // refresh or refreshFailed.
                mPullListView.onRefreshComplete();
            }

        }

    }
}
