/*
 * Shows a welcome-page ad as a video, as an image, or not at all, depending on the resource type
 * of the fetched AdEntity. show and reqBehindAd both reset the child views, record the position
 * and set the front flag by comparing the welt id with the front_welt_id string. The front case
 * requests data through AdDataRequest and displays it when processData receives it. In the behind
 * case, show reuses currentEntity when its video id matches the position. Completion, errors and
 * skip or detail clicks are routed to the VideoWeltListener, which several paths call without a
 * null check, so it must be set first.
 */
package com.quaviro.ad.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.ad.config.AdConstants;
import com.quaviro.ad.data.AdDataRequest;
import com.quaviro.ad.data.TrackingReporter;
import com.quaviro.ad.view.VideoWeltAdView;
import com.quaviro.ad.view.basic.BaseAdView;
import com.quaviro.ad.view.widget.VideoWeltImgAdView;
import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.ui.R;

/**
 * @ClassName: VideoWeltAdViewNewPlayer
 * @Description: 播放视频 或 图片　或  不显示
 */
public class VideoWeltAdViewNewPlayer extends BaseAdView {

    //视频相关view
    private VideoWeltVideoAdView videoAdView;
    //图片相关view
    private VideoWeltImgAdView imgAdView;
    //视频详情按钮
    private ImageView detailImage;

    /**
     * True when the last welt id matched the front_welt_id resource. Fetched data is displayed at
     * once, and processNoData reports an error, only while this is true.
     */
    private boolean isFront = true;

    /**
     * Position given to the last show or reqBehindAd call; it is passed to the video view and to
     * listener.error.
     */
    private int adPosition;

    /**
     * 回调
     */
    private VideoWeltAdView.VideoWeltListener listener;

