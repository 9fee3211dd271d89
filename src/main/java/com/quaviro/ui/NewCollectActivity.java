/*
 * Shows the user's collected MVs and collected playlists in one pull-to-load list, with two
 * radio-button tabs to switch between them; mIndex records the active tab and nearly every handler
 * branches on it. Loads and deletions go through TaskHelper with a numeric task id and the shared
 * mListener. processTaskFinish handles each result by copying the current contents of
 * VideoDataController or YueDataController into videoList or yplList and handing that list to the
 * matching adapter. The edit button puts the adapter into selection mode: delete removes selected
 * rows locally and gathers their ids in deleteList, commit sends them as one batch delete, and
 * cancel restores the rows from the controller. Tapping a row opens the player, sometimes after a
 * data-usage prompt, and long-pressing offers a single delete.
 */
package com.quaviro.ui;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.R;
import com.quaviro.controller.VideoDataController;
import com.quaviro.controller.YueDataController;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MvCollectionAdapter;
import com.quaviro.ui.adapter.YlistCollectionAdapter;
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
 * mv/悦单 收藏
 * 
 */
public class NewCollectActivity extends BaseActivity {
    public static final int MSG_SET_CONTENT = 1;
    /**
     * RoboGuice fills these fields from the layout set in onCreate, so they can only be used after
     * setContentView has run.
     */
    @InjectView(R.id.title_edit_cancel_btn)
    ImageButton cancelBtn;
    @InjectView(R.id.title_edit_commit_btn)
    ImageButton commitBtn;
    /**
     * Selects or clears every row of the current tab; lives inside editSelectLayout, so it is
     * reachable only in edit mode.
     */
    @InjectView(R.id.new_collect_mv_collection_all_select)
    ImageView allSelectBtn;
    /**
     * Removes the selected rows from the local list only; nothing reaches the server until the
     * commit dialog is confirmed.
     */
    @InjectView(R.id.new_collect_mv_collection_delete_item)
    ImageView deleteSelectBtn;
    /**
     * Bar holding the select-all and delete buttons; shown when edit mode starts and hidden by
     * commitEdit and cancelEdit.
     */
    @InjectView(R.id.new_collect_mv_collection_linearlayout3)
    LinearLayout editSelectLayout;

    /**
     * Starts edit mode. It stays disabled until a load result has at least one row, and it is
     * hidden whenever the current tab is empty.
     */
    @InjectView(R.id.title_edit)
    ImageButton titleEdit;
    @InjectView(R.id.title_imageview)
    ImageView titleIV;
    /**
     * Both tabs share this one list; the tab methods swap which adapter is attached to its inner
     * ListView.
     */
    @InjectView(R.id.new_collect_mycollection_mv_listView1)
    PullToLoadListView mPullListView;
    /**
     * Same object as this, kept so that anonymous listeners and inner classes can pass the
     * activity as a Context.
     */
    private Context mContext;
    /**
     * Working copy of the MV collection that is handed to mMvCollectionAdapter. It is refilled
     * from VideoDataController after loads and deletes, and the delete button edits it locally
     * before a commit.
     */
    private List<VideoEntity> videoList = new ArrayList<VideoEntity>();
    /**
     * Working copy of the playlist collection for mYlistCollectionAdapter, refilled from
     * YueDataController in the same way as videoList.
     */
    private List<YplayListEntity> yplList = new ArrayList<YplayListEntity>();
    /**
     * Ids removed locally during one edit session. On commit they are joined with commas and sent
     * as a batch delete, and on success they are passed to the controller's batch delete. Entering
     * edit mode and cancelling both clear it.
     */
    private List<String> deleteList = new ArrayList<String>();
    /**
     * Inner ListView from getRefreshableView. Row click and long-click listeners are attached
     * here, while the refresh listener stays on mPullListView.
     */
    private ListView mActualListView;
    private MvCollectionAdapter mMvCollectionAdapter;
    private YlistCollectionAdapter mYlistCollectionAdapter;
    /**
     * false while the MV tab is shown and true for the playlist tab; set only by initMvCollectView
     * and initYueCollectView.
     */
    private boolean mIndex;

    /**
     * Controller index chosen in the long-press menu (position - 1). The single-delete results 74
     * and 72 read it to remove the same entry locally.
     */
    private int removeLocation;
    /**
     * A new dialog is created for every confirmation (back key, commit, cancel), and this field is
     * reassigned each time so the button callbacks can dismiss it.
     */
    private YinyuetaiDialog mCollectionMvDialog;
    /**
     * Count of MV pages loaded so far, 20 rows each; the load-more request uses mvCount * 20 as
     * its offset.
     */
    private int mvCount = 0;
    /**
     * Same page counter as mvCount, for the playlist tab.
     */
    private int yueCount = 0;

