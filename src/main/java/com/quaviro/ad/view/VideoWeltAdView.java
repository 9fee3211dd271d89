/*
 * Pre-roll and post-roll ad ("front" and "back" welt) shown around video playback, using an image
 * child and a video child. show() resets both children, records the requested index and decides
 * front or back from the id. A front request fetches an ad and displays it when processData
 * arrives; a back request reuses the entity that an earlier reqBehindAd fetch cached as
 * currentEntity. showData picks the image or video child by resource type, reports the impression
 * and wires the countdown area to the VIP skip action. Results reach the caller through
 * VideoWeltListener, which must be set before show() because several paths call it directly.
 */
package com.quaviro.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.R;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.ad.view.widget.VideoWeltImgAdView;
import com.quaviro.ad.video.VideoWeltVideoAdView;
import com.quaviro.task.entity.ad.AdEntity;

/**
 * 顶贴插屏
 */
public class VideoWeltAdView extends BaseAdView {

    private VideoWeltImgAdView imgAdView;
    private VideoWeltVideoAdView videoAdView;
    private ImageView detailImage;
    private VideoWeltListener listener;
    /**
     * Set by checkIsFront from the id of each request and passed down to both children.
     */
    private boolean isFront = true;// 是否是顶贴

    /**
     * Also matched against the returned entity's data id in showData, so a response for an older
     * request is ignored.
     */
    private int dataId;// 请求广告时传入的id

    public VideoWeltAdView(Context context) {
        super(context);
    }

    public VideoWeltAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWeltAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialization(Context context) {
        super.initialization(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        contentView = inflate.inflate(R.layout.vw_video_welt_advertisement, this);
        imgAdView = (VideoWeltImgAdView) contentView.findViewById(R.id.vw_img_view);
        imageView = (SimpleDraweeView) imgAdView.findViewById(R.id.iv_img);
        adIcon = (ImageView) contentView.findViewById(R.id.iv_ad_icon);
        videoAdView = (VideoWeltVideoAdView) contentView.findViewById(R.id.vw_video_view);
        detailImage = (ImageView) videoAdView.findViewById(R.id.iv_detail);
        // BaseAdView.init() runs after this method and makes this view the image's click listener,
        // so this null does not last.
        imageView.setOnClickListener(null);
        setVisibility(View.GONE);
    }




    @Override
    public void onDestroy() {
        context = null;
        if (imgAdView != null) {
            imgAdView.setVideoWeltListener(null);
            imgAdView = null;
        }
        if (videoAdView != null) {
            videoAdView.onDestroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        if (videoAdView != null) {
            videoAdView.onPause();
        }
    }

    /**
     * Fetches the back-welt ad ahead of time. processData skips display when isFront is false, but
     * BaseAdView's listener still stores the result in currentEntity for a later show().
     */
    public void reqBehindAd(String id, int index, String uRefer) {
        reset();
        dataId = index;
        checkIsFront(id);
        AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_3, id, index, uRefer);
    }

    private void checkIsFront(String id) {
        // Only the id equal to the front_welt_id string counts as front; any other id, including
        // null, means back.
        if (context.getString(R.string.front_welt_id).equals(id)) {
            isFront = true;
        } else {
            isFront = false;
        }
        if (imgAdView != null) {
            imgAdView.setFront(isFront);
        }
        if (videoAdView != null) {
            // dataId must already be set at this point, which is why both callers assign it before
            // calling this method.
            videoAdView.setFront(isFront, dataId);
        }
    }

    /**
     * 重置广告
     */
    private void reset() {
        setVisibility(View.GONE);
        if (videoAdView != null) {
            videoAdView.onReset();
        }
        if (imgAdView != null) {
            imgAdView.onReset();
        }
    }

    /**
     * @param id     顶贴和底贴的区分
     * @param index
     * @param uRefer
     */
    public void show(String id, int index, String uRefer) {
        // Any ad already shown is hidden and both children are reset before the new request.
        reset();
        dataId = index;
        checkIsFront(id);
        if (isFront) {// 顶贴
            AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_3, id, index, uRefer);
        } else {// 底贴,处在底贴播放的位置，等于前面视频播放的位置
            // The back welt plays only if the cached ad belongs to this video, for example index 7
            // with a cached video id of 7; otherwise the caller is told at once to continue.
            if (currentEntity != null && index == currentEntity.getVideoId()) {
                showData(currentEntity);
            } else {
                listener.complete(isFront);
            }
        }
    }

