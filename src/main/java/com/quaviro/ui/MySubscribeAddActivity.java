/*
 * Shows a paged, filterable list of artists and lets the user set or clear a subscription on each
 * one. Every request goes through TaskHelper with a numeric tag, and each reply returns to
 * processTaskFinish, which branches on that tag. Tag 99 is the first or retried load, 100 reloads
 * from offset 0, 101 loads more from the current row count, and 80 and 82 are subscription
 * replies. List results are read from the shared list in the SearchDataController singleton, not
 * from the reply object. A popup with three wheels sets the sex, index and area codes that every
 * list request sends.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.ArtistBaseEntity;
import com.quaviro.data.ArtistSubEntity;
import com.quaviro.data.MsgEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MySubscribeAddAdapter;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;
import com.quaviro.widget.ArrayWheelAdapter;
import com.quaviro.widget.OnWheelChangedListener;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Screen for adding artist subscriptions, driven by tagged TaskHelper replies.
 */
public class MySubscribeAddActivity extends BaseActivity{

	@InjectView(R.id.title_return_btn)		ImageButton titleReturn;
	@InjectView(R.id.title_refresh_btn)		ImageButton titleSearch;
	@InjectView(R.id.title_textview)		ImageView titleIV;
	@InjectView(R.id.mysubscribe_add_artist_listview_layout) LinearLayout mListLayout;
	@InjectView(R.id.mysubscribe_add_artist_search_btn)  ImageButton mSearchArtist;
	
	@InjectView(R.id.fl_main)				FrameLayout mMain;

	/**
	 * Artist whose subscription request is in flight; a second tap before the reply arrives
	 * replaces it, and the reply then updates the newer artist.
	 */
	private ArtistBaseEntity adapterBaseEntity;
	private PopupWindow mPopPickWindow;
    private ImageButton mDateCommit,mDateCancel ;
	private View mPopPickView;
	
	/**
	 * Wheel choices, filled once from array resources the first time the popup opens.
	 */
	List<String> sexList = new ArrayList<String>();
	List<String> indexList = new ArrayList<String>();
	List<String> mvareaList = new ArrayList<String>();
	