    /**
     * Built from the inherited dialogs in initOperatorHelper and passed to MvCollectionAdapter
     * when that adapter is created.
     */
    private OperatorHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initialize, because initialize dereferences the injected
        // views at once.
        setContentView(R.layout.new_collect);
        // Assigned before initialize because the first load request in initMvCollectView passes
        // mContext.
        mContext = this;
        initialize(savedInstanceState);
    }

    /**
     * Leaves the screen; it is hidden while editing so the only ways out of edit mode are commit,
     * cancel or the back key.
     */
    @InjectView(R.id.title_return_btn)
    ImageButton titleReturn;

    /**
     * The tab buttons are disabled in edit mode so the adapter being edited cannot be swapped out
     * from under the selection.
     */
    @InjectView(R.id.new_collect_mv_rb)
    RadioButton mMvRb;
    @InjectView(R.id.new_collect_yue_rb)
    RadioButton mYueRb;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        titleIV.setImageResource(R.drawable.title_favmv);
        // Each MyOnClickListener instance dispatches on which view was clicked, so the separate
        // instances all behave the same.
        titleEdit.setOnClickListener(new MyOnClickListener());
        // Kept disabled until processTaskFinish gets a non-empty list and enables it.
        titleEdit.setEnabled(false);
        titleEdit.setVisibility(View.VISIBLE);
        titleReturn.setOnClickListener(new MyOnClickListener());
        allSelectBtn.setOnClickListener(new MyOnClickListener());
        deleteSelectBtn.setOnClickListener(new MyOnClickListener());
        // Commit and cancel appear only in edit mode; the edit-button handler shows them and
        // commitEdit or cancelEdit hides them again.
        commitBtn.setVisibility(View.GONE);
        commitBtn.setOnClickListener(new MyOnClickListener());
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(new MyOnClickListener());

        // The tabs use the activity's own onClick rather than MyOnClickListener, and that onClick
        // also forwards to the base class.
        mMvRb.setOnClickListener(this);
        mYueRb.setOnClickListener(this);

        // Must run before any MV load completes, because the MV adapter created in
        // processTaskFinish receives mHelper.
        initOperatorHelper();

        // Row listeners go on the inner ListView; edit mode later sets these to null and restores
        // them with fresh instances.
        mActualListView = mPullListView.getRefreshableView();
        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
        mPullListView.setOnRefreshListener(new MyOnRefreshListener());

        // 无数据布局
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);

        // The screen opens on the MV tab, and this call also makes the first MV request.
        initMvCollectView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause under the same page name, so each
        // visit is counted as one page view.
        MobclickAgent.onPageStart("收藏界面"); // 统计页面
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("收藏界面");
        MobclickAgent.onPause(this); // 友盟统计
    }

    /**
     * Switches to the MV tab: sets mIndex, points the no-data views at the MV texts and images,
     * and then either reattaches the cached adapter or loads page 0.
     */
    private void initMvCollectView() {
        // Set first so that any result or click arriving during the load is already routed to the
        // MV branches.
        mIndex = false;
        mNoDataText1.setText(getResources().getString(R.string.collection_mv_text1));
        mNoDataText2.setText(getResources().getString(R.string.collection_mv_text2));
        mNoDataText3.setVisibility(View.VISIBLE);
        mNoDataText3.setText("按钮");
        mNoDataImage.setVisibility(View.VISIBLE);
        mNoDataImage.setImageResource(R.drawable.mysubscribe_mv_nodata);
        mNoDataBigImage.setImageResource(R.drawable.no_mv_data);

        mPullListView.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);

        // Detaching the adapter first keeps the playlist rows from staying on screen while MV data
        // loads.
        mActualListView.setAdapter(null);
        mActualListView.invalidate();

        // 获取数据
        if (mMvCollectionAdapter == null) {
            mLoadingDialog.show();
            TaskHelper.getMyMVList(mContext, mListener, 66, 0);
        } else {
            if (mMvCollectionAdapter.getCount() == 0) {
                mLoadingDialog.show();
                TaskHelper.getMyMVList(mContext, mListener, 66, 0);
            } else {
                mActualListView.setAdapter(mMvCollectionAdapter);
                mMvCollectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Playlist version of initMvCollectView, with its own texts and image, and task 69 for the
     * first page.
     */
    private void initYueCollectView() {
        mIndex = true;
        mNoDataText1.setText(getResources().getString(R.string.collection_ylist_text1));
        mNoDataText2.setText(getResources().getString(R.string.collection_ylist_text2));
        mNoDataText3.setVisibility(View.VISIBLE);
        mNoDataText3.setText("按钮");
        mNoDataImage.setVisibility(View.VISIBLE);
        mNoDataImage.setImageResource(R.drawable.mysubscribe_mv_nodata);
        mNoDataBigImage.setImageResource(R.drawable.no_yue_data);

        mPullListView.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);

        mActualListView.setAdapter(null);
        mActualListView.invalidate();

        // Same three-way choice as the MV tab: no adapter or an empty one triggers a load,
        // otherwise the cached adapter is reattached.
        if (mYlistCollectionAdapter == null) {
            mLoadingDialog.show();
            TaskHelper.getMyCollectionYueList(mContext, mListener, 69, 0);
        } else {
            if (mYlistCollectionAdapter.getCount() == 0) {
                mLoadingDialog.show();
                TaskHelper.getMyCollectionYueList(mContext, mListener, 69, 0);
            } else {
                mActualListView.setAdapter(mYlistCollectionAdapter);
                mYlistCollectionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 开始提交编辑
     */
    private void commitEdit() {
        if (!mIndex) {
            // The controller list is empty after all rows were deleted, so the no-data layout is
            // shown and the edit button is hidden.
            if (VideoDataController.getInstance().getMyMVList().getVideos().size() == 0) {
                mPullListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
                mNoNetLayout.setVisibility(View.GONE);
                titleEdit.setEnabled(false);
                mMvRb.setEnabled(true);
                mYueRb.setEnabled(true);
                titleEdit.setVisibility(View.GONE);
            } else {
                mMvRb.setEnabled(true);
                mYueRb.setEnabled(true);
                titleEdit.setEnabled(true);
                titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
                mPullListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                mNoNetLayout.setVisibility(View.GONE);
                // Refilled from the controller, which at this point already reflects a successful
                // batch delete.
                videoList.clear();
                videoList.addAll(VideoDataController.getInstance().getMyMVList().getVideos());
                mMvCollectionAdapter.setVideoList(videoList);
            }

            // The adapter returns to non-edit mode even when the list ended up empty.
            if (mMvCollectionAdapter != null) {
                mMvCollectionAdapter.setType(false);// false为非编辑模式
                mMvCollectionAdapter.notifyDataSetChanged();
            }
        } else {
            // 判断数据是否为空
            if (YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists().size() == 0) {
                mPullListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
                mNoNetLayout.setVisibility(View.GONE);
                titleEdit.setEnabled(false);
                mMvRb.setEnabled(true);
                mYueRb.setEnabled(true);
                titleEdit.setVisibility(View.GONE);
            } else {
                mMvRb.setEnabled(true);
                mYueRb.setEnabled(true);
                titleEdit.setEnabled(true);
                titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
                mPullListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                mNoNetLayout.setVisibility(View.GONE);
                yplList.clear();
                yplList.addAll(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists());
                mYlistCollectionAdapter.setYplList(yplList);
            }
            if (mYlistCollectionAdapter != null) {
                mYlistCollectionAdapter.setType(false);// false为非编辑模式
                mYlistCollectionAdapter.notifyDataSetChanged();
            }
        }

        // Closes any loading dialog still open from the delete button or from a request.
        mLoadingDialog.dismiss();
        mLoadingDialog.cancel();

        editSelectLayout.setVisibility(View.GONE);
        titleReturn.setVisibility(View.VISIBLE);
        // Visibility follows the enabled state set above, so an empty tab keeps the edit button
        // hidden.
        titleEdit.setVisibility(titleEdit.isEnabled() ? View.VISIBLE : View.GONE);
        commitBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);

    }

    /**
     * 取消编辑
     */
    private void cancelEdit() {
        editSelectLayout.setVisibility(View.GONE);
        titleReturn.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.setEnabled(true);
        mMvRb.setEnabled(true);
        mYueRb.setEnabled(true);
        titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
        commitBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);

        mPullListView.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);

        if (!mIndex) {
            videoList.clear();
            videoList.addAll(VideoDataController.getInstance().getMyMVList().getVideos());
            if (mMvCollectionAdapter != null) {
                mMvCollectionAdapter.setVideoList(videoList);
                mMvCollectionAdapter.setType(false);// false为非编辑模式
                mMvCollectionAdapter.notifyDataSetChanged();
                // Clears the adapter's selected ids after redrawing, so the next edit session
                // starts with nothing selected.
                mMvCollectionAdapter.getList().clear();
            } else {
                mPullListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
                mNoNetLayout.setVisibility(View.GONE);
            }
        } else {
            yplList.clear();
            yplList.addAll(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists());
            if (mYlistCollectionAdapter != null) {
                mYlistCollectionAdapter.setYplList(yplList);
                mYlistCollectionAdapter.setType(false);
                mYlistCollectionAdapter.notifyDataSetChanged();
                mYlistCollectionAdapter.getList().clear();
            } else {
                mPullListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
                mNoNetLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 跳转activity
     */
    private void jumpActivity(VideoEntity videoEntity) {
        // Opens the player for one MV. Concatenating the id with "" makes the videoId extra a
        // String whatever type getId returns, and enterFullPlay false asks for the detail view
        // rather than fullscreen.
        Intent intent = new Intent();
        intent.putExtra("videoId", videoEntity.getId() + "");
        intent.putExtra("title", videoEntity.getTitle());
        intent.putExtra("playUrl", videoEntity.getPlayUrl());
        intent.putExtra("enterFullPlay", false);
        intent.setClass(this, VideoPlayerDetailActivity.class);
        startActivity(intent);
        overridePendingTransition(com.quaviro.R.anim.push_left_in, 0);
    }

    /**
     * 悦单跳转activity
     */
    private void yueJumpActivity(YplayListEntity entity) {
        // Playlists open the same VideoPlayerDetailActivity as MVs but under the key yplId, along
        // with the entry's trace and click URLs.
        Intent mIntent = new Intent();
        mIntent.putExtra("yplId", entity.getId());
        mIntent.putExtra("traceUrl", entity.getTraceUrl());
        mIntent.putExtra("clickUrl", entity.getClickUrl());
        mIntent.putExtra("title", entity.getTitle());
        mIntent.setClass(mContext, VideoPlayerDetailActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.push_left_in, 0);
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        if ((keyCoder == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (!mIndex) {
                // isType() is true while the adapter is in edit mode, the same flag setType(true)
                // sets when editing starts.
                if ((mMvCollectionAdapter != null) && mMvCollectionAdapter.isType()) {
                    mCollectionMvDialog = new YinyuetaiDialog(mContext, R.style.InputDialogStyle,
                            mContext.getResources().getString(R.string.playhistory_dialog_title), 0, mContext
                                    .getResources().getString(R.string.warning_dialog_cancel), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Confirming restores what entering edit mode took away: the
                                    // refresh listener, the row listeners and an empty selection.
                                    mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                                    cancelEdit();
                                    mCollectionMvDialog.dismiss();
                                    mCollectionMvDialog.cancel();
                                    if (mMvCollectionAdapter != null) {
                                        mMvCollectionAdapter.getList().clear();
                                    }
                                    deleteList.clear();
                                    mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                                    mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                                }
                            }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mCollectionMvDialog.dismiss();
                                    mCollectionMvDialog.cancel();
                                }
                            }, R.drawable.dialog_cancel_selector, 0);
                    mCollectionMvDialog.show();
                } else
                    finish();
            } else {
                // Playlist branch of the same back-key confirmation.
                if ((mYlistCollectionAdapter != null) && mYlistCollectionAdapter.isType()) {
                    mCollectionMvDialog = new YinyuetaiDialog(mContext, R.style.InputDialogStyle, mContext
                            .getResources().getString(R.string.playhistory_dialog_title), 0, mContext.getResources()
                            .getString(R.string.warning_dialog_cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                            cancelEdit();
                            mCollectionMvDialog.dismiss();
                            mCollectionMvDialog.cancel();
                            deleteList.clear();
                            mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                            mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                        }
                    }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mCollectionMvDialog.dismiss();
                            mCollectionMvDialog.cancel();
                        }
                    }, R.drawable.dialog_cancel_selector, 0);
                    mCollectionMvDialog.show();
                } else
                    finish();
            }
            // Returning true consumes the back key, so the system does not finish the activity on
            // its own.
            return true;
        } else if (keyCoder == KeyEvent.KEYCODE_HOME) {
            return true;
        } else if (keyCoder == KeyEvent.KEYCODE_MENU) {
            return true;
        } else
            return false;
    }

    /**
     * Passes the inherited dialogs and mMain to OperatorHelper; the resulting helper is used only
     * by MvCollectionAdapter.
     */
    private void initOperatorHelper() {
        mHelper = new OperatorHelper(this, mFreeDownloadDialog, mNetWarnDownDialog, mLoadingDialog, mFreeFlowDialog, mConfirmDiglog,mNetWarnDialog);
        mHelper.setmMain(mMain);
    }

    @Override
    protected void processTaskFinish(int actionID, int taskID, Object entity) {
        if (actionID == 0) {
            if ((taskID == 66) || (taskID == 68)
                    || (taskID == 67)) {
                // Load-more results count one more page, while first-page and refresh results
                // reset the count to 1. Example: initial load sets mvCount 1, the next load-more
                // asks for offset 20 and sets it to 2, and the one after asks for offset 40.
                if (taskID == 68)
                    mvCount++;
                else
                    mvCount = 1;

                mPullListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                mNoNetLayout.setVisibility(View.GONE);
                videoList.clear();
                // The list is always rebuilt from the controller's current contents; the entity
                // argument is not read for loads.
                videoList.addAll(VideoDataController.getInstance().getMyMVList().getVideos());

                mLoadingDialog.dismiss();
                if (videoList.size() > 0) {
                    titleEdit.setEnabled(true);
                    titleEdit.setVisibility(View.VISIBLE);
                    // The MV adapter is built lazily on the first non-empty result, using the
                    // screen width. Later results only swap its list, so selection state and
                    // listeners stay attached to the same adapter.
                    if (mMvCollectionAdapter == null) {
                        mMvCollectionAdapter = new MvCollectionAdapter(this, mNetWarnDialog, mFreeFlowDialog, false,
                                false, videoList, getWindowManager().getDefaultDisplay().getWidth(), this, mHelper,
                                mListener);
                        mActualListView.setAdapter(mMvCollectionAdapter);
                    } else {
                        mMvCollectionAdapter.setVideoList(videoList);
                        mMvCollectionAdapter.notifyDataSetChanged();
                    }
                    // Stops the pull animation started by a refresh or load-more; the empty branch
                    // below does not call it.
                    mPullListView.onRefreshComplete();
                    titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
                } else {
                    // No collected MVs: the no-data layout replaces the list, and the edit button
                    // remains disabled.
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
            } else if (taskID == 74) {
                // The single-delete reply is JSON parsed into MsgEntity with Gson. A reply whose
                // message is the empty string is ignored. On success the entry at removeLocation,
                // chosen by the long press, is removed from the controller and the list is
                // refreshed; either way the message is shown as a toast.
                String jsonStr = (String) entity;
                Gson gson = new Gson();
                try {
                    MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                    if ((mMsgEntity != null) && !("".equals(mMsgEntity.getMessage()))) {
                        if (mMsgEntity.isSuccess()) {
                            VideoDataController.getInstance().delOneMyCollectionVideo(removeLocation);
                            videoList.clear();
                            videoList.addAll(VideoDataController.getInstance().getMyMVList().getVideos());
                            mMvCollectionAdapter.setVideoList(videoList);
                            mMvCollectionAdapter.notifyDataSetChanged();
                            Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                        } else {
                            Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                        }
                    }
                } catch (Exception e) {

                }
            } else if (taskID == 75) {
                // Batch-delete reply. On success the controller drops every id in deleteList. On
                // success, on failure, and when the message is empty, commitEdit leaves edit mode
                // and rebuilds the view from the controller.
                String jsonStr = (String) entity;
                Gson gson = new Gson();
                try {
                    MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                    if ((mMsgEntity != null) && !("".equals(mMsgEntity.getMessage()))) {
                        if (mMsgEntity.isSuccess()) {
                            VideoDataController.getInstance().delBatchMyCollectionVideo(deleteList);
                            mMvCollectionAdapter.setVideoList(VideoDataController.getInstance().getMyMVList()
                                    .getVideos());
                            mMvCollectionAdapter.notifyDataSetChanged();
                            commitEdit();
                            Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                        } else {
                            Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                            commitEdit();
                        }
                    } else {
                        commitEdit();
                    }
                } catch (Exception e) {

                }
            } else if ((taskID == 69)
                    || (taskID == 71)
                    || (taskID == 70)) {
                // Same page counting as the MV branch: 71 adds a page, while 69 and 70 reset the
                // count to 1.
                if (taskID == 71)
                    yueCount++;
                else
                    yueCount = 1;

                mPullListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                mNoNetLayout.setVisibility(View.GONE);
                yplList.clear();
                yplList.addAll(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists());

                mLoadingDialog.dismiss();
                if (yplList.size() > 0) {
                    titleEdit.setVisibility(View.VISIBLE);
                    titleEdit.setEnabled(true);
                    // Created lazily like the MV adapter, but without OperatorHelper or the
                    // listener.
                    if (mYlistCollectionAdapter == null) {
                        mYlistCollectionAdapter = new YlistCollectionAdapter(this, mNetWarnDialog, mFreeFlowDialog,
                                false, false, yplList, getWindowManager().getDefaultDisplay().getWidth());
                        mActualListView.setAdapter(mYlistCollectionAdapter);
                    } else {
                        mYlistCollectionAdapter.setYplList(yplList);
                        mYlistCollectionAdapter.notifyDataSetChanged();
                    }
                    mPullListView.onRefreshComplete();
                } else {
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
            } else if (taskID == 72) {
                // Single playlist delete reply; it follows the same steps as task 74, against
                // YueDataController.
                String jsonStr = (String) entity;
                Gson gson = new Gson();
                try {
                    MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                    if ((mMsgEntity != null) && !("".equals(mMsgEntity.getMessage()))) {
                        if (mMsgEntity.isSuccess()) {
                            YueDataController.getInstance().delOneMyCollectionYplListEntity(removeLocation);
                            yplList.clear();
                            yplList.addAll(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists());
                            mYlistCollectionAdapter.setYplList(yplList);
                            mYlistCollectionAdapter.notifyDataSetChanged();
                            Helper.DisplaySuccessToastDialog(mContext, mMsgEntity.getMessage());
                        } else {
                            Helper.DisplayFailedToastDialog(mContext, mMsgEntity.getMessage());
                        }
                    }
                } catch (Exception e) {

                }
            } else if (taskID == 73) {
                // Batch playlist delete reply; it mirrors task 75 using YueDataController and
                // deleteList.
                String jsonStr = (String) entity;
                Gson gson = new Gson();
                try {
                    MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                    if ((mMsgEntity != null) && !("".equals(mMsgEntity.getMessage()))) {
                        if (mMsgEntity.isSuccess()) {
                            YueDataController.getInstance().delBatchMyCollectionYplListEntity(deleteList);
                            mYlistCollectionAdapter.setYplList(YueDataController.getInstance()
                                    .getMyCollectionYplListEntity().getPlayLists());
                            mYlistCollectionAdapter.notifyDataSetChanged();
                            commitEdit();
                            Helper.DisplaySuccessToastDialog(mContext, mMsgEntity.getMessage());
                        } else {
                            Helper.DisplayFailedToastDialog(mContext, mMsgEntity.getMessage());
                            commitEdit();
                        }
                    } else {
                        commitEdit();
                    }
                } catch (Exception e) {

                }
            }

        } else {

            // A failed first-page load shows the no-network layout only when the controller holds
            // nothing (null or empty), so rows cached from an earlier load stay visible.
            if (taskID == 66) {
                if ((VideoDataController.getInstance().getMyMVList().getVideos() == null)
                        || (VideoDataController.getInstance().getMyMVList().getVideos().size() == 0)) {
                    titleEdit.setEnabled(false);
                    mNoNetLayout.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
            } else if (taskID == 69) {
                if ((YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists() == null)
                        || (YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists().size() == 0)) {
                    titleEdit.setEnabled(false);
                    mNoNetLayout.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
            } else if (taskID == 75) {
                commitEdit();
            } else if (taskID == 73) {
                commitEdit();
            }

            // Runs for every failure, so a failed refresh or load-more also stops its animation.
            mPullListView.onRefreshComplete();
            mLoadingDialog.dismiss();
        }
        super.processTaskFinish(actionID, taskID, entity);
    }

    @Override
    public void onClick(View v) {
        if (v == mMvRb) {
            IntentServiceAgent.onMobclickEvent("Collection_TabBar_Change", "MV收藏标签点击次数");
            if (mIndex)
                initMvCollectView();
        } else if (v == mYueRb) {
            IntentServiceAgent.onMobclickEvent("Collection_TabBar_Change", "悦单收藏标签点击次数");
            if (!mIndex)
                initYueCollectView();
        }
        super.onClick(v);
    }

    /**
     * Handles the title buttons and the edit bar. It compares the clicked view with each field in
     * turn, and edit mode always acts on the adapter of the tab given by mIndex.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.equals(titleReturn)) {
                finish();
            } else if (v.equals(titleEdit)) {
                IntentServiceAgent.onMobclickEvent("Collection_Edit_Button", "收藏编辑按钮点击量");
                // Edit mode on the MV tab needs at least one row. Entering it clears the selection
                // and turns off pull-to-refresh, row clicks, long presses and the tabs, so nothing
                // can reload or replace the list while rows are being picked.
                if (!mIndex) {
                    if ((mMvCollectionAdapter != null) && (mMvCollectionAdapter.getVideoList() != null)
                            && (mMvCollectionAdapter.getVideoList().size() > 0)) {
                        mMvCollectionAdapter.getList().clear();
                        mMvCollectionAdapter.setType(true);// true为编辑模式
                        mMvCollectionAdapter.setAllSelect(false);// 全选状态设置为false
                        mPullListView.setOnRefreshListener(null); // 不允许刷新
                        mActualListView.setOnItemClickListener(null);
                        mActualListView.setOnItemLongClickListener(null);
                        titleEdit.setEnabled(false);
                        mMvRb.setEnabled(false);
                        mYueRb.setEnabled(false);
                        deleteList.clear();

                        editSelectLayout.setVisibility(View.VISIBLE);
                        titleReturn.setVisibility(View.GONE);
                        titleEdit.setVisibility(View.GONE);
                        commitBtn.setVisibility(View.VISIBLE);
                        cancelBtn.setVisibility(View.VISIBLE);
                        mMvCollectionAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The playlist branch checks only that the selection list exists, not that the
                    // tab has rows.
                    if ((mYlistCollectionAdapter != null) && (mYlistCollectionAdapter.getList() != null)) {
                        mYlistCollectionAdapter.getList().clear();
                        mYlistCollectionAdapter.setType(true);// true为编辑模式
                        mYlistCollectionAdapter.setAllSelect(false);// 全选状态设置为false
                        mPullListView.setOnRefreshListener(null); // 不允许刷新
                        mActualListView.setOnItemClickListener(null);
                        mActualListView.setOnItemLongClickListener(null);
                        titleEdit.setEnabled(false);
                        mMvRb.setEnabled(false);
                        mYueRb.setEnabled(false);
                        deleteList.clear();

                        editSelectLayout.setVisibility(View.VISIBLE);
                        titleReturn.setVisibility(View.GONE);
                        titleEdit.setVisibility(View.GONE);
                        commitBtn.setVisibility(View.VISIBLE);
                        cancelBtn.setVisibility(View.VISIBLE);
                        mYlistCollectionAdapter.notifyDataSetChanged();
                    }
                }
            } else if (v.equals(commitBtn)) {
                // The commit button is disabled while the dialog is built and re-enabled once
                // show() returns, which happens without waiting for the user's answer.
                commitBtn.setEnabled(false);
                mCollectionMvDialog = new YinyuetaiDialog(NewCollectActivity.this, R.style.InputDialogStyle,
                        getResources().getString(R.string.playhistory_dialog_title), 0, getResources().getString(
                                R.string.warning_dialog_commit), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                                // The ids are joined with commas and the trailing comma is cut
                                // off. Example: deleteList ["12", "34"] builds "12,34," and
                                // substring yields "12,34".
                                if (deleteList.size() > 0) {
                                    StringBuilder ids = new StringBuilder("");
                                    for (String p_id : deleteList) {
                                        ids.append(p_id).append(",");
                                    }
                                    String strIds = ids.substring(0, ids.length() - 1);

                                    // MV ids go out as task 75 and playlist ids as task 73;
                                    // processTaskFinish then updates the controller and calls
                                    // commitEdit.
                                    if (!mIndex) {
                                        // 批量删除MV
                                        TaskHelper.batchDelMyCollectionMV(mContext, mListener,
                                                75, strIds);
                                        if ((mMvCollectionAdapter != null)
                                                && (mMvCollectionAdapter.getList() != null)) {
                                            mMvCollectionAdapter.getList().clear();
                                        }
                                    } else {
                                        // 批量删除悦单
                                        TaskHelper.batchDelMyCollectionYue(mContext, mListener,
                                                73, strIds);
                                        if ((mYlistCollectionAdapter != null)
                                                && (mYlistCollectionAdapter.getList() != null)) {
                                            mYlistCollectionAdapter.getList().clear();
                                        }
                                    }
                                } else {
                                    // With nothing removed there is nothing to send, so the screen
                                    // leaves edit mode straight away.
                                    commitEdit();
                                }
                                // Row listeners come back as soon as the dialog is confirmed,
                                // before the batch reply arrives.
                                mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                                mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());

                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();
                            }
                        }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();
                            }
                        }, R.drawable.dialog_cancel_selector, 0);
                mCollectionMvDialog.show();
                commitBtn.setEnabled(true);
            } else if (v.equals(cancelBtn)) {
                // Cancel asks for confirmation; confirming drops the local removals through
                // cancelEdit, and the second button only closes the dialog.
                mCollectionMvDialog = new YinyuetaiDialog(NewCollectActivity.this, R.style.InputDialogStyle,
                        getResources().getString(R.string.playhistory_dialog_title), 0, getResources().getString(
                                R.string.warning_dialog_cancel), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                                cancelEdit();

                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();
                                // Clears the selection of the tab being edited; cancelEdit has
                                // already done this when an adapter exists.
                                if (!mIndex) {
                                    if (mMvCollectionAdapter != null) {
                                        mMvCollectionAdapter.getList().clear();
                                    }
                                } else {
                                    if (mYlistCollectionAdapter != null) {
                                        mYlistCollectionAdapter.getList().clear();
                                    }
                                }
                                deleteList.clear();
                                mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                                mActualListView.setOnItemClickListener(new MyOnItemClickListener());

                            }
                        }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();
                            }
                        }, R.drawable.dialog_cancel_selector, 0);
                mCollectionMvDialog.show();
            } else if (v.equals(allSelectBtn)) {
                // Select-all toggles: if everything is already selected it clears the selection,
                // otherwise it fills the selection with the id of every row the adapter currently
                // shows.
                IntentServiceAgent.onMobclickEvent("Collection_Edit_View", "收藏编辑页面全选按钮点击数（安卓）");
                if (!mIndex) {
                    if ((mMvCollectionAdapter != null) && mMvCollectionAdapter.isAllSelect()) {
                        mMvCollectionAdapter.setAllSelect(false);
                        mMvCollectionAdapter.notifyDataSetChanged();
                        mMvCollectionAdapter.getList().clear();
                    } else if ((mMvCollectionAdapter != null) && (mMvCollectionAdapter.getList() != null)
                            && (mMvCollectionAdapter.getVideoList().size() > 0)) {
                        // The ids are copied out of the adapter's own list, so rows already
                        // removed locally by the delete button are not selected again.
                        mMvCollectionAdapter.setAllSelect(true);
                        List<VideoEntity> entityList = new ArrayList<VideoEntity>();
                        List<String> strList = new ArrayList<String>();
                        mMvCollectionAdapter.getList().clear();
                        entityList.addAll(mMvCollectionAdapter.getVideoList());
                        for (int i = 0; i < entityList.size(); i++) {
                            // MV ids are turned into Strings, to match the selection list and
                            // deleteList.
                            strList.add(entityList.get(i).getId() + "");
                        }
                        mMvCollectionAdapter.setList(strList);
                        mMvCollectionAdapter.notifyDataSetChanged();
                    }
                } else {
                    if ((mYlistCollectionAdapter != null) && mYlistCollectionAdapter.isAllSelect()) {
                        mYlistCollectionAdapter.setAllSelect(false);
                        mYlistCollectionAdapter.notifyDataSetChanged();
                        mYlistCollectionAdapter.getList().clear();
                    } else if ((mYlistCollectionAdapter != null) && (mYlistCollectionAdapter.getList() != null)
                            && (mYlistCollectionAdapter.getYplList().size() > 0)) {
                        // Playlist version of select-all; these ids are added as returned by
                        // getId.
                        mYlistCollectionAdapter.setAllSelect(true);
                        List<YplayListEntity> entityList = new ArrayList<YplayListEntity>();
                        List<String> strList = new ArrayList<String>();
                        mYlistCollectionAdapter.getList().clear();
                        entityList.addAll(mYlistCollectionAdapter.getYplList());
                        for (int i = 0; i < entityList.size(); i++) {
                            strList.add(entityList.get(i).getId());
                        }
                        mYlistCollectionAdapter.setList(strList);
                        mYlistCollectionAdapter.notifyDataSetChanged();
                    }
                }
            } else if (v.equals(deleteSelectBtn)) {
                // Removes the selected ids from the local list and appends them to deleteList,
                // without a network call. Example: selection ["7"] against rows with ids 5, 7 and
                // 9 removes the row at index 1, leaving 5 and 9, with deleteList ["7"]. Repeated
                // presses keep adding ids until commit or cancel.
                mLoadingDialog.show();// 显示加载
                IntentServiceAgent.onMobclickEvent("Collection_Edit_View", "收藏编辑页面删除按钮点击数（安卓）");
                if (!mIndex) {
                    if (mMvCollectionAdapter != null) {
                        List<String> list = mMvCollectionAdapter.getList();
                        for (int i = 0; i < list.size(); i++) {
                            String videoId = list.get(i);
                            for (int j = 0; j < videoList.size(); j++) {
                                if (videoList.get(j).getId().equals(videoId)) {
                                    videoList.remove(j);
                                    deleteList.add(videoId);
                                }
                            }
                        }

                        // Every row was removed: the no-data layout is shown, but commit and
                        // cancel stay visible so the removals can still be sent or undone.
                        if (videoList.size() == 0) {
                            mPullListView.setVisibility(View.GONE);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mNoNetLayout.setVisibility(View.GONE);
                            titleEdit.setEnabled(false);
                            titleEdit.setVisibility(View.GONE);
                        } else {
                            titleEdit.setEnabled(true);
                            titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
                            // The shortened list goes back to the adapter and the selection is
                            // cleared, so the next press starts with nothing selected.
                            mMvCollectionAdapter.setVideoList(videoList);
                            mMvCollectionAdapter.setAllSelect(false);// 全选状态设置为false
                            mMvCollectionAdapter.getList().clear();
                            mMvCollectionAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (mYlistCollectionAdapter != null) {
                        List<String> list = mYlistCollectionAdapter.getList();
                        for (int i = 0; i < list.size(); i++) {
                            String mId = list.get(i);
                            for (int j = 0; j < yplList.size(); j++) {
                                if (yplList.get(j).getId().equals(mId)) {
                                    yplList.remove(j);
                                    deleteList.add(mId);
                                }
                            }
                        }

                        if (yplList.size() == 0) {
                            mPullListView.setVisibility(View.GONE);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                            mNoNetLayout.setVisibility(View.GONE);
                            titleEdit.setEnabled(false);
                            titleEdit.setVisibility(View.GONE);
                        } else {
                            titleEdit.setEnabled(true);
                            titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
                            mYlistCollectionAdapter.setYplList(yplList);
                            mYlistCollectionAdapter.setAllSelect(false);// 全选状态设置为false
                            mYlistCollectionAdapter.getList().clear();
                            mYlistCollectionAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // The loading dialog opens and closes within this one click, since all the work
                // above is local.
                mLoadingDialog.dismiss();// dismiss加载
                mLoadingDialog.cancel();
            }
        }
    }

    /**
     * Opens the tapped row. The row position is reduced by one to index the controller's list, so
     * position 1 reads element 0. Entries with id "0" are skipped. Any exception, including a bad
     * index, is caught and printed.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (!mIndex) {
                    final VideoEntity entity = VideoDataController.getInstance().getMyMVList()
                            .getVideos().get(position - 1);
                    if ((entity == null) || ("0".equals(entity.getId()))) {
                        return;
                    } else {
                        // When Helper asks for a reminder, one of three prompts comes before
                        // playback, and each one's left button plays the MV. A non-free user on a
                        // carrier that passes isUnicomOrTelecom gets the free-flow offer, whose
                        // right button opens FreeFlowWebViewActivity. A free user gets a warning
                        // whose text follows the carrier. Everyone else gets the warning dialog
                        // with its current text.
                        if (Helper.isNeedRemind()) {
                            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                                mFreeFlowDialog
                                        .setContent(getResources().getString(
                                        !Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly
                                                : R.string.yyt_freeflow_dialog_guide_paly_telecom));
                                mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {
                                    @Override
                                    public void processRightListener() {

                                        Intent intent = new Intent();
                                        intent.setClass(NewCollectActivity.this, FreeFlowWebViewActivity.class);
                                        startActivity(intent);
                                        IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind",
                                                "MV详情页_免_按钮点击次数");
                                        IntentServiceAgent.onMobclickEvent("Order_Prompt",
                                                "播放订购提示的我要免流量的的点击次数");
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        jumpActivity(entity);
                                    }

                                    @Override
                                    public void processCenterListener() {

                                    }
                                });
                                mFreeFlowDialog.show();
                            }
                            else if (Helper.isFreeUser()) {
                                mNetWarnDialog
                                        .setContent(getResources().getString(
                                        Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom
                                                : R.string.yyt_freeflow_dialog_playvideotext));
                                mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                                    @Override
                                    public void processRightListener() {
                                        mNetWarnDialog.dismiss();
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        jumpActivity(entity);
                                    }
                                });
                                mNetWarnDialog.show();
                            } else {
                                // The content is not set here, so the dialog shows whatever text
                                // it last held.
                                mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                                    @Override
                                    public void processRightListener() {
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        jumpActivity(entity);
                                    }
                                });
                                mNetWarnDialog.show();
                            }
                        } else {
                            jumpActivity(entity);
                        }
                    }

                } else {
                    // Playlist version of the same row handling. It differs from the MV flow in
                    // that free users are prompted with mConfirmDiglog, and no analytics events
                    // are logged.
                    final YplayListEntity entity = YueDataController.getInstance().getMyCollectionYplListEntity()
                            .getPlayLists().get(position - 1);
                    if ((entity == null) || ("0".equals(entity.getId()))) {
                        return;
                    } else {
                        if (Helper.isNeedRemind()) {
                            if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                                mFreeFlowDialog.setContent(mContext.getResources().getString(
                                ! Helper.isTelecom()? R.string.yyt_freeflow_dialog_guide_paly
                                 : R.string.yyt_freeflow_dialog_guide_paly_telecom));
                                mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

                                    @Override
                                    public void processRightListener() {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, FreeFlowWebViewActivity.class);
                                        mContext.startActivity(intent);
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        yueJumpActivity(entity);
                                    }

                                    @Override
                                    public void processCenterListener() {
                                    }
                                });
                                mFreeFlowDialog.show();
                            } else if (Helper.isFreeUser()) {
                                mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                                    @Override
                                    public void processRightListener() {
                                        mConfirmDiglog.dismiss();
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        yueJumpActivity(entity);
                                    }
                                });
                                mConfirmDiglog.show();
                            } else {
                                mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                                    @Override
                                    public void processRightListener() {
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        yueJumpActivity(entity);
                                    }
                                });
                                mNetWarnDialog.show();
                            }
                        } else {
                            yueJumpActivity(entity);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Long-pressing a row opens a one-item menu titled with the row's title. Choosing it stores
     * position - 1 in removeLocation and sends a single delete (task 74 for MVs, 72 for
     * playlists), whose reply is handled in processTaskFinish. It returns true to consume the
     * press.
     */
    private class MyOnLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            final String[] items = {
                "取消收藏"
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(NewCollectActivity.this);
            if (!mIndex) {
                builder.setTitle(VideoDataController.getInstance().getMyMVList().getVideos().get(position - 1)
                        .getTitle());
            } else {
                builder.setTitle(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists()
                        .get(position - 1).getTitle());
            }
            builder.setCancelable(true);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saved before the request so the reply can remove the same controller index;
                    // a second long-press before the reply would overwrite it.
                    removeLocation = position - 1;
                    if (!mIndex)
                        TaskHelper.delMyCollectionMV(mContext, mListener, 74,
                                VideoDataController.getInstance().getMyMVList().getVideos().get(position - 1)
                                        .getId());
                    else {
                        TaskHelper.delMyCollectionYue(mContext, mListener,
                                72, YueDataController.getInstance()
                                .getMyCollectionYplListEntity().getPlayLists().get(position - 1)
                                .getId());
                    }

                }
            });
            builder.create().show();
            return true;
        }
    }

    /**
     * Pull handler shared by both tabs. Without an active connection it shows a toast and stops
     * the animation. Otherwise the sign of the wrapper's scrollY decides the request: a negative
     * value (pulled down from the top) reloads from offset 0, and anything else loads the next
     * page.
     */
    private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Resets the MV adapter's mPos to -1 before any refresh, on either tab.
            if (mMvCollectionAdapter != null)
                mMvCollectionAdapter.setmPos(-1);
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // The negated test is true only for a negative scrollY; that case sends 67 or 70,
                // which reset the page counter.
                if (!(mPullListView.getScrollY() >= 0))
                {
                    if (!mIndex) {
                        TaskHelper.getMyMVList(mContext, mListener, 67, 0);
                    } else {
                        TaskHelper.getMyCollectionYueList(mContext, mListener,
                                70, 0);
                    }
                } else {
                    if (!mIndex) {
                        // Load-more offset is the page counter times 20. Example: with mvCount 2
                        // this requests offset 40, and the 68 reply raises mvCount to 3.
                        TaskHelper.getMyMVList(mContext, mListener, 68, mvCount * 20);
                    } else {
                        TaskHelper.getMyCollectionYueList(mContext, mListener,
                                71, yueCount * 20);
                    }
                }

            } else {
                Helper.DisplayFailedToastDialog(mContext,
                        mContext.getResources().getString(R.string.no_network_state));
                mPullListView.onRefreshComplete();
            }

        }
    }

    /**
     * Stores the id in addVideoId, a field declared outside this class.
     */
    public void setVideoId(String id) {
        addVideoId = id;
    }

    @Override
    protected void netWorkTry() {
        super.netWorkTry();
        if (!mIndex)
            initMvCollectView();
        else
            initYueCollectView();
    }

}
