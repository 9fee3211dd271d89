/*
 * Edits one playlist's picture, title or description on a screen chosen by the "from" extra, then
 * saves the change and returns to MyYueListEditActivity. initialize reads the playlist id and
 * current text from the intent and starts task 49. processTaskFinish turns that reply into
 * mYplayListEntity, fills the grid and records each tapped cell in mPos. Text watchers write edits
 * into that entity, so the commit button reads title and description back from it, picks a picture
 * by mPos and starts task 78 with the video ids as JSON. A successful task 78 reply forwards the
 * saved values, while the return button forwards the entity's current values without saving.
 */
package com.quaviro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaviro.controller.YueDataController;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.RelatedEntity;
import com.quaviro.data.VideoData;
import com.quaviro.data.YplayListEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MyYueListEditDetailAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyYlistEditDetailActivity extends BaseActivity {
	
	@InjectView(R.id.myylist_edit_pic_mv_gv)
	GridView MyYlistGridView;
	@InjectView(R.id.title_imageview)
	ImageView MyYlistTitle;
	@InjectView(R.id.myylist_edit_des_rl)
	RelativeLayout mEditDesRL;
	@InjectView(R.id.myylist_edit_name_et)
	EditText mEditNameET;
	@InjectView(R.id.myylist_edit_des_et)
	EditText mEditDesET;
	@InjectView(R.id.myylist_edit_name_rl)
	RelativeLayout mEditNameRL;
	@InjectView(R.id.myylist_edit_name_count_tv)
	TextView mEditNameCountTV;
	@InjectView(R.id.myylist_edit_des_count_tv)
	TextView mEditDesCountTV;
	@InjectView(R.id.title_edit_commit_btn)
	ImageButton mCommitBtn;
	@InjectView(R.id.title_edit)
	ImageButton mEditBtn;	
	@InjectView(R.id.title_return_btn)
	ImageButton mReturnBtn;	
	/**
	 * Holds the user's playlists, read from YueDataController at the end of initialize.
	 */
	private List<YplayListEntity> ylist;
	private String yueId;//接收播放列表ID
	private String YueTitle;//接收列表标题
	private String YueDescription;//接收列表描述
	private String from;//跳转的来源
	private YplayListEntity mYplayListEntity;//列表内容对象
	private MyYueListEditDetailAdapter adapter;
	/**
	 * Stays 0 until a grid cell is tapped, so a commit without a tap uses the first video's
	 * picture.
	 */
	private int mPos;//记录gridview的position
	/**
	 * picUrl, title and ylistdes are set by the commit button, so the task 78 reply forwards the
	 * same values that were sent.
	 */
	private String picUrl;
	private String title;
	private String ylistdes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myylist_edit_detail);
		initialize(savedInstanceState);
	}
	@Override
	protected void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		// The commit button takes the edit button's place in the title bar, and it shares
		// MyOnClickListener with the return button.
		mEditBtn.setVisibility(View.GONE);
		mCommitBtn.setVisibility(View.VISIBLE);	
		mCommitBtn.setOnClickListener(new MyOnClickListener());
		mReturnBtn.setOnClickListener(new MyOnClickListener());

        Intent in = getIntent();
        yueId = in.getStringExtra("YueId");
        YueTitle = in.getStringExtra("YueTitle");
        YueDescription = in.getStringExtra("YueDescription");
        from = in.getStringExtra("from");
        
        // The reply comes back to processTaskFinish under id 49. The request starts before the
        // mode branch, so the grid is filled in every mode even though only "icon" shows it.
        TaskHelper.getPlayListDetail(this, mListener,
                49, yueId);
        // A null or unknown "from" leaves every editing view and the title image as the layout
        // sets them.
        if("icon".equals(from)){
        	MyYlistTitle.setImageResource(R.drawable.myylist_seticon_title);
        	MyYlistGridView.setVisibility(View.VISIBLE);  
        }else if("name".equals(from)){
        	MyYlistTitle.setImageResource(R.drawable.myylist_setname_title);
        	mEditNameRL.setVisibility(View.VISIBLE);
        	// The listener is added only after this setText, so the initial text never reaches the
        	// watcher.
        	mEditNameET.setText(YueTitle);
        	mEditNameET.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Counts UTF-16 characters: "abc" shows 3.
					mEditNameCountTV.setText("" + s.length());					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
						// Text typed before the task 49 reply arrives is not stored, and the
						// entity built later holds the server's title until the field changes
						// again.
						if (mYplayListEntity != null) {
							// Concatenating with "" takes a String copy of the Editable's current
							// text.
							mYplayListEntity.setTitle(""+s);
						}
				}
			});
        }else if("description".equals(from)){
        	MyYlistTitle.setImageResource(R.drawable.myylist_setdes_title);
        	mEditDesRL.setVisibility(View.VISIBLE);
        	mEditDesET.setText(YueDescription);
        	// The count is read from the field, which shows a missing description as empty.
        	mEditDesCountTV.setText(mEditDesET.getText().length()+"");
        	mEditDesET.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mEditDesCountTV.setText("" + s.length());					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
						if (mYplayListEntity != null) {
							mYplayListEntity.setDescription(""+s);
						}
				}
			});
        }else if("count".equals(from)){
        	// In "count" mode only the title image changes and no editing view is shown.
        	MyYlistTitle.setImageResource(R.drawable.myylist_setylist_title);
        }
        
        //读取所有列表
    	ylist = YueDataController.getInstance().getMyYplListEntity().getPlayLists();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();			
	}
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Both title buttons land here and are told apart by view id.
			switch (v.getId()) {
			case R.id.title_return_btn:
		        //隐藏键盘
		        InputMethodManager imm = (InputMethodManager)MyYlistEditDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		            // Either field may hold the keyboard, so it is hidden from both window tokens.
		            if (imm != null) {
		                imm.hideSoftInputFromWindow(mEditDesET.getWindowToken(), 0);
		                imm.hideSoftInputFromWindow(mEditNameET.getWindowToken(), 0);
		            } 
				Intent mIntent = new Intent();
				mIntent.setClass(MyYlistEditDetailActivity.this,
						MyYueListEditActivity.class);
				// title and picUrl are filled only by the commit button, so the playlist's own title
				// and picture go back, as the commit passes them.
				if (mYplayListEntity != null) {
					mIntent.putExtra("YueTitle", mYplayListEntity.getTitle());
					mIntent.putExtra("YuePic", mYplayListEntity.getThumbnailPic());
					mIntent.putExtra("YueDescription",
							mYplayListEntity.getDescription());
					mIntent.putExtra("YueCount", mYplayListEntity.getVideoCount());
					mIntent.putExtra("YueId", mYplayListEntity.getId());
				} else {
					mIntent.putExtra("YueTitle", YueTitle);
					mIntent.putExtra("YueDescription", YueDescription);
					mIntent.putExtra("YueId", yueId);
				}
				// finish removes this screen, so going back does not return to the editor.
				startActivity(mIntent);
				finish();
				break;

			case R.id.title_edit_commit_btn:
				// The network check comes first, so with no network the toast shows even before
				// task 49 has replied.
				if (!Utils.isNetValid()) {
					Helper.DisplayNoNetToast(MyYlistEditDetailActivity.this);
					return;
				}
				// Commits are ignored until the task 49 reply has been parsed into an entity.
				if (mYplayListEntity == null) {
					return;
				}
				// The dialog is dismissed when processTaskFinish handles task 78 with i equal to
				// 0.
				mLoadingDialog.show();
				title = mYplayListEntity.getTitle();
				ylistdes = mYplayListEntity.getDescription();
				// mPos is a grid position used as an index into getVideos(): with three videos and
				// the third cell tapped, the third video's thumbnail is sent. With no videos, the
				// playlist's own thumbnail is used.
				if(mYplayListEntity.getVideos().size() != 0){
					picUrl = mYplayListEntity.getVideos().get(mPos).getThumbnailPic();//获取图片
				}else{
					picUrl = mYplayListEntity.getThumbnailPic();//获取图片
				}
				List<VideoData> list = new ArrayList<VideoData>();
				RelatedEntity related;
				if(adapter != null){
					// The loop is bounded by getVideoCount(), so that count must not exceed
					// getVideos().size(), or get(i) throws.
					int videoListSize = mYplayListEntity.getVideoCount();//获取视频列表数目
					if(videoListSize != 0){
						for(int i = 0;i < videoListSize;i++){
							// Each entry takes the video's id, an empty string and its index:
							// videos a and b become (a, "", 0) and (b, "", 1).
							VideoData data = new VideoData(mYplayListEntity.getVideos().get(i).getId(), "", i);
							list.add(data);
						}
						related = new RelatedEntity(yueId, title, list);
					}
					else{
						related = new RelatedEntity(yueId, title, list);
					}
				}
				else{
					related = new RelatedEntity(yueId, title, list);
				}
				if(list.size() >= 0){
					// Sends yueId from the intent, not the entity's id, and the reply returns
					// under id 78.
					TaskHelper.updateMyPlaylist(MyYlistEditDetailActivity.this, mListener,
							78, yueId, title, ylistdes, picUrl, playlistData(related.getVideoData()));
				}
			
				break;

			default:
				break;
			}
			
		}
		
	}
	/**
	 * Left empty, because the title buttons use MyOnClickListener.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	  /**
     * json化List集合列表
     */
    public static <T> String playlistData(List<T> params) {
        // Stays null and is returned as null when Gson throws during serialization.
        String json = null;
        try {
			Gson gson = new Gson();
			Type type = new TypeToken<List<T>>(){}.getType();
			json = gson.toJson(params, type).toString();
		} catch (Exception e) {
		}
        return json;
    }
	
	@Override
    protected void processTaskFinish(int i, int taskId, Object o)
    {
        // Only calls with i equal to 0 are parsed here, and every other value goes straight to the
        // superclass.
        if(i == 0)
        {
            switch (taskId)
            {
                case 49:
                    //解析请求数据
                    mLoadingDialog.dismiss();
                    Gson gson = new Gson();
                    // The task result is cast to String, so each reply must be JSON text.
                    String jsonStr = (String)o;
                    // mYplayListEntity is assigned only here, so the text watchers and both title
                    // buttons check it: this reply may not have arrived, or may have been empty.
                    mYplayListEntity = gson.fromJson(jsonStr, YplayListEntity.class);
                    // A null parse leaves the grid without an adapter, and the commit button keeps
                    // ignoring clicks.
                    if (mYplayListEntity == null) {
                        break;
                    }
                    adapter = new MyYueListEditDetailAdapter(this,mYplayListEntity);
        			MyYlistGridView.setAdapter(adapter);
        			// A transparent selector hides the default highlight, so only the adapter's
        			// own selection mark shows.
        			MyYlistGridView.setSelector(new ColorDrawable(0));//点击前景色
        			MyYlistGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// 标记选中项
							adapter.setSeclection(position);
							adapter.notifyDataSetChanged();
							// The tapped position is kept in mPos for the next commit.
							getPosition(position);
						}
        				
        			});
                    break;
                case 78:
                    //解析请求数据
                    mLoadingDialog.dismiss();
                    Gson gson1 = new Gson();
                    String jsonStr1 = (String)o;
                    MsgEntity mMsgEntity = gson1.fromJson(jsonStr1, MsgEntity.class);
                    if (mMsgEntity == null) {
                        break;
                    }
                    // On success, title and picUrl are the committed values, while the description
                    // is read from the entity again. The server message goes out as the
                    // "MsgEntity" extra.
                    if(mMsgEntity.isSuccess()){
                    	Intent mIntent = new Intent();
    					mIntent.setClass(MyYlistEditDetailActivity.this,
    							MyYueListEditActivity.class);
    					mIntent.putExtra("YueTitle", title);
    					mIntent.putExtra("YueDescription",
    							mYplayListEntity.getDescription());
    					mIntent.putExtra("YuePic", picUrl);
    					mIntent.putExtra("YueCount", mYplayListEntity.getVideoCount());
    					mIntent.putExtra("YueId", mYplayListEntity.getId());
    					mIntent.putExtra("MsgEntity", mMsgEntity.getMessage());
    					startActivity(mIntent);
    					finish();
                    }else{
                    	// On failure the screen stays open, and the loading dialog has already
                    	// been dismissed above.
                    	Helper.DisplayFailedToastDialog(this, mMsgEntity.getMessage());
                    }
                	break;
                
                default:
                    break;
            }
        }
        // The superclass is called after every result, whatever i and taskId are.
        super.processTaskFinish(i, taskId, o);
    }
    
    /**
     * 获取选中图片位置
     */
    private int getPosition(int pos){
    	// Stores the position in mPos and returns it, but the caller ignores the return value.
    	return mPos = pos;
    }
	
}
