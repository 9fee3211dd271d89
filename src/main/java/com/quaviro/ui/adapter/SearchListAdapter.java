/*
 * Binds rows of MV search results for SearchResultActivity. Each row's VideoEntity comes from
 * SearchDataController's shared MV search list, not from data held by the adapter, so the row
 * count set through setCount has to line up with that list. getView sizes the thumbnail from the
 * screen width given to the constructor, alternates row backgrounds, reports impression trace URLs
 * and wires two click handlers. Tapping the picture reports the click URL, then either starts
 * VideoPlayerDetailActivity directly or first shows one of the two dialogs passed in, depending on
 * Helper's reminder and carrier checks. Tapping the add icon opens an ItemOperatorPopup built with
 * the listener and OperatorHelper given to the constructor.
 */
package com.quaviro.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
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
import com.quaviro.controller.PlayerController;
import com.quaviro.controller.SearchDataController;
import com.quaviro.data.MvListEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.ui.FreeFlowWebViewActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.SearchResultActivity;
import com.quaviro.ui.popup.ItemOperatorPopup;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;
import com.quaviro.widget.YinyuetaiDialog;
import com.quaviro.widget.YinyuetaiFreeFlowDialog;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

	private SearchResultActivity context;
	/**
	 * Holds only what setCount stored. getView copes with positions past the end of the list by
	 * returning the row unbound.
	 */
	private int count;
    private String areaKey;
    /**
     * Every row shares both dialogs, and each picture tap installs a new listener on them, so
     * their buttons act on the video tapped most recently.
     */
    private YinyuetaiDialog mNetWarnDialog;
    private YinyuetaiFreeFlowDialog mFreeFlowDialog;
    public void setmPos(int mPos) {
        this.mPos = mPos;
    }

    private int mPos = -1;
    private double mScreenWidth;
    private double viewWidth;
    private double viewHeight;
    /**
     * Replaced by a new popup on every tap of the add icon.
     */
    private ItemOperatorPopup mItemOperPopup;
    private ITaskListener mListener;
    private OperatorHelper mHelper;
    
    public SearchListAdapter(SearchResultActivity context,YinyuetaiDialog netWarnDialog,YinyuetaiFreeFlowDialog freeFlowDialog, String areaKey, int screenWidth, OperatorHelper mHelper, ITaskListener listener){
        this.context = context;
        this.mNetWarnDialog = netWarnDialog;
        this.mFreeFlowDialog = freeFlowDialog;
        this.areaKey = areaKey;
        mScreenWidth = screenWidth;
        // The thumbnail box is 280/640 of the screen width with a 280:156 aspect ratio, kept as
        // doubles until the cast in getView. For screenWidth 720, viewWidth is 315.0 and
        // viewHeight is 175.5, giving a 315 by 175 frame.
        viewWidth = mScreenWidth * 280 / 640;
        viewHeight = viewWidth * 156 / 280;
        mListener = listener;
        this.mHelper = mHelper;
    }


    public String getAreaKey() {
        return areaKey;
    }

    public void setAreaKey(String areaKey) {
        this.areaKey = areaKey;
    }

    /**
     * Returns the count set from outside, not the size of the search list.
     */
    public int getCount(){
    	return count;
    }
    
    public void setCount(int count){
    	this.count = count;
    }

    /**
     * No entity comes back from here; getView fetches its data from SearchDataController itself.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View v, ViewGroup parent){
        // Inflates mv_half_item only when no recycled row is offered.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.mv_half_item, null);
        }

        MvListEntity mvListEntityEntity = SearchDataController.getInstance().getMvSearchList();
        // A missing list, a position out of range or an entity whose id is "0" makes getView
        // return the row without binding it, so a recycled row keeps whatever it last showed.
        if (mvListEntityEntity == null){
            return v;
        }
        final List<VideoEntity> videos = mvListEntityEntity.getVideos();
        if (videos == null || videos.size() == 0 || position >= videos.size()) {
            return v;
        }

        final VideoEntity finalyEntity = videos.get(position);
        if (finalyEntity == null || "0".equals(finalyEntity.getId())){
            return v;
        }

        // Impression trace URLs are reported with type 0 every time the row is bound, and
        // rebinding on scroll counts too.
        IntentServiceAgent.onAdEventList(context, finalyEntity.getTraceUrls(), 0);

        // A new holder is built on every call and never stored as a tag; it only groups the
        // lookups below.
        final ViewHolder holder = new ViewHolder();
        holder.itemMain = (RelativeLayout) v.findViewById(R.id.item_main);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)viewWidth, (int)viewHeight);
        // Odd positions get #f3f3f8 and even positions #f8f8f8, so position 3 is #f3f3f8 and
        // position 4 is #f8f8f8.
        if (position % 2 == 1){
            holder.itemMain.setBackgroundColor(Color.parseColor("#f3f3f8"));
        }else {
            holder.itemMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
        }
        holder.itemImage = (FrameLayout) v.findViewById(R.id.mvlist_item_pic_frame);
        holder.itemImage.setLayoutParams(lp);

        holder.picImage = (ImageView) v.findViewById(R.id.mvlist_item_pic);
        holder.picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values are read at tap time from the entity captured for this row, and the
                // dialog listeners close over them.
                final String videoId = finalyEntity.getId();
                final String fullPlayUrl = finalyEntity.getFullPlayUrl();
                final String clickUrl = finalyEntity.getClickUrl();
                final String playUrl = finalyEntity.getPlayUrl();
                final String title = finalyEntity.getTitle();

                // The click URL is reported with type 1 before any dialog appears, so the tap is
                // counted even if playback never starts.
                IntentServiceAgent.onAdEvent(context, clickUrl, 1);//单打点


                // When no reminder is needed, control goes straight to the direct-playback branch
                // at the bottom.
                if (Helper.isNeedRemind()) {
                    // Users who are not free users and for whom Helper.isUnicomOrTelecom holds get
                    // the free-flow dialog; Helper.isTelecom picks its text.
                    if (!Helper.isFreeUser() && Helper.isUnicomOrTelecom()) {
                        IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的提醒数");
                        mFreeFlowDialog.setContent(context.getResources().getString(Helper.isTelecom() ? R.string.yyt_freeflow_dialog_guide_paly_telecom : R.string.yyt_freeflow_dialog_guide_paly));
                        mFreeFlowDialog.setMyOnclickListener(new YinyuetaiFreeFlowDialog.ProcessFreeFlowListener() {

                            @Override
                            public void processRightListener() {
                                // The right button opens FreeFlowWebViewActivity and logs two
                                // events without starting playback.
                                Intent intent = new Intent();
                                intent.setClass(context, FreeFlowWebViewActivity.class);
                                context.startActivity(intent);
                                IntentServiceAgent.onMobclickEvent("MVDetails_Flow_Remind", "MV详情页_免_按钮点击次数");
                                IntentServiceAgent.onMobclickEvent("Order_Prompt", "播放订购提示的我要免流量的的点击次数");
                            }

                            @Override
                            public void processLeftListener() {
                                // The entity goes to PlayerController before the detail activity
                                // starts, and the same values travel as intent extras with
                                // enterFullPlay set to true. Every playback path in this handler
                                // repeats this sequence.
                                PlayerController.getInstance().setVideo(finalyEntity);
                                Intent intent = new Intent();
                                intent.setClass(context, VideoPlayerDetailActivity.class);
                                intent.putExtra("playUrl", playUrl);
                                intent.putExtra("fullPlayUrl", fullPlayUrl);
                                intent.putExtra("videoId", videoId);
                                intent.putExtra("title", title);
                                intent.putExtra("enterFullPlay", true);
                                context.startActivity(intent);
                            }

                            @Override
                            public void processCenterListener() {

                            }
                        });
                        mFreeFlowDialog.show();
                    } else if (Helper.isFreeUser()) {

                        // Free users get the network warning dialog, whose text is chosen by
                        // Config.isTelecomCarrier, a different check from the one in the branch
                        // above.
                        mNetWarnDialog
                                .setContent(context.getResources().getString(Config.isTelecomCarrier() ? R.string.yyt_freeflow_dialog_playvideotext_telecom : R.string.yyt_freeflow_dialog_playvideotext));
                        mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                            @Override
                            public void processRightListener() {
                                // The right button only dismisses the dialog; nothing plays.
                                mNetWarnDialog.dismiss();
                            }

                            @Override
                            public void processLeftListener() {
                                PlayerController.getInstance().setVideo(finalyEntity);
                                Intent intent = new Intent();
                                intent.setClass(context, VideoPlayerDetailActivity.class);
                                intent.putExtra("playUrl", playUrl);
                                intent.putExtra("fullPlayUrl", fullPlayUrl);
                                intent.putExtra("videoId", videoId);
                                intent.putExtra("title", title);
                                intent.putExtra("enterFullPlay", true);
                                context.startActivity(intent);
                            }
                        });
                        mNetWarnDialog.show();
                    } else {
                        // setContent is not called in this remaining case, so the shared dialog
                        // shows whatever text it last held. Its right button does nothing.
                        mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {

                            @Override
                            public void processRightListener() {

                            }

                            @Override
                            public void processLeftListener() {
                                PlayerController.getInstance().setVideo(finalyEntity);
                                Intent intent = new Intent();
                                intent.setClass(context, VideoPlayerDetailActivity.class);
                                intent.putExtra("playUrl", playUrl);
                                intent.putExtra("fullPlayUrl", fullPlayUrl);
                                intent.putExtra("videoId", videoId);
                                intent.putExtra("title", title);
                                intent.putExtra("enterFullPlay", true);
                                context.startActivity(intent);
                            }
                        });
                        mNetWarnDialog.show();
                    }

                } else {
                    // No reminder applies, so playback starts immediately.
                    PlayerController.getInstance().setVideo(finalyEntity);
                    Intent intent = new Intent();
                    intent.setClass(context, VideoPlayerDetailActivity.class);
                    intent.putExtra("playUrl", playUrl);
                    intent.putExtra("fullPlayUrl", fullPlayUrl);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("title", title);
                    intent.putExtra("enterFullPlay", true);
                    context.startActivity(intent);
                }
            }
        });

        holder.addYlistImage = (ImageView) v.findViewById(R.id.mvlist_item_add_ylist);
        holder.addYlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a valid network, a failure toast is shown and no popup is created.
                if (!Utils.isNetValid()){
                    Helper.DisplayFailedToastDialog(context, "网络不给力哦！");
                    return;
                }
                // The popup is anchored to the activity's mainlayout view, not to this row.
                mItemOperPopup = new ItemOperatorPopup(context ,finalyEntity, mListener, mHelper);
                if (mItemOperPopup != null) {
                    mItemOperPopup.ShowItemOperatorPopup(context.findViewById(R.id.mainlayout));
                }
            }
        });

        holder.titleText = (TextView) v.findViewById(R.id.mvlist_item_videoName);
        holder.artistText = (TextView) v.findViewById(R.id.mvlist_item_artistName);
        holder.playTime = (TextView) v.findViewById(R.id.mvlist_item_artistTime);

        // add info for mv_half_item;
        FileController.getInstance().loadImage(holder.picImage, finalyEntity.getThumbnailPic(), 12);
        // Title, artist name and view count are set on every bind, with the count prefixed by a
        // fixed label.
        holder.titleText.setText(finalyEntity.getTitle());
        holder.artistText.setText(finalyEntity.getArtistName());
        holder.playTime.setText("播放次数："+finalyEntity.getTotalViews());
        return v;
    }

    /**
     * Groups the row views found during one getView call. The extra public fields are never
     * assigned in this class.
     */
    private static class ViewHolder {
        ImageView picImage,addYlistImage;
        TextView artistText;
        TextView titleText,playTime;
        public LinearLayout programLayout;
        public ImageView addyue, download,share,collect;
        RelativeLayout itemMain;
        FrameLayout itemImage;
    }

}
