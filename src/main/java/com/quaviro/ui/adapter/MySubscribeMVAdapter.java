/*
 * Binds subscribed music-video rows whose data lives in the shared DataEntity of
 * MySubscribeDataController, while the row count comes from setCount. Each row shows a thumbnail
 * sized to the screen width, a title, a description and a formatted view count. Tapping the
 * thumbnail may first show a carrier or network dialog, chosen by Helper checks. Each play choice
 * in those dialogs, and a tap with no prompt, calls jumpActivity to start
 * VideoPlayerDetailActivity. The add icon opens an ItemOperatorPopup built from a VideoEntity copy
 * of the row, and setmPos marks one row whose operation bar is toggled on each bind.
 */
package com.quaviro.ui.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.controller.FileController;
import com.quaviro.controller.MySubscribeDataController;
import com.quaviro.data.DataEntity;
import com.quaviro.data.SimpleDataEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.MySubscribeMVActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.popup.ItemOperatorPopup;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

/**
 * 我的订阅：MV
 */
public class MySubscribeMVAdapter extends BaseAdapter {
    private int count;
    /**
     * Row whose operation bar is toggled when bound; -1 matches no position, so every bar stays
     * hidden until setmPos is called.
     */
    private int mPos = -1;
    private MvListBaseAdapter.AddToMyYue addToMyYue;
    private MySubscribeMVActivity context;
    private double mScreenWidth;
    private YinyuetaiDialog mNetWarnDialog;
    private YinyuetaiFreeFlowDialog mFreeFlowDialog;
    /**
     * Thumbnail frame size: full screen width, and a height at a 240:640 ratio to it, both
     * computed once in the constructor.
     */
    private double viewWidth, viewHeight;
    private ItemOperatorPopup mItemOperPopup;
    private OperatorHelper mHelper;
    private ITaskListener mListener;
    private Handler mHandler;
    
    public void setmPos(int mPos) {
        this.mPos = mPos;
    }
    
    public MySubscribeMVAdapter(MySubscribeMVActivity context, YinyuetaiDialog netWarnDialog,
                                YinyuetaiFreeFlowDialog freeFlowDialog, int screenWidth,
                                MvListBaseAdapter.AddToMyYue addToMyYue, OperatorHelper helper, ITaskListener listenter) {
        this.mNetWarnDialog = netWarnDialog;
        this.mFreeFlowDialog = freeFlowDialog;
        this.context = context;
        this.addToMyYue = addToMyYue;
        this.mScreenWidth = screenWidth;
        viewWidth = mScreenWidth;
        // For example, a screenWidth of 720 gives viewHeight 720 * 240 / 640 = 270; both values
        // are cast to int when the layout params are built.
        viewHeight = viewWidth * 240d / 640d;
        this.mHelper = helper;
        this.mListener = listenter;
        mHandler = new Handler();
        
    }
    
