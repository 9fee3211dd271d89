/*
 * Drives one video screen. It reads a video id from the view's intent and requests the video
 * detail (request tag 0). Once a detail for a new id arrives, it keeps a polling loop running (tag
 * 2) that re-requests itself after the interval each reply carries. querySuccess routes replies by
 * tag to the detail, polling or play-stream (tag 5) handlers, and the stream reply patches the
 * stored detail and re-enters the detail handler. Before playback an upcoming video shows a
 * countdown and pauses; otherwise the network type decides between a warning dialog and playback.
 */
package com.quaviro.startv.video;

import android.os.Handler;

import com.quaviro.AppPreferences;
import com.quaviro.account.AppPrefs;
import com.quaviro.account.DeviceInfo;
import com.quaviro.api.ApiRequests;
import com.quaviro.startv.common.PrepareTimeFormatter;
import com.quaviro.startv.common.StartvVideoConverter;
import com.quaviro.startv.video.contract.Contract;
import com.quaviro.startv.video.entity.VideoInfo;
import com.quaviro.startv.video.util.VideoFormatManager;
import com.quaviro.task.entity.startv.NoticesEntity;
import com.quaviro.task.entity.startv.PlayStreamEntity;
import com.quaviro.task.entity.startv.PlayStreamModel;
import com.quaviro.task.entity.startv.PollingEntity;
import com.quaviro.task.entity.startv.PollingModel;
import com.quaviro.task.entity.startv.StartvVideoDetailModel;
import com.quaviro.task.entity.startv.StreamsEntity;
import com.quaviro.task.entity.startv.VideoDetailEntity;
import com.quaviro.task.entity.videoplay.StatisticsEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.videoplayer.request.StatisticsRequest;

import java.util.List;

/**
 * 播放器P层
 */
public class VideoPresenter implements Contract.Presenter {
    /**
     * Supplies the intent, task holder and listener for every request, and receives every UI
     * update.
     */
    private Contract.View view;
    /**
     * Created with the presenter, so the polling task runs on the looper of the thread that built
     * it.
     */
    private Handler handler = new Handler();

    /**
     * -1 means no id was read; create only loads data when the id differs from -1.
     */
    private long videoId = -1; //视频Id

    private VideoDetailEntity videoDetail; //视频详情信息
    private PollingEntity pollingEntity; //轮询对象

