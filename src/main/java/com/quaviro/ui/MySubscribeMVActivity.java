/*
 * Shows a pull-to-load list of MVs pushed from the artists the user subscribes to, with the list
 * data held in the MySubscribeDataController singleton that TaskHelper requests fill. onCreate
 * wires the adapter and refresh listener, then issues the artist-list and MV-list requests; each
 * result returns through processTaskFinish keyed by its operator code, which picks between the
 * list, no-data and no-network views and resizes the adapter. Tapping a row or the play-all button
 * may first show a data-usage dialog, depending on Helper checks. Each confirmed path ends in
 * jumpActivity, which copies the whole loaded list into PlayerController before starting the
 * player.
 */
package com.quaviro.ui;

import android.content.Context;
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

import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.GexinDataController;
import com.quaviro.controller.MySubscribeDataController;
import com.quaviro.controller.PlayerController;
import com.quaviro.data.SimpleDataEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MySubscribeMVAdapter;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class MySubscribeMVActivity extends BaseActivity{
	
	public static final int   REQUEST_SUGGESTIONS = 6;
	/**
	 * Hidden in initialize, but still routed to MySubscribeArtistActivity by MyOnClickListener if
	 * it is made visible.
	 */
	@InjectView(R.id.title_edit)
    ImageButton       titleSubscribeArtist;
	@InjectView(R.id.title_return_btn)
	ImageButton       titleReturn;
	@InjectView(R.id.title_imageview)
	ImageView         titleIV;
	/**
	 * Wrapper that draws the pull gestures; the adapter and item clicks are attached to the inner
	 * ListView from getRefreshableView, kept in mActualListView.
	 */
	private PullToLoadListView mListView;
	private MySubscribeMVAdapter mSubscribeMVAdapter;
	private ListView mActualListView;
	@InjectView(R.id.play_all)
	LinearLayout playAllBtn;
    private OperatorHelper mHelper;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubscribe_mv);
		getIntent();
		initialize(savedInstanceState);
		initOperatorHelper();
		// The adapter receives mHelper, so initOperatorHelper must run before this line or the
		// adapter would hold a null helper.
		mSubscribeMVAdapter = new MySubscribeMVAdapter(this, mNetWarnDialog, mFreeFlowDialog,getWindowManager().getDefaultDisplay().getWidth(),
				this,mHelper,mListener);
		mListView = (PullToLoadListView) findViewById(R.id.mysubscribe_mv_pullto_refresh_ListView);
		mActualListView = mListView.getRefreshableView();
		mActualListView.setAdapter(mSubscribeMVAdapter);
		mActualListView.setOnItemClickListener(new MyOnItemListener());
		mListView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
				// The adapter's mPos is reset to -1 before every refresh, whether or not a request
				// is sent.
				mSubscribeMVAdapter.setmPos(-1);
				if (netInfo != null && netInfo.isConnected()) {
					// A negative scroll offset means the top end is being pulled, so the list
					// reloads from offset 0 with operator 54; otherwise it loads more from the
					// current count with operator 55.
					if (mListView.getScrollY() < 0) {
						TaskHelper.getMySubscribeMvList(MySubscribeMVActivity.this,mListener,54,0);
					} else {
						// Example: with 20 rows shown and a total count of 45, the next page is
						// requested at offset 20; once the count reaches 45, no request is made
						// and only the refresh spinner is closed.
						int offset = mSubscribeMVAdapter.getCount();
						if (offset < MySubscribeDataController.getInstance().getDataEntity().getTotalCount()) {
							TaskHelper.getMySubscribeMvList(MySubscribeMVActivity.this,mListener,55,offset);
						} else {
							mListView.onRefreshComplete();
						}
					}
				} else {
					// Without a connection the refresh is still completed, so the pull indicator
					// does not stay open.
					Helper.DisplayFailedToastDialog(MySubscribeMVActivity.this, getResources().getString(R.string.no_network_state));
					mListView.onRefreshComplete();
				}
			}
		});
		// Operator 56 only changes the empty-state wording; operator 52 is the first fill of the
		// MV list.
		TaskHelper.getMySubscribeArtistList(this,mListener,56,0);
		TaskHelper.getMySubscribeMvList(this,mListener, 52, 0);
	}
	
	@Override
	protected void initialize(Bundle bundle) {
		titleIV.setImageResource(R.drawable.title_mysubscribe_mv);
		titleIV.setOnClickListener(new MyOnClickListener());
		titleReturn.setOnClickListener(new MyOnClickListener());
		titleSubscribeArtist.setVisibility(View.INVISIBLE);
		titleSubscribeArtist.setOnClickListener(new MyOnClickListener());
		playAllBtn.setOnClickListener(new MyOnClickListener());
		super.initialize(bundle);
		// Both empty-state layouts start hidden, and the default text assumes the user has
		// subscribed artists until the 56 result says otherwise.
		mNoDataLayout.setVisibility(View.GONE);
		mNoNetLayout.setVisibility(View.GONE);
		mNoDataText1.setText("您订阅的艺人暂无新的mv推送！");
		mNoDataText2.setVisibility(View.INVISIBLE);
		mNoDataText2.setText(getResources().getString(R.string.subscribe_artist_nodata_text2));
		mNoDataText3.setText(getResources().getString(R.string.subscribe_artist_nodata_text3));
		mNoDataText3.setVisibility(View.INVISIBLE);
		mNoDataImage.setImageResource(R.drawable.mysubscribe_add_artist_nodata_image);
		mNoDataBigImage.setImageResource(R.drawable.no_historydata_bigimage_bg);
	}
	/**
	 * 
	 * 为本界面创建OperatorHelper
	 */
	private void initOperatorHelper(){
		mHelper = new OperatorHelper(this, mFreeDownloadDialog, mNetWarnDownDialog,
				mLoadingDialog, mFreeFlowDialog, mConfirmDiglog, mNetWarnDialog);
		mHelper.setmMain(mMain);
	}
	@Override
	protected void processTaskFinish(int status, int operator, Object obj) {
		// A status of 0 is treated as success; any other status only closes the spinners.
		if (status == 0) {
			switch (operator) {
			case 56:
				// An artist offset of 0 switches the empty-state message to say no artists are
				// subscribed yet.
				int size = MySubscribeDataController.getInstance().getArtistListOffset();
				if(size == 0){
					mNoDataText1.setText("您还没有订阅任何艺人，订阅艺人后才会推送MV！");
				}else{
					mNoDataText1.setText("您订阅的艺人暂无新的mv推送！");
				}
				break;
			case 52:
			case 53:
			case 54:
			case 55:
				//置空 unread count 
	        	GexinDataController.getInstance().setNotificationUnreadCount(0);
				mListView.setVisibility(View.VISIBLE);
				mNoDataLayout.setVisibility(View.GONE);
				mNoNetLayout.setVisibility(View.GONE);
				// The adapter count is set to the controller's data offset, so the list shows
				// exactly the rows the controller holds, whether the request was a first load, a
				// reload or a further page.
				int dataSize = MySubscribeDataController.getInstance().getDataEntityOffset();
				if(dataSize > 0){
					mSubscribeMVAdapter.setCount(dataSize);
					mSubscribeMVAdapter.notifyDataSetChanged();
					mLoadingDialog.dismiss();
					mListView.onRefreshComplete();
					setHasData();
				}else{
					mLoadingDialog.dismiss();
					mListView.onRefreshComplete();
					setNoData();
				}
				break;
			default:
				break;
			}
		} else {
			// The no-network view is shown only when the first load (52) fails and nothing is
			// cached; failed refreshes keep the rows already on screen.
			if (operator == 52 && 
					(MySubscribeDataController.getInstance().getDataEntity() == null ||
					MySubscribeDataController.getInstance().getDataEntity().getData() == null ||
					MySubscribeDataController.getInstance().getDataEntity().getData().size() == 0)) {
				setNoNet();
			}
			mListView.onRefreshComplete();
			mLoadingDialog.dismiss();
		}
		super.processTaskFinish(status, operator, obj);
	}
	
	/**
	 * setNoData, setNoNet and setHasData each show one of the three views and hide the others;
	 * play-all is visible only in the has-data state.
	 */
	private void setNoData() {
		mListView.setVisibility(View.GONE);
		mNoDataLayout.setVisibility(View.VISIBLE);
		mNoNetLayout.setVisibility(View.GONE);
		playAllBtn.setVisibility(View.GONE);
	}
	
	private void setNoNet() {
		mListView.setVisibility(View.GONE);
		mNoDataLayout.setVisibility(View.GONE);
		mNoNetLayout.setVisibility(View.VISIBLE);
		playAllBtn.setVisibility(View.GONE);
	}
	
	private void setHasData() {
		mListView.setVisibility(View.VISIBLE);
		mNoDataLayout.setVisibility(View.GONE);
		mNoNetLayout.setVisibility(View.GONE);
		playAllBtn.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Row taps index the data list at pos - 1, so row 1 plays entry 0. Rows with a null entry or
	 * an empty id are ignored. Any exception, such as an index past the list, is caught and
	 * printed, so a bad tap does nothing.
	 */
	private class MyOnItemListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			try {
				final int position = pos;
				final SimpleDataEntity itemDataEntity = MySubscribeDataController.getInstance().getDataEntity().getData().get(position - 1);
				if(itemDataEntity == null || StringUtils.isEmpty(itemDataEntity.getId())){
					return;
				}
				// When a reminder is needed, users failing isFreeUser who pass the carrier check
				// get the free-flow dialog, free users get the confirm dialog, and everyone else
				// gets the network warning; only the left button of each dialog starts playback.
				if(Helper.isNeedRemind()){
					if(!Helper.isFreeUser() && Helper.isUnicomOrTelecom()){
						IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
						mFreeFlowDialog.setContent(getResources().getString(Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom : R.string.yyt_freeflow_dialog_guide_paly));
						mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {
							
							@Override
							public void processRightListener() {
								// The right button of the free-flow dialog opens the free-flow
								// page instead of playing, and logs two analytics events.
								Intent intent = new Intent();
								intent.setClass(MySubscribeMVActivity.this,FreeFlowWebViewActivity.class);//免流量页
								startActivity(intent);
								IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
								IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
							}
							
							@Override
							public void processLeftListener() {
								jumpActivity(itemDataEntity, position,false);
							}
							
							@Override
							public void processCenterListener() {
							}
						});
						mFreeFlowDialog.show();
					}else{
						if(Helper.isFreeUser()){
							mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
								@Override
								public void processRightListener() {
									mConfirmDiglog.dismiss();
								}
								@Override
								public void processLeftListener() {
									jumpActivity(itemDataEntity, position, false);
								}
							});
							mConfirmDiglog.show();
						}else{
							mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
								@Override
								public void processRightListener() {
								}
								@Override
								public void processLeftListener() {
									jumpActivity(itemDataEntity, position, false);
								}
							});
							mNetWarnDialog.show();
						}
					}
				}else{
					jumpActivity(itemDataEntity, position, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 进入播放页，并把订阅列表传给播放器
	private void jumpActivity(SimpleDataEntity itemDataEntity,int pos,boolean isAll){
		int position = pos;
		Intent mIntent = new Intent();
		mIntent.putExtra("videoId", itemDataEntity.getId());	
		mIntent.putExtra("from", "MvSubscribeActivity");
		mIntent.putExtra("position", position);
		mIntent.putExtra("enterFullPlay",true);
		ArrayList<SimpleDataEntity> dataList = new ArrayList<SimpleDataEntity>();
		dataList.addAll(MySubscribeDataController.getInstance().getDataEntity().getData());
		ArrayList<VideoEntity> videoList=new ArrayList<VideoEntity>();
		if (dataList.size()>1&isAll) {
            mIntent.putExtra("isPlayAll", true);
		}else{
            mIntent.putExtra("isPlayAll", false);
		}
		mIntent.setClass(MySubscribeMVActivity.this, VideoPlayerDetailActivity.class);
		for (int i=0;i<dataList.size();i++) {
			SimpleDataEntity data = dataList.get(i);
			VideoEntity temp = new VideoEntity();
			temp.setId(data.getId());
	    	temp.setTitle(data.getTitle());
	    	temp.setArtistName(data.getDescription());
	    	temp.setThumbnailPic(data.getThumbnailPic());
	    	videoList.add(temp);
		}
		PlayerController.getInstance().setSubscribeVideoList(videoList, isAll);
		Intent intent5 = new Intent();
		intent5.setClass(MySubscribeMVActivity.this, VideoPlayerDetailActivity.class);
		startActivity(mIntent);
		// Slides the player in from the right.
		overridePendingTransition(R.anim.push_left_in,0);
	}
	 
	
	@Override
	protected void netWorkTry() {
		// Retrying re-issues the first-load request at offset 0, so a success clears the
		// no-network view through processTaskFinish.
		TaskHelper.getMySubscribeMvList(MySubscribeMVActivity.this,mListener, 52, 0);
		super.netWorkTry();
	}
	@Override
	public void JumpToAccount() {
		// Only sets the transition animation; the rest is left to the base class.
		overridePendingTransition(R.anim.push_up_in, 0);
	}
	/**
	 * 点击事件处理类
	 */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.equals(titleReturn)){
				finish();
			} else if (v.equals(titleSubscribeArtist)) {
				final Intent intent = new Intent();
				intent.setClass(MySubscribeMVActivity.this, MySubscribeArtistActivity.class);
				startActivity(intent);
			} else if (v.equals(playAllBtn)) { // 全部播放
				// 全部播放，自动播放全部
                Config.setPlaySettingYuePlayPattern("PlaySettingPlayYueOrder");
				// Play-all always starts at entry 0; the button is shown only by setHasData, after
				// a load returned rows.
				final SimpleDataEntity itemDataEntity = MySubscribeDataController.getInstance().getDataEntity().getData().get(0);
				if(itemDataEntity != null){
					if(Helper.isNeedRemind()){
						if(!Helper.isFreeUser() && Helper.isUnicomOrTelecom()){
							IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
							mFreeFlowDialog.setContent(getResources().getString(Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom : R.string.yyt_freeflow_dialog_guide_paly));
							mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {
								@Override
								public void processRightListener() {
									Intent intent = new Intent();
									intent.setClass(MySubscribeMVActivity.this,FreeFlowWebViewActivity.class);//免流量页
									startActivity(intent);
									IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
									IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
								}
								
								@Override
								public void processLeftListener() {
									jumpActivity(itemDataEntity, 0,true);
								}
								@Override
								public void processCenterListener() {
								}
							});
							mFreeFlowDialog.show();
						}else{
							if(Helper.isFreeUser()){
								mConfirmDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
									@Override
									public void processRightListener() {
										mConfirmDiglog.dismiss();
									}
									@Override
									public void processLeftListener() {
										jumpActivity(itemDataEntity, 0,true);
									}
								});
								mConfirmDiglog.show();
							}else{
								mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
									@Override
									public void processRightListener() {
									}
									@Override
									public void processLeftListener() {
										jumpActivity(itemDataEntity, 0,true);
									}
								});
								mNetWarnDialog.show();
							}
						}
					}else{
						jumpActivity(itemDataEntity, 0,true);
					}
				}

			} else if (v.equals(titleIV)) {	
				// Tapping the title image jumps back to the first row, but only when the adapter
				// has rows.
				if (mSubscribeMVAdapter != null && mSubscribeMVAdapter.getCount() > 0) {
					mActualListView.setSelection(0);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean flag = false;
    	// Back finishes only on its first press event, ignoring key repeats; Home and Menu are
    	// consumed; every other key returns false without calling super.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		finish();
    		flag = true;
    	} else if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU) {
    		flag = true;
    	}
        return flag;
    }
	
	public void setVideoId(String videoId){
		// Stores the id in the addVideoId field inherited from BaseActivity.
		addVideoId = videoId;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause, so the analytics
		// time spent on this screen covers only the time it is in the foreground.
		MobclickAgent.onPageStart("最新MV界面");
		MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("最新MV界面"); 
		MobclickAgent.onPause(this);
	}
}
