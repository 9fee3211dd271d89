/*
 * Shows the user's saved (favorite) MV list and lets the user play, remove or batch-remove
 * entries. Every server request goes through TaskHelper with an operator code: 66, 67 and 68 fetch
 * the list, 74 removes a single entry and 75 removes a batch. Each result comes back through
 * processTaskFinish, which reads the list cached in VideoDataController rather than the response
 * body. Edit mode switches the adapter to selection rows and detaches the click and refresh
 * listeners. Selected items are first removed only from the local list and collected in
 * deleteList, then sent together when the user confirms the commit.
 */
package com.quaviro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quaviro.controller.VideoDataController;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MvCollectionAdapter;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Show favorite mv list
 */
public class MvCollectionActivity extends BaseActivity
{
    /**
     * Besides the videos, the adapter keeps a list of selected id strings (getList) and an
     * edit-mode flag (setType/isType); every handler below reads or resets these two.
     */
    private MvCollectionAdapter            mMvCollectionAdapter;
    /**
     * The pull-to-load wrapper receives the refresh listener, while the row click listeners go on
     * the inner ListView that getRefreshableView returns.
     */
    private PullToLoadListView             mPullListView;
    private ListView                       mActualListView;

    @InjectView(R.id.title_edit)
    ImageButton                            titleEdit;
    @InjectView(R.id.mv_collection_all_select)
    ImageView                              allSelectBtn;
    @InjectView(R.id.mv_collection_delete_item)
    ImageView                              deleteSelectBtn;
    /**
     * This field is injected and is also assigned again with findViewById in initialize; both use
     * the same id.
     */
    @InjectView(R.id.mv_collection_linearlayout3)
    LinearLayout                           editSelectLayout;
    @InjectView(R.id.title_edit_commit_btn)
    ImageButton                            commitBtn;
    @InjectView(R.id.title_edit_cancel_btn)
    ImageButton                            cancelBtn;
    @InjectView(R.id.title_return_btn)
    ImageButton                            titleReturn;
    @InjectView(R.id.title_imageview)
    ImageView                              titleIV;

    /**
     * Built from the base class's dialogs and passed to the adapter, so initOperatorHelper has to
     * run before the adapter is constructed.
     */
    private OperatorHelper                 mHelper;

    /**
     * Working copy of the collection, refilled from VideoDataController after each fetch or
     * delete; in edit mode entries are removed from it locally before the server confirms
     * anything.
     */
    private List<VideoEntity>              videoList;

    public static final int                MSG_SET_CONTENT = 1;

    /**
     * Number of pages loaded so far, reset to 1 by a first fetch or refresh and raised by 1 after
     * each successful load-more; the next load-more requests offset count * 20.
     */
    private int                            count;

    /**
     * Shared by the commit, cancel and back-key confirmations; it is reassigned each time, so the
     * inner listeners dismiss whichever dialog was created last.
     */
    private YinyuetaiDialog                mCollectionMvDialog;
    /**
     * Ids removed locally in edit mode; they are joined with commas for the batch request and
     * passed to delBatchMyCollectionVideo once the server reports success.
     */
    private List<String>                   deleteList;
    /**
     * Data index of the long-pressed entry, set just before the single-delete request; the success
     * handler reads the index from here, not from the response.
     */
    private int                            removeLocation;

    /**
     * The lists exist before onCreate, so initialize can hand videoList to the adapter right away.
     */
    public MvCollectionActivity()
    {
        videoList = new ArrayList<VideoEntity>();
        deleteList = new ArrayList<String>();

        count = 0;
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because initialize looks up and configures
        // views from it.
        setContentView(R.layout.mv_collection);
        initialize(savedInstanceState);
    }

    /**
     * Runs every time the activity becomes visible, so returning from the player also reloads the
     * list; the loading dialog shown here is dismissed in processTaskFinish.
     */
    @Override
    protected void onStart ()
    {
        super.onStart();
        mLoadingDialog.show();
        // Code 66 at offset 0 is the first-page fetch; the same request is used by netWorkTry.
        TaskHelper.getMyMVList(this, mListener, 66, 0);
    }

    // 实现operator的初始化 并添加到交由activity管理
    private void initOperatorHelper ()
    {
        mHelper = new OperatorHelper(this, mFreeDownloadDialog, mNetWarnDownDialog, mLoadingDialog, mFreeFlowDialog,
                mConfirmDiglog, mNetWarnDialog);
        mHelper.setmMain(mMain);
    }

