/*
 * Shows the user's collected playlists in a pull-to-load list, opens one in the video player, and
 * lets the user remove entries one at a time or in batches. Network work goes through TaskHelper
 * with a numeric task id, and each result returns to processTaskFinish, which rebuilds the local
 * yplList from the playlists cached in YueDataController and hands it to YlistCollectionAdapter.
 * Edit mode is a sequence of steps: the edit button turns on adapter selection and switches off
 * refresh and item clicks. The select and delete buttons then change only local state until the
 * user confirms. Confirming sends one batch request, and commitEdit or cancelEdit restores the
 * normal list from the controller's cache.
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

import com.google.gson.Gson;
import com.quaviro.controller.YueDataController;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.YlistCollectionAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class YlistCollectionActivity extends BaseActivity {

    /**
     * Injected title-bar and edit-bar views; they are only used from initialize onward, after
     * setContentView has inflated the layout in onCreate.
     */
    @InjectView(R.id.title_edit_cancel_btn)
    ImageButton cancelBtn;

    @InjectView(R.id.title_edit_commit_btn)
    ImageButton commitBtn;

    @InjectView(R.id.ylist_collection_delete_item)
    ImageView deleteSelectBtn;

    @InjectView(R.id.collection_ylist_linearlayout3)
    LinearLayout editSelectLayout;

    @InjectView(R.id.ylist_collection_all_select)
    ImageView allSelectBtn;

    @InjectView(R.id.title_return_btn)
    ImageButton titleReturn;
    @InjectView(R.id.title_edit)
    ImageButton titleEdit;
    @InjectView(R.id.title_imageview)
    ImageView   titleIV;

    /**
     * Rows the adapter currently shows; it is always refilled from the controller's cached
     * playlists, except that the delete-selected button removes rows from it directly until the
     * edit is committed or cancelled.
     */
    private List<YplayListEntity> yplList      = new ArrayList<YplayListEntity>();

    private PullToLoadListView    mPullListView;

    private ListView              mActualListView;

    private YlistCollectionAdapter mYlistCollectionAdapter;

    /**
     * Holds whichever confirmation dialog was created last (commit, cancel or back key), so its
     * button listeners can dismiss it.
     */
    private YinyuetaiDialog        mCollectionMvDialog;

    /**
     * Playlist index chosen from the long-press menu; the success branch for task 72 uses it to
     * drop that entry from the controller's cache.
     */
    private int                    removeLocation;

    // 需要删除的播放列表id
    private List<String>           deleteList  = new ArrayList<String>();
    /**
     * Number of pages loaded so far; load-more asks for offset count * 20, so after the first load
     * (count 1) it requests offset 20, and after that succeeds (count 2) it requests offset 40.
     */
    private int                    count       = 0;

    /**
     * Inflates the layout, wires the views, then starts the first load as task 69 from offset 0;
     * the result arrives in processTaskFinish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylist_collection);
        initialize(savedInstanceState);

        TaskHelper.getMyCollectionYueList(this, mListener, 69, 0);
    }

    /**
     * Wires every listener with fresh listener instances and hides the edit button until a load
     * returns at least one playlist, so editing an empty list is impossible at start.
     */
    @Override
    protected void initialize(Bundle savedInstanceState) {
        titleIV.setImageResource(R.drawable.title_favmvlist);
        titleEdit.setOnClickListener(new MyOnClickListener());
        titleEdit.setVisibility(View.GONE);
        titleEdit.setEnabled(false);
        titleReturn.setOnClickListener(new MyOnClickListener());

        // The adapter gets the shared dialogs, both boolean flags false, the same yplList instance
        // and the screen width.
        mYlistCollectionAdapter = new YlistCollectionAdapter(this, mNetWarnDialog, mFreeFlowDialog, false,
                false,
                yplList,getWindowManager().getDefaultDisplay().getWidth());
        mPullListView = (PullToLoadListView) this.findViewById(R.id.collection_yuelist_listView1);
        mActualListView = mPullListView.getRefreshableView();

        // Item click opens a playlist and long click offers single removal; both are detached
        // while edit mode is on and reattached when it ends.
        mActualListView.setAdapter(mYlistCollectionAdapter);
        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());

        // pullToLoad刷新数据
        mPullListView.setOnRefreshListener(new MyOnRefreshListener());

        allSelectBtn.setOnClickListener(new MyOnClickListener());
        deleteSelectBtn.setOnClickListener(new MyOnClickListener());
        commitBtn.setVisibility(View.GONE);
        commitBtn.setOnClickListener(new MyOnClickListener());
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(new MyOnClickListener());

        // The no-data and no-network placeholders are set up only after the base class initialize
        // has run; both start hidden.
        super.initialize(savedInstanceState);
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);

        mNoDataText1.setText(getResources().getString(R.string.collection_ylist_text1));
        mNoDataText2.setText(getResources().getString(R.string.collection_ylist_text2));
        mNoDataImage.setImageResource(R.drawable.mysubscribe_mv_nodata);
        mNoDataBigImage.setImageResource(R.drawable.no_yue_data);
    }

    /**
     * Central callback for every task started here; resultState 0 is handled per task id, and any
     * other value is handled as a failure, with the base class called last in both cases.
     */
    @Override
    protected void processTaskFinish(int resultState, int taskId, Object object) {
        // Ids 69, 70 and 71 are the first load, the pull-from-top refresh and the load-more
        // request; 72 is a single removal and 73 a batch removal.
        if (resultState == 0) {
            switch (taskId) {
                case 70:
                case 71:
                case 69: {

                    // Only load-more advances the page counter; a first load or a pull-from-top
                    // refresh resets it to one page.
                    if (taskId == 71) {
                        count++;
                    } else {
                        count = 1;
                    }
                    mPullListView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                    mNoNetLayout.setVisibility(View.GONE);

                    // The whole list is rebuilt from the controller instead of appending the
                    // response, so the controller's cached list is what accumulates across pages.
                    yplList.clear();
                    yplList.addAll(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists());
                    mLoadingDialog.dismiss();
                    // An empty result hides the list and shows the no-data layout, leaving the
                    // edit button in whatever state it had.
                    if (yplList.size() != 0) {
                        titleEdit.setVisibility(View.VISIBLE);
                        titleEdit.setEnabled(true);
                        mYlistCollectionAdapter.setYplList(yplList);
                        mYlistCollectionAdapter.notifyDataSetChanged();
                        mPullListView.onRefreshComplete();
                    } else {
                        mNoDataLayout.setVisibility(View.VISIBLE);
                        mPullListView.setVisibility(View.GONE);
                    }
                }
                    break;
                // Single removal: the reply is JSON parsed with Gson into a MsgEntity, and the
                // local cache is only changed when the server reports success.
                case 72: {
                    String jsonStr = (String) object;
                    Gson gson = new Gson();
                    try {
                        MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                        // A null entity does nothing; an entity whose message is non-empty shows a
                        // success or failure toast with that message.
                        if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage())) {
                            if (mMsgEntity.isSuccess()) {

                                // Removes the entry at removeLocation from the controller cache,
                                // then rebuilds yplList from the cache so the list and the cache
                                // stay in step.
                                YueDataController.getInstance().delOneMyCollectionYplListEntity(removeLocation);
                                yplList.clear();
                                yplList.addAll(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists());
                                mYlistCollectionAdapter.setYplList(yplList);

                                mYlistCollectionAdapter.notifyDataSetChanged();
                                Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                            } else {
                                Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                            }
                        }
                    } catch (Exception mException) {
                    }
                }
                    break;
                // Batch removal reply; every parsed outcome leaves edit mode through commitEdit,
                // but any exception while parsing or handling is caught and ignored without a
                // toast or screen update.
                case 73: {
                    String jsonStr = (String) object;
                    Gson gson = new Gson();
                    try {
                        MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                        if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage())) {
                            if (mMsgEntity.isSuccess()) {

                                // The server has accepted the delete, so the same ids that were
                                // removed locally are now removed from the controller cache.
                                YueDataController.getInstance().delBatchMyCollectionYplListEntity(deleteList);
                                mYlistCollectionAdapter.setYplList(YueDataController.getInstance().getMyCollectionYplListEntity()
                                        .getPlayLists());
                                mYlistCollectionAdapter.setYplList(YueDataController.getInstance().getMyCollectionYplListEntity()
                                        .getPlayLists());

                                mYlistCollectionAdapter.notifyDataSetChanged();
                                // commitEdit refreshes the screen from the cache that was just
                                // trimmed and ends edit mode.
                                commitEdit();
                                Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
                            } else {
                                Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                                commitEdit();
                            }
                        } else {
                            commitEdit();
                        }
                    } catch (Exception mException) {
                    }
                }
                    break;
            }
        } else {
            // A failed first load shows the no-network layout only when the controller has no
            // cached playlists, so a list already on screen stays visible.
            if (taskId == 69) {

                if (YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists() == null
                        || YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists().size() == 0) {
                    titleEdit.setEnabled(false);
                    mNoNetLayout.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
            } else if (taskId == 73) {
                // A failed batch removal still ends edit mode.
                commitEdit();
            }
            // Every failure stops the pull indicator and hides the loading dialog, whatever the
            // task id.
            mPullListView.onRefreshComplete();
            mLoadingDialog.dismiss();
        }
        super.processTaskFinish(resultState, taskId, object);
    }

    /**
     * 重新请求数据
     */
    @Override
    protected void netWorkTry() {
        // Retry from the no-network screen repeats the first load as task 69 from offset 0, which
        // also resets the page counter on success.
        TaskHelper.getMyCollectionYueList(this, mListener, 69, 0);
        super.netWorkTry();
    }

    /**
     * 编辑
     */
    private class MyOnClickListener implements View.OnClickListener {

        /**
         * One listener serves every title and edit-bar button, telling them apart by comparing the
         * clicked view.
         */
        @Override
        public void onClick(View view) {
            if (view.equals(titleReturn)) {
                YlistCollectionActivity.this.finish();
            } else if (view.equals(titleEdit)) {
                // Entering edit mode clears both the pending delete ids and the adapter's selected
                // ids, so no earlier selection carries over.
                titleEdit.setEnabled(false);
                deleteList.clear(); // 列表为空
                mYlistCollectionAdapter.getList().clear(); // 列表为空
                // Pull refresh and item clicks are detached so a pull or tap can't reload the list
                // or open a playlist while rows are being selected.
                mPullListView.setOnRefreshListener(null);
                mActualListView.setOnItemClickListener(null);
                mActualListView.setOnItemLongClickListener(null);

                // Switches the adapter into its selection mode with nothing selected; the edit bar
                // then replaces the return and edit buttons.
                mYlistCollectionAdapter.setType(true);
                mYlistCollectionAdapter.setAllSelect(false);
                mYlistCollectionAdapter.notifyDataSetChanged();
                editSelectLayout.setVisibility(View.VISIBLE);
                titleReturn.setVisibility(View.GONE);
                titleEdit.setVisibility(View.GONE);

                commitBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            } else if (view.equals(commitBtn)) { // 点击提交按钮
                // The commit button is disabled only while the dialog is built and is enabled
                // again right after show, which does not wait for the dialog to close.
                commitBtn.setEnabled(false);
                mCollectionMvDialog = new YinyuetaiDialog(YlistCollectionActivity.this, R.style.MyDialogStyle, getResources()
                        .getString(R.string.playhistory_dialog_title), 0, getResources().getString(R.string.warning_dialog_commit),
                        new View.OnClickListener() { // 弹出对话框

                            @Override
                            public void onClick(View view) {
                                // Confirming the commit reattaches pull refresh and the item
                                // listeners whether or not there is anything to delete.
                                mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                                // With nothing pending, the commit just leaves edit mode;
                                // otherwise one request carries every pending id.
                                if (deleteList.size() > 0) {
                                    String strIds = "";
                                    String str = "";
                                    for (String p_id : deleteList) {
                                        str += p_id + ",";
                                    }
                                    // Joins the ids with commas and drops the trailing one, so the
                                    // list "a","b" becomes "a,b,", then "a,b"; the size check
                                    // above keeps the string from being empty.
                                    strIds = str.substring(0, str.length() - 1);
                                    TaskHelper.batchDelMyCollectionYue(YlistCollectionActivity.this, mListener,
                                            73, strIds);
                                    // Clears the adapter's selection right after sending;
                                    // deleteList keeps the ids because the task 73 success branch
                                    // needs them to trim the cache.
                                    mYlistCollectionAdapter.getList().clear();
                                } else {
                                    commitEdit();
                                }
                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();

                                mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                                mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                            }
                        }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();
                            }
                        }, R.drawable.dialog_cancel_selector, 0);
                mCollectionMvDialog.show();
                // The dialog's second button only closes it, leaving edit mode and the pending
                // deletions as they were.
                commitBtn.setEnabled(true);
            } else if (view.equals(cancelBtn)) { // 点击取消按钮
                // Cancelling asks for confirmation; on yes, cancelEdit reloads rows from the
                // controller cache, which brings back rows removed locally, and the pending ids
                // are dropped.
                mCollectionMvDialog = new YinyuetaiDialog(YlistCollectionActivity.this, R.style.MyDialogStyle, getResources()
                        .getString(R.string.playhistory_dialog_title), 0, getResources().getString(R.string.warning_dialog_cancel),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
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
                            public void onClick(View view) {
                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();
                            }
                        }, R.drawable.dialog_cancel_selector, 0);
                mCollectionMvDialog.show();
            } else if (view.equals(allSelectBtn)) {
                // Toggles select-all: when everything is selected the selection is emptied,
                // otherwise the id of every row the adapter holds becomes the selection.
                if (mYlistCollectionAdapter.isAllSelect()) {
                    mYlistCollectionAdapter.setAllSelect(false);
                    mYlistCollectionAdapter.notifyDataSetChanged();
                    mYlistCollectionAdapter.getList().clear();
                } else {
                    // Select-all does nothing when the adapter has no rows, so the all-selected
                    // flag is never set for an empty list.
                    if (mYlistCollectionAdapter.getYplList().size() > 0) {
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
            } else if (view.equals(deleteSelectBtn)) {
                // Deleting the selection only changes local state: matching rows leave yplList and
                // their ids go into deleteList, and the server is contacted only after the commit
                // dialog.
                mLoadingDialog.show();
                // 删除选中项
                List<String> list = mYlistCollectionAdapter.getList();
                // 遍历选中的播放列表
                for (int i = 0; i < list.size(); i++) {
                    // Each selected id is compared with every row still in yplList, matching on
                    // getId().
                    String mId = list.get(i);
                    for (int j = 0; j < yplList.size(); j++) {
                        if (yplList.get(j).getId().equals(mId)) {
                            yplList.remove(j);
                            deleteList.add(mId);
                        }
                    }
                }
                // When no rows remain, the no-data layout is shown and the edit button is hidden,
                // while the edit bar with commit and cancel stays up.
                if(yplList.size() == 0){
                    mPullListView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mNoNetLayout.setVisibility(View.GONE);
                    titleEdit.setEnabled(false);
                    titleEdit.setVisibility(View.GONE);
                }else{
                    // With rows left, the adapter receives the trimmed list and its select-all
                    // flag and selection are reset for the next choice.
                    titleEdit.setEnabled(true);
                    titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
                    mYlistCollectionAdapter.setYplList(yplList);
                    mYlistCollectionAdapter.setAllSelect(false);
                    mYlistCollectionAdapter.getList().clear(); // 清空列表
                    mYlistCollectionAdapter.notifyDataSetChanged();
                }
                mLoadingDialog.dismiss();
            }
        }

    }

    /**
     * 点击音乐播放列表条目
     */
    private class MyOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        /**
         * Indexes the controller's cached playlists with position minus one, then runs a reminder
         * check before opening the player.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            YplayListEntity entity = YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists()
                    .get(position - 1);
            // A null entity or an id of "0" is ignored, so the click does nothing.
            if (entity!=null && !"0".equals(entity.getId())) {
                // When Helper reports a reminder is needed, one of three dialogs is shown and its
                // left button opens the playlist; otherwise the playlist opens straight away.
                if (Helper.isNeedRemind()) {
                    // Not-free users who pass the carrier check get the free-flow dialog; its
                    // right button opens FreeFlowWebViewActivity and logs two analytics events,
                    // and its center button does nothing.
                    if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                        mFreeFlowDialog.setContent(getResources().getString(
                                Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
                                        : R.string.yyt_freeflow_dialog_guide_paly));
                        mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

                            @Override
                            public void processRightListener() {
                                Intent intent = new Intent();
                                intent.setClass(YlistCollectionActivity.this, FreeFlowWebViewActivity.class);
                                startActivity(intent);
                                IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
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
                    } else if (Helper.isFreeUser()) {
                        // Free users get the shared confirm dialog, whose right button just
                        // dismisses it.
                        mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                            @Override
                            public void processRightListener() {
                                mConfirmDiglog.dismiss();
                            }

                            @Override
                            public void processLeftListener() {
                                jumpActivity(entity);
                            }
                        });
                        mConfirmDiglog.show();
                    } else {
                        // All remaining users get the network warning dialog, whose right button
                        // has an empty handler.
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
        }

    }

    /**
     * Opens VideoPlayerDetailActivity for one playlist, passing its id, trace and click URLs and
     * title as string extras, with a slide-in-from-left enter animation and no exit animation.
     */
    private void jumpActivity(YplayListEntity entity) {
        Intent mIntent = new Intent();
        mIntent.putExtra("yplId", entity.getId());
        mIntent.putExtra("traceUrl",entity.getTraceUrl());
        mIntent.putExtra("clickUrl",entity.getClickUrl());
        mIntent.putExtra("title", entity.getTitle());
        mIntent.setClass(YlistCollectionActivity.this, VideoPlayerDetailActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.push_left_in, 0);
    }

    /**
     * 音乐播放列表长按
     */
    private class MyOnLongClickListener implements AdapterView.OnItemLongClickListener {

        /**
         * Long press offers one menu item; choosing it records the index and sends a single
         * removal as task 72 for that playlist's id.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            String[] items = new String[] { "取消收藏" };
            AlertDialog.Builder builder = new AlertDialog.Builder(YlistCollectionActivity.this);
            // The dialog title and the id sent both come from the controller's cached list at
            // position minus one, the same offset used for item clicks.
            builder.setTitle(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists().get(position - 1)
                    .getTitle());
            builder.setCancelable(true);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // 取消收藏
                    removeLocation = position - 1;
                    TaskHelper.delMyCollectionYue(YlistCollectionActivity.this, mListener,
                            72, YueDataController.getInstance()
                                    .getMyCollectionYplListEntity().getPlayLists().get(position - 1).getId());
                }
            });
            // Building the dialog changes no list state; nothing is removed until the task 72
            // reply reports success.
            AlertDialog m_AlertDlg = builder.create();
            m_AlertDlg.show();
            // Returning true consumes the long press, so no normal item click follows.
            return true;
        }
    }

    /**
     * Decides which list request a pull or load-more gesture makes, and only requests it when a
     * network is connected.
     */
    private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Reads the active network from ConnectivityManager; a null NetworkInfo counts as
            // offline.
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
            // 有网络
            if (null != activeInfo && activeInfo.isConnected()) {

                // A negative scroll offset on the pull view counts as a pull from the top and
                // reloads from offset 0 as task 70; otherwise task 71 loads the next page.
                if (mPullListView.getScrollY() < 0) {
                    TaskHelper.getMyCollectionYueList(YlistCollectionActivity.this, mListener,
                            70, 0);
                } else {
                    TaskHelper.getMyCollectionYueList(YlistCollectionActivity.this, mListener,
                            71, count * 20);

                }
            } else { // 没有网络
                // Offline: shows a failure toast and stops the pull indicator at once, because no
                // task result will arrive to stop it.
                Helper.DisplayFailedToastDialog(YlistCollectionActivity.this, getResources().getString(R.string.no_network_state));
                mPullListView.onRefreshComplete();
            }
        }

    }

    /**
     * 取消编辑
     */
    private void cancelEdit() {
        // Leaves edit mode without touching the server and always shows the edit button, then
        // rebuilds yplList from the controller cache, which restores any rows removed locally
        // since edit mode began.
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
        // The cache still has every entry because batch removal only changes it after a successful
        // task 73 reply.
        yplList.clear();
        yplList.addAll(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists());
        mYlistCollectionAdapter.setYplList(yplList);
        mYlistCollectionAdapter.setType(false);
        mYlistCollectionAdapter.notifyDataSetChanged();
    }

    /**
     * 提交编辑
     */
    private void commitEdit() {
        // Leaves edit mode after a commit; an empty cache shows the no-data layout and hides the
        // edit button, otherwise the list is rebuilt from the cache.
        if(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists().size() == 0){       
            mPullListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoNetLayout.setVisibility(View.GONE);
            titleEdit.setEnabled(false);
            titleEdit.setVisibility(View.GONE);
        }else{
            titleEdit.setEnabled(true);
            titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
            mPullListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mNoNetLayout.setVisibility(View.GONE);
            yplList.clear();
            yplList.addAll(YueDataController.getInstance().getMyCollectionYplListEntity().getPlayLists());
            mYlistCollectionAdapter.setYplList(yplList);
        }       
        // These steps run in both branches: the adapter leaves selection mode, the loading dialog
        // closes and the title bar returns.
        mYlistCollectionAdapter.setType(false);
        mYlistCollectionAdapter.notifyDataSetChanged();
        mLoadingDialog.dismiss();
        mLoadingDialog.cancel();
        editSelectLayout.setVisibility(View.GONE);
        titleReturn.setVisibility(View.VISIBLE);
        // The edit button is shown only if the branch above enabled it, so it stays hidden when no
        // playlists remain.
        titleEdit.setVisibility(titleEdit.isEnabled() ? View.VISIBLE : View.GONE);
        commitBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }

    /**
     * Back without key repeat asks for confirmation when the adapter is in selection mode and
     * closes the screen otherwise; Home and Menu are consumed with no action.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processKey = false;
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            // The null check covers a key press that comes before initialize has created the
            // adapter.
            if (null != mYlistCollectionAdapter && mYlistCollectionAdapter.isType()) {

                mCollectionMvDialog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources().getString(
                        R.string.playhistory_dialog_title), 0, getResources().getString(R.string.warning_dialog_cancel),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                mPullListView.setOnRefreshListener(new MyOnRefreshListener()); // pullToLoad刷新数据
                                cancelEdit();

                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();
                                deleteList.clear();
                                mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                                mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                            }
                        }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                mCollectionMvDialog.dismiss();
                                mCollectionMvDialog.cancel();
                            }
                        }, R.drawable.dialog_cancel_selector, 0); // 弹出对话框
                mCollectionMvDialog.show();
            } else {
                this.finish();
            }
            processKey = true;
        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            // Returning true for Home and Menu marks them handled so they go no further.
            processKey = true;
        } else if (KeyEvent.KEYCODE_MENU == keyCode) {
            processKey = true;
        }
        return processKey;
    }

    /**
     * Opens and closes this screen with no transition animation.
     */
    @Override
    public void activityStartAndEnd() {
        overridePendingTransition(0, 0);
    }

}