	/**
	 * Filter codes sent with every list request, including pull refreshes; they stay empty until
	 * the matching wheel is moved.
	 */
	private String sexStr="";
	private String indexStr="";
	private String mvareaStr="";
	private PullToLoadListView mListView;
	private ListView mActualListView;
	private MySubscribeAddAdapter mSubscribeAddAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubscribe_add_artist);
		initialize(savedInstanceState);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_mysubscribe_addartist));
		titleReturn.setOnClickListener(new MyOnClickListener());
		titleSearch.setOnClickListener(new MyOnClickListener());
		titleSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_selector));
		titleSearch.setVisibility(View.VISIBLE);
		mSearchArtist.setOnClickListener(new MyOnClickListener());
		mSubscribeAddAdapter = new MySubscribeAddAdapter(this);		
		
		mListView = (PullToLoadListView) findViewById(R.id.mysubscribe_add_artist_listView1);
		mActualListView = mListView.getRefreshableView();
		mActualListView.setAdapter(mSubscribeAddAdapter);	
		mActualListView.setOnItemClickListener(new MyOnItemListener());
		
		mListView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// With no network the refresh is ended at once so the pull indicator does not stay
				// spinning.
				ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);  
		        NetworkInfo network = cManager.getActiveNetworkInfo();  
		        if(network != null && network.isConnected())
		        {  
		        	// A negative scroll means the list was pulled from the top, so it reloads from
		        	// offset 0. Otherwise the current row count is the offset, e.g. 20 rows shown
		        	// requests from 20.
		        	if(mListView.getScrollY() < 0){
		        		TaskHelper.getSearchArtistList(MySubscribeAddActivity.this, mListener, 100, "" , 0 , mvareaStr, sexStr, indexStr);
		        	} else {
		        		int count = mSubscribeAddAdapter.getCount();
		        		TaskHelper.getSearchArtistList(MySubscribeAddActivity.this, mListener, 101 , "" , count , mvareaStr, sexStr, indexStr);
		        	}
		        }else{
		        	Helper.DisplayFailedToastDialog(MySubscribeAddActivity.this, getResources().getString(R.string.no_network_state));
		        	mListView.onRefreshComplete();
		        }             
			}
		});
		mListLayout = (LinearLayout) findViewById(R.id.mysubscribe_add_artist_listview_layout);
		// On a device whose identifier matches this marked string, the list height is fixed at 480
		// dip converted to pixels.
		if(StringUtils.markStr("M040").equals(DeviceInfoUtils.getDn())){
			mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Helper.dip2px(this, 480)));
		}
		// The no-network layout is hidden only after the base setup, so the list starts visible.
		super.initialize(savedInstanceState);
		mNoNetLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onStart() {
		// Runs on every return to the foreground, e.g. after the detail or search screen closes,
		// so the list reloads from offset 0 with the current filters.
		mLoadingDialog.show();
		TaskHelper.getSearchArtistList(this, mListener, 99 , "" , 0 , mvareaStr, sexStr, indexStr);
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加艺人界面"); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加艺人界面"); //统计页面
		MobclickAgent.onPause(this);
	}


	@Override
	protected void processTaskFinish(int resultCode, int tag, Object obj) {
		// A result code of 0 is the success path.
		if(resultCode == 0){
			if(tag == 99 || tag == 100 || tag == 101){
				mListView.setVisibility(View.VISIBLE);
				mNoNetLayout.setVisibility(View.GONE);				
				mLoadingDialog.dismiss();
				// Only the size of the controller's list reaches the adapter, and the refresh
				// indicator is ended only when that list exists.
				ArtistSubEntity artistSubEntity = SearchDataController.getInstance().getArtistSearchList();
				if(artistSubEntity!= null){
					mSubscribeAddAdapter.setCount(artistSubEntity.getArtist().size());
					mSubscribeAddAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}
			} else if(tag == 80){
				// Parse errors are swallowed. A null reply or an empty message changes nothing,
				// and in that case the loading dialog is not dismissed here.
				String jsonStr = (String) obj;
				Gson gson = new Gson();
				try{
					MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
					if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage())) {
						mLoadingDialog.dismiss();
						if(mMsgEntity.isSuccess()){
							// On success the flag is cleared and the entity is written back to the
							// controller, so the redrawn row shows the new state.
							adapterBaseEntity.setSub(false);							
							SearchDataController.getInstance().changeArtistBaseEntity(adapterBaseEntity);
							mSubscribeAddAdapter.notifyDataSetChanged();
							Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
						} else {
							Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
						}
					}
				}catch(Exception e){
					
				}	
			} else if(tag == 82){
				// Dismissed before parsing, so the dialog closes even when the reply cannot be
				// read.
				mLoadingDialog.dismiss();
				String jsonStr = (String) obj;
				Gson gson = new Gson();
				MsgEntity mMsgEntity = null;
				try{
					mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
				}catch(Exception e){
				}
				if (mMsgEntity != null && !"".equals(mMsgEntity.getMessage())) {
					if(mMsgEntity.isSuccess()){
						adapterBaseEntity.setSub(true);
						SearchDataController.getInstance().changeArtistBaseEntity(adapterBaseEntity);
						mSubscribeAddAdapter.notifyDataSetChanged();
						Helper.DisplaySuccessToastDialog(this, mMsgEntity.getMessage());
					} else {
						Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
					}
				}
			}
		} else {
			// Only a failed initial load with no cached artists swaps the list for the no-network
			// layout. Failed refreshes leave the existing rows on screen.
			if(tag == 99){
				if(SearchDataController.getInstance().getArtistSearchList() == null || 
						SearchDataController.getInstance().getArtistSearchList().getArtist() == null || 
						SearchDataController.getInstance().getArtistSearchList().getArtist().size() == 0){
					mNoNetLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
			// Every failed tag still closes the dialog and ends the pull indicator.
			mLoadingDialog.dismiss();
			mListView.onRefreshComplete();
		}
		// The base handler runs after this screen's handling for every tag and result code.
		super.processTaskFinish(resultCode, tag, obj);
	}

	@Override
	protected void netWorkTry() {
		// Retry repeats the initial load with whatever filters are currently set.
		TaskHelper.getSearchArtistList(this, mListener, 99 , "" , 0 , mvareaStr, sexStr, indexStr);
		super.netWorkTry();
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Buttons are told apart by comparing the clicked view with the fields. The popup
			// buttons stay null until the popup is first built.
			if(v.equals(titleReturn)){
				finish();
			} else if(v.equals(titleSearch)){
				Intent intent = new Intent();   
				intent.setClass(MySubscribeAddActivity.this, SearchActivity.class);  
				intent.putExtra("searchtype", "search_type_artist");
				startActivity(intent);
			} else if(v.equals(mSearchArtist)){
				IntentServiceAgent.onMobclickEvent("Artist_QueryClassification", "添加艺人界面分类查询按钮的点击数量");
				showPickviewDialog();
			} else if(v.equals(mDateCommit)){
				mLoadingDialog.show();
				// Applies the filters as a fresh load from offset 0. Selection 1 jumps to the
				// first artist row, since list position 1 maps to artist index 0.
				TaskHelper.getSearchArtistList(MySubscribeAddActivity.this, mListener, 100 , "" , 0 , mvareaStr, sexStr, indexStr);
				mPopPickWindow.dismiss();
				mActualListView.setSelection(1);
			} else if(v.equals(mDateCancel)){
				mPopPickWindow.dismiss();
			}
		}
	}
	
	private class MyOnItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			IntentServiceAgent.onMobclickEvent("To_ArtistDetails", "添加艺人界面到艺人详情页的次数");
			// List positions are one ahead of artist indexes: position 1 opens artist 0.
			ArtistBaseEntity artistBaseEntity = SearchDataController.getInstance().getArtistSearchList().getArtist().get(position - 1);
			
			final String artistDetailId = artistBaseEntity.getId() + "";
			
			Intent intent = new Intent();
			intent.setClass(MySubscribeAddActivity.this, ArtistDetailActivity.class);
			intent.putExtra("artistId", artistDetailId);
			startActivity(intent);
		}
	}
	
	/**
	 * Called with a row's artist. Its current flag picks the request: an artist already subscribed
	 * sends tag 80, any other sends tag 82.
	 */
	public void subscribeArtist(ArtistBaseEntity artistBaseEntity, int yLocation){
		mLoadingDialog.show();
		adapterBaseEntity = artistBaseEntity;
		if(adapterBaseEntity.isSub()){
			TaskHelper.createMySubscribeArtist(this, mListener, 80, artistBaseEntity.getId() + "");
		} else {
			TaskHelper.createMySubscribeArtist(this, mListener, 82, artistBaseEntity.getId() + "");
		}
	}
	
	
	/**
	 * Builds a new popup view, window, listeners and buttons on every open, so the button fields
	 * always point at the latest popup.
	 */
	private void showPickviewDialog() {
		mPopPickView = this.getLayoutInflater().inflate(R.layout.dialog_subscribe_popview, null);
		
		mPopPickWindow = new PopupWindow(mPopPickView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,true);
		// A background drawable lets the focusable window close on the outside touches allowed
		// below.
		mPopPickWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopPickWindow.setFocusable(true);
		mPopPickWindow.setOutsideTouchable(true);
		mPopPickWindow.setAnimationStyle(R.style.AnimationDateUpDown);
		mPopPickWindow.update();
		
		// These are static fields, so the sizes apply to every WheelView in the process, not only
		// to this popup.
		WheelView.TEXT_SIZE = getResources().getInteger(R.integer.subscribe_add_textsize);
		WheelView.ADDITIONAL_ITEM_HEIGHT = getResources().getInteger(R.integer.subscribe_add_item_height);		
		
		// Fills the lists again if any one of them is empty.
		if(sexList.size() == 0 || indexList.size() == 0 || mvareaList.size() == 0){
			initList();
		}
	      
		WheelView sex_wheel= (WheelView) mPopPickView.findViewById(R.id.dialog_subscribe_sex);
		WheelView index_wheel= (WheelView) mPopPickView.findViewById(R.id.dialog_subscribe_index);
		WheelView mvarea_wheel= (WheelView) mPopPickView.findViewById(R.id.dialog_subscribe_mvarea);
		
		sex_wheel.setSize((int)getResources().getDimension(R.dimen.wheelview_item_height), (int)getResources().getDimension(R.dimen.wheelview_textsize));
		index_wheel.setSize((int)getResources().getDimension(R.dimen.wheelview_item_height), (int)getResources().getDimension(R.dimen.wheelview_textsize));
		mvarea_wheel.setSize((int)getResources().getDimension(R.dimen.wheelview_item_height), (int)getResources().getDimension(R.dimen.wheelview_textsize));
		
		OnWheelChangedListener listener = new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The display entry is mapped to a request code, e.g. "男" becomes "Male".
				String sex = sexList.get(newValue);
				sexStr = getSexStr(sex);
			}
		};
		sex_wheel.setAdapter(new ArrayWheelAdapter<String>(sexList));
		// The first item is set before the listener is attached, so this call does not change
		// sexStr.
		sex_wheel.setCurrentItem(0);
		sex_wheel.addChangingListener(listener);
		
		OnWheelChangedListener listener1 = new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The display entry itself is sent, except "全部", which becomes an empty code, and
				// "其他", which becomes "Other".
				indexStr = indexList.get(newValue);
				if("全部".equals(indexStr)){
					indexStr = "";
				} else if("其他".equals(indexStr)){
					indexStr = "Other";
				}
			}
		};
		index_wheel.setAdapter(new ArrayWheelAdapter<String>(indexList));
		index_wheel.setCurrentItem(0);
		index_wheel.addChangingListener(listener1);
		
		OnWheelChangedListener listener2 = new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String mvarea = mvareaList.get(newValue);
				mvareaStr = getMvAreaStr(mvarea);
			}
		};
		mvarea_wheel.setAdapter(new ArrayWheelAdapter<String>(mvareaList));
		mvarea_wheel.setCurrentItem(0);
		mvarea_wheel.addChangingListener(listener2);

		mDateCommit = (ImageButton) mPopPickView.findViewById(R.id.pickview_subscribe_commit);
		mDateCommit.setOnClickListener(new MyOnClickListener());
		mDateCommit.setOnTouchListener(new MyOnTouchLinstener());
		mDateCancel = (ImageButton) mPopPickView.findViewById(R.id.pickview_subscribe_cancel);
		mDateCancel.setOnClickListener(new MyOnClickListener());
		mDateCancel.setOnTouchListener(new MyOnTouchLinstener());
		
		// Restores full opacity of the main layout, undoing the dimming applied when the popup is
		// shown.
		mPopPickWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
			        animation.setDuration(50);
			        animation.setFillAfter(true);
			        mMain.startAnimation(animation);
				}
			});
		mPopPickWindow.showAtLocation(titleIV, Gravity.BOTTOM, 0, 0);	

		// Dims the main layout to half opacity over 50 ms. Fill-after keeps it dim until the
		// dismiss listener fades it back.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setDuration(50);
        animation.setFillAfter(true);
        mMain.startAnimation(animation);
	}
	
	/**
	 * Swaps each popup button's drawable on press and release. Returning false leaves the event
	 * unconsumed, so the click listener still runs.
	 */
	private class MyOnTouchLinstener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(v.getId()){
				case R.id.pickview_subscribe_commit:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mDateCommit.setBackgroundResource(R.drawable.pickview_date_commit_sel);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mDateCommit.setBackgroundResource(R.drawable.pickview_date_commit);
					}
					break;
				case R.id.pickview_subscribe_cancel:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mDateCancel.setBackgroundResource(R.drawable.pickview_date_cancel_sel);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mDateCancel.setBackgroundResource(R.drawable.pickview_date_cancel);
					}
					break;
				default:
					break;
				}
			return false;
		}
	}
	
	private void initList(){
		// These local arrays only share names with the filter fields; the fields themselves are
		// not touched.
		String[] sexStr = getResources().getStringArray(R.array.sexArray);
		for (int i = 0; i < sexStr.length; i++) {
			sexList.add(sexStr[i]);
		}
		String[] indexStr = getResources().getStringArray(R.array.indexArray);
		for (int i = 0; i < indexStr.length; i++) {
			indexList.add(indexStr[i]);
		}
		String[] mvareaStr = getResources().getStringArray(R.array.singerArray);
		for (int i = 0; i < mvareaStr.length; i++) {
			mvareaList.add(mvareaStr[i]);
		}
	}
	
	/**
	 * Any entry not listed, including the first "all" style option, maps to an empty code.
	 */
	private String getSexStr(String sex) {
		if (sex.equals("女")) {
			return "Female";
		} else if (sex.equals("男")) {
			return "Male";
		} else if (sex.equals("组合")) {
			return "Band";
		} else if (sex.equals("其他")) {
			return "Other";
		}
		return "";
	}

	/**
	 * Same mapping scheme for areas. Unknown entries give an empty code.
	 */
	private String getMvAreaStr(String mvarea) {
		if (mvarea.equals("内地")) {
			return "ML";
		} else if (mvarea.equals("港台")) {
			return "HT";
		} else if (mvarea.equals("欧美")) {
			return "US";
		} else if (mvarea.equals("韩国")) {
			return "KR";
		} else if (mvarea.equals("日本")) {
			return "JP";
		} else if (mvarea.equals("其他")) {
			return "Other";
		}
		return "";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res=true;	
		// Back finishes the screen only on the first key event, not on auto-repeat.
		if(keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0)
		{
			finish();
		}
		else if (keyCode==KeyEvent.KEYCODE_HOME||keyCode==KeyEvent.KEYCODE_MENU){
			res=true;
		}
		else
		{
			// Any other key returns false and is left to normal dispatch.
			res=false;
		}
        return res;
    }
}