    /**
     * The edit button starts disabled and hidden, and only a fetch that returns a non-empty list
     * shows it.
     */
    @Override
    protected void initialize ( Bundle savedInstanceState )
    {
        titleIV.setImageResource(R.drawable.title_favmv);
        titleEdit.setOnClickListener(new MyOnClickListener());
        titleEdit.setEnabled(false);
        titleEdit.setVisibility(View.GONE);
        titleReturn.setOnClickListener(new MyOnClickListener());
        editSelectLayout = (LinearLayout) findViewById(R.id.mv_collection_linearlayout3);
        allSelectBtn.setOnClickListener(new MyOnClickListener());
        deleteSelectBtn.setOnClickListener(new MyOnClickListener());

        commitBtn.setVisibility(View.GONE);
        commitBtn.setOnClickListener(new MyOnClickListener());
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(new MyOnClickListener());

        // super.initialize runs after the listener wiring and before the helper and adapter are
        // built, since both take the base class's dialogs.
        super.initialize(savedInstanceState);
        initOperatorHelper();
        // The adapter gets the screen width from the default display, along with the helper and
        // the shared task listener.
        mMvCollectionAdapter = new MvCollectionAdapter(this, mNetWarnDialog, mFreeFlowDialog, false, false, videoList,
                getWindowManager().getDefaultDisplay().getWidth(), this, mHelper, mListener);
        mPullListView = (PullToLoadListView) findViewById(R.id.mycollection_mv_listView1);
        mActualListView = mPullListView.getRefreshableView();
        mActualListView.setAdapter(mMvCollectionAdapter);
        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
        mPullListView.setOnRefreshListener(new MyOnRefreshListener());

        // Both fallback layouts start hidden; the empty-state texts and images are set once here,
        // and processTaskFinish or commitEdit show them later.
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);
        mNoDataText1.setText(getResources().getString(R.string.collection_mv_text1));
        mNoDataText2.setText(getResources().getString(R.string.collection_mv_text2));
        mNoDataImage.setImageResource(R.drawable.mysubscribe_mv_nodata);
        mNoDataBigImage.setImageResource(R.drawable.no_mv_data);
    }

    /**
     * statusCode 0 means the request succeeded; the branches then dispatch on the operator code
     * that the request was started with.
     */
    @Override
    protected void processTaskFinish ( int statusCode, int operatorType, Object obj )
    {
        if (statusCode == 0)
        {
            // 66: first fetch, 67: pull-down refresh, 68: load more
            if (operatorType == 66 || operatorType == 68
                    || operatorType == 67)
            {
                // Example: the first fetch sets count to 1, so a load-more asks for offset 20; if
                // that succeeds count becomes 2, and the next load-more asks for offset 40.
                count = (operatorType == 68) ? count + 1 : 1;
                mPullListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                mNoNetLayout.setVisibility(View.GONE);
                // The whole list is replaced from the controller's cache, even for a load-more, so
                // the cache is expected to hold every page fetched so far.
                videoList.clear();
                videoList.addAll(VideoDataController.getInstance().getMyMVList().getVideos());
                mLoadingDialog.dismiss();
                // With an empty cache, the no-data layout replaces the list and the edit button
                // keeps its earlier state.
                if (videoList.size() != 0)
                {
                    titleEdit.setEnabled(true);
                    titleEdit.setVisibility(View.VISIBLE);
                    mMvCollectionAdapter.setVideoList(VideoDataController.getInstance().getMyMVList().getVideos());
                    mMvCollectionAdapter.notifyDataSetChanged();
                    mPullListView.onRefreshComplete();
                    titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);// 为有数据的时候
                }
                else
                {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
            }
            else if (operatorType == 74)
            {
                // Single-delete result: the JSON becomes a MsgEntity, and a null entity or empty
                // message skips any change; a parse exception is caught and ignored, leaving the
                // list untouched.
                String str = (String) obj;
                Gson gson = new Gson();
                try
                {
                    MsgEntity mMsgEntity = gson.fromJson(str, MsgEntity.class);
                    if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage()))
                    {
                        if (mMsgEntity.isSuccess())
                        {
                            // Drops the entry at removeLocation from the controller's cache, then
                            // rebuilds videoList from that cache so the adapter and the cache
                            // agree.
                            VideoDataController.getInstance().delOneMyCollectionVideo(removeLocation);
                            videoList.clear();
                            videoList.addAll(VideoDataController.getInstance().getMyMVList().getVideos());
                            mMvCollectionAdapter.setVideoList(videoList);
                            mMvCollectionAdapter.notifyDataSetChanged();
                            Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                        }
                        else
                        {
                            Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            else if (operatorType == 75)
            {
                // Batch-delete result: commitEdit runs on success, on failure and on an empty
                // message, so edit mode is left in each case except a parse exception.
                String str = (String) obj;
                Gson gson = new Gson();
                try
                {
                    MsgEntity mMsgEntity = gson.fromJson(str, MsgEntity.class);
                    if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage()))
                    {
                        if (mMsgEntity.isSuccess())
                        {
                            // Only here, after the server confirms, are the collected ids removed
                            // from the controller's cache.
                            VideoDataController.getInstance().delBatchMyCollectionVideo(deleteList);
                            mMvCollectionAdapter.setVideoList(VideoDataController.getInstance().getMyMVList().getVideos());
                            mMvCollectionAdapter.notifyDataSetChanged();
                            commitEdit();
                            Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                        }
                        else
                        {
                            Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                            commitEdit();
                        }
                    }
                    else
                    {
                        commitEdit();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
        else
        {
            // If the first fetch fails, the no-network layout is shown only when nothing is
            // cached, so a failed reload still leaves an earlier list on screen.
            if (operatorType == 66)
            {
                if (VideoDataController.getInstance().getMyMVList().getVideos() == null
                        || VideoDataController.getInstance().getMyMVList().getVideos().size() == 0)
                {
                    titleEdit.setEnabled(false);
                    mNoNetLayout.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
            }
            else if (operatorType == 75)
            {
                // A failed batch delete still leaves edit mode; commitEdit then restores the
                // locally removed items from the cache.
                commitEdit();
            }
            // For every failed request, the pull animation and the loading dialog are stopped.
            mPullListView.onRefreshComplete();
            mLoadingDialog.dismiss();
        }
        // The base class gets every result, whatever its status or operator code.
        super.processTaskFinish(statusCode, operatorType, obj);
    }

    /**
     * 提交编辑以后的操作
     */
    private void commitEdit ()
    {
        // Decides from the controller's cache, not videoList. Example: the user removes 3 of 5
        // items locally and the server rejects the batch, so the cache still holds 5 and all 5
        // come back.
        if (VideoDataController.getInstance().getMyMVList().getVideos().size() == 0)
        {
            mPullListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoNetLayout.setVisibility(View.GONE);
            titleEdit.setEnabled(false);
            titleEdit.setVisibility(View.GONE);
        }
        else
        {
            titleEdit.setEnabled(true);
            titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);

            mPullListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mNoNetLayout.setVisibility(View.GONE);
            videoList.clear();
            videoList.addAll(VideoDataController.getInstance().getMyMVList().getVideos());
            mMvCollectionAdapter.setVideoList(videoList);
        }
        // setType(false) turns the rows back from selection mode to normal display.
        mMvCollectionAdapter.setType(false);
        mMvCollectionAdapter.notifyDataSetChanged();
        mLoadingDialog.dismiss();
        mLoadingDialog.cancel();
        // Restores the normal title bar: return and edit buttons visible, commit and cancel
        // hidden.
        editSelectLayout.setVisibility(View.GONE);
        titleReturn.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.VISIBLE);
        commitBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }

    /**
     * 取消编辑以后的操作
     */
    private void cancelEdit ()
    {
        // Discards the local removals by refilling from the cache and clears the adapter's
        // selection; the callers clear deleteList themselves.
        videoList.clear();
        videoList.addAll(VideoDataController.getInstance().getMyMVList().getVideos());
        mMvCollectionAdapter.setVideoList(videoList);
        mMvCollectionAdapter.setType(false);
        mMvCollectionAdapter.notifyDataSetChanged();
        editSelectLayout.setVisibility(View.GONE);
        titleReturn.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.setEnabled(true);
        titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
        commitBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);

        mPullListView.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);
        mMvCollectionAdapter.getList().clear();
    }

    @Override
    protected void netWorkTry ()
    {
        // Retries the first-page fetch (code 66, offset 0) before the base class does its own
        // retry handling.
        TaskHelper.getMyMVList(this, mListener, 66, 0);
        super.netWorkTry();
    }

    /**
     * A long press offers a one-item menu, and choosing it starts a single delete with code 74.
     * Returning true consumes the long press, so no item click follows it.
     */
    private class MyOnLongClickListener implements AdapterView.OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick ( AdapterView<?> parent, View view, final int position, long id )
        {
            String[] items = { "取消收藏" };
            AlertDialog.Builder builder = new AlertDialog.Builder(MvCollectionActivity.this);
            // position - 1 turns the list row into an index in the cached list; the item click
            // listener uses the same offset.
            builder.setTitle(VideoDataController.getInstance().getMyMVList().getVideos().get(position - 1).getTitle());
            builder.setCancelable(true);
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick ( DialogInterface dialog, int which )
                {
                    // removeLocation has to be stored before the request, because the 74 handler
                    // reads it when the response arrives.
                    removeLocation = position - 1;
                    TaskHelper.delMyCollectionMV(MvCollectionActivity.this, mListener,
                            74, VideoDataController.getInstance().getMyMVList()
                                    .getVideos().get(position - 1).getId());
                }
            });
            builder.create().show();
            return true;
        }
    }

    /**
     * Resets the adapter's position marker to -1, then refreshes or loads more only when the
     * active network reports it is connected.
     */
    private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener
    {
        @Override
        public void onRefresh ()
        {
            mMvCollectionAdapter.setmPos(-1);
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected())
            {
                // A negative scroll on the wrapper counts as a pull at the top, which reloads from
                // offset 0 (code 67). Any other pull is a load-more (code 68) at offset count *
                // 20, e.g. 40 when count is 2.
                if (mPullListView.getScrollY() < 0)
                {
                    TaskHelper.getMyMVList(MvCollectionActivity.this, mListener,
                            67, 0);
                }
                else
                {
                    TaskHelper.getMyMVList(MvCollectionActivity.this, mListener,
                            68, count * 20);
                }
            }
            else
            {
                Helper.DisplayFailedToastDialog(MvCollectionActivity.this,
                        getResources().getString(R.string.no_network_state));
                // Without a network no request is sent, so the refresh indicator has to be stopped
                // here.
                mPullListView.onRefreshComplete();
            }
        }
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick ( AdapterView<?> parent, View view, final int position, long id )
        {
            try
            {
                // Entries that are null or have id "0" cannot be played and are ignored.
                final VideoEntity entity = VideoDataController.getInstance().getMyMVList().getVideos().get(position - 1);
                if (entity == null || "0".equals(entity.getId()))
                    return;
                // 0: play directly, 1: plain warning, 2: free-flow user warning, 3: free-flow order guide
                final int showType = Helper.isNeedRemind() ? (Helper.isFreeUser() ? 2 : (Helper.isUnicomOrTelecom() ? 3
                        : 1)) : 0;
                if (showType == 0)
                {
                    jumpActivity(entity);
                }
                else if (showType == 3)
                {
                    // Order-guide dialog: the right button opens the free-flow web page and logs
                    // two events, the left button plays anyway, and the center button does
                    // nothing.
                    IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                    mFreeFlowDialog.setContent(getResources().getString(
                            Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
                                    : R.string.yyt_freeflow_dialog_guide_paly));
                    mFreeFlowDialog
                            .setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {
                                @Override
                                public void processRightListener ()
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(MvCollectionActivity.this, FreeFlowWebViewActivity.class);
                                    startActivity(intent);
                                    IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                                    IntentServiceAgent.onMobclickEvent("Order_Prompt",
                                            "播放订购提示的我要免流量的的点击次数");
                                }

                                @Override
                                public void processLeftListener ()
                                {
                                    jumpActivity(entity);
                                }

                                @Override
                                public void processCenterListener ()
                                {

                                }


                            });

                    mFreeFlowDialog.show();
                }
                else if (showType == 2)
                {
                    // Free-user warning: the right button only closes the dialog, and the left
                    // button plays.
                    mNetWarnDialog.setContent(getResources().getString(
                            Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom
                                    : R.string.yyt_freeflow_dialog_playvideotext));
                    mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                        @Override
                        public void processRightListener ()
                        {
                            mNetWarnDialog.dismiss();
                        }

                        @Override
                        public void processLeftListener ()
                        {
                            jumpActivity(entity);
                        }
                    });
                    mNetWarnDialog.show();

                }
                else
                {
                    // Plain warning: only the left button does something, opening the player.
                    mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                        @Override
                        public void processRightListener ()
                        {

                        }

                        @Override
                        public void processLeftListener ()
                        {
                            jumpActivity(entity);
                        }
                    });
                    mNetWarnDialog.show();
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Opens the player detail screen with the id (converted to a string with + ""), title and play
     * URL, not full screen, and slides the new screen in from the left.
     */
    private void jumpActivity ( VideoEntity videoEntity )
    {
        Intent intent = new Intent();
        intent.putExtra("videoId", videoEntity.getId() + "");
        intent.putExtra("title", videoEntity.getTitle());
        intent.putExtra("playUrl", videoEntity.getPlayUrl());
        intent.putExtra("enterFullPlay", false);
        intent.setClass(this, VideoPlayerDetailActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, 0);
    }

    /**
     * The handler finds out which button was tapped by comparing against the injected views, so
     * one class serves all six buttons.
     */
    private class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick ( View v )
        {
            if (v.equals(titleReturn))
            {
                finish();
            }
            else if (v.equals(titleEdit))
            {
                // Entering edit mode removes the refresh, click and long-click listeners, so taps
                // only change the selection; the old selection and deleteList are cleared first.
                titleEdit.setEnabled(false);
                deleteList.clear();
                mMvCollectionAdapter.getList().clear();
                mPullListView.setOnRefreshListener(null);
                mActualListView.setOnItemClickListener(null);
                mActualListView.setOnItemLongClickListener(null);
                mMvCollectionAdapter.setType(true);
                mMvCollectionAdapter.setAllSelect(false);// 全选---当incheckbox type的时候都是非全选
                mMvCollectionAdapter.notifyDataSetChanged();
                editSelectLayout.setVisibility(View.VISIBLE);
                titleReturn.setVisibility(View.GONE);
                titleEdit.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            }
            else if (v.equals(commitBtn))
            {
                // The button is disabled while the dialog is built and enabled again right after
                // show, because show returns without waiting for a choice.
                commitBtn.setEnabled(false);
                mCollectionMvDialog = new YinyuetaiDialog(MvCollectionActivity.this, R.style.InputDialogStyle,
                        getResources().getString(R.string.playhistory_dialog_title), 0, getResources().getString(
                                R.string.warning_dialog_commit), new View.OnClickListener() {

                    @Override
                    public void onClick ( View v )
                    {
                        // Confirming restores the refresh listener; if anything was removed, a
                        // batch request is sent, otherwise commitEdit leaves edit mode at once.
                        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                        if (deleteList.size() > 0)
                        {

                            StringBuilder ids = new StringBuilder("");
                            for (String p_id : deleteList)
                            {
                                ids.append(p_id).append(",");
                            }
                            // The loop leaves a trailing comma, which is cut here: ["12", "34"]
                            // builds "12,34," and sends "12,34".
                            String strIds = ids.substring(0, ids.length() - 1);
                            TaskHelper.batchDelMyCollectionMV(MvCollectionActivity.this, mListener,
                                    75, strIds);
                            mMvCollectionAdapter.getList().clear();
                        }
                        else
                        {
                            commitEdit();
                        }
                        // The row listeners are restored right away in both branches, even though
                        // a batch delete only finishes when code 75 returns.
                        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                        mCollectionMvDialog.dismiss();
                        mCollectionMvDialog.cancel();
                    }
                }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                    @Override
                    public void onClick ( View v )
                    {
                        mCollectionMvDialog.dismiss();
                        mCollectionMvDialog.cancel();
                    }
                }, R.drawable.dialog_cancel_selector, 0);
                mCollectionMvDialog.show();
                commitBtn.setEnabled(true);
            }
            else if (v.equals(cancelBtn))
            {
                // Confirming discards the edits: the local list comes back from the cache, the
                // selection and deleteList are cleared, and the listeners that edit mode removed
                // are attached again.
                mCollectionMvDialog = new YinyuetaiDialog(MvCollectionActivity.this, R.style.InputDialogStyle,
                        getResources().getString(R.string.playhistory_dialog_title), 0, getResources().getString(
                                R.string.warning_dialog_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick ( View v )
                    {
                        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                        cancelEdit();
                        mCollectionMvDialog.dismiss();
                        mCollectionMvDialog.cancel();
                        if (mMvCollectionAdapter != null)
                        {
                            mMvCollectionAdapter.getList().clear();
                        }
                        deleteList.clear();
                        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                    }
                }, R.drawable.dialog_commit_selector, new View.OnClickListener() {
                    @Override
                    public void onClick ( View v )
                    {
                        mCollectionMvDialog.dismiss();
                        mCollectionMvDialog.cancel();
                    }
                }, R.drawable.dialog_cancel_selector, 0);
                mCollectionMvDialog.show();
            }
            else if (v.equals(allSelectBtn))
            {
                // Toggles select-all: if everything is selected it clears the selection; otherwise
                // it fills the selection with every id as a string, and with an empty list it does
                // nothing.
                if (mMvCollectionAdapter.isAllSelect())
                {
                    mMvCollectionAdapter.setAllSelect(false);
                    mMvCollectionAdapter.notifyDataSetChanged();
                    mMvCollectionAdapter.getList().clear();
                }
                else
                {
                    if (mMvCollectionAdapter.getVideoList().size() > 0)
                    {
                        mMvCollectionAdapter.setAllSelect(true);
                        List<VideoEntity> entityList = new ArrayList<VideoEntity>();
                        List<String> strList = new ArrayList<String>();
                        mMvCollectionAdapter.getList().clear();
                        entityList.addAll(mMvCollectionAdapter.getVideoList());
                        for (int i = 0; i < entityList.size(); i++)
                        {
                            strList.add(entityList.get(i).getId() + "");
                        }
                        mMvCollectionAdapter.setList(strList);
                        mMvCollectionAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        return;
                    }
                }
            }
            else if (v.equals(deleteSelectBtn))
            {
                // Removes the selected items only from videoList and records their ids in
                // deleteList; nothing reaches the server until commit is confirmed.
                mLoadingDialog.show();
                List<String> list = mMvCollectionAdapter.getList();
                for (int i = 0; i < list.size(); i++)
                {
                    String videoId = list.get(i);
                    for (int j = 0; j < videoList.size(); j++)
                    {
                        // Ids are compared as strings, and each match is both removed from the
                        // list and added to deleteList.
                        if (videoList.get(j).getId().equals(videoId))
                        {
                            videoList.remove(j);
                            deleteList.add(videoId);
                        }
                    }
                }
                // When nothing is left, the no-data layout is shown and the edit button hidden,
                // while the commit and cancel buttons stay visible so the removal can still be
                // sent.
                if (videoList.size() == 0)
                {
                    mPullListView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mNoNetLayout.setVisibility(View.GONE);
                    titleEdit.setEnabled(false);
                    titleEdit.setVisibility(View.GONE);
                }
                else
                {
                    titleEdit.setEnabled(true);
                    titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
                    mMvCollectionAdapter.setVideoList(videoList);
                    mMvCollectionAdapter.setAllSelect(false);// 全选
                    mMvCollectionAdapter.getList().clear();
                    mMvCollectionAdapter.notifyDataSetChanged();
                }
                mLoadingDialog.dismiss();
                mLoadingDialog.cancel();
            }
        }
    }

    /**
     * A back press in edit mode asks the user to discard changes, like the cancel button;
     * otherwise the activity finishes. Back, home and menu are all consumed.
     */
    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event )
    {
        boolean flag = false;
        // Only the first key-down event is acted on, so holding the key does not stack several
        // confirmation dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            flag = true;
            if (mMvCollectionAdapter != null && mMvCollectionAdapter.isType())
            {
                // This confirmation repeats the cancel-button flow, so a change to either should
                // be made in both.
                mCollectionMvDialog = new YinyuetaiDialog(MvCollectionActivity.this, R.style.InputDialogStyle,
                        getResources().getString(R.string.playhistory_dialog_title), 0, getResources().getString(
                                R.string.warning_dialog_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick ( View v )
                    {
                        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                        cancelEdit();
                        mCollectionMvDialog.dismiss();
                        mCollectionMvDialog.cancel();
                        if (mMvCollectionAdapter != null)
                        {
                            mMvCollectionAdapter.getList().clear();
                        }
                        deleteList.clear();
                        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                    }
                }, R.drawable.dialog_commit_selector, new View.OnClickListener() {
                    @Override
                    public void onClick ( View v )
                    {
                        mCollectionMvDialog.dismiss();
                        mCollectionMvDialog.cancel();
                    }
                }, R.drawable.dialog_cancel_selector, 0);
                mCollectionMvDialog.show();
            }
            else
            {
                finish();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            flag = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            flag = true;
        }
        // For keys other than back, home and menu this returns false, and the superclass key
        // handling is not called.
        return flag;
    }

    public void setVideoId ( String videoId )
    {
        super.addVideoId = videoId;
    }
}