    /**
     * 详情按钮及倒计时区域的点击
     */
    View.OnClickListener onAdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // For a detail click, URL types launch with the click URL. Resource types launch with
            // their first resource URL, and only if they have one. Any other type only records the
            // click.
            if (view.getId() == R.id.iv_detail) {
                if (AdConstants.CLICK_TYPE_URL.equals(currentEntity.getType())) {
                    generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(),
                            currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
                } else if (!AdConstants.CLICK_TYPE_RESOURCE.equals(currentEntity.getType())
                        && !AdConstants.CLICK_TYPE_RESOURCE_OTHER.equals(currentEntity.getType())) {
                    // Types that are neither URL nor a resource type navigate only when they are
                    // URL_OTHER. For example, an unknown type reaches the click tracking without
                    // launching anything.
                    if (AdConstants.CLICK_TYPE_URL_OTHER.equals(currentEntity.getType())) {
                        generateLaunch(currentEntity.getType(), currentEntity.getDataId(), currentEntity.getClickUrl(),
                                currentEntity.getDeeplinkUrl(), currentEntity.isRecording());
                    }
                } else if (currentEntity.getResourceUrls() != null && currentEntity.getResourceUrls().size() > 0) {
                    //资源类型使用第一个资源地址跳转
                    generateLaunch(currentEntity.getType(), currentEntity.getDataId(),
                            currentEntity.getResourceUrls().get(0), currentEntity.getDeeplinkUrl(),
                            currentEntity.isRecording());
                }
                // Click tracking is sent for every detail click, whether or not a launch happened
                // above.
                TrackingReporter.clickStatic(currentEntity.getClickTrackUrls());
            } else if (view.getId() == R.id.rl_countdown_layout) {
                // A tap on the countdown area asks the launcher to run its skip flow instead of
                // opening the ad.
                vipSkipAd();
            }
        }
    };

    /**
     * @param context context
     */
    public VideoWeltAdViewNewPlayer(Context context) {
        super(context);
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    public VideoWeltAdViewNewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public VideoWeltAdViewNewPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void checkIsFront(String weltedId) {
        // For example, a weltedId equal to front_welt_id gives true; any other value, including
        // null, gives false.
        if (context.getString(R.string.front_welt_id).equals(weltedId)) {
            isFront = true;
        } else {
            isFront = false;
        }
        // The flag is pushed to both child views so their own listener callbacks report the same
        // front/behind value; the video view also needs the position for error reports.
        if (imgAdView != null) {
            imgAdView.setFront(isFront);
        }
        if (videoAdView != null) {
            videoAdView.setFront(isFront, adPosition);
        }
    }

    private void reset() {
        // Hides everything and resets both children so a previous ad is not left on screen while
        // the next one is requested or chosen.
        setVisibility(GONE);
        if (videoAdView != null) {
            videoAdView.onReset();
        }
        if (imgAdView != null) {
            imgAdView.onReset();
        }
    }

    /**
     * 处理显示
     *
     * @param data AdEntity
     */
    private void showData(AdEntity data) {
        if (data != null) {
            // Resource types other than TYPE_IMG and TYPE_VIDEO fall through both branches:
            // nothing is shown and the listener is not called.
            if (AdConstants.TYPE_IMG.equals(data.getResourceType())) {
                //显示图片
                if (data.getResourceUrls() != null && data.getResourceUrls().size() > 0) {
                    imgAdView.setVideoWeltListener(listener);
                    imgAdView.show(currentEntity);
                    // The countdown area inside the image view gets the shared click handler, so
                    // tapping it goes to vipSkipAd.
                    imgAdView.findViewById(R.id.rl_countdown_layout).setOnClickListener(onAdClickListener);
                    this.generateResourceUrls(currentEntity);
                    setVisibility(VISIBLE);
                } else {
                    listener.complete(isFront);
                }
            } else if (AdConstants.TYPE_VIDEO.equals(data.getResourceType())) {
                //显示视频
                if (data.getResourceUrls() != null && data.getResourceUrls().size() > 0) {
                    // The impression is reported here, before playback starts, only in the video
                    // branch.
                    TrackingReporter.impresionStatic(data.getImpresionTrackUrls());
                    videoAdView.setVisibility(VISIBLE);
                    videoAdView.setVideoWeltListener(listener);
                    videoAdView.findViewById(R.id.rl_countdown_layout).setOnClickListener(onAdClickListener);
                    detailImage.setOnClickListener(onAdClickListener);
                    videoAdView.show(currentEntity);
                    setVisibility(VISIBLE);
                } else {
                    listener.complete(isFront);
                }
            }
        }
    }

    private void vipSkipAd(){
        launcher.vipSkipAd(context);
    }

    public void continueToPlay() {
        if (videoAdView != null) {
            videoAdView.continueToPlay();
        }
    }

    /**
     * 统一的跳转方法
     *
     * @param type
     * @param dataId
     * @param clickUrl
     * @param deeplinkUrl
     * @param isRecording
     */
    @Override
    protected void generateLaunch(String type, int dataId, String clickUrl, String deeplinkUrl, boolean isRecording) {
        // The base class handling runs first, then the launcher opens the target with the same
        // arguments.
        super.generateLaunch(type, dataId, clickUrl, deeplinkUrl, isRecording);
        this.launcher.launch(context, type, dataId, clickUrl, deeplinkUrl, isRecording);
    }

    @Override
    protected void initialization(Context context) {
        super.initialization(context);
        // Inflates the layout into this view itself. imageView and adIcon are base-class fields
        // filled from the inflated children, so the base class can work with them.
        contentView = LayoutInflater.from(context).inflate(R.layout.video_welt_advertisement_new, this);
        imgAdView = (VideoWeltImgAdView) contentView.findViewById(R.id.vw_img_view);
        imageView = (SimpleDraweeView) imgAdView.findViewById(R.id.iv_img);
        adIcon = (ImageView) contentView.findViewById(R.id.iv_ad_icon);
        videoAdView = (VideoWeltVideoAdView) contentView.findViewById(R.id.vw_video_view);
        detailImage = (ImageView) videoAdView.findViewById(R.id.iv_detail);
        // Removes any click listener from the image, so image clicks are not handled through it.
        imageView.setOnClickListener(null);
        setVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // Context is cleared first, so any later show or reqBehindAd would fail in checkIsFront.
        // This view must not be reused after destruction.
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

    /**
     * do the things when pause
     */
    public void onPause() {
        if (videoAdView != null) {
            videoAdView.onPause();
        }
    }

    /**
     * 请求成功处理数据及view
     *
     * @param requestCode request code
     * @param data        AdEntity
     */
    @Override
    protected void processData(int requestCode, AdEntity data) {
        // The base class processes the data first. Display happens only for the front page; a
        // behind page's data is left for a later show call.
        super.processData(requestCode, data);
        if (isFront) {
            showData(data);
        }
    }

    /**
     * 没有数据
     */
    @Override
    protected void processNoData() {
        super.processNoData();
        // Clearing the cached entity stops a later behind show from replaying an old ad. For
        // behind pages no callback is sent here.
        currentEntity = null;
        if (isFront) {
            listener.error(isFront, adPosition);
        }
    }

    /**
     * 请求后面的欢迎页
     *
     * @param weltedId
     * @param position
     */
    public void reqBehindAd(String weltedId, int position, String deviceUuid) {
        // Prefetches a behind-page ad. Because checkIsFront normally sets isFront to false here,
        // the result is not displayed until show is called with the same position.
        reset();
        adPosition = position;
        checkIsFront(weltedId);
        AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_3, weltedId, position, deviceUuid);
    }

    /**
     * @param listener
     */
    public void setVideoWeltListener(VideoWeltAdView.VideoWeltListener listener) {
        this.listener = listener;
    }

    public void setVolume() {
        if (videoAdView != null) {
            videoAdView.setVolume();
        }
    }

    /**
     * 请求显示前面的欢迎页
     */
    public void show(String weltedId, int position, String deviceUuid) {
        reset();
        adPosition = position;
        checkIsFront(weltedId);
        // A front page always triggers a new request. A behind page reuses the cached entity only
        // when its video id equals the position: position 5 with video id 5 shows it, while any
        // mismatch or a null cache completes at once.
        if (isFront) {
            AdDataRequest.getAdData(dataManager.getHolder(), dataManager.getListener(), AdConstants.CODE_STEP_3, weltedId, position, deviceUuid);
        } else {
            if (currentEntity != null && position == currentEntity.getVideoId()) {
                showData(currentEntity);
            } else {
                listener.complete(isFront);
            }
        }
    }

}
