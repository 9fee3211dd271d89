/*
 * Binds a list of ArtistBaseEntity rows for MySubscribeArtistActivity and tracks which rows are
 * checked. The adapter reads from the artistList object the caller passes in. Checked artist ids
 * are kept as strings in list, which the activity reads back through getList. The type flag sets
 * every row's layout at bind time: checkbox shown and detail icon hidden, or the reverse. A tap on
 * the detail icon calls back into the activity with that artist's id, and rows alternate between
 * two background shades by position parity.
 */
package com.quaviro.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.data.ArtistBaseEntity;
import com.quaviro.ui.MySubscribeArtistActivity;
import com.quaviro.ui.R;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;

import java.util.ArrayList;
import java.util.List;

public class MySubscribeArtistAdapter extends BaseAdapter {
    
    private MySubscribeArtistActivity context;
    private int count;
    /**
     * When true, rows show the selection checkbox and hide the detail icon; when false, the
     * reverse. getView reads it through isType() on every bind, so a change shows once rows are
     * rebound.
     */
    private boolean type;
    private boolean allSelect;
    /**
     * Ids of checked artists as decimal strings. The checkbox listener adds an id only when it is
     * absent. getList and setList hand out or replace this same list object.
     */
    private List<String> list = new ArrayList<String>();
    
    private List<ArtistBaseEntity> artistList = new ArrayList<ArtistBaseEntity>();
    
