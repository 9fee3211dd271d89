/*
 * Shows the MVs kept by the download database in two tabs: finished (pageState 0) and in progress
 * (pageState 1). From here the user can play, pause, resume, queue and delete them. videoList
 * holds the current tab's rows and is reloaded from DatabaseManager when the tab changes, an edit
 * is cancelled or a storage broadcast arrives; MvDownloadAdapter draws it. In edit mode the
 * adapter collects selected ids, matching rows move into deleteList, and files and rows are
 * deleted only after the confirm dialog, while cancelling reloads from the database. A
 * VideoDownHelper progress callback set in onCreate moves finished items between tabs or redraws
 * one row, and onDestroy clears it and unregisters the broadcast receiver.
 */
package com.quaviro.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.PlayerController;
import com.quaviro.data.MsgEntity;
import com.quaviro.database.DatabaseManager;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.task.VideoDownHelper;
import com.quaviro.ui.adapter.MvDownloadAdapter;
import com.quaviro.utils.AddYListPopUtil;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MvDownloadActivity extends BaseActivity {

	@InjectView(R.id.title_return_btn)
    ImageButton titleReturn;
	@InjectView(R.id.title_edit_cancel_btn)
    ImageButton cancelBtn;
	@InjectView(R.id.title_edit_commit_btn)
    ImageButton commitBtn;
	@InjectView(R.id.title_imageview)
    ImageView   titleIV;
	@InjectView(R.id.mv_download_all_select)
    ImageView   allSelectBtn;
	@InjectView(R.id.mv_download_all_pause)
    ImageView   pauseAllBtn;
	@InjectView(R.id.mv_filter_bar)
    LinearLayout filterBar;
	
	@InjectView(R.id.play_all_text)
    ImageView mPlayAllText;
	@InjectView(R.id.play_all)
    LinearLayout playAllBtn;
	@InjectView(R.id.tv_downloaded)
    ImageView downloadedIV;
	@InjectView(R.id.tv_downloading)
    ImageView downloadingIV;

	@InjectView(R.id.title_edit)
    ImageButton titleEdit;
	@InjectView(R.id.mv_download_delete_item)
    ImageView   deleteSelectBtn;
	@InjectView(R.id.mv_download_all_start)
    ImageView   downloadAllBtn;
	@InjectView(R.id.mv_download_linearlayout3)
    LinearLayout editSelectLayout;
	@InjectView(R.id.mydown_mv_listView1)
    ListView mListView;
	@InjectView(R.id.no_history_data_bigimageView1)
    ImageView mNoDataBigImage;
    private Context mContext;
    private MvDownloadAdapter mDownAdapter;
    /**
     * Rows of the tab chosen by pageState, filled only from
     * DatabaseManager.getDownloadList(pageState); the long-press handler, item clicks, play-all
     * and the delete button all index into this list by list position.
     */
    private List<DownloadMvEntity> videoList = new ArrayList<DownloadMvEntity>();
    /**
     * Rows taken out of videoList by the delete button but not yet removed from storage; the
     * commit dialog deletes their files and database rows, and both cancel paths clear it so
     * nothing is deleted.
     */
    private List<DownloadMvEntity> deleteList = new ArrayList<DownloadMvEntity>();
    /**
     * True between pressing the edit button and confirming or cancelling; while set, a tap on a
     * row toggles its checkbox instead of playing or changing the download.
     */
    private boolean isEditType = false;
    /**
     * Only one confirm dialog is kept; every opener first dismisses and drops the old one so that
     * two dialogs never stack.
     */
    private YinyuetaiDialog mDownloadMvDialog;
    /**
     * 0 selects the finished tab and 1 the downloading tab; it is passed straight to
     * getDownloadList and also decides which bottom controls refreshUI and commitEdit show.
     */
    private int pageState = 0;
    public static final int MSG_SET_CONTENT = 1;
    private OperatorHelper mHelper;
    private GestureDetector mGestureDetector;
	@InjectView(R.id.mv_downloading_ll)
    LinearLayout downloadingLL;
    private UsbChangeReceiver mUsbChangeReceiver;
    /**
     * Name reported to the analytics page timer; it starts as the finished tab's name because
     * pageState starts at 0, and startPageAndEndLastPage replaces it when the tab changes.
     */
    private String pageName = "已下载";
    private View.OnClickListener onClickListener = new MvOnClickListener();
    
    /**
     * Long-press menu with a single delete entry. It deletes one MV at once, with no edit mode and
     * no confirm dialog.
     */
    private class MyOnLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                final int position, long id) {
            // The menu is only offered when the adapter is not in edit mode; returning true
            // consumes the press so the item click does not also fire, and false lets it through.
            if (!mDownAdapter.isType()) {
                final String[] items = {"删除该MV"};
                AlertDialog.Builder builder = new AlertDialog.Builder(MvDownloadActivity.this);
                builder.setTitle(videoList.get(position).getTitle());
                builder.setCancelable(true);
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VideoDownHelper.cancelNotify();
                        Long id = videoList.get(position).getId();
                        // A row whose load status is 1 is also dropped from VideoDownHelper's
                        // downloading set before its record and file are removed.
                        if(videoList.get(position).getLoadStatus().intValue() == 1){
                        	VideoDownHelper.removeDownloadingMv(videoList.get(position).getId());
                        }
                        SDUtils.delDownVideo(id);
                        // The row is found again by id rather than by position, and the loop
                        // breaks right after the remove so the for-each iterator is not advanced
                        // over a changed list.
                        for (DownloadMvEntity data : videoList) {
                            if (data.getId().equals(id)) {
                                SDUtils.delDownVideoFile(data);
                                videoList.remove(data);
                                break;
                            }
                        }
                        // commitEdit redraws the list and switches to the empty layout if this was
                        // the last row.
                        commitEdit();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
            return false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any injected view is touched, and initialize() loads
        // videoList before the adapter is built around that same list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mv_download);
        mContext = MvDownloadActivity.this;
        mGestureDetector = new GestureDetector(this,new MyGestureListener());
        boolean showAllSelect = false;
        boolean showEditSelect = false;
        initialize(savedInstanceState);
        // The helper is built from dialogs and mMain held by the base activity, so it is created
        // after initialize(), which calls super.initialize.
        initOperatorHelper();
        // Both selection flags start false because the page opens in normal mode; the screen width
        // and mListener are handed to the adapter for its own use.
        mDownAdapter = new MvDownloadAdapter(this, showAllSelect, showEditSelect, videoList,
        		getWindowManager().getDefaultDisplay().getWidth(),mHelper,mListener);
        mListView.setVisibility(View.VISIBLE);
        // Touches are fed to the gesture detector so a horizontal fling over the list can close
        // the page; returning false leaves scrolling and item clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			} 
        	
        });
        mListView.setAdapter(mDownAdapter);
        refreshMVList();
        //download callback
        VideoDownHelper.getProgressStatus(new VideoDownHelper.DownCallBack() {

			@Override
			public void updateProgress(DownloadMvEntity completeMv, int status) {
				// A status of 3 changes which tab the MV belongs to. On the finished tab
				// (pageState 0) it is added, on the downloading tab it is removed, and refreshUI
				// updates the empty-state layout. Any other status only redraws that one visible
				// row.
				if(status == 3){
					if(pageState == 0){
						mDownAdapter.addItem(completeMv);
					}else{
						mDownAdapter.removeItem(completeMv);
					}
					refreshUI();
				}else{
					int updateIndex = mDownAdapter.getUpdateItemDataIndex(completeMv);
					updateListViewItem(updateIndex);
				}
			}
			
		});
        /**
		 * 清空未播放数
		 */
        Config.setDownUnreadCount(0);
        
        // The receiver is registered last; onDestroy unregisters it only if this field was set.
        regUsbChangeReceiver();
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Swipes that land outside the list also reach the gesture detector, so the fling-to-close
       // gesture works over the whole screen.
       mGestureDetector.onTouchEvent(event);
       return super.onTouchEvent(event);
    }
    
    /**
     * Turns on the play-all button and sets its image; a failure while doing so is caught and
     * ignored.
     */
    public void handleHasCompleted() {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getLoadStatus().intValue() == 3) {// 下载完成
            	break;
            }
        }
        try {
            playAllBtn.setEnabled(true);
            mPlayAllText.setImageResource(R.drawable.mv_list_playall_img_selector);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // The edit, return and tab buttons all share one listener, which tells them apart by
        // comparing the clicked view.
        titleIV.setImageResource(R.drawable.title_catch);
        titleEdit.setOnClickListener(onClickListener);
        titleReturn.setOnClickListener(onClickListener);
        
        
        mListView.setOnItemClickListener(new MyOnItemClickListener());
        mListView.setOnItemLongClickListener(new MyOnLongClickListener());
        allSelectBtn.setOnClickListener(onClickListener);
        deleteSelectBtn.setOnClickListener(onClickListener);
        pauseAllBtn.setOnClickListener(onClickListener);
        downloadAllBtn.setOnClickListener(onClickListener);
        // Confirm and cancel belong to edit mode only, so they start hidden and the edit button
        // shows them.
        commitBtn.setVisibility(View.GONE);
        commitBtn.setOnClickListener(onClickListener);
        cancelBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(onClickListener);
        playAllBtn.setOnClickListener(onClickListener);
        downloadedIV.setOnClickListener(onClickListener);
        downloadingIV.setOnClickListener(onClickListener);
        mLoadingDialog.dismiss();
        // The first load uses pageState 0, so the page always opens on the finished tab.
        videoList.clear();
        videoList.addAll(DatabaseManager.getInstance().getDownloadList(pageState));
        handleHasCompleted();
        // The base initialize runs after the list is loaded; the empty-state views it provides are
        // set up only afterwards.
        super.initialize(savedInstanceState);
        mNoDataImage.setImageResource(R.drawable.mymusic_catch_sel);
        mNoDataText3.setText(R.string.download_btn_text);
        mNoDataImage.setVisibility(View.VISIBLE);
        mNoDataText3.setVisibility(View.VISIBLE);
        mNoDataBigImage.setImageResource(R.drawable.no_download_data);
    }

    private void initOperatorHelper() {
        mHelper = new OperatorHelper(this, mFreeDownloadDialog, mNetWarnDownDialog,
                mLoadingDialog, mFreeFlowDialog, mConfirmDiglog, mNetWarnDialog);
        mHelper.setmMain(mMain);
    }

    private class MvOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each branch below handles one button; most also report a click event to analytics
            // through IntentServiceAgent.
            if (v.equals(titleReturn)) {
                finish();
            } else if (v.equals(titleEdit)) {
                IntentServiceAgent.onMobclickEvent("Download_Manager_View",
                        "下载页面_编辑按钮点击次数");
                // All downloads are paused before edit mode so rows don't change state while the
                // user selects them for deletion.
                VideoDownHelper.pauseAll(true);
                titleEdit.setEnabled(false);
                if(mDownAdapter!=null){
                	// The adapter's list holds the selected ids as strings; emptying it starts the
                	// edit with nothing selected.
                	mDownAdapter.getList().clear();
                }
                isEditType = true;
                filterBar.setVisibility(View.GONE);
                playAllBtn.setVisibility(View.GONE);
                titleReturn.setVisibility(View.GONE);
                titleEdit.setVisibility(View.GONE);
                downloadingLL.setVisibility(View.GONE);
                editSelectLayout.setVisibility(View.VISIBLE);
                // Long-press is turned off during edit mode; the commit and cancel dialogs attach
                // a new listener when they finish.
                mListView.setOnItemLongClickListener(null);
                mDownAdapter.setType(true);
                mDownAdapter.setAllSelect(false);
                mDownAdapter.notifyDataSetChanged();
                allSelectBtn
                        .setImageDrawable(mContext.getResources().getDrawable(
                                R.drawable.edit_all_select_selector));
                commitBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            } else if (v.equals(commitBtn)) {
                // The confirm button is disabled while its dialog is built and enabled again
                // afterwards, so a fast second tap does not build two dialogs.
                commitBtn.setEnabled(false);
                if (mDownloadMvDialog != null) {
                    mDownloadMvDialog.dismiss();
                    mDownloadMvDialog.cancel();
                    mDownloadMvDialog = null;
                }
                mDownloadMvDialog = new YinyuetaiDialog(MvDownloadActivity.this,
                        R.style.InputDialogStyle, getResources().getString(
                                R.string.playhistory_dialog_title), 0, getResources().getString(
                                R.string.warning_dialog_commit),
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only here are the pending rows really deleted, both the file and
                                // the database record. If nothing is pending, confirming just
                                // leaves edit mode the way cancel does.
                                if(deleteList.size()>0){
                                	VideoDownHelper.cancelNotify();
                                	int count = deleteList.size();
                                	for(int i=0;i<count;i++){
                                		Long id = deleteList.get(i).getId();
                                		SDUtils.delDownVideoFile(deleteList.get(i));
                                		SDUtils.delDownVideo(id);
                                	}
                                	deleteList.clear();
                                	commitEdit();
                                }else{
                                	cancelEdit();
                                }
                                if (mDownloadMvDialog != null) {
                                    mDownloadMvDialog.dismiss();
                                    mDownloadMvDialog.cancel();
                                    mDownloadMvDialog = null;
                                }
                                // Both item listeners are attached again here because entering
                                // edit mode set the long-press listener to null.
                                isEditType = false;
                                mListView.setOnItemClickListener(new MyOnItemClickListener());
                    			mListView.setOnItemLongClickListener(new MyOnLongClickListener());
                            }
                        }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mDownloadMvDialog != null) {
                                    mDownloadMvDialog.dismiss();
                                    mDownloadMvDialog.cancel();
                                    mDownloadMvDialog = null;
                                }
                            }
                        }, R.drawable.dialog_cancel_selector, 0);
                if (!mDownloadMvDialog.isShowing()) {
                    mDownloadMvDialog.show();
                }
                commitBtn.setEnabled(true);
            } else if (v.equals(cancelBtn)) {
                if (mDownloadMvDialog != null) {
                    mDownloadMvDialog.dismiss();
                    mDownloadMvDialog.cancel();
                    mDownloadMvDialog = null;
                }
                mDownloadMvDialog = new YinyuetaiDialog(MvDownloadActivity.this,
                        R.style.InputDialogStyle, getResources().getString(
                                R.string.playhistory_dialog_title), 0, getResources().getString(
                                R.string.warning_dialog_cancel),
                                new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // cancelEdit reloads videoList from the database, so rows the
                                // delete button had already taken out of it come back; deleteList
                                // is cleared so none of them is deleted later.
                                cancelEdit();
                                if (mDownloadMvDialog != null) {
                                    mDownloadMvDialog.dismiss();
                                    mDownloadMvDialog.cancel();
                                    mDownloadMvDialog = null;
                                }
                                isEditType = false;
                                deleteList.clear();
                                mListView.setOnItemClickListener(new MyOnItemClickListener());
                    			mListView.setOnItemLongClickListener(new MyOnLongClickListener());
                            }
                        }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mDownloadMvDialog != null) {
                                    mDownloadMvDialog.dismiss();
                                    mDownloadMvDialog.cancel();
                                    mDownloadMvDialog = null;
                                }
                            }
                        }, R.drawable.dialog_cancel_selector, 0);
                if (!mDownloadMvDialog.isShowing()) {
                    mDownloadMvDialog.show();
                }
            } else if (v.equals(allSelectBtn)) {
                IntentServiceAgent.onMobclickEvent("Download_edit_View",
                        "下载_全选按钮点击次数（安卓）");
                // Works as a toggle. When everything is selected, the selection is cleared and the
                // button image changes back; otherwise every row's id is added.
                if (mDownAdapter.isAllSelect()) {
                    allSelectBtn.setImageDrawable(mContext.getResources().getDrawable(
                            R.drawable.edit_all_select_selector));
                    mDownAdapter.setAllSelect(false);
                    mDownAdapter.notifyDataSetChanged();
                    mDownAdapter.getList().clear();
                } else {
                	// With an empty list the button does nothing, so the all-selected state is
                	// never set with nothing to select.
                	if(mDownAdapter.getVideoList().size()>0){
                		allSelectBtn.setImageDrawable(mContext.getResources().getDrawable(
                                R.drawable.edit_cancle_all_select_selector));
                        mDownAdapter.setAllSelect(true);
                        List<DownloadMvEntity> entityList = new ArrayList<DownloadMvEntity>();
        				List<String> strList = new ArrayList<String>();
        				mDownAdapter.getList().clear();
        				entityList.addAll(mDownAdapter.getVideoList());
        				// Selection is kept as id strings. For example, rows with ids 7 and 12
        				// give the list "7", "12", which is the format the delete button compares
        				// against.
        				for(int i=0;i<entityList.size();i++){
        					strList.add(entityList.get(i).getId()+"");
        				}
        				mDownAdapter.setList(strList);
        				mDownAdapter.notifyDataSetChanged();
        				return;
                	}else{
                		return;
                	}
                	
                }
            } else if (v.equals(deleteSelectBtn)) {
                IntentServiceAgent.onMobclickEvent("Download_edit_View",
                        "下载_删除按钮点击次数(安卓）");
                if(!mLoadingDialog.isShowing())
					mLoadingDialog.show();
				// Each selected id string is matched against videoList ids turned into strings;
				// matches are removed from the visible list and kept in deleteList until the user
				// confirms.
				List<String> list  = mDownAdapter.getList();
				for(int i=0;i<list.size();i++){
					String videoId = list.get(i);
					for(int j=0;j<videoList.size();j++){
						if((videoList.get(j).getId()+"").equals(videoId)){
							deleteList.add(videoList.remove(j));
						}
					}
				}
				// With no rows left the page switches to its empty layout and hides the edit
				// button; otherwise the adapter gets the shortened list and all selection is
				// cleared.
				if(videoList.size() == 0){
					titleEdit.setEnabled(false);
					titleEdit.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
				}else{
					titleEdit.setEnabled(true);
					titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
					mDownAdapter.setVideoList(videoList);
					mDownAdapter.setAllSelect(false);
					mDownAdapter.getList().clear();
					mDownAdapter.notifyDataSetChanged();
				}
				mLoadingDialog.dismiss();
				mLoadingDialog.cancel(); 
            } else if (v.equals(playAllBtn)) {
                IntentServiceAgent.onMobclickEvent("Download_Manager_View",
                        "下载MV列表点击全部播放");
                // Each row is read again from the database so its current status is used. The
                // first finished row found starts playback with isAll set. A missing row, or one
                // with id 0, stops the search.
                for (int i = 0; i < videoList.size(); i++) {
                	DownloadMvEntity finalyEntity = DatabaseManager.getInstance()
                			.getDownVideo(videoList.get(i).getId());
                	if(finalyEntity == null || Long.valueOf(0L).equals(finalyEntity.getId())){return;}
                	if (finalyEntity.getLoadStatus() == 3) {
                        // 下载完成
                        Config.setPlaySettingYuePlayPattern("PlaySettingPlayYueOrder");
                        jumpActivity(finalyEntity, i, true);
                        break;
                    }
                }

            } else if (v.equals(downloadedIV)) {
                IntentServiceAgent.onMobclickEvent("Download_Management_tab",
                        "已下载Tab");
                // Switching tabs sets pageState first, because refreshMVList and refreshUI read it
                // to pick the data and the controls.
                pageState = 0;
                downloadedIV.setBackgroundResource(R.drawable.download_list_finish_press);
                downloadingIV.setBackgroundResource(R.drawable.download_list_loading);
                refreshMVList();
                startPageAndEndLastPage("已下载");
            } else if (v.equals(downloadingIV)) {
            	 IntentServiceAgent.onMobclickEvent("Download_Management_tab",
                         "下载中Tab");
            	 // Downloading tab: refreshUI shows the download controls and hides play-all when
            	 // pageState is 1.
            	 pageState = 1;
            	 downloadedIV.setBackgroundResource(R.drawable.download_list_finish);
                 downloadingIV.setBackgroundResource(R.drawable.download_list_loading_press);
                 refreshMVList();
                 startPageAndEndLastPage("正在下载");
            } else if (v.equals(pauseAllBtn)) {
                IntentServiceAgent.onMobclickEvent("Pause_Button",
                        "全部暂停");
                // notifyDataSetChanged redraws every row after the pause.
                VideoDownHelper.pauseAll(true);
                mDownAdapter.notifyDataSetChanged();
            } else if (v.equals(downloadAllBtn)) {
            	 // Without a network only a failure toast is shown. Otherwise
            	 // VideoDownHelper.downVideo decides, using the two dialogs it is given, whether
            	 // to go on, and gotoDownload starts every row in videoList.
            	 if (!Utils.isNetValid()) {
                     Helper.DisplayFailedToastDialog(MvDownloadActivity.this,
                             R.string.no_network_state_no_download);
                     return;
                 }
                IntentServiceAgent.onMobclickEvent(
                        "Download_Start", "全部开始");
                VideoDownHelper.downVideo(mContext, mFreeDownloadDialog, mNetWarnDownDialog, new VideoDownHelper.GoDownloadListener() {

                    @Override
                    public void gotoDownload() {
                    	VideoDownHelper.downloadAllByAct(videoList);
                        mDownAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected void processTaskFinish(int what, int id, Object obj) {
        // A what of 0 is a finished request; anything else only closes the loading dialog.
        if (what == 0) {
            switch (id) {
                case 63:
                    mLoadingDialog.dismiss();
                    // Shows the list popup for addVideoId, which showYPlayPop stored before it
                    // asked for list 63.
                    AddYListPopUtil addYList = new AddYListPopUtil(
                            MvDownloadActivity.this, addVideoId, mListener);
                    if (mMain != null)
                        addYList.addYListPop(mMain);
                    break;// 我的悦单列表
                case 84: // 加入悦单请求回调
                case 85: {
                    try {
                        String jsonStr = (String) obj;
                        Gson gson = new Gson();
                        MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                        // A null result or an empty message shows nothing. A successful add shows
                        // the server's message. A failed request 84 shows the server's text, and a
                        // failed request 85 shows fixed text. Parse errors are swallowed.
                        if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage())) {
                            if (mMsgEntity.isSuccess())// 加入成功
                                Helper.DisplaySuccessToastDialog(MvDownloadActivity.this,
                                        mMsgEntity.getMessage());
                            else {// 加入失败
                                if (id == 84) {
                                    Helper.DisplayFailedToastDialog(MvDownloadActivity.this,
                                            mMsgEntity.getMessage());
                                }else{
                                	Helper.DisplayFailedToastDialog(MvDownloadActivity.this,
                                            "无法加入悦单");
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                    break;
                default:
                    break;
            }
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示悦单弹窗
     */
    public void showYPlayPop(String videoId, int yLocation) {
        mLoadingDialog.show();
        addVideoId = videoId;
        // 获取我的悦单列表
        TaskHelper.getMyYueList(MvDownloadActivity.this, mListener,
                63, 0);
    }

    @Override
    public void JumpToAccount() {
        overridePendingTransition(R.anim.push_up_in, 0);
    }

    /**
     * What a tap does outside edit mode depends on the row's status as re-read from the database.
     * Finished: play it. Downloading: pause. Paused or failed: resume or queue. Waiting: pause. In
     * edit mode a tap flips the row's checkbox.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        	if(!isEditType) {
        		final DownloadMvEntity finalyEntity = DatabaseManager.getInstance()
        				.getDownVideo(videoList.get(position).getId());
        		// A row missing from the database, or with id 0, is ignored, so an item deleted
        		// elsewhere can't be played or restarted.
        		if(finalyEntity == null || Long.valueOf(0L).equals(finalyEntity.getId())){return;}
        		if(finalyEntity.getLoadStatus() == VideoDownHelper.DS_SUCCESS){
        			// A finished row whose file is gone is downloaded again. It is marked waiting,
        			// downloaded once the helper's dialogs allow, and taken off the finished tab
        			// right away.
        			if(VideoDownHelper.checkExits(finalyEntity)){
        				jumpActivity(finalyEntity,position,false);
        			}else{
        				if (!Utils.isNetValid()) {
        					Helper.DisplayFailedToastDialog(MvDownloadActivity.this,
        							R.string.no_network_state_no_download);
        				}else{
        					VideoDownHelper.mvFileNotExistToWait(finalyEntity.getId());
	        				VideoDownHelper.downVideo(mContext, mFreeDownloadDialog, mNetWarnDownDialog, new VideoDownHelper.GoDownloadListener() {
	        					@Override
	        					public void gotoDownload() {
	        						VideoDownHelper.downVideo(finalyEntity.getId());	
	        						// Only the finished tab drops the row; on the downloading tab
	        						// it stays and its status updates in place.
	        						if(pageState == 0){
	        							mDownAdapter.removeItem(videoList.get(position));
	        							refreshUI();
	        						}
	        					}
	        				});
        				}
        			}
    			}else if(finalyEntity.getLoadStatus() == VideoDownHelper.DS_DOWNLOADING){
    				VideoDownHelper.pauseVideo(finalyEntity.getId(),MvDownloadActivity.this);
    				// After the status changes the row is fetched again so the adapter finds its
    				// index and draws the new state without rebuilding the whole list.
    				int updateIndex = mDownAdapter.getUpdateItemDataIndex(
    						DatabaseManager.getInstance().getDownVideo(finalyEntity.getId()));
    				updateListViewItem(updateIndex);
    			}else if(finalyEntity.getLoadStatus() == VideoDownHelper.DS_PAUSE || 
    					finalyEntity.getLoadStatus() == VideoDownHelper.DS_AURO_PAUSE ||
    					finalyEntity.getLoadStatus() == VideoDownHelper.DS_NET_ERROR){
					//begin a download action,change to downloading or to wait
    				if (!Utils.isNetValid()) {
    					Helper.DisplayFailedToastDialog(MvDownloadActivity.this,
    							R.string.no_network_state_no_download);
    				}else{
	    				// At most two downloads run at once. With 0 or 1 running the tap starts
	    				// this one after the network dialogs; with 2 running it is only marked
	    				// waiting.
	    				if(VideoDownHelper.getNowRunningCount()<2){
	    					VideoDownHelper.downVideo(mContext, mFreeDownloadDialog,
								mNetWarnDownDialog, new VideoDownHelper.GoDownloadListener() {
						  				@Override
						  				public void gotoDownload() {
						  	    			VideoDownHelper.downVideo(finalyEntity.getId());
						  	    			int updateIndex = mDownAdapter.getUpdateItemDataIndex(
						      						DatabaseManager.getInstance().getDownVideo(finalyEntity.getId()));
						      				updateListViewItem(updateIndex);
						  				}
						  			});
	    				}else{
	    					VideoDownHelper.onlyChangeToWait(finalyEntity.getId());
	    					int updateIndex = mDownAdapter.getUpdateItemDataIndex(
		      						DatabaseManager.getInstance().getDownVideo(finalyEntity.getId()));
		      				updateListViewItem(updateIndex);
	    				}
    				}
    			}else if(finalyEntity.getLoadStatus() == VideoDownHelper.DS_WAIT){
    				//cancel a download action,change to pause
    				VideoDownHelper.onlyChangetToPause(finalyEntity.getId());
    				int updateIndex = mDownAdapter.getUpdateItemDataIndex(
      						DatabaseManager.getInstance().getDownVideo(finalyEntity.getId()));
      				updateListViewItem(updateIndex);
    			}
    		}else{
    			MvDownloadAdapter.ViewHolder viewHolder = (MvDownloadAdapter.ViewHolder) view.getTag();
    			// Flipping the checkbox is how a tap selects or unselects a row in edit mode.
    			if(viewHolder.mCheckBox.isChecked()){
    				viewHolder.mCheckBox.setChecked(false);
    			}else{
    				viewHolder.mCheckBox.setChecked(true);
    			}
    		}
        }
    }
   
	/**
	 * Closes the page on a fast left-to-right swipe.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
    	
    	@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
    		// A fling slower than 100 horizontally is consumed here and does nothing.
    		if(Math.abs(velocityX)<100)
				return true;
    		if (e1 == null || e2 == null) return false;  
    		// Only a mostly horizontal fling counts. For example, e1 at x 50 and e2 at x 500 with
    		// a 30 vertical drift gives dx 450, which is over 400, so the page finishes. A
    		// right-to-left fling has a negative dx and never closes it.
    		if (!(Math.abs(e2.getY() - e1.getY()) > Math.abs( e2.getX() - e1.getX())))
            {
                if ((e2.getX() - e1.getX()) > 400)
                {
                	finish();
                	return true;
                }else
                {  
                	
                	Log.e("bbbbbb", (e2.getX()-e1.getX())+"");
                	return super.onFling(e1, e2, velocityX, velocityY);
                }
            }
            
            return false;  
    		
    	}
    }
    
    /**
     * Loads the play list into PlayerController and opens the full-screen player. For play-all
     * (isAll) the player starts at position 0 and is given getDownVideoList(pos); otherwise it
     * starts at pos and gets the current tab's rows. For example, a tap on row 4 passes position
     * 4.
     */
    private void jumpActivity(DownloadMvEntity entity,int pos,boolean isAll){
    	/**
		 * 下载列表里点击MV的次数
		 */
    	IntentServiceAgent.onMobclickEvent("Download_FullScreen_Play",
                "下载页面跳转到全屏播放的次数");
    	final long downvideoId = entity.getId();
        final String fullPlayUrl = entity.getFullPlayUrl();
        entity.getClickUrl();
        entity.getTraceUrl();
        final String playUrl = entity.getPlayUrl();
        final String title = entity.getTitle(); 
        boolean isPlayAll = false;
        int position = isAll ? 0 : pos;
        ArrayList<DownloadMvEntity> downloadVideoList = new ArrayList<DownloadMvEntity>();
        if(isAll){
        	// isPlayAll is true only when that list has more than one entry, so a single finished
        	// MV plays as one item.
        	isPlayAll = DatabaseManager.getInstance().getDownVideoList(pos).size()>1 ?true : false;
        	downloadVideoList.addAll(DatabaseManager.getInstance().getDownVideoList(pos));
		}else{
			downloadVideoList.addAll(DatabaseManager.getInstance().getDownloadList(pageState));
		}
        
        // The player list is set before the activity starts; the intent extras then name the item
        // and the starting position within that list.
        PlayerController.getInstance().setDownloadVideoList(downloadVideoList,position);
        
        Intent intent = new Intent();
        intent.setClass(MvDownloadActivity.this, VideoPlayerDetailActivity.class);
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("fullPlayUrl", fullPlayUrl);
        intent.putExtra("downvideoId", downvideoId);
        intent.putExtra("title", title);
        intent.putExtra("from", "MvDownloadActivity");
        intent.putExtra("enterFullPlayDown", true);
        intent.putExtra("position", position);
        intent.putExtra("isPlayAll", isPlayAll);
        startActivity(intent);
        // The new screen slides in from the left and the current screen has no exit animation.
        overridePendingTransition(R.anim.push_left_in, 0);
    }
    
    
    /**
     * Ends edit mode after a delete and redraws for whatever is left. With no rows the empty
     * layout shows and the edit button is disabled; otherwise the list and the tab's bottom
     * control show.
     */
    private void commitEdit(){
    	mDownAdapter.notifyDataSetChanged();
    	if(videoList.size() == 0){
			mListView.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
			titleEdit.setEnabled(false);
			titleEdit.setVisibility(View.GONE);
			playAllBtn.setVisibility(View.GONE);
			downloadingLL.setVisibility(View.GONE);
		}else{
			titleEdit.setEnabled(true);
			titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
			mListView.setVisibility(View.VISIBLE);
			mNoDataLayout.setVisibility(View.GONE);
			if(pageState == 0)
				playAllBtn.setVisibility(View.VISIBLE);
			else
				downloadingLL.setVisibility(View.VISIBLE);
		}
		mDownAdapter.setType(false);
		mLoadingDialog.dismiss();
		mLoadingDialog.cancel();
		editSelectLayout.setVisibility(View.GONE);
		titleReturn.setVisibility(View.VISIBLE);
		// The edit button is visible only if the branch above enabled it, which happens only when
		// rows remain.
		titleEdit.setVisibility(titleEdit.isEnabled() ? View.VISIBLE : View.GONE);
		filterBar.setVisibility(View.VISIBLE);
		commitBtn.setVisibility(View.GONE);
		cancelBtn.setVisibility(View.GONE);
    }
    
    /**
     * Leaves edit mode without deleting. Reloading from the database undoes rows the delete button
     * had only taken out of videoList.
     */
    private void cancelEdit(){
    	videoList.clear();
        videoList.addAll(DatabaseManager.getInstance().getDownloadList(pageState));
        mDownAdapter.setVideoList(videoList);
        mDownAdapter.setType(false);
        mDownAdapter.notifyDataSetChanged();
        editSelectLayout.setVisibility(View.GONE);
        if(pageState == 0)
			playAllBtn.setVisibility(View.VISIBLE);
		else
			downloadingLL.setVisibility(View.VISIBLE);
        titleReturn.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.VISIBLE);
        titleEdit.setEnabled(true);
        titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
        commitBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        filterBar.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        // The selection is cleared last, so the next edit starts with nothing selected.
        mDownAdapter.getList().clear();
    }
    
    /**
     * Reloads the current tab from the database and hands the list to the adapter. refreshUI must
     * run afterwards because it reads videoList's new size.
     */
    private void refreshMVList(){
    	videoList.clear();
    	videoList.addAll(DatabaseManager.getInstance().getDownloadList(pageState));
    	mDownAdapter.setVideoList(videoList);
    	mDownAdapter.notifyDataSetChanged();
    	if(videoList.size() == 0){
    		titleEdit.setVisibility(View.GONE);
    	}else{
    		titleEdit.setVisibility(View.VISIBLE);
    		titleEdit.setEnabled(true);
    	}
    	refreshUI();
    	
    }
    
    /**
     * Only shows or hides views, based on the row count and pageState; it never reloads data.
     */
    private void refreshUI(){
    	if(videoList.size() == 0){
			mListView.setVisibility(View.GONE);
			playAllBtn.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
			downloadingLL.setVisibility(View.GONE);
			titleEdit.setVisibility(View.GONE);
			titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
		}else{
			titleEdit.setVisibility(View.VISIBLE);
			titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
			titleEdit.setClickable(true);
			mListView.setVisibility(View.VISIBLE);
			if(pageState == 1)
				playAllBtn.setVisibility(View.GONE);
			else
				playAllBtn.setVisibility(View.VISIBLE);
			downloadingLL.setVisibility(View.VISIBLE);
			mNoDataLayout.setVisibility(View.GONE);
		}
    	// The tab check runs after the size check and overrides it: on the finished tab the
    	// downloading controls are always hidden. It also sets the empty-state text for that tab.
    	if(pageState==0){
    		downloadingLL.setVisibility(View.GONE);
    		mNoDataText1.setText(getResources().getString(R.string.downloaded_mv_text1));
    		mNoDataText2.setText(getResources().getString(R.string.downloaded_mv_text2));
    	}else{
    		mNoDataText1.setText(getResources().getString(R.string.download_mv_text1));
    		mNoDataText2.setText(getResources().getString(R.string.download_mv_text2));
    	}
    }

    @Override
    public void activityStartAndEnd() {
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = true;
        // A back press with repeat count 0 asks for confirmation to leave edit mode, or closes the
        // page when not editing; held-key repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 按键为back
            if (mDownAdapter != null && mDownAdapter.isType()) {
                if (mDownloadMvDialog != null) {
                    mDownloadMvDialog.dismiss();
                    mDownloadMvDialog.cancel();
                    mDownloadMvDialog = null;
                }
                mDownloadMvDialog = new YinyuetaiDialog(MvDownloadActivity.this,
                        R.style.InputDialogStyle, getResources().getString(
                                R.string.playhistory_dialog_title), 0, getResources().getString(
                                R.string.warning_dialog_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelEdit();
                                // Unlike the button handlers, these listeners do not check for
                                // null, because this dialog field was just assigned.
                                mDownloadMvDialog.dismiss();
                                mDownloadMvDialog.cancel();
                                mDownloadMvDialog = null;
                                isEditType = false;
                                deleteList.clear();
                                mListView.setOnItemClickListener(new MyOnItemClickListener());
                    			mListView.setOnItemLongClickListener(new MyOnLongClickListener());
                            }
                        }, R.drawable.dialog_commit_selector, 
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDownloadMvDialog.dismiss();
                                mDownloadMvDialog.cancel();
                                mDownloadMvDialog = null;
                            }
                        }, R.drawable.dialog_cancel_selector, 0);
                if (!mDownloadMvDialog.isShowing())
                    mDownloadMvDialog.show();
            } else {
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

        } else {
            rtn = false;
        }

        return rtn;
    }

    @Override
    protected void onStop() {
    	System.out.println("sdfsdfsdf");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 清空未播放数
        Config.setDownUnreadCount(0);
        Intent intent = new Intent();
        intent.setAction("downFinish");
        sendBroadcast(intent);
        if(mUsbChangeReceiver!=null)
           unregisterReceiver(mUsbChangeReceiver);
        // Passes null in place of the progress callback set in onCreate, so the download helper
        // stops calling into this activity's adapter and views.
        VideoDownHelper.getProgressStatus(null);
        super.onDestroy();
    }
    
    
    /**
     * One receiver listens for two app-defined actions: "USBCHANGE" reloads the tab's rows and
     * "notice_download_list_refresh" only redraws them.
     */
    private void regUsbChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("USBCHANGE");
		filter.addAction("notice_download_list_refresh");
		mUsbChangeReceiver = new UsbChangeReceiver();
		registerReceiver(mUsbChangeReceiver, filter);
	}

    class UsbChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("USBCHANGE")){
				videoList.clear();
				// When the database returns null or no rows, videoList stays empty and the adapter
				// redraws an empty list.
				if(DatabaseManager.getInstance().getDownloadList(pageState)!=null
						&&DatabaseManager.getInstance().getDownloadList(pageState).size()>0){
				   videoList.addAll(DatabaseManager.getInstance().getDownloadList(pageState));
				}
				mDownAdapter.notifyDataSetChanged();
			}
			if(intent.getAction().equals("notice_download_list_refresh")){
				mDownAdapter.notifyDataSetChanged();
			}
		}
    }
    
	public void setVideoId(String id) {
		addVideoId = id;
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		endtPage();
	}
	
	/**
	 * 刷新列表mListView某项
	 * @param index
	 */
	private void updateListViewItem(int index){
		// ListView children exist only for visible rows and are numbered from the first visible
		// one. With rows 10 to 15 on screen, index 12 maps to child 2 and is redrawn through its
		// ViewHolder, while index 9 is skipped. A negative index from the adapter is ignored.
		if(index >= 0 && mListView != null){
			int visiblePositionFirst = mListView.getFirstVisiblePosition();
			int visiblePositionLast = mListView.getLastVisiblePosition();
			if(index - visiblePositionFirst >= 0 && index <= visiblePositionLast ){  
				View convertView = mListView.getChildAt(index - visiblePositionFirst);
				if(convertView != null){
					MvDownloadAdapter.ViewHolder holder = (MvDownloadAdapter.ViewHolder) convertView.getTag();
					mDownAdapter.updateViewHolder(holder,index);
				}
			}
		}
	}
	
	/**
	 * Called from onResume and onPause so the analytics page time tracks when the screen is
	 * visible.
	 */
	private void startPage(){
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	
	private void endtPage(){
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Ends the timer for the old tab name and starts one for the new name, so time is counted per
	 * tab.
	 */
	private void startPageAndEndLastPage(String newPageName){
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		pageName = newPageName;
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
