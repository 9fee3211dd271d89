/*
 * Shows the user's own playlists in a pull-to-load list. From it the user can open a playlist for
 * playback, delete one with a long press, or select several in an edit mode and delete them
 * together. Every list change goes out as a TaskHelper request tagged with a numeric code and
 * comes back through processTaskFinish, which switches on that code: 63 loads the first page, 64
 * and 65 refresh or append, 76 deletes one entry, 77 deletes a batch and 150 publishes. The
 * YueDataController singleton holds the stored playlists, and playList and the adapter are
 * refilled from it after each result. Edit mode is tracked by the adapter's type flag; entering it
 * detaches the refresh and item listeners until a commit or cancel puts them back.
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
import android.widget.ListView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.YueDataController;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MyYueListAdapter;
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
 * Relies on members inherited from BaseActivity: mListener as the callback for every TaskHelper
 * request, mLoadingDialog, the no-data and no-network layouts, and the warning dialogs passed to
 * the adapter and used on item clicks.
 */
public class MyYueListActivity extends BaseActivity
{
    /** 标题的图片 **/
    @InjectView(R.id.title_imageview)
    ImageView titleIV;

    /** 标题的编辑按钮 **/
    @InjectView(R.id.title_edit)
    ImageButton titleEdit;

    /** 标题的提交按钮 **/
    @InjectView(R.id.title_edit_commit_btn)
    ImageButton commitBtn;

    /** 标题的取消按钮 **/
    @InjectView(R.id.title_edit_cancel_btn)
    ImageButton cancelBtn;

    /** 返回按钮 **/
    @InjectView(R.id.title_return_btn)
    ImageButton titleReturn;

    /** 自己实现的listview **/
    private PullToLoadListView mPullListView;

    /** listview中的view **/
    private ListView mActualListView;

    /** adapter **/
    private MyYueListAdapter mMyYueListAdapter;

    /** 悦单 **/
    private List<YplayListEntity> playList = new ArrayList<YplayListEntity>();

    /** dialog **/
    private YinyuetaiDialog mMyYueListDialog;

    /** 删除的list **/
    private List<String> deleteList = new ArrayList<String>();

    /** 删除对应数据的位置 **/
    private int removeLocation;

    /**
     * initialize looks up the pull list with findViewById, so the layout has to be set before it
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myylist);
        initialize(savedInstanceState);
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        titleIV.setImageResource(R.drawable.title_mymvlist);
        titleEdit.setVisibility(View.GONE);
        titleReturn.setOnClickListener(new MyOnClickListener());

        // The adapter is built over playList and the inherited network-warning and free-flow
        // dialogs, and it starts outside edit mode.
        mMyYueListAdapter = new MyYueListAdapter(this, false, false, playList, mNetWarnDialog, mFreeFlowDialog);
        mPullListView = (PullToLoadListView)findViewById(R.id.myyue_list_listView1);
        // Row taps and long presses are attached to the inner ListView, while pull gestures are
        // handled by the PullToLoadListView wrapper around it.
        mActualListView = mPullListView.getRefreshableView();
        mActualListView.setAdapter(mMyYueListAdapter);
        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
        mPullListView.setOnRefreshListener(new MyOnRefreshListener());

        commitBtn.setVisibility(View.GONE);
        // One MyOnClickListener class serves all the title buttons; its onClick tells them apart
        // by comparing the clicked view.
        commitBtn.setOnClickListener(new MyOnClickListener());

        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(new MyOnClickListener());
        // The inherited no-data and no-network views are touched only after super.initialize
        // returns. Both start hidden, and the no-data view gets this screen's two texts and image.
        super.initialize(savedInstanceState);

        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);
        mNoDataText1.setText(getResources().getString(R.string.myylist_text1));
        mNoDataText2.setText(getResources().getString(R.string.myylist_text2));
        mNoDataBigImage.setImageResource(R.drawable.no_yue_data);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name, and the agent's
        // resume and pause calls pair the same way.
        MobclickAgent.onPageStart("我的音悦");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("我的音悦");
        MobclickAgent.onPause(this);
    }

    /** 提交编辑 **/
    private void commitEdit()
    {
        // Leaves edit mode after a batch delete attempt or an empty selection. If the controller
        // now holds zero playlists, the list is hidden and the no-data layout shown; otherwise
        // playList is refilled from the controller and handed to the adapter.
        if (YueDataController.getInstance().getMyYplListEntity().getPlayLists().size() == 0)
        {
            mPullListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoNetLayout.setVisibility(View.GONE);
        }
        else
        {
            mPullListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mNoNetLayout.setVisibility(View.GONE);

            playList.clear();
            playList.addAll(YueDataController.getInstance().getMyYplListEntity().getPlayLists());
            mMyYueListAdapter.setPlayList(playList);
        }

        // Whichever branch ran, the adapter drops out of edit mode, the loading dialog is closed,
        // and the title goes back to showing only the back button.
        mMyYueListAdapter.setType(false);
        mMyYueListAdapter.notifyDataSetChanged();
        mLoadingDialog.dismiss();
        mLoadingDialog.cancel();

        titleReturn.setVisibility(View.VISIBLE);
        commitBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }

