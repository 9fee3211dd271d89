/*
 * Shows the user's subscribed artists in a pull-to-load list, where they can open an artist,
 * unsubscribe one by long press, or select several in an edit mode and delete them as a batch.
 * Data comes from background tasks started through TaskHelper. Their results come back to
 * processTaskFinish under a request code, which copies the cached list held by
 * MySubscribeDataController into artistList and the adapter. Edit mode only removes artists from
 * artistList locally and records their ids in deleteList. Nothing reaches the server until the
 * commit dialog is confirmed, cancelling reloads the list from the cache, and updateViewData is
 * the shared way out of edit mode.
 */
package com.quaviro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.MySubscribeDataController;
import com.quaviro.data.ArtistBaseEntity;
import com.quaviro.data.ArtistSubEntity;
import com.quaviro.data.MsgEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MySubscribeArtistAdapter;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.Helper;
import com.quaviro.utils.StringUtils;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;
import com.quaviro.widget.YinyuetaiDialog;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

 /**
  * 我订阅的艺人列表界面
  * **/
 public class MySubscribeArtistActivity extends BaseActivity {

	//标题图片，点击回到列表顶部
	@InjectView(R.id.title_imageview) ImageView titleIV;
	//表示返回按钮
	@InjectView(R.id.title_return_btn) ImageButton titleReturn;
	//表示编辑按钮
	@InjectView(R.id.title_edit) ImageButton titleEdit;
	//表示添加艺人按钮
	@InjectView(R.id.mysubscribe_artist_add_artist_btn)ImageButton mAddArtist;
	
	//列表界面编辑操作view
	@InjectView(R.id.mysubscribe_artist_edit_linearlayout3) LinearLayout editSelectLayout;
	//列表全选按钮
	@InjectView(R.id.mysubscribe_artist_all_select) ImageView allSelectBtn;
	//列表删除按钮
	@InjectView(R.id.mysubscribe_artist_delete_item) ImageView deleteSelectBtn;
	//提交按钮
	@InjectView(R.id.title_edit_commit_btn)
	ImageButton commitBtn;
	//取消按钮
	@InjectView(R.id.title_edit_cancel_btn)
	ImageButton cancelBtn;

	//我订阅的艺人列表所在layout
	@InjectView(R.id.mysubscribe_artist_listview_layout)LinearLayout mListLayout;
	//我订阅的艺人列表
	private PullToLoadListView mListView;
	//下拉列表内部的ListView
	private ListView mActualListView;
	//我订阅的艺人适配器
	private MySubscribeArtistAdapter mSubscribeArtistAdapter;
	//编辑状态下按返回键时的确认dialog
	private YinyuetaiDialog mCollectionMvDialog;
	//编辑后弹出的dialog提示用户是否确定提交同步
	private YinyuetaiDialog mArtistEditDialog;
	//添加艺人栏
	@InjectView(R.id.mysubscribe_artist_add_artist_layout)LinearLayout mAddArtistLayout;
	
	//是否处于编辑状态
	private boolean isEditType = false;
	
	/**
	 * Set once the recommendation screen has been opened after an empty first load, so it opens at
	 * most once per activity instance.
	 */
	private boolean hasShowAddArtist = false;
	//单个删除项的位置
	private int removeLocation;
	

	/**
	 * Request code for the recommendation screen. onActivityResult reloads the list with task code
	 * 59 for any result under this code, and the literal 6 used when opening system settings has
	 * the same value, so returning from settings reloads too.
	 */
	public static final int REQUEST_SUGGESTIONS = 6;
	public static final int RESULT_SUGGESTIONS = 7;
	//打开添加艺人界面的请求码
	public static final int REQUEST_GOBACK = 8;
	
	//我订阅的艺人列表信息
	private List<ArtistBaseEntity> artistList = new ArrayList<ArtistBaseEntity>();
	//待删除的艺人ID集合
	private List<String> deleteList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubscribe_artist_list);
		// The layout must be set before initialize, which looks views up by id.
		initialize(savedInstanceState);
		
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		titleIV.setImageResource(R.drawable.title_mysubscribe_artist_manager);
		titleReturn.setOnClickListener(new MyOnClickListener());
		titleIV.setOnClickListener(new MyOnClickListener());
		titleEdit.setOnClickListener(new MyOnClickListener());
		titleEdit.setEnabled(true);
		mAddArtist.setOnClickListener(new MyOnClickListener());
		// The adapter starts in normal, non-edit mode and is given artistList as its data.
		mSubscribeArtistAdapter = new MySubscribeArtistAdapter(this, false,false,artistList);
		//下拉列表控件
		mListView = (PullToLoadListView) findViewById(R.id.mysubscribe_artist_listView1);
		// Adapter and click listeners go on the inner ListView of the pull-to-load widget. Its
		// item positions run one ahead of artistList indices, which is why the click handlers
		// subtract one.
		mActualListView = mListView.getRefreshableView();
		mActualListView.setAdapter(mSubscribeArtistAdapter);
		//对单一项点击选择
		mActualListView.setOnItemClickListener(new MyOnItemListener());
		//单一项长按进行编辑
		mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
		//设置下拉刷新
		mListView.setOnRefreshListener(new MyOnRefreshListener());
		
		//特定机型需要特殊处理列表高度
		if(StringUtils.markStr("M040").equals(DeviceInfoUtils.getDn())){
			// On one device model, matched by name, the list gets a fixed height of 480 dp
			// converted to pixels instead of its layout height.
			mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Helper.dip2px(this, 480)));
		}

		//全选按钮响应事件
		allSelectBtn.setOnClickListener(new MyOnClickListener());
		//删除按钮响应事件
		deleteSelectBtn.setOnClickListener(new MyOnClickListener());
	
		commitBtn.setVisibility(View.GONE);
		commitBtn.setOnClickListener(new MyOnClickListener());
		cancelBtn.setVisibility(View.GONE);
		cancelBtn.setOnClickListener(new MyOnClickListener());
		
		// The inherited no-data and no-network views are configured only after this call.
		super.initialize(savedInstanceState);

		mNoDataLayout.setVisibility(View.GONE);
		mNoNetLayout.setVisibility(View.GONE);
		// 没有数据时的提示
		mNoDataText1.setText(getResources().getString(R.string.subscribe_artist_nodata_text1));
		mNoDataText2.setText(getResources().getString(R.string.subscribe_artist_nodata_text2));
		mNoDataText3.setText(getResources().getString(R.string.subscribe_artist_nodata_text3));
		mNoDataImage.setImageResource(R.drawable.mysubscribe_add_artist_nodata_image);
		mNoDataBigImage.setImageResource(R.drawable.no_historydata_bigimage_bg);
		// The loading dialog stays up until the first list request, started in onResume, reports
		// back through processTaskFinish.
		mLoadingDialog.show();
		
	}

	private class MyOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// Every button gets its own instance of this listener, and each instance picks its
			// action by comparing the clicked view with the fields.
			if (v.equals(titleIV)) {
				//回到列表顶部
				if (mSubscribeArtistAdapter != null && mSubscribeArtistAdapter.getCount() > 0) {
					mActualListView.setSelection(0);
				}
			} else if (v.equals(titleReturn)) {
				// 返回
				finish();
			} else if (v.equals(mAddArtist)) {
				//埋点添加按钮点击次数
				IntentServiceAgent.onMobclickEvent("AddButton_CE", "添加按钮点击次数");
				Intent intent = new Intent();
				intent.setClass(MySubscribeArtistActivity.this, MySubscribeAddActivity.class);
				startActivityForResult(intent, REQUEST_GOBACK);
			} else if (v.equals(mNetworkTry)) {
				
			} else if(v.equals(mNetworkSet)){
				//打开网络设置列表
				Intent intent = new Intent(Settings.ACTION_SETTINGS); 
				// Request code 6 equals REQUEST_SUGGESTIONS, so coming back from settings reloads
				// the list with code 59.
				startActivityForResult(intent, 6);
			}else if (v.equals(titleEdit)) {
				// 编辑状态下操作,数据必需填充才能进入编辑界面
				if (mSubscribeArtistAdapter != null && mSubscribeArtistAdapter.getCount() > 0) {
					// Edit mode needs at least one item. Pull-to-refresh and long press are
					// switched off so that neither a reload nor a single delete can change the
					// list while selections are pending. The adapter's selected-id list is also
					// emptied.
					isEditType = true;
					titleEdit.setEnabled(false);
					deleteList.clear();
					mAddArtistLayout.setVisibility(View.GONE);
					mSubscribeArtistAdapter.getList().clear();
					//此处要暂时去掉，放在提交后面
					mListView.setOnRefreshListener(null);
					mActualListView.setOnItemClickListener(new MyOnItemListener());
					mActualListView.setOnItemLongClickListener(null);
					mSubscribeArtistAdapter.setType(true);
					mSubscribeArtistAdapter.setAllSelect(false);
					mSubscribeArtistAdapter.notifyDataSetChanged();
					editSelectLayout.setVisibility(View.VISIBLE);
					titleReturn.setVisibility(View.GONE);
					titleEdit.setVisibility(View.GONE);
					commitBtn.setVisibility(View.VISIBLE);
					cancelBtn.setVisibility(View.VISIBLE);
				}

			} else if(v.equals(commitBtn)){
				//提交
				commitBtn.setEnabled(false);
				// Any earlier dialog is dismissed and dropped first, so mArtistEditDialog only
				// ever holds the dialog currently in use.
				if (mArtistEditDialog != null) {
					mArtistEditDialog.dismiss();
					mArtistEditDialog.cancel();
					mArtistEditDialog = null;
				}
				mArtistEditDialog = new YinyuetaiDialog(MySubscribeArtistActivity.this, R.style.InputDialogStyle, getResources().getString(
						R.string.playhistory_dialog_title), 0, getResources().getString(R.string.warning_dialog_commit), new android.view.View.OnClickListener() {

					public void onClick(View view) {
						if (mArtistEditDialog != null) {
							mArtistEditDialog.dismiss();
							mArtistEditDialog.cancel();
							mArtistEditDialog = null;
						}
						mLoadingDialog.show();
						titleEdit.setEnabled(true);
						mListView.setOnRefreshListener(new MyOnRefreshListener());
						// deleteList holds the ids removed with the delete button since edit mode
						// began. If it is empty, nothing is sent and updateViewData leaves edit
						// mode at once.
						if (deleteList.size() > 0) {
							StringBuilder ids = new StringBuilder("");
							for (String p_id : deleteList) {
								ids.append(p_id).append(",");
							}
							// Drops the trailing comma. For example, ids "12" and "34" build
							// "12,34," and are sent as "12,34". The size check above guarantees at
							// least one id, so the substring never goes out of range.
							String strIds = ids.substring(0, ids.length() - 1);
							// The result comes back as code 81. Its handler updates the cache and
							// calls updateViewData on both success and failure, which is where the
							// edit-mode views are restored.
							TaskHelper.batchDelMySubscribeArtist(MySubscribeArtistActivity.this, mListener, 81, strIds);
							//发送完后清空列表
							mSubscribeArtistAdapter.getList().clear();
						}else{
							updateViewData();
						}
						mActualListView.setOnItemClickListener(new MyOnItemListener());
						mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
						mAddArtistLayout.setVisibility(View.VISIBLE);
						// isEditType is cleared now, while the edit bar and buttons stay visible
						// until the code 81 result reaches updateViewData.
						isEditType = false;
					}
				}, R.drawable.dialog_commit_selector, new android.view.View.OnClickListener() {

					public void onClick(View view) {
						// Declining the commit keeps edit mode open. It only re-enables titleEdit,
						// which remains hidden while editing.
						titleEdit.setEnabled(true);
						if (mArtistEditDialog != null) {
							mArtistEditDialog.dismiss();
							mArtistEditDialog.cancel();
							mArtistEditDialog = null;
						}
					}
				}, R.drawable.dialog_cancel_selector, 0);
				if (!mArtistEditDialog.isShowing()) {
					mArtistEditDialog.show();
				}
				commitBtn.setEnabled(true);
			} else if(v.equals(cancelBtn)){
				//取消,取消直接返回原始界面
				titleEdit.setEnabled(true);
				if (mArtistEditDialog != null) {
					mArtistEditDialog.dismiss();
					mArtistEditDialog.cancel();
					mArtistEditDialog = null;
				}
				// Confirming this dialog throws away every pending deletion.
				mArtistEditDialog = new YinyuetaiDialog(MySubscribeArtistActivity.this, R.style.InputDialogStyle, getResources().getString(
						R.string.playhistory_dialog_title), 0, getResources().getString(R.string.warning_dialog_cancel), new android.view.View.OnClickListener() {

					public void onClick(View view) {
						isEditType = false;
						mListView.setOnRefreshListener(new MyOnRefreshListener());
						if (mArtistEditDialog != null) {
							mArtistEditDialog.dismiss();
							mArtistEditDialog.cancel();
							mArtistEditDialog = null;
						}
						// updateViewData refills artistList from the controller cache, which
						// brings back the artists removed locally by the delete button.
						updateViewData();
						mAddArtistLayout.setVisibility(View.VISIBLE);
						if (mSubscribeArtistAdapter != null) {
							mSubscribeArtistAdapter.getList().clear();
						}
						deleteList.clear();
						mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
						mActualListView.setOnItemClickListener(new MyOnItemListener());
					}
				}, R.drawable.dialog_commit_selector, new android.view.View.OnClickListener() {

					public void onClick(View view) {
						if (mArtistEditDialog != null) {
							mArtistEditDialog.dismiss();
							mArtistEditDialog.cancel();
							mArtistEditDialog = null;
						}
					}
				}, R.drawable.dialog_cancel_selector, 0);
				if (!mArtistEditDialog.isShowing()) {
					mArtistEditDialog.show();
				}

			}else if(v.equals(allSelectBtn)){
				//全选
				if(mSubscribeArtistAdapter.isAllSelect()){
					//已经全选，取消全选，直接赋值空
					mSubscribeArtistAdapter.setAllSelect(false);
					mSubscribeArtistAdapter.notifyDataSetChanged();
					//删除集合清空
					mSubscribeArtistAdapter.getList().clear();
				}else{
					if(mSubscribeArtistAdapter.getArtistList().size()>0){
						//全选
						mSubscribeArtistAdapter.setAllSelect(true);
						List<ArtistBaseEntity> entityList = new ArrayList<ArtistBaseEntity>();
						List<String> strList = new ArrayList<String>();
						mSubscribeArtistAdapter.getList().clear();
						entityList.addAll(mSubscribeArtistAdapter.getArtistList());
						for(int i = 0;i < entityList.size();i++){
							// Ids are turned into strings with +"" to match the string comparison
							// the delete button uses.
							strList.add(entityList.get(i).getId()+"");
						}
						mSubscribeArtistAdapter.setList(strList);
						mSubscribeArtistAdapter.notifyDataSetChanged();
						
					}
				}
			} else if(v.equals(deleteSelectBtn)){
				//删除所选数据
				if(!mLoadingDialog.isShowing()){
					mLoadingDialog.show();
				}
				// For each selected id, matching artists are removed from artistList and the id is
				// added to deleteList. This only changes local state. For example, selected ["12"]
				// with artist ids 12 and 34 leaves 34 in the list and adds "12" to deleteList.
				List<String> list = mSubscribeArtistAdapter.getList();
				for(int i = 0; i < list.size(); i++){
					String videoId = list.get(i)+"";
					for(int j = 0; j < artistList.size();j++){
						String videoId2 = artistList.get(j).getId()+"";
						if(videoId2.equals(videoId)){
							artistList.remove(j);
							deleteList.add(videoId);
						}
					}
				}
				// When every artist has been removed, the no-data view replaces the list while the
				// commit and cancel buttons stay visible.
				if(artistList.size() == 0){
					setNoData();
				}else{
					//数据列表全部展示
					titleEdit.setEnabled(true);
					titleEdit.setBackgroundResource(R.drawable.mymusic_edit_btn_selector);
					mSubscribeArtistAdapter.setVideoList(artistList);
					mSubscribeArtistAdapter.setAllSelect(false);
					mSubscribeArtistAdapter.getList().clear();
					mSubscribeArtistAdapter.notifyDataSetChanged();
				}
				
				mLoadingDialog.dismiss();
				mLoadingDialog.cancel();
			}
			// Every click ends by asking for no transition animation.
			activityStartAndEnd();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested with offset 0 and code 56 on every resume, including after
		// returning from other screens.
		TaskHelper.getMySubscribeArtistList(this, mListener, 56, 0);
		//统计
		MobclickAgent.onPageStart("我订阅的艺人界面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我订阅的艺人界面");
    	MobclickAgent.onPause(this);
	}
	
	@Override
	protected void processTaskFinish(int result, int what, Object obj) {
		// A result of 0 means the task succeeded; any other value goes to the failure branch at
		// the bottom.
		if(result == 0){
		if(what == 56 || what == 57 || what == 58 || what == 59){
			//初始56
			//下拉刷新57
			//上拉刷新58
			//添加完刷新59
			titleEdit.setEnabled(true);
			// For all four load codes, artistList is replaced with the controller's whole cached
			// list rather than added to. The count comes from the controller's list offset, and
			// zero selects the empty state below.
			artistList.clear();
			artistList.addAll(MySubscribeDataController.getInstance().getArtistSubEntity().getArtist());
			int count = MySubscribeDataController.getInstance().getArtistListOffset();
			mSubscribeArtistAdapter.setVideoList(artistList);
			mSubscribeArtistAdapter.setCount(count);
			mSubscribeArtistAdapter.notifyDataSetChanged();
			mLoadingDialog.dismiss();
			mListView.onRefreshComplete();
			titleEdit.setEnabled(true);
			
			if(count == 0){
				//没有数据
				setNoData();
				// The recommendation screen opens automatically only for the initial load, code
				// 56, and only once.
				if(!hasShowAddArtist&&what==56){
					hasShowAddArtist = true;
					Intent intent = new Intent();
					intent.setClass(this, MySubscribeRecommendActivity.class);
					startActivityForResult(intent,REQUEST_SUGGESTIONS);
					overridePendingTransition(R.anim.push_up_in,0);
				}
			}else{
				setHasData();
			}
		}else if(what == 80){
			//单一删除
			String jsonStr = (String)obj;
			Gson gson = new Gson();
			try{
				// The JSON reply is parsed into a MsgEntity. If its message is empty, the list is
				// left unchanged and no toast is shown.
				MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
				if(mMsgEntity != null && !"".equals(mMsgEntity.getMessage())){
					// On success, the cached entry at removeLocation, saved when the long-press
					// menu item was picked, is removed and the list is rebuilt from the cache.
					if(mMsgEntity.isSuccess()){
						//成功
						//缓存数据集中删除掉，list也删除掉
						MySubscribeDataController.getInstance().delOneArtistSubEntity(removeLocation);
						artistList.clear();
						artistList.addAll(MySubscribeDataController.getInstance().getArtistSubEntity().getArtist());
						int count = MySubscribeDataController.getInstance().getArtistListOffset();
						mSubscribeArtistAdapter.setCount(count);
						mSubscribeArtistAdapter.setVideoList(artistList);
						mSubscribeArtistAdapter.notifyDataSetChanged();
						//这里对api返回做处理,最好使用message来覆盖
						Helper.DisplaySuccessToastDialog(this,mMsgEntity.getMessage());
					}else{
						//失败,不影响原有的列表
						Helper.DisplayFailedToastDialog(this,mMsgEntity.getMessage());
					}
				}
			}catch(Exception e){
				
			}
		}else if(what == 81){
			//批量删除
			mLoadingDialog.dismiss();
			String jsonStr = (String)obj;
			Gson gson = new Gson();
			// On success, every id in deleteList is removed from the cache. Every outcome of this
			// branch calls updateViewData, so edit mode always ends. deleteList itself is cleared
			// only when edit mode is next entered.
			MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
			if(mMsgEntity != null && !"".equals(mMsgEntity.getMessage())){
				if(mMsgEntity.isSuccess()){
					//批量删除
					MySubscribeDataController.getInstance().delBatchArtistSubEntity(deleteList);
					//重新对实体赋值
					artistList.clear();
					artistList.addAll(MySubscribeDataController.getInstance().getArtistSubEntity().getArtist());
					int count = MySubscribeDataController.getInstance().getArtistListOffset();
					mSubscribeArtistAdapter.setCount(count);
					mSubscribeArtistAdapter.setVideoList(artistList);
					//直接刷新界面展现
					updateViewData();
					//这里对api返回做处理,最好使用message来覆盖
					Helper.DisplaySuccessToastDialog(this,mMsgEntity.getMessage());
				}else{
					//失败,不影响原有的列表
					Helper.DisplayFailedToastDialog(this,mMsgEntity.getMessage());
					updateViewData();
				}
			}else{
				updateViewData();
			}
		}
		}else{
			//失败
			if(what == 56){
				//进入我订阅艺人的界面失败，判断缓存是否有数据
				if(MySubscribeDataController.getInstance().getArtistSubEntity().getArtist() == null || MySubscribeDataController.getInstance().getArtistSubEntity().getArtist().size() == 0){
					// A failed initial load shows the no-network view only when the cache has no
					// artists; otherwise the list keeps what it was showing.
					setNoNet();
				}
			}else if(what == 81){
				// A failed batch delete still leaves edit mode and restores the list from the
				// cache, bringing back the artists removed locally.
				updateViewData();
			}
			mListView.onRefreshComplete();
			mLoadingDialog.dismiss();
		}
		super.processTaskFinish(result, what, obj);
	}

	/**
	 * 无数据时的界面显示
	 * **/
	private void setNoData(){
		mListView.setVisibility(View.GONE);
		mNoDataLayout.setVisibility(View.VISIBLE);
		mNoNetLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the no-network view in place of both the list and the no-data view.
	 */
	private void setNoNet(){
		mListView.setVisibility(View.GONE);
		mNoDataLayout.setVisibility(View.GONE);
		mNoNetLayout.setVisibility(View.VISIBLE);
	}
	
	/***
	 * 有数据时公共控件初始化
	 */
	private void setHasData(){
		// This also shows titleEdit again, which is hidden when edit mode starts.
		titleEdit.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.VISIBLE);
		mNoDataLayout.setVisibility(View.GONE);
		mNoNetLayout.setVisibility(View.GONE);
	}
	
	//退出编辑状态并按缓存重新渲染列表
	private void updateViewData(){
		// Puts the adapter back in normal mode, hides the edit bar, and swaps the commit and
		// cancel buttons for the return button. titleEdit is shown again only in the non-empty
		// branch, through setHasData.
		mLoadingDialog.dismiss();
		ArtistSubEntity artistSubEntity = MySubscribeDataController.getInstance().getArtistSubEntity();
		if(artistSubEntity != null && artistSubEntity.getArtist().size() != 0){
			setHasData();
			artistList.clear();
			artistList.addAll(artistSubEntity.getArtist());
			mSubscribeArtistAdapter.setType(false);
			mSubscribeArtistAdapter.notifyDataSetChanged();
			editSelectLayout.setVisibility(View.GONE);
			titleReturn.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		}else{
			setNoData();
			mSubscribeArtistAdapter.setType(false);
			editSelectLayout.setVisibility(View.GONE);
			titleReturn.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
			mLoadingDialog.dismiss();
			mLoadingDialog.cancel();
		}
		mListView.onRefreshComplete();
	}
	
	private class MyOnItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			// isEditType decides whether a tap opens the artist's details or toggles the row's
			// checkbox.
			if(!isEditType){
				//正常进入艺人详情界面
				IntentServiceAgent.onMobclickEvent("To_ArtistDetails", "我订阅的艺人界面到艺人详情页的次数");
				// The position is offset by one, so list position 1 maps to artistList index 0.
				ArtistBaseEntity artistBaseEntity = artistList.get(position - 1);
				String artistDetailId = artistBaseEntity.getId() + "";
				Intent intent = new Intent();
				intent.setClass(MySubscribeArtistActivity.this, ArtistDetailActivity.class);
				intent.putExtra("isFromMySubscribeArtistActivity",true);
				intent.putExtra("artistId", artistDetailId);
				startActivity(intent);
			}else{
				// In edit mode this code only flips the checkbox kept in the row's ViewHolder tag.
				MySubscribeArtistAdapter.ViewHolder holder = (MySubscribeArtistAdapter.ViewHolder)view.getTag();
				boolean ischeck = holder.mCheckBox.isChecked();
				if(ischeck){
					holder.mCheckBox.setChecked(false);
				}else{
					holder.mCheckBox.setChecked(true);
				}
			}
		}
	}

	private class MyOnLongClickListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			//dialog中item的内容
			String[] profileItem = { "取消订阅"};
			//根据位置进行单个删除和取消操作
			AlertDialog.Builder builder = new AlertDialog.Builder(MySubscribeArtistActivity.this);
			// The name is read from the controller cache, not from artistList, using the same
			// position - 1 offset, so the cache and the displayed list must be in the same order.
			builder.setTitle(MySubscribeDataController.getInstance().getArtistSubEntity().getArtist().get(position - 1).getName());
			builder.setCancelable(true);
			builder.setItems(profileItem,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//要删除的artistid集合
					List<String> longList = new ArrayList<String>();
					longList.add("" + MySubscribeDataController.getInstance().getArtistSubEntity().getArtist().get(position - 1).getId());
					//保存下位置，后续从缓存中去掉同样的位置
					removeLocation = position - 1;
					// Request code 80. removeLocation is set before the request so the result
					// handler removes the same index from the cache.
					TaskHelper.delMySubscribeArtist(MySubscribeArtistActivity.this, mListener, 80, MySubscribeDataController.getInstance().getArtistSubEntity()
							.getArtist().get(position - 1).getId() + "");
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
		
	}

	/**
	 * 刷新事件
	 * 
	 */
	private class MyOnRefreshListener implements PullToLoadBase.OnRefreshListener {

		public void onRefresh() {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// A negative scrollY means the widget was pulled down past the top, which triggers
				// a full reload from offset 0. Otherwise it is a pull-up, and the adapter's count
				// is sent as the offset.
				if (mListView.getScrollY() < 0) {
					//下拉刷新
					TaskHelper.getMySubscribeArtistList(MySubscribeArtistActivity.this, mListener, 57, 0);
				} else {
					// 上拉更新
					int count = mSubscribeArtistAdapter.getCount();
					TaskHelper.getMySubscribeArtistList(MySubscribeArtistActivity.this, mListener, 58, count);
				}
			} else {
				// With no connection, no request is made and the refresh indicator is stopped.
				Helper.DisplayFailedToastDialog(MySubscribeArtistActivity.this, getResources().getString(R.string.no_network_state));
				mListView.onRefreshComplete();
			}
		}
	}
	/**
	 * 点击进入艺人详情页
	 * 
	 */
	public void sendToArtistDetail(String url){
			// Opens the detail screen for the given id. Unlike the item click, it does not set the
			// isFromMySubscribeArtistActivity extra.
			IntentServiceAgent.onMobclickEvent("To_ArtistDetails", "我订阅的艺人界面到艺人详情页的次数");
			Intent intent = new Intent();
			intent.setClass(this, ArtistDetailActivity.class);
			intent.putExtra("artistId", url);
			startActivity(intent);
	}

	@Override
	protected void netWorkTry() {
		// A retry repeats the initial load with code 56, so the no-network view comes back only if
		// the request fails again and the cache is still empty.
		TaskHelper.getMySubscribeArtistList(this, mListener, 56, 0);
		super.netWorkTry();
	}
	
	@Override
	public void activityStartAndEnd() {
		// 不使用切换动画
		this.overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload runs whatever result code came back.
		if(requestCode == REQUEST_SUGGESTIONS){
			mLoadingDialog.show();
			TaskHelper.getMySubscribeArtistList(this, mListener, 59, 0);
		}
	}
	
	/**
	 * 按键处理：编辑状态下返回键弹出确认框，否则关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is handled, and it is always consumed by returning true,
		// even when the adapter is null and nothing happens.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// 响应back键
			if(mSubscribeArtistAdapter!=null){
				// Edit state is read from the adapter's type flag here, not from isEditType.
				if (mSubscribeArtistAdapter.isType()) {
					if (mArtistEditDialog != null) {
						mArtistEditDialog.dismiss();
						mArtistEditDialog.cancel();
						mArtistEditDialog = null;
					}
					// This dialog is kept in its own field. Confirming it does the same work as
					// confirming the cancel button's dialog.
					mCollectionMvDialog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getResources().getString(
							R.string.playhistory_dialog_title), 0, getResources().getString(R.string.warning_dialog_cancel), new android.view.View.OnClickListener() {

						public void onClick(View view) {
							isEditType = false;
							mListView.setOnRefreshListener(new MyOnRefreshListener());
							mCollectionMvDialog.dismiss();
							updateViewData();
							if (mArtistEditDialog != null) {
								mArtistEditDialog.dismiss();
								mArtistEditDialog.cancel();
								mArtistEditDialog = null;
							}
							if (mSubscribeArtistAdapter != null) {
								mSubscribeArtistAdapter.getList().clear();
							}
							deleteList.clear();
							mActualListView.setOnItemLongClickListener(new MyOnLongClickListener());
							mActualListView.setOnItemClickListener(new MyOnItemListener());
						}
					}, R.drawable.dialog_commit_selector, new android.view.View.OnClickListener() {

						public void onClick(View view) {
							mCollectionMvDialog.dismiss();
							mCollectionMvDialog.cancel();
							mCollectionMvDialog = null;
						}
					}, R.drawable.dialog_cancel_selector, 0);
					if (!mCollectionMvDialog.isShowing()) {
						mCollectionMvDialog.show();
					}
				}
				else{
					finish();
				}
			}
			return true;
		} 
		else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// home键响应
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// menu 键响应
			return true;
		}

		// Any key other than back, home and menu returns false without being passed to super.
		return false;
	}
}