    /**
     * 广告数据展示的时机
     */
    private void showData(AdEntity entity) {

        // An entity for another data id, or one whose resource type is neither image nor video,
        // leaves the view hidden without calling the listener.
        if (entity != null && dataId == entity.getDataId()) {
            if (AdConstants.TYPE_IMG.equals(entity.getResourceType())) {
                if (entity.getResourceUrls() != null && entity.getResourceUrls().size() > 0) {
                    TrackingReporter.impresionStatic(entity.getImpresionTrackUrls());
                    imgAdView.setVideoWeltListener(listener);
                    // currentEntity is the same object as entity here, because BaseAdView stores
                    // each single result there before processData, and the back path passes
                    // currentEntity itself.
                    imgAdView.show(currentEntity);
                    imgAdView.findViewById(R.id.rl_countdown_layout).setOnClickListener(clickListener);
                    // Loads the first resource URL into imageView; the video branch does not do
                    // this and leaves loading to the video child.
                    generateResourceUrls(currentEntity);
                    setVisibility(View.VISIBLE);
                } else {
                    listener.complete(isFront);
                }
            } else if (AdConstants.TYPE_VIDEO.equals(entity.getResourceType())) {
                if (entity.getResourceUrls() != null && entity.getResourceUrls().size() > 0) {
                    TrackingReporter.impresionStatic(entity.getImpresionTrackUrls());
                    videoAdView.setVisibility(View.VISIBLE);
                    videoAdView.setVideoWeltListener(listener);
                    videoAdView.findViewById(R.id.rl_countdown_layout).setOnClickListener(clickListener);
                    detailImage.setOnClickListener(clickListener);
                    videoAdView.show(currentEntity);
                    setVisibility(View.VISIBLE);
                } else {
                    listener.complete(isFront);
                }
            }
        }
    }

    public void continueToPlay() {
        if (videoAdView != null) {
            videoAdView.continueToPlay();
        }

    }

    public void setVolume() {
        if (videoAdView != null) {
            videoAdView.setVolume();
        }

    }

    @Override
    protected void generateLaunch(String clickType, int dataId, String clickUrls, String deeplinkUrl, boolean isRecording) {
        super.generateLaunch(clickType, dataId, clickUrls, deeplinkUrl, isRecording);
        launcher.launch(context, clickType, dataId, clickUrls, deeplinkUrl, isRecording);
    }

    @Override
    protected void processData(int commond, AdEntity ade) {
        super.processData(commond, ade);
        // Back-welt results are only cached for a later show(), not displayed.
        if (isFront) {
            showData(ade);
        }
    }

    @Override
    protected void processNoData() {
        super.processNoData();
        // Clearing the cache makes a later back-welt show() report complete instead of showing an
        // outdated ad.
        currentEntity = null;
        if (isFront) {// 顶贴
            // Only a front request reports the error; a failed back prefetch shows up later as
            // complete from show().
            listener.error(isFront, dataId);
        }
    }

    private void vipSkipAd() {
        launcher.vipSkipAd(context);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The detail button launches web ads by their click URL and play or playlist ads by
            // their first resource URL, then reports the click. The countdown area, wired in both
            // children, skips the ad through the VIP action.
            if (view.getId() == R.id.iv_detail) {
                // 有一个详情按钮
                if (AdConstants.TYPE_WEB.equals(currentEntity.getType())) {
                    generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
                } else if (AdConstants.TYPE_PLAY.equals(currentEntity.getType()) || AdConstants.TYPE_PLAYLIST.equals(currentEntity.getType())) {
                    if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
                        generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getResourceUrls().get(0), currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
                    }

                }
                TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
            } else if (view.getId() == R.id.rl_countdown_layout) {
                vipSkipAd();
            }

        }
    };

    public interface VideoWeltListener {
        void complete(boolean isFront);

        void startPlay(boolean isFront);

        void switchPage(boolean isFront);

        void prepare(boolean isFront);

        void error(boolean isFront, int videoId);
    }

    public void setVideoWeltListener(VideoWeltListener listener) {
        this.listener = listener;
    }

}