    /**
     * Runs one polling request; each polling reply queues it again, so removing it from the
     * handler ends the loop.
     */
    private Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            pollingVideoInfo();
        }
    };

    public VideoPresenter(Contract.View view) {
        this.view = view;
    }

    /**
     * 这里涉及到了点播和直播的播放
     * 点播：请求一次视频详情即可
     */
    @Override
    public void create() {

        // With no intent, videoId keeps whatever value it already had.
        if (view.getLiveIntent() != null) {

            //获取videoID
            videoId = view.getLiveIntent().getLongExtra("VIDEO_ID", -1);

            //获取videotype 类型
            view.getLiveIntent().getStringExtra("VIDEO_TYPE");
        }

        // The detail request and the secure-screen flag both wait for a valid id.
        if (videoId != -1) {
            loadNetWorkVideoDetail();
            startCheckSecurity();
        }
    }

    public void startCheckSecurity() {
        view.setScreenSecure();
    }

    /**
     * @return boolean 是否为最新的视频详情数据
     */
    private boolean isNaObtainDetailData(VideoDetailEntity mVideoDetail) {
        // Example: stored id 7 and incoming id 7 gives false, so only the object is replaced;
        // incoming id 8, or no stored detail, gives true.
        return videoDetail == null
                || videoDetail.getVideoId() != mVideoDetail.getVideoId();
    }

    /**
     * 网络请求视屏详情
     */
    private void loadNetWorkVideoDetail() {
        ApiRequests.getStarTvVideoDetail(view.getTaskHolder(), view.getTaskListener(),
                0, videoId);
    }

    public void processGetVideoDetailSuccess(VideoDetailEntity mVideoDetail) {
        if (mVideoDetail == null)
            return;
        // 更新轮询网络参数
        if (isNaObtainDetailData(mVideoDetail)) {
            this.videoDetail = mVideoDetail;
            // Clears a queued poll before polling at once; the immediate poll's reply queues the
            // next one, so the loop keeps a single timer.
            handler.removeCallbacks(pollingTask);
            pollingVideoInfo();

            view.updateRoomStateUI(videoDetail);
            view.processLiveStatus(videoDetail.getLiveStatus());
        } else
            this.videoDetail = mVideoDetail;

        // Runs on every detail success, including the re-entry from a play-stream reply.
        view.showProgressBar();
        view.onHideNetworkWarn();
        //校验设备和网络以播放视频
        validationProcess();
    }

    /**
     * 校验设备和网络
     */
    private void validationProcess() {

        //是否为预告
        if (accordingDataToTrailerRemind()) {
            // For an upcoming video the countdown text is already shown, so playback is held.
            view.pausePlay();
        } else {
            accordingNetStateToAlterUserOrPlayVideo();
        }
    }

    /**
     * 只处理 需要更新的UI
     */
    private void accordingDataToUpdatePartVideoDetailState(PollingEntity pollingEntity) {
        if (pollingEntity == null || videoDetail == null) {
            return;
        }

        view.updateRoomStateUI(videoDetail);
    }

    /**
     * 需要播放的地址对象
     */
    @Override
    public void accordingDataToPlayVideo() {
        // Passes null prepare text first; with no detail loaded this is the only effect.
        view.onPreparePlay(null);

        if (this.videoDetail == null)
            return;

        // A detail that is neither VOD nor live plays nothing, but ads are still requested.
        if (this.videoDetail.isVod()) {
            playVodVideo();
        } else if (this.videoDetail.isLive()) {
            playLiveVideo();
        }

        //获取广告数据
        view.loadAd(videoId, this.videoDetail.getVideoType());
    }

    /**
     * 直播视频
     */
    private void playLiveVideo() {
        final VideoInfo liveInfo = StartvVideoConverter.transformToVideo(videoDetail);
        if (liveInfo != null) {
            playVideo(liveInfo);
        } else if (videoDetail.isLive()) {
            view.onLiveStreamEnd();
            view.pausePlay();
        }
    }

    /**
     * 点播视频
     */
    private void playVodVideo() {
        VideoInfo vodInfo = StartvVideoConverter.transformToVideo(videoDetail);
        if (vodInfo != null) {
            playVideo(vodInfo);
        } else {
            ToastUtils.showWarnToast("视频暂时无法播放");
        }
    }

    /**
     * @param videoInfo 播放视频地址URL
     */
    private void playVideo(VideoInfo videoInfo) {
        // The format index comes from the shared VideoFormatManager, which keeps the last chosen
        // format across videos.
        view.onLoadVideo(videoInfo, VideoFormatManager.getInstance().getDefaultFormatIndex(videoInfo.getVideoUrl()));
    }

    /**
     * 校验合作方的网络，区别提醒逻辑
     */
    private void accordingNetStateToAlterUserOrPlayVideo() {
        // Only 3G and WiFi are handled; on any other network state nothing plays and no dialog
        // appears.
        boolean needWarn = false;

        //3G网络
        if (CarrierUtils.is3G()) {
            // Reminder value 5 warns on every 3G play and sets the upload flag. Value 6 warns only
            // while that flag is set and then clears it, so it warns once until value 5 sets the
            // flag again. Any other value plays directly.
            if (5 == AppPreferences.getNetworkReminder()) {
                AppPrefs.getInstance().needUploadNetInfo(true);

                needWarn = true;
            } else if (6 == AppPreferences.getNetworkReminder()) {
                if (AppPrefs.getInstance().isUploadNeedNetInfo()) {
                    AppPrefs.getInstance().needUploadNetInfo(false);
                    needWarn = true;
                }
            }

            if (needWarn) {
                view.showTo4GNetworkWarnDialog();
            } else {
                accordingDataToPlayVideo();
            }
        }
        // WiFi状态，直接播放
        else if (CarrierUtils.isWifiNet()) {
            accordingDataToPlayVideo();
        }
    }

    /**
     * 再次请求播放流
     */
    private void againLoadNetWorkVideoDetail() {
        //流更新
        ApiRequests.getStarTvPlayStream(view.getTaskHolder(),
                view.getTaskListener(), 5, videoId,
                videoDetail.isLive() ? 1 : 2);
    }

    /**
     * 轮询视频信息
     */
    private void pollingVideoInfo() {
        // The reply comes back through querySuccess under tag 2.
        ApiRequests.starTvpollingVideoDetail(view.getTaskHolder(),
                view.getTaskListener(), 2, videoId);
    }

    /**
     * 停止轮询并释放引用
     */
    @Override
    public void destroy() {
        // Must run before the handler is nulled below, or a queued poll could still fire.
        handler.removeCallbacks(pollingTask);

        videoDetail = null;
        pollingTask = null;
        handler = null;
        view = null;
    }

    /**
     * 视频播放时长统计
     */
    @Override
    public void statisticsPlay(int reqid, long vdur) {
        // The video id and name stay unset when no detail is loaded.
        StatisticsEntity request = new StatisticsEntity();
        request.setReqid(reqid);
        if (videoDetail != null)
            request.setVid("" + videoDetail.getVideoId());
        if (videoDetail != null)
            request.setVna(videoDetail.getVideoName());
        request.setVtype("startv");
        request.setVdur("" + vdur);
        request.setPver(DeviceInfo.getAppVersionName());

        // Only the first stream's URL is reported.
        if (videoDetail != null && videoDetail.getStreams() != null &&
                videoDetail.getStreams().size() > 0)
            request.setVurl(videoDetail.getStreams().get(0).getUrl());
        AppLogger.error("====http://client VideoPresenter1=======");
        new StatisticsRequest(reqid, request);
    }

    /**
     * 根据数据 —> 播放
     *
     * @return 进入等待播放
     */
    private boolean accordingDataToTrailerRemind() {
        // Only an upcoming video gets prepare text, built from its on-air time and the server
        // time.
        boolean preStatue = false;
        if (videoDetail.isUpcoming()) {

            final String ret = PrepareTimeFormatter.getPrepareTime(videoDetail.getOnAirTime(),
                    DeviceInfo.getServerTime());

            view.onPreparePlay(ret);

            preStatue = true;
        }

        return preStatue;
    }

    @Override
    public boolean queryFailed(int tag, int id, int what, Object resp) {
        // Only failure code 6 shows the network warning and counts as handled; any other failure
        // returns false.
        if (view != null && 6 == what)
        {
            view.onShowNetworkWarn();
            return true;
        }

        return false;
    }

    /**
     * 统计播放，暂停播放并停止轮询
     */
    @Override
    public void onstop() {
        // Reports request id 3 with a duration of 0 before pausing.
        statisticsPlay(3, 0);

        view.pausePlay();

        handler.removeCallbacks(pollingTask);
    }

    @Override
    public void onstart() {
        view.onStartPlay();

        restartPollingVideoBaiscInfo();
    }


    /**
     * 重新启动轮询
     */
    private void restartPollingVideoBaiscInfo() {
        // Nothing is restarted until at least one polling reply has stored an interval.
        if (pollingEntity != null) {
            handler.removeCallbacks(pollingTask);
            // Example: an interval of 15 gives 15000 ms; the long multiplier keeps the product in
            // long arithmetic.
            handler.postDelayed(pollingTask, pollingEntity.getPollingTime() * 1000L);
        }
    }


    /**
     * 网络正常—>播放器播放
     */
    @Override
    public void tryLoadData() {
        // 数据检测和判断
        if (NetworkUtils.isNetValid()) {
            // No detail yet, for example after a failed first request, so it is requested again.
            if (videoDetail == null) {
                loadNetWorkVideoDetail();
            } else {
                // Type 1 restarts playback through the view; other types resume and rely on
                // polling for updates.
                if (videoDetail.getVideoType() == 1) {
                    view.onResetPlayVideo();
                } else {
                    // 等待轮询中
                    view.onStartPlay();
                }
            }
        }
    }

    /**
     * 重新加载视屏更新appBar UI
     */
    @Override
    public void reload(long videoid) {
        // create then reads the new id back from the intent and requests its detail.
        handler.removeCallbacks(pollingTask); //清空轮询队列
        view.getLiveIntent().putExtra("VIDEO_ID", videoid);
        create();
    }

    @Override
    public void querySuccess(int tag, int id, int what, Object resp) {
        if (view == null) return;

        // Tags match the first int given to the ApiRequests calls: 0 for detail, 2 for polling, 5
        // for the play stream.
        switch (tag) {
            case 0:
                if (resp instanceof StartvVideoDetailModel) {
                    processGetVideoDetailSuccess(((StartvVideoDetailModel) resp).getData());
                }
                break;
            case 2:
                processPollingGetVideoInfoSuccess((PollingModel) resp);
                break;
            case 5:
                if (resp instanceof PlayStreamModel) {
                    final PlayStreamEntity streamInfo = ((PlayStreamModel) resp).getData();
                    if (streamInfo != null) {
                        List<StreamsEntity> streams = streamInfo.getStreams();
                        videoDetail.setStreamType(streamInfo.getStreamType());
                        // With an empty stream list the new stream type is kept, but the streams
                        // and live status stay as they were.
                        if (streamInfo.getStreams() == null || streamInfo.getStreams().size() == 0) {
                            return;
                        }
                        videoDetail.setStreams(streams);
                        // Live status comes from the latest polling reply. Re-entering with the
                        // same id takes the replace-only branch, so polling is not restarted,
                        // while validation and playback run again.
                        videoDetail.setLiveStatus(pollingEntity.getLiveStatus());
                        processGetVideoDetailSuccess(videoDetail);
                    }
                }
                break;
        }
    }

    /**
     * 轮询回调
     */
    public void processPollingGetVideoInfoSuccess(PollingModel pollingModel) {

        // Each reply stores the polling data, may fetch fresh streams, and updates the status and
        // notice. It then queues the next poll after getPollingTime() seconds, which keeps the
        // loop alive.
        pollingEntity = pollingModel.getData();
        // 判断视频是否可播
        if (videoDetail != null
                && videoDetail.isUpcoming()
                && (pollingEntity.isPlayStart() || 2 == pollingEntity.getLiveStatus())) {
            // 处理预告的数据 更新一次直播流
            againLoadNetWorkVideoDetail();
        }

        //更新直播间状态
        view.processLiveStatus(pollingEntity.getLiveStatus());

        accordingDataToUpdatePartVideoDetailState(pollingEntity);

        // 显示一个公告
        final NoticesEntity noticesEntity = pollingEntity.getNotices();
        // The notice is shown again on every reply where isShow is true.
        if (noticesEntity != null && noticesEntity.isShow()) {
            view.showLiveNotices(videoDetail.getVideoId(), noticesEntity.getNotice());
        }
        // 轮询
        handler.postDelayed(pollingTask, pollingEntity.getPollingTime() * 1000L);
    }

    @Override
    public long getVideoId() {
        return videoId;
    }
}