    @Override
    public int getCount() {
        // Set by the caller. It must not exceed the size of the controller's data list, because
        // getView reads that list by position.
        return count;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Inflates mv_list_item only when no recycled view is given. No holder is tagged on the view,
     * so a fresh holder is built and every child view looked up on each call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mv_list_item, null);
        }
        
        final ViewHolder holder = new ViewHolder();
        final int mPosition = position;
        holder.mOperation = (LinearLayout) convertView.findViewById(R.id.ll_operation);
        holder.download = (ImageView) convertView.findViewById(R.id.operate_download);
        holder.collect = (ImageView) convertView.findViewById(R.id.operate_collect);
        holder.share = (ImageView) convertView.findViewById(R.id.operate_share);
        holder.addyue = (ImageView) convertView.findViewById(R.id.operate_addyue);
        
        // Forces the thumbnail frame to the precomputed size on every bind, before any data
        // checks.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) viewWidth, (int) viewHeight);
        holder.itemImage = (FrameLayout) convertView.findViewById(R.id.mvlist_item_pic_frame);
        holder.itemImage.setLayoutParams(lp);
        holder.picImage = (ImageView) convertView.findViewById(R.id.mvlist_item_pic);
        
        // Row data is read from the controller singleton at bind time rather than held by the
        // adapter, so it reflects whatever the controller holds at that moment.
        DataEntity dataEntity = MySubscribeDataController.getInstance().getDataEntity();
        // With no data, or a null entry at this position, the row is returned without binding;
        // only the frame size above has been applied.
        if (dataEntity == null || dataEntity.getData() == null || dataEntity.getData().size() <= 0) {
            return convertView;
        }
        SimpleDataEntity tempEntity = dataEntity.getData().get(position);
        if (tempEntity == null) {
            return convertView;
        }
        final SimpleDataEntity finalyEntity = tempEntity;
        // Without Helper.isNeedRemind() playback starts at once. Otherwise one of three dialogs is
        // shown, and in each its left button starts playback.
        holder.picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String videoId = finalyEntity.getId();
                if (Helper.isNeedRemind()) {
                    // First case: a user who is not free and for whom Helper.isUnicomOrTelecom()
                    // holds gets the free-flow dialog, with the guide text chosen by
                    // Helper.isTelecom().
                    if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                        mFreeFlowDialog.setContent(context.getResources().getString(
                                Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom
                                        : R.string.yyt_freeflow_dialog_guide_paly));
                        mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {
                            
                            @Override
                            public void processRightListener() {
                                // Opens FreeFlowWebViewActivity and logs two analytics events
                                // instead of playing.
                                Intent intent = new Intent();
                                intent.setClass(context, FreeFlowWebViewActivity.class);
                                context.startActivity(intent);
                                IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
                            }
                            
                            @Override
                            public void processLeftListener() {
                                jumpActivity(videoId, mPosition);
                            }
                            
                            @Override
                            public void processCenterListener() {
                            
                            }
                        });
                        mFreeFlowDialog.show();
                    }
                    else if (Helper.isFreeUser()) {
                        mNetWarnDialog.setContent(context.getResources().getString(
                                Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom
                                        : R.string.yyt_freeflow_dialog_playvideotext));
                        mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
                            
                            @Override
                            public void processRightListener() {
                                mNetWarnDialog.dismiss();
                            }
                            
                            @Override
                            public void processLeftListener() {
                                jumpActivity(videoId, mPosition);
                            }
                        });
                        mNetWarnDialog.show();
                    }
                    else {
                        // Third case: the warning dialog is shown with whatever content it already
                        // holds, and only its left button has an action.
                        mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
                            
                            @Override
                            public void processRightListener() {
                            
                            }
                            
                            @Override
                            public void processLeftListener() {
                                jumpActivity(videoId, mPosition);
                            }
                        });
                        mNetWarnDialog.show();
                    }
                }
                else {
                    jumpActivity(videoId, mPosition);
                }
                
            }
        });
        
        holder.addYlistImage = (ImageView) convertView.findViewById(R.id.mvlist_item_add_ylist);
        // Without a valid network only a failure toast is shown. Otherwise a new popup is built
        // for this row and anchored to the activity's mainlayout view, replacing the one stored in
        // mItemOperPopup.
        holder.addYlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetValid()) {
                    Helper.DisplayFailedToastDialog(context, "网络不给力哦！");
                }
                else {
                    // ItemOperatorPopup takes a VideoEntity, so the row's SimpleDataEntity is
                    // converted first.
                    VideoEntity entity = changeVideoEntity(finalyEntity);
                    mItemOperPopup = new ItemOperatorPopup(context, entity, mListener, mHelper);
                    if (mItemOperPopup != null) {
                        mItemOperPopup.ShowItemOperatorPopup(context.findViewById(R.id.mainlayout));
                    }
                }
            }
        });
        
        holder.titleText = (TextView) convertView.findViewById(R.id.mvlist_item_videoName);
        holder.artistText = (TextView) convertView.findViewById(R.id.mvlist_item_artistName);
        holder.totalview = (TextView) convertView.findViewById(R.id.mvlist_item_totalviews);
        FileController.getInstance().loadImage(holder.picImage, finalyEntity.getThumbnailPic(), 12);
        holder.titleText.setText(finalyEntity.getTitle());
        holder.artistText.setText(finalyEntity.getDescription());
        // play_time_txt serves as a format string with the row's total view count as its argument.
        holder.totalview.setText(String.format(context.getString(R.string.play_time_txt), finalyEntity.getTotalViews())
        );
        
        // For the marked row, the bar flips whatever visibility the view has now, which on a
        // recycled view is what the last bind left. Two binds of row mPos in a row therefore show
        // the bar, then hide it. Every other row is forced hidden.
        if (mPos == position) {
            if (holder.mOperation.getVisibility() != View.VISIBLE) {
                holder.mOperation.setVisibility(View.VISIBLE);
            }
            else {
                holder.mOperation.setVisibility(View.GONE);
            }
        }
        else {
            holder.mOperation.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * Copies the fields the popup needs into a new VideoEntity. Both playListPic and thumbnailPic
     * take the row's thumbnail, and the id passes through String.valueOf.
     */
    private VideoEntity changeVideoEntity(SimpleDataEntity entity) {
        VideoEntity videoEntity = new VideoEntity();
        String videoIdText = String.valueOf(entity.getId());
        videoIdText = videoIdText.substring(0, videoIdText.length());
        
        videoEntity.setId(videoIdText);
        videoEntity.setUrl(entity.getUrl());
        videoEntity.setTitle(entity.getTitle());
        videoEntity.setArtistName(entity.getArtistName());
        videoEntity.setPlayListPic(entity.getThumbnailPic());
        videoEntity.setThumbnailPic(entity.getThumbnailPic());
        videoEntity.setHdUrl(entity.getHdUrl());
        videoEntity.setShdUrl(entity.getShdUrl());
        return videoEntity;
    }
    
    /**
     * Starts VideoPlayerDetailActivity for one video with the list position as the position extra.
     * isPlayAll is false and enterFullPlay is true, and from names this subscribe screen as the
     * source.
     */
    private void jumpActivity(String videoId, int pos) {
        int position = pos;
        Intent mIntent = new Intent();
        mIntent.putExtra("videoId", videoId);
        mIntent.putExtra("from", "MvSubscribeActivity");
        mIntent.putExtra("position", position);
        mIntent.putExtra("isPlayAll", false);
        mIntent.putExtra("enterFullPlay", true);
        mIntent.setClass(context, VideoPlayerDetailActivity.class);
        context.startActivity(mIntent);
    }
    
    /**
     * Rebuilt on every getView call and never tagged on the view, so it only groups the lookups
     * made within a single bind.
     */
    private static class ViewHolder {
        RelativeLayout itemMain;
        FrameLayout itemImage;
        public LinearLayout mOperation;
        public ImageView download;
        public ImageView collect;
        public ImageView share;
        public ImageView addyue;
        ImageView picImage;
        TextView titleText;
        ImageView addYlistImage;
        TextView artistText;
        TextView totalview;
    }
    
}