    /** 取消编辑 **/
    private void cancelEdit()
    {
        /** 重新拷贝已保存的数据 **/
        playList.clear();
        // Restores the rows from the controller's stored playlists and leaves edit mode without
        // sending any request.
        playList.addAll(YueDataController.getInstance().getMyYplListEntity().getPlayLists());
        mMyYueListAdapter.setPlayList(playList);
        mMyYueListAdapter.setType(false);
        mMyYueListAdapter.notifyDataSetChanged();

        titleReturn.setVisibility(View.VISIBLE);
        commitBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);

        // Unlike commitEdit, the list is shown even when the controller holds no playlists.
        mPullListView.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        mNoNetLayout.setVisibility(View.GONE);

        // The adapter's getList() collection is emptied last, matching the clear done when edit
        // mode is entered.
        mMyYueListAdapter.getList().clear();
    }

    @Override
    protected void onStart()
    {
        // Requests the first page (code 63, offset 0) on every start and, without waiting for it,
        // shows whatever the controller already holds; the response later replaces these rows in
        // processTaskFinish.
        TaskHelper.getMyYueList(this, mListener, 63, 0);

        if (YueDataController.getInstance().getMyYplListEntity().getPlayLists() != null)
        {
            playList.clear();
            playList.addAll(YueDataController.getInstance().getMyYplListEntity().getPlayLists());
            // The controller's offset becomes the adapter count. MyOnRefreshListener later sends
            // that count as the paging offset for load-more.
            int count = YueDataController.getInstance().getMyYuelistOffset();
            mMyYueListAdapter.setCount(count);
            mMyYueListAdapter.setPlayList(YueDataController.getInstance().getMyYplListEntity().getPlayLists());
            mMyYueListAdapter.notifyDataSetChanged();
        }

        super.onStart();
    }

    /**
     * 发布我的悦单
     * 
     * @param id
     */
    public void PublisMyYueList(int id)
    {
        // Sends a publish request under code 150. processTaskFinish shows the server message and,
        // on success, reloads the list with code 63.
        TaskHelper.PublishMyYueList(this, mListener, 150, id);
    }

    @Override
    protected void processTaskFinish(int resultCode, int what, Object obj)
    {
        // A resultCode of 0 marks a finished request whose payload can be read; any other value
        // goes to the failure branch at the end.
        if (resultCode == 0)
        {
            // 63: 获取列表, 64/65: 下拉/上拉刷新
            if ((what == 63) || (what == 65) || (what == 64))
            {
                // The three load codes share this path. Their handling reads playlists and the
                // offset from the controller, so playList is refilled from it before the empty
                // check.
                mPullListView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                mNoNetLayout.setVisibility(View.GONE);

                playList.clear();
                playList.addAll(YueDataController.getInstance().getMyYplListEntity().getPlayLists());
                mLoadingDialog.dismiss();
                // onRefreshComplete is called whether or not rows came back; an empty result hides
                // the list and shows the no-data layout instead.
                if (playList.size() != 0)
                {
                    int count = YueDataController.getInstance().getMyYuelistOffset();
                    mMyYueListAdapter.setCount(count);
                    mMyYueListAdapter.setPlayList(playList);
                    mMyYueListAdapter.notifyDataSetChanged();
                    mPullListView.onRefreshComplete();
                }
                else
                {
                    mPullListView.onRefreshComplete();
                    mPullListView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                }
            }
            else if (what == 76)
            {
                // For code 76 the payload is a JSON string parsed into MsgEntity. A null entity or
                // a message equal to the empty string shows nothing and leaves the data unchanged.
                String result = (String)obj;

                Gson gson = new Gson();

                try
                {
                    MsgEntity mMsgEntity = gson.fromJson(result, MsgEntity.class);
                    if (mMsgEntity != null && !("".equals(mMsgEntity.getMessage())))
                    {
                        // On success, the controller entry at removeLocation, recorded by the
                        // long-press handler, is removed. The adapter is then pointed at the
                        // controller's list, with the updated offset as its count. Example: a long
                        // press on list position 3 stored removeLocation 2, so controller entry 2
                        // is removed.
                        if (mMsgEntity.isSuccess())
                        {
                            /** 更新数据 **/
                            YueDataController.getInstance().delOneMyYplListEntity(removeLocation);
                            int count = YueDataController.getInstance().getMyYuelistOffset();
                            mMyYueListAdapter.setCount(count);
                            mMyYueListAdapter.setPlayList(YueDataController.getInstance().getMyYplListEntity()
                                            .getPlayLists());
                            mMyYueListAdapter.notifyDataSetChanged();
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
            else if (what == 77)
            {
                // Code 77 answers the batch delete. Every outcome here ends in commitEdit, so edit
                // mode is left whether the server succeeded, failed or sent an empty message.
                String result = (String)obj;

                Gson gson = new Gson();

                MsgEntity mMsgEntity = gson.fromJson(result, MsgEntity.class);
                if (mMsgEntity != null && !("".equals(mMsgEntity.getMessage())))
                {
                    // The ids in deleteList are removed from the controller before commitEdit
                    // reads it again. commitEdit therefore sees the shorter list and switches to
                    // the no-data layout if it is now empty.
                    if (mMsgEntity.isSuccess())
                    {
                        /** 更新数据 **/
                        YueDataController.getInstance().delBatchMyYplListEntity(deleteList);
                        int count = YueDataController.getInstance().getMyYuelistOffset();
                        mMyYueListAdapter.setCount(count);
                        mMyYueListAdapter.setPlayList(YueDataController.getInstance().getMyYplListEntity()
                                        .getPlayLists());
                        mMyYueListAdapter.notifyDataSetChanged();

                        /** 更新ui **/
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
            else if (what == 150)
            {
                String result = (String)obj;

                Gson gson = new Gson();

                MsgEntity mMsgEntity = gson.fromJson(result, MsgEntity.class);
                if (mMsgEntity != null && !("".equals(mMsgEntity.getMessage())))
                {
                    // A successful publish logs an analytics event, shows the server message and
                    // reloads page one under code 63. That result comes back through the load
                    // branch above.
                    if (mMsgEntity.isSuccess())
                    {
                        /** 友盟统计事件 **/
                        IntentServiceAgent.onMobclickEvent("Playlist_SelfCreate_View", "悦单发布成功的数量");

                        Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());

                        /** 更新数据 **/
                        TaskHelper.getMyYueList(this, mListener, 63, 0);
                    }
                    else
                    {
                        Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                    }
                }
            }
        }
        else
        {
            // After a failed first-page load, the no-network layout replaces the list only when
            // the controller has no stored playlists, so rows already held stay visible.
            if (what == 63)
            {
                if (YueDataController.getInstance().getMyYplListEntity().getPlayLists() == null
                                || YueDataController.getInstance().getMyYplListEntity().getPlayLists().size() == 0)
                {
                    mNoNetLayout.setVisibility(View.VISIBLE);
                    mPullListView.setVisibility(View.GONE);
                }
            }
            else if (what == 77)
            {
                // A failed batch delete still leaves edit mode.
                commitEdit();
            }
            // Whatever the code, the pull indicator and the loading dialog are stopped so the
            // screen does not stay in a loading state.
            mPullListView.onRefreshComplete();
            mLoadingDialog.dismiss();
        }

    }

    // 无网络时重新加载
    @Override
    protected void netWorkTry()
    {
        // A retry from the no-network screen repeats the first-page request, code 63 at offset 0.
        TaskHelper.getMyYueList(this, mListener, 63, 0);
        super.netWorkTry();
    }

    /**
     * Runs when a pull gesture completes: it checks connectivity, then picks refresh or load-more
     * from the wrapper's scroll position.
     */
    private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener
    {
        @Override
        public void onRefresh()
        {
            ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // With no active connected network, a toast is shown and the gesture is ended at once
            // so the indicator does not keep spinning.
            if (info != null && info.isConnected())
            {
                // A negative scrollY means the view is pulled down past its top, so the list is
                // reloaded from offset 0 under code 64. Otherwise more rows are appended under
                // code 65, starting at the adapter count. Example: with 20 rows shown, getCount()
                // is 20 and the request asks for rows from offset 20.
                if (mPullListView.getScrollY() < 0)
                {
                    TaskHelper.getMyYueList(MyYueListActivity.this, mListener, 64, 0);
                }
                else
                {
                    int offset = mMyYueListAdapter.getCount();
                    TaskHelper.getMyYueList(MyYueListActivity.this, mListener, 65, offset);
                }
            }
            else
            {
                Helper.DisplayFailedToastDialog(MyYueListActivity.this, getResources()
                                .getString(R.string.no_network_state));
                mPullListView.onRefreshComplete();
            }
        }
    }

    /**
     * Shared by the back, edit, commit and cancel buttons; each branch matches the clicked view
     * with equals.
     */
    private class MyOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (v.equals(titleReturn))
            {
                finish();
            }
            else if (v.equals(titleEdit))
            {
                /** 初始化要删除list **/
                deleteList.clear();

                // Entering edit mode empties deleteList and the adapter's getList() collection. It
                // then detaches the refresh and item listeners so pulls, taps and long presses
                // cannot start requests or playback while rows are being selected.
                mMyYueListAdapter.getList().clear();

                mPullListView.setOnRefreshListener(null);
                mActualListView.setOnItemLongClickListener(null);
                mActualListView.setOnItemClickListener(null);

                // setType(true) switches the adapter into edit mode with nothing selected;
                // onKeyDown later reads isType() to tell that edit mode is active.
                mMyYueListAdapter.setType(true);
                mMyYueListAdapter.setAllSelect(false);
                mMyYueListAdapter.notifyDataSetChanged();

                titleReturn.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            }
            else if (v.equals(commitBtn))
            {
                // The button stays disabled while the confirmation dialog is built. Any existing
                // dialog is closed and dropped first, so mMyYueListDialog holds at most one
                // dialog.
                commitBtn.setEnabled(false);

                if (mMyYueListDialog != null)
                {
                    mMyYueListDialog.dismiss();
                    mMyYueListDialog.cancel();
                    mMyYueListDialog = null;
                }

                // The first listener confirms the commit. The second only closes the dialog,
                // leaving edit mode and the selection as they were.
                mMyYueListDialog = new YinyuetaiDialog(MyYueListActivity.this, R.style.InputDialogStyle,
                                getResources().getString(R.string.playhistory_dialog_title), 0,
                                getResources().getString(R.string.warning_dialog_commit),
                                new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (mMyYueListDialog != null)
                                        {
                                            mMyYueListDialog.dismiss();
                                            mMyYueListDialog.cancel();
                                            mMyYueListDialog = null;
                                        }

                                        // The refresh listener is reattached on confirm so the
                                        // list can be pulled again once edit mode ends.
                                        mPullListView.setOnRefreshListener(new MyOnRefreshListener());

                                        // If deleteList holds ids, they are joined with commas and
                                        // sent under code 77, and leaving edit mode waits for
                                        // processTaskFinish to call commitEdit. Example: ids 12
                                        // and 7 build "12,7," and the substring drops the trailing
                                        // comma to give "12,7". The size check keeps substring
                                        // from running on an empty builder.
                                        if (deleteList.size() > 0)
                                        {
                                            StringBuilder ids = new StringBuilder("");
                                            for (String p_id : deleteList)
                                            {
                                                ids.append(p_id).append(",");
                                            }

                                            String strIds = ids.substring(0, ids.length() - 1);

                                            TaskHelper.batchDelMyYue(MyYueListActivity.this, mListener,
                                                            77, strIds);

                                            mMyYueListAdapter.getList().clear();
                                        }
                                        else
                                        {
                                            // With nothing selected there is no request, so edit
                                            // mode is left right away.
                                            commitEdit();
                                        }

                                        // Item listeners are restored on both paths, before any
                                        // delete result arrives.
                                        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                                        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                                    }
                                }, R.drawable.dialog_commit_selector, new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (mMyYueListDialog != null)
                                        {
                                            mMyYueListDialog.dismiss();
                                            mMyYueListDialog.cancel();
                                            mMyYueListDialog = null;
                                        }
                                    }
                                }, R.drawable.dialog_cancel_selector, 0);

                if (mMyYueListDialog != null)
                {
                    mMyYueListDialog.show();
                }

                commitBtn.setEnabled(true);
            }
            else if (v.equals(cancelBtn))
            {
                // Cancel asks for confirmation the same way. Confirming restores the stored rows
                // through cancelEdit, empties deleteList and reattaches all listeners; dismissing
                // keeps edit mode.
                if (mMyYueListDialog != null)
                {
                    mMyYueListDialog.dismiss();
                    mMyYueListDialog.cancel();
                    mMyYueListDialog = null;
                }

                mMyYueListDialog = new YinyuetaiDialog(MyYueListActivity.this, R.style.InputDialogStyle,
                                getResources().getString(R.string.playhistory_dialog_title), 0,
                                getResources().getString(R.string.warning_dialog_cancel),
                                new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (mMyYueListDialog != null)
                                        {
                                            mMyYueListDialog.dismiss();
                                            mMyYueListDialog.cancel();
                                            mMyYueListDialog = null;
                                        }

                                        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                                        cancelEdit();
                                        /** 初始化要删除list **/
                                        deleteList.clear();
                                        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                                        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                                    }
                                }, R.drawable.dialog_commit_selector, new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (mMyYueListDialog != null)
                                        {
                                            mMyYueListDialog.dismiss();
                                            mMyYueListDialog.cancel();
                                            mMyYueListDialog = null;
                                        }
                                    }
                                }, R.drawable.dialog_cancel_selector, 0);

                if (mMyYueListDialog != null)
                {
                    mMyYueListDialog.show();
                }
            }
        }
    }

    /**
     * Opens the tapped playlist for playback, in some cases behind a data-usage dialog.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
        {
            // The tapped position is one more than the controller index, so list position 1 reads
            // controller entry 0. Rows are read from the controller, not from playList.
            final YplayListEntity entity = YueDataController.getInstance().getMyYplListEntity().getPlayLists()
                            .get(position - 1);
            // An entity whose id is "0" is ignored, and one with zero videos only shows a toast.
            if (entity != null && !("0".equals(entity.getId())))
            {
                if (entity.getVideoCount() == 0)
                {
                    showFailedToast("该悦单为空，不能播放");
                }
                else
                {
                    // When Helper.isNeedRemind() is false, playback starts at once. Otherwise a
                    // free user gets mConfirmDiglog, a user who is neither free nor matched by
                    // Helper.isUnicomOrTelecom() gets mNetWarnDialog, and everyone else gets the
                    // free-flow dialog. In each dialog the left action calls jumpActivity.
                    if (Helper.isNeedRemind())
                    {
                        if (Helper.isFreeUser() || !Helper.isUnicomOrTelecom())
                        {
                            if (Helper.isFreeUser())
                            {
                                // The right action here only dismisses the dialog.
                                mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener()
                                {
                                    @Override
                                    public void processRightListener()
                                    {
                                        mConfirmDiglog.dismiss();
                                    }

                                    @Override
                                    public void processLeftListener()
                                    {
                                        jumpActivity(entity);
                                    }
                                });
                                mConfirmDiglog.show();
                            }
                            else
                            {
                                // This listener's right action does nothing further.
                                mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener()
                                {
                                    @Override
                                    public void processRightListener()
                                    {

                                    }

                                    @Override
                                    public void processLeftListener()
                                    {
                                        jumpActivity(entity);
                                    }
                                });
                                mNetWarnDialog.show();
                            }
                        }
                        else
                        {
                            /** 运营商提示统计 **/
                            IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");

                            // The dialog text is picked by Helper.isTelecom(). Its right action
                            // opens FreeFlowWebViewActivity and logs two analytics events, its
                            // left action starts playback, and its center action is empty.
                            mFreeFlowDialog.setContent(getResources().getString(
                                            Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
                                                            : R.string.yyt_freeflow_dialog_guide_paly));
                            mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener()
                            {
                                @Override
                                public void processRightListener()
                                {
                                    Intent intent = new Intent();
                                    intent.setClass(MyYueListActivity.this, FreeFlowWebViewActivity.class);
                                    startActivity(intent);

                                    IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                                    IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
                                }

                                @Override
                                public void processLeftListener()
                                {
                                    jumpActivity(entity);
                                }

                                @Override
                                public void processCenterListener()
                                {

                                }
                            });
                            mFreeFlowDialog.show();
                        }
                    }
                    else
                    {
                        jumpActivity(entity);
                    }
                }
            }
        }

        private void jumpActivity(YplayListEntity entity)
        {
            // Only the playlist id is passed to VideoPlayerDetailActivity, under the extra
            // myyplId. The transition uses push_left_in to animate the new screen in, and 0,
            // meaning no animation, for this one.
            Intent intent = new Intent();
            intent.setClass(MyYueListActivity.this, VideoPlayerDetailActivity.class);
            intent.putExtra("myyplId", entity.getId());
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, 0);
        }
    }

    /**
     * A long press offers a one-item menu whose only choice deletes that playlist.
     */
    private class MyOnLongClickListener implements AdapterView.OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
        {
            final String[] items =
            { "删除该悦单" };
            AlertDialog.Builder builder = new AlertDialog.Builder(MyYueListActivity.this);

            // The title comes from controller entry position - 1, the same row the delete request
            // will target.
            builder.setTitle(YueDataController.getInstance().getMyYplListEntity().getPlayLists().get(position - 1)
                            .getTitle());

            builder.setCancelable(true);

            builder.setItems(items, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // 记录从那删除的
                    removeLocation = position - 1;
                    // removeLocation has to be set before the request, because the code-76 result
                    // handler removes that controller entry. Example: a long press on list
                    // position 4 stores 3 and sends the id of controller entry 3.
                    TaskHelper.delMyYue(
                                    MyYueListActivity.this,
                                    mListener,
                                    76,
                                    YueDataController.getInstance().getMyYplListEntity().getPlayLists()
                                                    .get(position - 1).getId());
                }
            });

            AlertDialog myDialog = builder.create();

            myDialog.show();
            // Returning true consumes the long press, so no normal item click follows for the
            // same row.
            return true;
        }
    }

    /**
     * Back, on its first press only (repeats are ignored), either asks to cancel edit mode or
     * finishes the activity. Home and Menu are reported as handled with no action. Other keys
     * return false without reaching super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // In edit mode, Back shows the same cancel confirmation as the cancel button instead
            // of leaving. Confirming restores the stored rows and all listeners.
            if (mMyYueListAdapter != null && mMyYueListAdapter.isType())
            {
                if (mMyYueListDialog != null)
                {
                    mMyYueListDialog.dismiss();
                    mMyYueListDialog.cancel();
                    mMyYueListDialog = null;
                }

                mMyYueListDialog = new YinyuetaiDialog(MyYueListActivity.this, R.style.InputDialogStyle,
                                getResources().getString(R.string.playhistory_dialog_title), 0,
                                getResources().getString(R.string.warning_dialog_cancel),
                                new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (mMyYueListDialog != null)
                                        {
                                            mMyYueListDialog.dismiss();
                                            mMyYueListDialog.cancel();
                                            mMyYueListDialog = null;
                                        }

                                        mPullListView.setOnRefreshListener(new MyOnRefreshListener());
                                        cancelEdit();
                                        /** 初始化要删除list **/
                                        deleteList.clear();
                                        mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
                                        mActualListView.setOnItemClickListener(new MyOnItemClickListener());
                                    }
                                }, R.drawable.dialog_commit_selector, new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (mMyYueListDialog != null)
                                        {
                                            mMyYueListDialog.dismiss();
                                            mMyYueListDialog.cancel();
                                            mMyYueListDialog = null;
                                        }
                                    }
                                }, R.drawable.dialog_cancel_selector, 0);

                if (mMyYueListDialog != null)
                {
                    mMyYueListDialog.show();
                }
            }
            else
            {
                // Outside edit mode, Back closes the screen directly.
                finish();
            }
            flag = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_HOME)// Home键
        {
            flag = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU)// Menu键
        {
            flag = true;
        }

        // true tells the system the key was handled here.
        return flag;
    }
}