    public MySubscribeArtistAdapter(MySubscribeArtistActivity context, boolean type, boolean allSelect,
            List<ArtistBaseEntity> artistList) {
        this.context = context;
        this.type = type;
        this.allSelect = allSelect;
        // Keeps the caller's list object itself rather than a copy, so changes the activity makes
        // to it are seen on the next getView.
        this.artistList = artistList;
        
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    @Override
    public int getCount() {
        
        // The row count follows the current artistList, so it always matches the list that getView
        // indexes into; an empty list gives zero rows.
        return artistList.size();
    }
    
    public List<ArtistBaseEntity> getArtistList() {
        
        return artistList;
    }
    
    /**
     * Only swaps the backing list; nothing here tells the list view, so the caller has to trigger
     * a refresh for the rows to change.
     */
    public void setVideoList(List<ArtistBaseEntity> artistList) {
        
        this.artistList = artistList;
    }
    
    /**
     * Always null, so row data has to be taken from getArtistList() by position rather than
     * through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    public boolean isType() {
        return type;
    }
    
    public void setType(boolean type) {
        this.type = type;
    }
    
    public boolean isAllSelect() {
        return allSelect;
    }
    
    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }
    
    public List<String> getList() {
        return list;
    }
    
    public void setList(List<String> list) {
        this.list = list;
    }
    
    /**
     * Inflates artist_edit_list_item on first use and afterwards reuses the ViewHolder tagged on
     * the recycled view. It then rebinds every field from artistList.get(position), so position
     * must be below artistList.size().
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.artist_edit_list_item, null);
            
            holder = new ViewHolder();
            
            holder.titleText = (TextView) convertView.findViewById(R.id.artist_edit_title_name);
            holder.mvNumText = (TextView) convertView.findViewById(R.id.artist_mv_number_textview22);
            holder.subscribeNumText = (TextView) convertView.findViewById(R.id.artist_subscribe_number_textview22);
            holder.picImage = (ImageView) convertView.findViewById(R.id.artist_edit_pic);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.artist_edit_list_checkBox1);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.artist_edit_item_sendto_artistdetail);
            
        } else {
            // The holder was tagged at the end of an earlier getView call on this same view.
            holder = (ViewHolder) convertView.getTag();
        }
        
        if (isType()) {
            holder.mIcon.setVisibility(View.GONE);
        } else {
            holder.mIcon.setVisibility(View.VISIBLE);
        }
        // Captured as final so the click and check listeners installed below refer to this row's
        // artist; both listeners are replaced the next time the view is bound.
        final ArtistBaseEntity finalyEntity = artistList.get(position);
        holder.titleText.setText(finalyEntity.getName());
        holder.mvNumText.setText(finalyEntity.getVideoCount() + "");
        holder.subscribeNumText.setText(finalyEntity.getSubCount() + "");
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.sendToArtistDetail(finalyEntity.getId() + "");
            }
        });
        FileController.getInstance().loadImage(holder.picImage, finalyEntity.getSmallAvatar(), 12);
        // Besides the holder tag on the row, the image view itself carries the bound entity.
        holder.picImage.setTag(finalyEntity);
        
        // Looked up on every bind instead of once when the holder is created.
        holder.itemMain = (RelativeLayout) convertView.findViewById(R.id.item_main);
        // Odd positions take one shade and even positions the other, e.g. positions 0, 1, 2 get
        // #f8f8f8, #f3f3f8, #f8f8f8.
        if (position % 2 == 1) {
            holder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
        } else {
            holder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
        }
        
        if (isType()) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // Installed before setChecked below, so the programmatic check fires this row's listener,
        // not the one left by the artist previously bound to this recycled view. Because the state
        // set equals list.contains(id), that callback neither adds nor removes anything.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                if (isChecked) {
                    // Ids are compared as strings, e.g. id 42 is stored and looked up as "42".
                    if (!list.contains(finalyEntity.getId() + "")) {
                        
                        list.add(finalyEntity.getId() + "");
                        
                    }
                    
                }
                else {
                    // Only the first matching entry is removed, found by indexOf; an empty list is
                    // skipped outright.
                    if (list.size() != 0) {
                        if (list.contains(finalyEntity.getId() + "")) {
                            
                            list.remove(list.indexOf(finalyEntity.getId() + ""));
                            
                        }
                        
                    }
                    
                }
                
            }
        });
        
        // Restores the box from list, so a recycled view shows the selection of the artist now
        // bound rather than the previous one.
        holder.mCheckBox.setChecked(list.contains(finalyEntity.getId() + ""));
        // Tags the holder on both new and reused views; a newly inflated view gets its tag only
        // here, which lets later calls reuse it.
        convertView.setTag(holder);
        return convertView;
    }
    
    /**
     * Caches the row's child views so reused rows skip findViewById; itemMain is still looked up
     * again on each bind.
     */
    public static class ViewHolder {
        RelativeLayout itemMain;
        public TextView titleText;
        public TextView subscribeNumText;
        public TextView mvNumText;
        public ImageView picImage;
        public CheckBox mCheckBox;
        public ImageView mIcon;
    }
    
    private ImageButton mNFreeBackBtn;
    private ImageButton mNFreeFlowPlayBtn;
    private ImageButton mNFreeFlowDownBtn;
    private ImageButton mNFreeFlowBtn;
    private YinyuetaiDialog mNetWarnDialog;
    private PopupWindow mNFreeFlowPopup;
    private ImageView mNFreeFlowCenter;
    private ImageView mNFreeFlowBg;
    private View mNFreeFlowView;
    private TelephonyManager tm;
    private String mCr;
    private TextView bottomFirstNTV;
    private TextView bottomSecondNTV;
    private TextView openFirstNTV;
    private TextView openSecondNTV;
    private TextView openThirdNTV;
    private TextView openFourNTV;
    
    private void initRemindFreeFlowPop(int status, String videoId) {}
    
    private boolean isShowPop() {
        return false;
    }
    
    private void showNPop(String videoNId, View convertView) {
        initRemindFreeFlowPop(1, videoNId);
        if (!mNFreeFlowPopup.isShowing()) {
            mNFreeFlowPopup.showAtLocation(convertView, Gravity.CENTER, 0, 0);
            
        }
    }
    
    private class MyOnClickListener implements View.OnClickListener {
        
        private String videoId;
        
        public MyOnClickListener(String videoId) {
            this.videoId = videoId;
        }
        
        @Override
        public void onClick(View v) {
            if (v.equals(mNFreeBackBtn)) {
                if (mNFreeFlowPopup.isShowing()) {
                    mNFreeFlowPopup.dismiss();
                    
                }
            } else if (v.equals(mNFreeFlowBtn)) {
                if (mNFreeFlowPopup.isShowing()) {
                    mNFreeFlowPopup.dismiss();
                    
                }
                Intent intent = new Intent();
                context.startActivity(intent);
            } else if (v.equals(mNFreeFlowPlayBtn)) {
                if (mNFreeFlowPopup.isShowing()) {
                    mNFreeFlowPopup.dismiss();
                }
                Intent intent = new Intent();
                intent.setClass(context, VideoPlayerDetailActivity.class);
                intent.putExtra("videoId", videoId);
                context.startActivity(intent);
            } else if (v.equals(mNFreeFlowDownBtn)) {
                if (mNFreeFlowPopup.isShowing()) {
                    mNFreeFlowPopup.dismiss();
                }
            }
        }
        
    }
    
    private class MyOnTouchLinstener implements View.OnTouchListener {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getId();
            return false;
        }
        
    }
}
