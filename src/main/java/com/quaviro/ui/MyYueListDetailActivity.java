/*
 * Screen for editing a playlist that is read from the PlayerController singleton. The user can
 * rename it, select and delete videos, drag entries to new positions, or long-press an entry to
 * remove it. On commit, the adapter's current order and the trimmed title are sent through
 * TaskHelper.updateMyPlaylist with request code 78. processTaskFinish matches that code; on
 * success it opens MyYueListEditActivity and closes this screen. The activity's videoList, the
 * adapter's video list and the adapter's selected-id list are the shared state that the click,
 * drop and commit paths all read or change.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaviro.controller.PlayerController;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.RelatedEntity;
import com.quaviro.data.VideoData;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.MyYueListDetailAdapter;
import com.quaviro.utils.Helper;
import com.quaviro.widget.DraggableListView;
import com.quaviro.widget.YinyuetaiDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MyYueListDetailActivity extends BaseActivity {
	/**
	 * Holds the confirm dialog for commit and cancel; any earlier one is dismissed and cleared
	 * before a new one is built, so at most one is referenced here.
	 */
	private YinyuetaiDialog mMyYueListDetailDialog;

	private DraggableListView mListView;
	private MyYueListDetailAdapter mMyYListDetailAdapter;
	/**
	 * Filled in initialize from the playlist entity; the delete paths remove entries from this
	 * list before refreshing the adapter.
	 */
	private List<VideoEntity> videoList = new ArrayList<VideoEntity>();
	/**
	 * Receives each video id removed by the delete-selected button.
	 */
	private List<String> deleteList = new ArrayList<String>();
	private YplayListEntity myYueListEntity;
	/**
	 * Playlist id taken from the launching intent; commitEdit sends it as the id of the playlist
	 * to update.
	 */
	private String yplId;

	@InjectView(R.id.myylist_detail_all_select)
	ImageView allSelectBtn;
	@InjectView(R.id.myylist_detail_delete_item)
	ImageView deleteSelectBtn;
	@InjectView(R.id.myylist_detail_delete_title)
	ImageView deleteMsgBtn;
	@InjectView(R.id.myylistdetail_title_edittext)
	EditText mEditText;
	@InjectView(R.id.myylistdetail_count_textview)
	TextView myyListCount;
    @InjectView(R.id.title_edit_commit_btn)
    ImageButton commitBtn;
    @InjectView(R.id.title_edit_cancel_btn)
    ImageButton cancelBtn;
	/**
	 * Dialog for a single long-press removal, kept in a field so its own buttons can close it and
	 * clear the reference.
	 */
	private YinyuetaiDialog delDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myylist_detail);
		// getStringExtra returns null when the extra is absent, and that null would then reach
		// commitEdit unchanged.
		yplId = getIntent().getStringExtra("yplId");
		initialize(savedInstanceState);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		// The playlist must already be set on the player controller before this screen opens; the
		// title, count and video list all come from it.
		myYueListEntity = PlayerController.getInstance().getYuePlay();
		videoList = myYueListEntity.getVideos();
		mEditText.setText(myYueListEntity.getTitle());
		// The count label shows the entity's stored count, not the size of the video list.
		myyListCount.setText(myYueListEntity.getVideoCount() + "");
		mListView = (DraggableListView) findViewById(R.id.myylist_detail_listView1);
		mMyYListDetailAdapter = new MyYueListDetailAdapter(MyYueListDetailActivity.this, videoList, getWindowManager().getDefaultDisplay().getWidth());
		mListView.setAdapter(mMyYListDetailAdapter);
		allSelectBtn.setOnClickListener(new MyOnClickListener());
		deleteSelectBtn.setOnClickListener(new MyOnClickListener());
		deleteMsgBtn.setOnClickListener(new MyOnClickListener());
        commitBtn.setOnClickListener(new MyOnClickListener());
        cancelBtn.setOnClickListener(new MyOnClickListener());
        // Clears any earlier listeners on the draggable list before attaching the reorder listener
        // below.
        mListView.setDropListener(null);
        mListView.setRemoveListener(null);
        mListView.setEnabled(true);
		mListView.setDropListener(onDropListener);
		mListView.setOnItemLongClickListener(new MyOnItemLongClickListener());
		mLoadingDialog.dismiss();
		// The base initialize runs only after this screen's views are wired; the empty-state views
		// it provides are then hidden and given this screen's texts and image.
		super.initialize(savedInstanceState);
		mNoDataLayout.setVisibility(View.GONE);
		mNoNetLayout.setVisibility(View.GONE);
		mNoDataText1.setText(getResources().getString(R.string.myylist_text1));
		mNoDataText2.setText(getResources().getString(R.string.myylist_text2));
		mNoDataBigImage.setImageResource(R.drawable.no_yue_data);
	}

	/**
	 * One listener class serves all five buttons and branches on which view was clicked.
	 */
	private class MyOnClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
            if(v.equals(commitBtn)){
                commitBtn.setEnabled(false);
                // A title must be longer than one character after trimming: "a" shows the
                // too-short toast, while "ab" opens the confirm dialog.
                if(mEditText.getText().toString().trim().length()>1){
                    if(mMyYueListDetailDialog!=null){
                        mMyYueListDetailDialog.dismiss();
                        mMyYueListDetailDialog.cancel();
                        mMyYueListDetailDialog = null;
                    }
                    mMyYueListDetailDialog = new YinyuetaiDialog(MyYueListDetailActivity.this, R.style.InputDialogStyle, getResources().getString(R.string.playhistory_dialog_title), 0, getResources().getString(R.string.warning_dialog_commit), new View.OnClickListener() {

                        public void onClick(View v) {
                            mLoadingDialog.show();
                            // The loading dialog stays up until processTaskFinish dismisses it
                            // when the request-78 response arrives.
                            commitEdit();
                            mMyYueListDetailDialog.dismiss();
                        }
                    }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                        public void onClick(View v) {
                            if(mMyYueListDetailDialog!=null){
                                mMyYueListDetailDialog.dismiss();
                                mMyYueListDetailDialog.cancel();
                                mMyYueListDetailDialog = null;
                            }
                        }
                    }, R.drawable.dialog_cancel_selector, 0);

                    if(!mMyYueListDetailDialog.isShowing())
                    {
                        mMyYueListDetailDialog.show();
                    }
                } else{
                    Helper.DisplayFailedToastDialog(MyYueListDetailActivity.this,
                            getResources().getString(R.string.myylist_detail_lengthshort));
                }
                // Runs whether or not the dialog was shown, so the button is disabled only while
                // this handler runs.
                commitBtn.setEnabled(true);
            }else if(v.equals(cancelBtn)){
                if(mMyYueListDetailDialog!=null){
                    mMyYueListDetailDialog.dismiss();
                    mMyYueListDetailDialog.cancel();
                    mMyYueListDetailDialog = null;
                }
                mMyYueListDetailDialog = new YinyuetaiDialog(MyYueListDetailActivity.this, R.style.InputDialogStyle, getResources().getString(R.string.playhistory_dialog_title), 0, getResources().getString(R.string.warning_dialog_cancel), new View.OnClickListener() {

                    public void onClick(View v) {
                        // Confirming cancel closes the screen without sending any edits.
                        MyYueListDetailActivity.this.finish();
                    }
                }, R.drawable.dialog_commit_selector, new View.OnClickListener() {

                    public void onClick(View v) {
                        if(mMyYueListDetailDialog!=null){
                            mMyYueListDetailDialog.dismiss();
                            mMyYueListDetailDialog.cancel();
                            mMyYueListDetailDialog = null;
                        }
                    }
                }, R.drawable.dialog_cancel_selector, 0);

                if(!mMyYueListDetailDialog.isShowing())
                {
                    mMyYueListDetailDialog.show();
                }


            } else  if(v.equals(allSelectBtn)){
				if(mMyYListDetailAdapter!=null){
					// Acts as a toggle: a second press clears the selection and the selected-id
					// list.
					if(mMyYListDetailAdapter.isAllSelect()){
						mMyYListDetailAdapter.setAllSelect(false);
						mMyYListDetailAdapter.notifyDataSetChanged();
						mMyYListDetailAdapter.getList().clear();
					} else{
						// With no videos the press does nothing, so select-all never turns on for
						// an empty list.
						if(mMyYListDetailAdapter.getVideoList().size()>0){
							mMyYListDetailAdapter.setAllSelect(true);
							List<VideoEntity> entityList = new ArrayList<VideoEntity>();
							List<String> strList = new ArrayList<String>();
							mMyYListDetailAdapter.getList().clear();
							entityList.addAll(mMyYListDetailAdapter.getVideoList());
							for(int i=0;i<entityList.size();i++){
								strList.add(entityList.get(i).getId());
							}
							// Replaces the selected-id list with every video's id, in list order.
							mMyYListDetailAdapter.setList(strList);
							mMyYListDetailAdapter.notifyDataSetChanged();
						}
					}
				}
			} else if(v.equals(deleteSelectBtn)){
				mLoadingDialog.show();
				if(mMyYListDetailAdapter!=null){
					List<String> list = mMyYListDetailAdapter.getList();
					String id;
					// For each selected id, every matching entry in videoList is removed and the
					// id is recorded in deleteList.
					for(int i=0;i<list.size();i++){
						id = list.get(i);
						for(int j=0;j<videoList.size();j++){
							if(videoList.get(j).getId().equals(id)){
								videoList.remove(j);
								deleteList.add(id);
							}
						}
					}
					// Once every video is gone, the list is hidden and the no-data layout is shown
					// in its place; otherwise the adapter gets the shortened list and a cleared
					// selection.
					if(videoList.size()==0){
						mListView.setVisibility(View.GONE);
						mNoDataLayout.setVisibility(View.VISIBLE);
					} else{
						if(mMyYListDetailAdapter!=null){
							mMyYListDetailAdapter.setVideoList(videoList);
							mMyYListDetailAdapter.setAllSelect(false);
							mMyYListDetailAdapter.getList().clear();
							mMyYListDetailAdapter.notifyDataSetChanged();
						}
					}
				}

				mLoadingDialog.dismiss();
				mLoadingDialog.cancel();
			} else if(v.equals(deleteMsgBtn)){
				mEditText.setText("");
			}

		}
	}

	// Moves the dragged item to its drop position; appends it back if reinsertion fails
	private DraggableListView.DropListener onDropListener =
			new DraggableListView.DropListener() {
		// For example, with five items, dragging from 1 to 4 leaves four after the removal, so 4
		// is not below the count and the item is appended at the end.
		public void drop(int from, int to) {
			VideoEntity entity = mMyYListDetailAdapter.getItem(from);
			try{
				mMyYListDetailAdapter.remove(entity);
				if (to < mMyYListDetailAdapter.getCount()) {
					mMyYListDetailAdapter.insert(entity, to);
				} else {
					mMyYListDetailAdapter.add(entity);
				}
			}catch(Exception e){
				mMyYListDetailAdapter.add(entity);
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		// Only a result of 0 for request 78 is handled here; every call, handled or not, still
		// reaches the base implementation at the end.
		if(result==0){
			if(request==78){
				mLoadingDialog.dismiss();
				Gson gson = new Gson();
				String JsonStr = (String)entity;
				MsgEntity mMsgEntity;
				try{
					mMsgEntity = gson.fromJson(JsonStr, MsgEntity.class);
					// A missing or empty message skips both the success and the failure branches,
					// so nothing is shown; parse errors are swallowed by the catch below.
					if(mMsgEntity!=null &&  !"".equals(mMsgEntity.getMessage())){
						if(mMsgEntity.isSuccess()){
							mListView.setEnabled(true);
							Helper.DisplaySuccessToastDialog(MyYueListDetailActivity.this, mMsgEntity.getMessage());
							// The result code is set before this activity finishes, so the caller
							// receives 6 after the edit screen opens.
							setResult(6);
							Intent mIntent = new Intent();
							mIntent.setClass(MyYueListDetailActivity.this, MyYueListEditActivity.class);
							// Title and count come from the values just saved; the other extras
							// come from the entity read in initialize.
							mIntent.putExtra("YueTitle", mEditText.getText().toString().trim());
							mIntent.putExtra("YueDescription", myYueListEntity.getDescription());
							mIntent.putExtra("YuePic", myYueListEntity.getPlayListPic());
							mIntent.putExtra("YueCount", mMyYListDetailAdapter.getVideoList().size());
							mIntent.putExtra("YueId", myYueListEntity.getId());
							mIntent.putExtra("MsgEntity", mMsgEntity.getMessage());
							startActivity(mIntent);
							finish();
						} else{
							mListView.setEnabled(true);
							Helper.DisplayFailedToastDialog(MyYueListDetailActivity.this, mMsgEntity.getMessage());
						}
					}
				}catch(Exception e){
				}
			} 
		}
		super.processTaskFinish(result, request, entity);
	}
    private void commitEdit()
    {
        // The title is trimmed the same way as in the length check in the commit handler.
        String title = mEditText.getText().toString().trim();
        List<VideoData> list = new ArrayList<VideoData>();
        RelatedEntity related = null;
        if(null!=mMyYListDetailAdapter){
        	// The adapter's list order after any drags decides the positions: with A, B, C after
        	// dragging C to the top, the entries are (C, "", 0), (A, "", 1), (B, "", 2).
        	int videoListSize = mMyYListDetailAdapter.getVideoList().size();
        	if(videoListSize!=0){
        		for(int i=0;i<videoListSize;i++){
            		VideoData data = new VideoData(mMyYListDetailAdapter.getVideoList().get(i).getId(),"",i);
            		list.add(data);
            	}
                related = new RelatedEntity(yplId,title,list);
        	}else{
                // An empty playlist still builds a request with an empty video list, so an update
                // is sent even after every video was deleted.
                related = new RelatedEntity(yplId,title,list);
        	}
        }else{
            related = new RelatedEntity(yplId,title,list);
        }
        if (list.size() >= 0)
        {
            // The two null arguments are passed as they stand; the video data goes as the JSON
            // string built by playlistData.
            TaskHelper.updateMyPlaylist(MyYueListDetailActivity.this, mListener, 78, related.getId(),
                    related.getTitle(), null, null, playlistData(related.getVideoData()));
        }

    }
    // Serializes the list to a JSON string, or returns null on failure
    public static <T> String playlistData(List<T> params)
    {
        // Stays null if Gson throws, and the caller then passes that null on as the playlist data.
        String playlistData = null;
        try
        {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<T>>(){}.getType();
            playlistData = gson.toJson(params, listType).toString();
        }
        catch (Exception e)
        {
        }

        return playlistData;
    }
	
	/**
	 * Asks for confirmation before removing the long-pressed video from videoList.
	 */
	private class  MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// The first button, drawn with the cancel selector, only closes the dialog; the
			// second, with the commit selector, performs the removal.
			delDialog = new YinyuetaiDialog(MyYueListDetailActivity.this, R.style.InputDialogStyle,getResources().getString(
					R.string.playhistory_dialog_title), 0, "确认从悦单中删除该MV？", new View.OnClickListener() {

						public void onClick(View v) {
							delDialog.dismiss();
							delDialog.cancel();
							delDialog= null;
						}
					}, R.drawable.dialog_cancel_selector, new View.OnClickListener() {

						public void onClick(View v) {
							// position is the index captured at the moment of the long press, and
							// the adapter is refreshed right after the removal.
							videoList.remove(position);
							mMyYListDetailAdapter.notifyDataSetChanged();
							delDialog.dismiss();
							delDialog.cancel();
							delDialog= null;
						}
					}, R.drawable.dialog_commit_selector,0);
			delDialog.show();
			return false;
		}
	}
	
}
