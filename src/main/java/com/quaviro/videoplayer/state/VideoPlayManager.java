/*
 * Singleton that drives the video play screen's network requests and keeps the play state they
 * share. Each request method releases the previous task of the same kind and creates a new one;
 * that construction is the only step taken to issue the request. The public Success and Failed
 * methods take the results, store them, and push them to the registered VideoPlayViewCallback or
 * CommentListener. The fields playVideoType, playingId, playListId and playingMvList are written
 * by the load paths and read by button-state and next/previous logic. resultId and resultList
 * cache one video list per request id so later detail results can reuse it, and
 * unRegVideoContorller clears most of this state.
 */
package com.quaviro.videoplayer.state;

import android.net.Uri;
import android.text.TextUtils;

import com.quaviro.AppPreferences;
import com.quaviro.account.DeviceInfo;
import com.quaviro.statistics.PlayStatistics;
import com.quaviro.statistics.VrankStatisticsReporter;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.task.entity.model.VideoShopAdModel;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.StatisticsEntity;
import com.quaviro.task.entity.videoplay.UserPlayVideoActionEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;
import com.quaviro.verticalvideo.utils.CommentListener;
import com.quaviro.videoplayer.callback.VideoPlayViewCallback;
import com.quaviro.videoplayer.helper.VideoPlayHelper;
import com.quaviro.videoplayer.request.ArtistOtherVideosTask;
import com.quaviro.videoplayer.request.BarrageListTask;
import com.quaviro.videoplayer.request.CollectStateTask;
import com.quaviro.videoplayer.request.CommentCreateTask;
import com.quaviro.videoplayer.request.CommentSupportTask;
import com.quaviro.videoplayer.request.PlayListAllMvTask;
import com.quaviro.videoplayer.request.PlayListDetailTask;
import com.quaviro.videoplayer.request.PlayMvTask;
import com.quaviro.videoplayer.request.ShopAdMvRecTask;
import com.quaviro.videoplayer.request.ShopAdStatisticTask;
import com.quaviro.videoplayer.request.ShopAdTask;
import com.quaviro.videoplayer.request.UserPlayActionTask;
import com.quaviro.videoplayer.request.VideoDetailRequest;
import com.quaviro.videoplayer.request.StatisticsRequest;
import com.quaviro.videoplayer.settings.DanmuSettings;
import com.quaviro.videoplayer.widget.VideoSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description : 播放页管理
 * 本类做播放请求管理
 * 播放后期数据请求：评论、弹幕、竖屏滑动回传数据
 */
public class VideoPlayManager{

    /**
     * volatile lets a thread that skips the lock see a fully constructed instance, not a partly
     * built one.
     */
    private static volatile VideoPlayManager instance = null;
    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists. The
     * inner check stops two threads that both passed the outer check from each building an
     * instance.
     */
    public static VideoPlayManager getInstance() {
        if(null == instance) {
            synchronized (VideoPlayManager.class) {
                if(null == instance) {
                    instance = new VideoPlayManager();
                }
            }
        }
        return instance;
    }

    /************************************ 播放器传过来的播放数据 *****************************************/

    private VideoSurfaceView videoSurfaceView;
    /**
     * Every call site null-checks this, so results that arrive after unRegVideoContorller update
     * no view.
     */
    private VideoPlayViewCallback controller; // 播放界面回传
    private VrankStatisticsReporter vrankStatistics;
    private CommentListener verticalListener; // 滑动设置监听
    /**
     * Starts at -1 and goes back to -1 on unregister, unless the mini window was dismissed by
     * hand.
     */
    private int playByType = -1;
    private boolean miniVideoDismiss = false; //小窗口手动关闭状态

    /**
     * 1 makes isPlayMv true and selects playingId for comment support. 2 is reported as "playlist"
     * in statistics. 3 takes the list-based PlayMvTask path, divides ids by 10 for collect and
     * barrage tasks, and skips both shop ad requests.
     */
    private int playVideoType = 1; //当前播放的是mv 还是 playlist
    private int playListId = 0; //当前播放的歌单id
    private int videoId = 0; //当前播放的歌曲id 这个用于记录mv详情的id
    private int playingId = 0; //当前播放的歌曲id 这个id在切歌时都是变化的
    private String videoFrom; //当前播放视频的来源
    /**
     * Paired with resultList: the request id whose video list is cached. The detail success
     * methods compare against it to reuse the list instead of fetching it again.
     */
    private int resultId = -1; //用于判断请求是否过期
    private List<PlayEntity> resultList; //用于判断是否有视频列表的缓存
    private PlayListDetailEntity playListDetail;
    private VideoDetailEntity videoDetail;
    private List<PlayEntity> playingMvList;

    private String shareVideoPic;

    public void regVerticalEvent(CommentListener listener) {
        verticalListener = listener;
    }

    public void regVideoContorller(VideoPlayViewCallback controller) {
        this.controller = controller;
    }

    /**
     * Drops the callback, listener and many task references, and restores ids and cached lists to
     * their defaults so the next screen starts clean. playVideoType, videoFrom and shareVideoPic
     * keep their values.
     */
    public void unRegVideoContorller() {
        verticalListener = null;
        controller = null;
        mvRequest = null;
        videoDetailRequest = null;
        playListDetailRequest = null;
        playListAllMvRequest = null;
        danmuRequest = null;
        commentRequest = null;
        commentSupportRequest = null;
        barrageListRequest = null;
        playListId = 0;
        videoId = 0;
        playingId = 0;
        resultId = -1;
        resultList = null;
        playMvEntity = null;
        // The reporter is destroyed here and built again lazily by playMvEntitySuccess,
        // refreshCommitComment or vrankPlayStatistic.
        if(null != vrankStatistics) {
            vrankStatistics.onDestory();
        }
        vrankStatistics = null;
        mvRequest = null;
        playListDetail = null;
        videoDetail = null;
        playingMvList = null;

        videoSurfaceView = null;
        // getInstance() returns this same object. The flag must be read before the next line
        // clears it, or playByType would always be reset.
        if(!getInstance().isMiniVideoDismiss()){
            playByType = -1;
        }
        miniVideoDismiss = false;
    }

    public void setPlayByType(int playByType) {
        this.playByType = playByType;
    }

    public int getyPlayByType() {
        return playByType;
    }

    public void setyShareVideoPic(String url){
        shareVideoPic = url;
    }
    public String getyShareVideoPic(){
        return shareVideoPic;
    }

    public VideoDetailEntity getyVideoDetailEntity(){
        return videoDetail;
    }
    public void setVideoSurfaceview(VideoSurfaceView sufaceview) {
        videoSurfaceView = sufaceview;
    }
    public VideoSurfaceView getVideoSurfaceview() {
        return videoSurfaceView;
    }

    public boolean isMiniVideoDismiss(){
        return miniVideoDismiss;
    }
    public void setIsMiniVideoDismiss(boolean miniVideoDismiss){
        this.miniVideoDismiss = miniVideoDismiss;
    }


    /************************************ 播放参数 *****************************************/

    public boolean isPlayMv() {
        return 1 == playVideoType;
    }

    public int getPlayVideoType() {
        return playVideoType;
    }

    public int getPlayListId() {
        return playListId;
    }

    public int getPlayingId() {
        return playingId;
    }

    //设置当前播放的id
    public void setPlayingId(int id) {
        if (0 == playingId)
            playingId = id;
        if(0 == playListId)
            playListId = id;
    }

    public List<PlayEntity> getPlayingMvList() {
        return playingMvList;
    }

    public void setPlayingMvList(List<PlayEntity> playingMvList) {
        this.playingMvList = playingMvList;
    }

    public PlayListDetailEntity getPlayListDetailEntity() {
        return playListDetail;
    }


    /**
     * Each field holds the latest task of its kind, and the previous task is released before a
     * replacement is created.
     */
    private PlayMvTask mvRequest;
    private VideoDetailRequest videoDetailRequest;
    private PlayListDetailTask playListDetailRequest;
    private ArtistOtherVideosTask artistOtherVideosRequest;
    private PlayListAllMvTask playListAllMvRequest;
    private CollectStateTask danmuRequest;
    private CommentCreateTask commentRequest;
    private CommentSupportTask commentSupportRequest;

    /************************************播放相关逻辑处理*****************************************/

    private PlayMVEntity playMvEntity;

    // 当前已请求弹幕的视频id
    private int danmuId = 0;
    // 弹幕关闭时暂存的待请求视频id
    private int pendingDanmuId = 0;

    /**
     * Clearing danmuId keeps getbarrageList from skipping the new video as a duplicate. Clearing
     * pendingDanmuId keeps a deferred id from the old video from being requested later.
     */
    private void changeMV() {
        pendingDanmuId = 0;
        danmuId = 0;
    }

    //获取播放相关数据
    public void getPlayMV(int playType, int playingId) {
        // The user action report must run before playingId and userPlayVideoAction are replaced
        // below, because it reads both for the video that is ending.
        changeMV();
        //上报播放时播放状态
        staticUserPlayVideoAction();

        playVideoType = playType;
        this.playingId = playingId;
        if (null != mvRequest) {
            mvRequest.release();
        }

        // Type 3 passes playingMvList to the play task and requests collect state and barrage with
        // the id divided by 10. Types 1 and 2 use the plain task, and of these only type 1
        // requests barrage, at the end of this method.
        if (3 == playVideoType) {
            mvRequest = new PlayMvTask(playType, playingId, playingMvList);

            if (null != danmuRequest) {
                danmuRequest.release();
            }
            danmuRequest = new CollectStateTask(playingId / 10);

            //get barrage list
            getbarrageList(playingId / 10);
        } else {
            mvRequest = new PlayMvTask(playType, playingId);
        }

        if (null != controller) {
            // State 0 puts the play view back to its initial state before the new result arrives.
            controller.refreshPlayViewState(0, 0, 0, null);
        }

        // A fresh action entity for the new video. The next call's report sends it and then nulls
        // it, so each entity is sent at most once.
        userPlayVideoAction = new UserPlayVideoActionEntity();
        vrankPlayProgress = null;
        vrankProgressSource = null;
        shopAd = null;
        shopAdMvRec = null;

        //get barrage list
        if (1 == playType) {
            // changeMV cleared danmuId, so this request is not dropped as a duplicate when barrage
            // is enabled.
            getbarrageList(playingId);
        }
    }

    //获取播放相关数据
    public void getPlayMV(int playType, Uri uri) {
        changeMV();
        playVideoType = playType;
        if (null != mvRequest) {
            mvRequest.release();
        }
        mvRequest = new PlayMvTask(playType, uri);

        if (null != controller) {
            controller.refreshPlayViewState(0, 0, 0, null);
        }

        shopAd = null;
        shopAdMvRec = null;
    }

    /**
     * Unlike getPlayMV, this keeps playVideoType, sends no user action report and makes no new
     * action entity. It always requests barrage with the full id, including type 3, where the
     * collect task uses the id divided by 10.
     */
    public void getPlayMVByPlayList(int playType, int playingId) {
        changeMV();
        this.playingId = playingId;
        if (null != mvRequest) {
            mvRequest.release();
        }

        if (3 == playType) {
            mvRequest = new PlayMvTask(playType, playingId, playingMvList);

            if (null != danmuRequest) {
                danmuRequest.release();
            }
            danmuRequest = new CollectStateTask(playingId / 10);
        } else {
            mvRequest = new PlayMvTask(playType, playingId);
        }

        if (null != controller) {
            controller.refreshPlayViewState(0, 0, 0, null);
        }

        vrankPlayProgress = null;
        vrankProgressSource = null;
        shopAd = null;
        shopAdMvRec = null;

        //get barrage list
        getbarrageList(playingId);
    }

    /**
     * Stores the entity and passes it to the view, even when null. For a non-null entity it
     * reports a vrank play record, using the id divided by 10 for a downloaded list. It then
     * requests barrage unless the entity is null, from a downloaded list, has id 0, or was already
     * requested. Example: getPlayMV(1, 42) already set danmuId to 42, so a success for video 42
     * sends no second barrage request.
     */
    public void playMvEntitySuccess(PlayMVEntity playMvEntity, int logType, int flowType) {
        this.playMvEntity = playMvEntity;
        if (null != controller) {
            controller.refreshPlayMVData(playMvEntity, logType, flowType);
        }
        if (null == vrankStatistics) {
            vrankStatistics = new VrankStatisticsReporter();
        }
        if (playMvEntity != null) {
            vrankStatistics.getVrankPlayStatistics(
                    playMvEntity.isPlayDownloadedList() ? playMvEntity.getVideoId() / 10 : playMvEntity.getVideoId(),
                    null, 0.0F, videoFrom);
        }
        //get barrage list
        if (null == playMvEntity) {
            return;
        }
        if (playMvEntity.isPlayDownloadedList()) {
            return;
        }
        if (0 == playMvEntity.getVideoId() || playMvEntity.getVideoId() == danmuId) {
            return;
        }
        getbarrageList(playMvEntity.getVideoId());
    }

    /**
     * State 1 marks the play view as failed, passing the failure type, code and quality through.
     */
    public void playMvEntityFailed(int type, int errorCode, String quality) {
        if (null != controller) {
            controller.refreshPlayViewState(1, type, errorCode, quality);
        }
    }

    //获取当前播放的歌曲信息
    public PlayMVEntity getPlayingMvEntity() {
        return playMvEntity;
    }

    public int getDanmuId() {
        return danmuId;
    }

    //获取视频详情
    public void getVideoDetail(int videoId) {
        playVideoType = 1;
        showMvDetailViewLoading();
        this.videoId = videoId;
        if (null != videoDetailRequest) {
            videoDetailRequest.release();
        }
        videoDetailRequest = new VideoDetailRequest(videoId, 1);
    }

    //获取目前传播最高视频详情
    public void getVideoDetailByMostPeople(int videoId) {
        playingId = videoId;
        initPlayBtns();
        if (null != videoDetailRequest) {
            videoDetailRequest.release();
        }
        videoDetailRequest = new VideoDetailRequest(videoId, 2);
    }

    //mv详情view显示加载样式
    public void showMvDetailViewLoading() {
        if (null != controller) {
            controller.refreshMvDetailViewState(0, 0, 0, 0);
        }
    }

    /**
     * Mirrors playListDetailFailed: state 1 with message id -1, because this path has none.
     */
    public void videoDetailFailed(int type, int errorCode) {
        if (null != controller) {
            controller.refreshMvDetailViewState(1, type, errorCode, -1);
        }
    }

    /**
     * If the cached list came from a request for this videoId, it is attached to the detail.
     * Otherwise the related videos are fetched, and the detail's current list, whatever the entity
     * holds, becomes playingMvList until artistOtherVideosSuccess replaces it. Example: resultId
     * 42 and videoId 42 reuse resultList with no new request.
     */
    public void videoDetailSuccess(VideoDetailEntity videoDetail, int requestId) {
        //视频详情内没有视频列表，则取缓存的视频列表
        if (videoId == resultId) {
            videoDetail.setArtistOtherVideos(resultList);
        } else {
            getArtistOtherVideos(videoId);
        }
        this.videoDetail = videoDetail;
        playingMvList = videoDetail.getArtistOtherVideos();
        initPlayBtns();
        if (null != controller) {
            controller.refreshVideoDetail(videoDetail);
        }

        if (null != controller) {
            controller.refreshMvDetailViewState(2, 0, 0, 0);
        }
        // Both shop ad requests need at least one artist, because their query joins artist ids.
        if (videoDetail != null && videoDetail.getArtists() != null && videoDetail.getArtists().size() > 0) {
            getShopAd(videoDetail.getArtists());
            getShopAdMvRec(videoDetail.getArtists());
        }

    }

    //最高播放视频视频列表回传
    public void mostPeopleSuccess(int requestId, List<PlayEntity> playEntity) {
        if (null != videoDetailRequest) {
            if (requestId == videoId) {
                resultId = requestId;
                resultList = playEntity;
                if (null != controller) {
                    controller.refreshVideoHScrollMvList(true, playEntity);
                }
            }
        }

        if (null != controller && 3 == playVideoType) {
            playingMvList = playEntity;
            controller.refreshVideoHScrollMvList(true, playEntity);
        }
        initPlayBtns();
    }

    public void mostPeopleFailed() {
    }

    //获取相关视频
    private void getArtistOtherVideos(int videoId) {
        if (null != artistOtherVideosRequest) {
            artistOtherVideosRequest.release();
        }
        artistOtherVideosRequest = new ArtistOtherVideosTask(videoId);
    }

    /**
     * Same acceptance rules as mostPeopleSuccess. The first path caches and shows the list but
     * does not change playingMvList; only the mode 3 path does.
     */
    public void artistOtherVideosSuccess(int requestId, List<PlayEntity> playEntity) {
        if (null != videoDetailRequest) {
            if (requestId == videoId) {
                resultId = requestId;
                resultList = playEntity;
                if (null != controller) {
                    controller.refreshVideoHScrollMvList(true, playEntity);
                }
            }
        }

        if (null != controller && 3 == playVideoType) {
            playingMvList = playEntity;
            controller.refreshVideoHScrollMvList(true, playEntity);
        }
        initPlayBtns();
    }

    //获取歌单详情
    public void getPlayListDetail(int playListId) {
        playVideoType = 2;
        showMvDetailViewLoading();
        this.playListId = playListId;
        playingId = playListId;
        if (null != playListDetailRequest) {
            playListDetailRequest.release();
        }
        playListDetailRequest = new PlayListDetailTask(playListId);
    }

    /**
     * playingId is a real video here, so the success path saves history for the entry that matches
     * videoId, not for the first entry.
     */
    public void getPlayListDetailByPlayList(int PlayListId, int videoId) {
        playListId = PlayListId;
        playingId = videoId;
        initPlayBtns();
        if (null != playListDetailRequest) {
            playListDetailRequest.release();
        }
        playListDetailRequest = new PlayListDetailTask(PlayListId, videoId);
    }

    public void playListDetailFailed(int type, int code, int errorMsgId) {
        if (null != controller) {
            controller.refreshMvDetailViewState(1, type, code, errorMsgId);
        }
    }

    /**
     * Example: getPlayListDetail(300) leaves playingId at 300. A result for playlist 300 with
     * videos 11 and 12 sets playingId to 11 and saves history for 11. Otherwise, with a nonzero
     * videoId, every entry matching it is saved, so duplicates are saved more than once. A null
     * entity is ignored completely.
     */
    public void playListDetailSuccess(int requestId, PlayListDetailEntity playListDetailEntity, int result, int videoId) {
        if (null != playListDetailEntity) {
            //播放列表id 等于播放视频id 获取播放列表 则视频id 改为第一个视频的id
            if (playingId == playListDetailEntity.getPlayListId()
                    && null != playListDetailEntity.getPlayListVideos()
                    && playListDetailEntity.getPlayListVideos().size() > 0) {
                playingId = playListDetailEntity.getPlayListVideos().get(0).getVideoId();
                //record the history
                VideoPlayHelper.savePlayHistoryByPlayList(playListDetailEntity.getPlayListVideos().get(0));
            } else if (0 != videoId){
                if(null != playListDetailEntity.getPlayListVideos() && playListDetailEntity.getPlayListVideos().size() > 0 ){
                    for (PlayEntity playEntity : playListDetailEntity.getPlayListVideos()){
                        if(playEntity.getVideoId() == videoId){
                            VideoPlayHelper.savePlayHistoryByPlayList(playEntity);
                        }
                    }
                }
            }
            // A cached list from an earlier request with this id replaces the entity's videos.
            // Otherwise all of the playlist's videos are fetched, and the entity's list is used in
            // the meantime.
            if (requestId == resultId) {
                playListDetailEntity.setPlayListVideos(resultList);
            } else {
                getPlayListAllMv(requestId);
            }
            playingMvList = playListDetailEntity.getPlayListVideos();
            initPlayBtns();
            playListDetail = playListDetailEntity;
            if (null != controller) {
                controller.refreshPlayListDetail(playListDetailEntity);
            }
            if (null != controller) {
                controller.refreshMvDetailViewState(2, 0, 0, 0);
            }
            if (playListDetailEntity != null && playListDetailEntity.getArtists() != null && playListDetailEntity.getArtists().size() > 0) {
                getShopAd(playListDetailEntity.getArtists());
                getShopAdMvRec(playListDetailEntity.getArtists());
            }
        }
    }

    //获取歌单下所有mv
    private void getPlayListAllMv(int requestId) {
        if (null != playListAllMvRequest) {
            playListAllMvRequest.release();
        }
        playListAllMvRequest = new PlayListAllMvTask(requestId);
    }

    public void playListAllMvFailed() {
    }

    /**
     * Only a result whose id matches the current playlist detail task is accepted; results for an
     * older playlist are dropped. The list is always cached, but it becomes playingMvList only
     * while a view is registered.
     */
    public void playListAllMvSuccess(int port, List<PlayEntity> playEntity) {
        if (null != playListDetailRequest) {
            if (port == playListDetailRequest.getRequestId()) {
                resultId = port;
                resultList = playEntity;
                if (null != controller) {
                    playingMvList = playEntity;
                    initPlayBtns();
                    controller.refreshVideoHScrollMvList(false, playEntity);
                }
            }
        }
    }

    //歌曲切换时，初始化播放列表的上下切换按钮状态
    public void initPlayBtns() {
        if ("顺序".equals(AppPreferences.getPlayMode())) {
            if (null != playingMvList && playingMvList.size() > 0) {
                int index = -1;
                for (int i = 0; i < playingMvList.size(); i++) {
                    if (playingMvList.get(i).getVideoId() == playingId) {
                        index = i;
                    }
                }
                // An id not in the list (-1) is treated like the first entry, and a one-item list
                // also lands here; the second flag is true only when a later entry exists.
                if (index <= 0) {
                    //最上一个视频
                    if (null != controller) {
                        controller.refreshPlayBtns(false, index < playingMvList.size() - 1);
                    }
                } else if (index < playingMvList.size() - 1) {
                    //中间
                    if (null != controller) {
                        controller.refreshPlayBtns(true, true);
                    }
                } else {
                    //最下一个视频
                    if (null != controller) {
                        controller.refreshPlayBtns(true, false);
                    }
                }
            } else {
                if (null != controller) {
                    controller.refreshPlayBtns(false, false);
                }
            }
        } else {
            if (null != controller) {
                controller.refreshPlayBtns(true, true);
            }
        }
    }

    /**
     * Skipped in mode 3. shopAd is cleared first so a statistic sent before the new result arrives
     * does not report the old ad. Example: artist ids 5 and 8 are joined as "5|8".
     */
    public void getShopAd(List<ArtistsEntity> artistEntity) {
        if (playVideoType == 3) return;
        shopAd = null;
        if(null != shopAdRequest) {
            shopAdRequest.release();
        }
        StringBuilder artistIds = new StringBuilder();
        for (int i = 0; i < artistEntity.size(); i++) {
            if(i != 0) {
                artistIds.append("|");
            }
            artistIds.append(artistEntity.get(i).getArtistId());
        }

        shopAdRequest = new ShopAdTask(artistIds.toString());
    }

    public void getShopAdFailed() {
        if (null != controller) {
            controller.refreshShopAdBtn(null);
        }
    }

    /**
     * The start time is taken before the "pvuv" report, so that report carries a duration near
     * zero and later reports measure from this moment.
     */
    public void getShopAdSuccess(final VideoShopAdModel shopAdModel) {
        if (null != controller && null != shopAdModel) {
            shopAdStartTime = System.currentTimeMillis();
            shopAd = shopAdModel.getData();
            controller.refreshShopAdBtn(shopAdModel.getData());
            shopAdStatistic("pvuv");
        }
    }
    private ShopAdTask shopAdRequest;

    //获取艺人推荐mv
    public void getShopAdMvRec(List<ArtistsEntity> artistEntity) {
        // Same rules and id joining as getShopAd, but for recommended videos, with their own
        // field, task and start time.
        if (playVideoType == 3) return;
        shopAdMvRec = null;
        if(null != shopAdMvRecRequest) {
            shopAdMvRecRequest.release();
        }
        StringBuilder artistIds = new StringBuilder();
        for (int i = 0; i < artistEntity.size(); i++) {
            if(i != 0) {
                artistIds.append("|");
            }
            artistIds.append(artistEntity.get(i).getArtistId());
        }

        shopAdMvRecRequest = new ShopAdMvRecTask(artistIds.toString());
    }

    public void getShopAdMvRecFailed() {
        if (null != controller) {
            controller.refreshShopAdMvRec(null);
        }
    }

    /**
     * Same timing rule as getShopAdSuccess, applied to the recommendation's own start time.
     */
    public void getShopAdMvRecSuccess(final VideoShopAdModel shopAdModel) {
        if (null != controller && null != shopAdModel) {
            shopAdMvRecStartTime = System.currentTimeMillis();
            shopAdMvRec = shopAdModel.getData();
            controller.refreshShopAdMvRec(shopAdModel.getData());
            shopAdMvRecStatistic("pvuv");
        }
    }
    private ShopAdMvRecTask shopAdMvRecRequest;

    /************************************相关按钮点击逻辑处理*****************************************/

    public void refreshGrantMvBtn(boolean isSuccess) {
        if (null != controller) {
            controller.refreshGrantMv(isSuccess);
        }
    }

    /**
     * Delegates completely; the item id and source go to the helper as given.
     */
    public void continuePlayNextByItem(int itemId, String source) {
        VideoPlayHelper.coutinuePlayNextByItem(itemId, source);
    }

    //切换下一首
    public void playNextVideo() {
        // The entity may be null: in "顺序" mode at the end of the list, for an empty list or
        // unknown mode, and in "单曲" mode after the current entity has already been replayed. The
        // null is still passed to the helper.
        VideoPlayHelper.clickVideoHScrollVideoList(isPlayMv(), getNextOrPreviousEntity(true), playListId);
    }

    //切换上一首
    public void playPreviousVideo() {
        VideoPlayHelper.clickVideoHScrollVideoList(isPlayMv(), getNextOrPreviousEntity(false), playListId);
    }

    //获取下一首 上一首的entity
    private PlayEntity getNextOrPreviousEntity(boolean isNext) {
        // Works on a copy, so the selection below uses a snapshot even if playingMvList is
        // reassigned by a callback.
        List<PlayEntity> tempPlayingMvList = new ArrayList<PlayEntity>();
        if (null != playingMvList && playingMvList.size() > 0) {
            tempPlayingMvList.addAll(playingMvList);
        }

        //播放模式  "单曲", "循环", "顺序", "随机"
        String playMode = AppPreferences.getPlayMode();
        if (null != tempPlayingMvList && tempPlayingMvList.size() > 0) {
            int size = tempPlayingMvList.size();
            int index = -1;
            // Stops at the first match. index stays -1 when playingId is not in the list.
            for (int i = 0; i < size; i++) {
                if (tempPlayingMvList.get(i).getVideoId() == playingId) {
                    index = i;
                    break;
                }
            }
            // Replays the current entity directly and returns null, so the caller's own helper
            // call receives null.
            if ("单曲".equals(playMode)) {
                //单曲播放
                VideoPlayHelper.clickVideoHScrollVideoList(isPlayMv(), playMvEntity, playListId);
                return null;
            } else if ("循环".equals(playMode)) {
                //循环
                return isNext ? (index + 1 < size ? tempPlayingMvList.get(index + 1) : tempPlayingMvList.get(0))
                        : (index - 1 >= 0 ? tempPlayingMvList.get(index - 1) : tempPlayingMvList.get(size - 1));
            } else if ("顺序".equals(playMode)) {
                //顺序播放
                return isNext ? (index == size - 1 ? null : index + 1 < size ? tempPlayingMvList.get(index + 1) : tempPlayingMvList.get(0))
                        : (index == 0 ? null : index - 1 >= 0 ? tempPlayingMvList.get(index - 1) : tempPlayingMvList.get(size - 1));
            } else if ("随机".equals(playMode)) {
                //随机播放
                return tempPlayingMvList.get(getRendomPosition(index, size));
            }
        }
        return null;
    }

    //当前播放的index获取随机position
    private int getRendomPosition(int index, int size) {
        switch (size) {
            case 1:
                return 0;
            case 2:
                return index == 0 ? 1 : 0;
            default:
                //此处为了防止随机过程 返回相同的index
                int position = index;
                while (position == index) {
                    position = new Random().nextInt(size);
                }
                return position;
        }
    }


    //mv页面，评论是否支持的逻辑处理
    public void commentSupport(long commentId) {
        if (null != commentSupportRequest) {
            commentSupportRequest.release();
        }
        if (playVideoType == 1)
            commentSupportRequest = new CommentSupportTask(playingId, commentId);
        else
            commentSupportRequest = new CommentSupportTask(playListId, commentId);
    }

    public void refreshCommentSupport(boolean isReuseSuccess, String errorMessage, long commentId) {
        if (null != controller) {
            controller.refreshCommentSupport(isReuseSuccess, errorMessage, commentId);
        }
    }

    /**
     * Drops results whose id is not the current danmuId, so barrage from a video that has already
     * been switched away is never shown.
     */
    public void barrageListSuccess(ArrayList<BarrageEntity> datas, int barrageVideoId) {
        if (null != barrageListRequest && null != controller && danmuId == barrageVideoId) {
            controller.refreshBarrage(datas);
        }
    }

    /**
     * With barrage off, the id is only stored as pending. After barrage is turned on, a call with
     * -1 replays the pending id. Example: off, getbarrageList(42) stores 42; on,
     * getbarrageList(-1) requests 42, sets danmuId to 42 and clears the pending id. An id equal to
     * danmuId is skipped.
     */
    public void getbarrageList(int videoId) {
        if (DanmuSettings.getDanmu()) {
            if (-1 == videoId && 0 != pendingDanmuId) {
                videoId = pendingDanmuId;
                pendingDanmuId = 0;
            }
            if (-1 != videoId && videoId != danmuId) {
                danmuId = videoId;
                if (null != barrageListRequest)
                    barrageListRequest.release();
                barrageListRequest = new BarrageListTask(videoId);
            }
        }else {
            pendingDanmuId = videoId;
        }
    }

    private BarrageListTask barrageListRequest;

    /**
     * Only one comment task is held; a new submit releases the one before it.
     */
    public void createComment(boolean isPlayMV, int source, long objectId, boolean isAnonymous, String comment) {
        if (null != commentRequest) {
            commentRequest.release();
        }
        commentRequest = new CommentCreateTask(isPlayMV, source, objectId, isAnonymous, comment);
    }

    //刷新评论页面
    public void refreshCommitComment(boolean result, boolean isReplyComment, String errorMessage, CommentEntity entity) {
        // Only a successful comment in mv mode adds a vrank comment record. It uses the raw video
        // id, with no division by 10 as the play statistics use.
        if (result && isPlayMv()) {
            if (null == vrankStatistics) {
                vrankStatistics = new VrankStatisticsReporter();
            }
            if (null != playMvEntity) {
                vrankStatistics.getVrankCommentStatistics(playMvEntity.getVideoId());
            }
        }
        if (null != controller) {
            controller.refreshCommitComment(result, isReplyComment, errorMessage, entity);
        }
    }

    public void refreshCollectBtn(boolean result) {
        if (null != controller) {
            controller.refreshCollect(result);
        }
    }

    //更新评论列表
    public void refreshCommentList(int sort, boolean isClearHiddingComment) {
        if (null != controller) {
            controller.refreshCommentList(sort, isClearHiddingComment);
        }
    }

    /**
     * The next four methods forward to the vertical-slide listener and do nothing when none is
     * registered.
     */
    public void showSecondCommentEdit(String nickname, long commentId) {
        if (null != verticalListener) {
            verticalListener.showSecondCommentEdit(nickname, commentId);
        }
    }

    public void setMoreFloorPopVisiable() {
        if (null != verticalListener) {
            verticalListener.setMoreFloorPopVisiable();
        }
    }

    public void showMoreComment(CommentEntity commentEntity) {
        if (null != verticalListener) {
            verticalListener.showMoreComment(commentEntity);
        }
    }

    public void secondComment(String nickname, long commentId) {
        if (null != verticalListener) {
            verticalListener.toSecondComment(nickname, commentId);
        }
    }

    //获取当前播放歌曲的艺人信息
    public List<ArtistsEntity> getPlayingMvArtists() {
        // Returns the artists of the first entry matching playingId, or null when the list is
        // missing or has no match.
        if (null == playingMvList) {
            return null;
        }
        for (PlayEntity playEntity : playingMvList) {
            if (playEntity.getVideoId() == playingId) {
                return playEntity.getArtists();
            }
        }
        return null;
    }


    //播放器传过来的统计数据
    private long videoPlayTime;
    /**
     * Sent in the play statistics and both shop ad reports, so it should hold the current video's
     * URL before they run.
     */
    public String videoUrl;
    private UserPlayVideoActionEntity userPlayVideoAction;
    private List<Float> vrankPlayProgress; //用户视频播放进度
    private String vrankProgressSource; //播放进度的来源
    private VideoShopAdEntity shopAd;
    private ShopAdStatisticTask shopAdStatisticTask;
    private long shopAdStartTime;

    private VideoShopAdEntity shopAdMvRec;
    private ShopAdStatisticTask shopAdMvRecStatisticTask;
    private long shopAdMvRecStartTime;

    //控制器传过来的时间
    public void setPlayCurrentTime(long currentTime) {
        videoPlayTime = currentTime;
    }

    public void setVrankPlayProgress(List<Float> playProgress, String source) {
        vrankPlayProgress = playProgress;
        vrankProgressSource = source;
    }

    public UserPlayVideoActionEntity getUserPlayVideoActionEntity() {
        return userPlayVideoAction;
    }

    public List<Float> getVrankPlayProgress() {
        return vrankPlayProgress;
    }

    public long getVideoPlayTime() {
        return videoPlayTime;
    }

    public VideoShopAdEntity getVideoShopAdEntity() {
        return shopAd;
    }

    //上报用户播放状态
    public void staticUserPlayVideoAction() {
        if (null != userPlayVideoAction) {
            // The previous report task is released on every call that has an entity, even when no
            // new report is sent.
            if (null != userPlayActionRequest) {
                userPlayActionRequest.release();
            }
            if (0 != playingId) {
                if (null != videoDetail && userPlayVideoAction.getPlayTime() > 0) {
                    userPlayVideoAction.setType(videoDetail.getVideoSourceTypeName());
                    List<ArtistsEntity> artists = videoDetail.getArtists();
                    String aid = null;
                    if (null != artists && artists.size() > 0) {
                        StringBuilder tempAid = new StringBuilder();
                        for (int i = 0; i < artists.size(); i++) {
                            tempAid.append(artists.get(i).getArtistId());
                            if ((i + 1) < artists.size()) {
                                tempAid.append("-");
                            }
                        }
                        aid = tempAid.toString();
                    }
                    userPlayVideoAction.setAid(aid);
                    userPlayVideoAction.setVid(playingId + "");
                    userPlayActionRequest = new UserPlayActionTask(userPlayVideoAction);
                }
            }
            userPlayVideoAction = null;
        }
    }

    private UserPlayActionTask userPlayActionRequest;

    public void setVideoFrom(String videofrom) {
        videoFrom = videofrom;
    }

    /**
     * A blank type defaults from playVideoType: 2 gives "playlist" and any other value gives "mv".
     * Nothing is sent without a current play entity. Types 1 and 5 go out directly as a
     * StatisticsRequest; all others go to PlayStatistics. The parameter videoPlayTime, not the
     * field of the same name, supplies the duration.
     */
    public void statisticVideoPlay(int statisticType, String videoType, long videoPlayTime) {
        if (TextUtils.isEmpty(videoType)) {
            switch (playVideoType) {
                case 2:
                    videoType = "playlist";
                    break;
                case 1:
                default:
                    videoType = "mv";
                    break;
            }
        }
        if (null != playMvEntity) {
            StatisticsEntity statisticsEntity = new StatisticsEntity();
            statisticsEntity.setReqid(statisticType);
            statisticsEntity.setVid(String.valueOf(playMvEntity.isPlayDownloadedList() ? (playMvEntity.getVideoId() / 10) : playMvEntity.getVideoId()));
            statisticsEntity.setVna(playMvEntity.getTitle());

            statisticsEntity.setVtype(videoType);
            statisticsEntity.setVdur(videoPlayTime + "");
            statisticsEntity.setPver(DeviceInfo.getAppVersionName());
            statisticsEntity.setVurl(videoUrl);
            if (1 == statisticType || 5 == statisticType) {
                new StatisticsRequest(statisticType, statisticsEntity);
            } else {
                PlayStatistics.getInstance().statisticVideoPlay(statisticsEntity);
            }
        }
    }


    /**
     * Reports progress with the stored progress source and no origin. The report in
     * playMvEntitySuccess instead sends no source, zero progress and the videoFrom origin.
     */
    public void vrankPlayStatistic(float progress) {
        if (null == vrankStatistics) {
            vrankStatistics = new VrankStatisticsReporter();
        }
        if (null != playMvEntity) {
            vrankStatistics.getVrankPlayStatistics(
                    playMvEntity.isPlayDownloadedList() ? playMvEntity.getVideoId() / 10 : playMvEntity.getVideoId(),
                    vrankProgressSource, progress, null);
        }
    }


    /**
     * Duration is the time since the ad was shown. Example: shown at 1000 ms and reported at 4000
     * ms gives 3000. Nothing is sent once shopAd has been cleared by a new play or a new ad
     * request.
     */
    public void shopAdStatistic(String type){
        if(null != shopAdStatisticTask){
            shopAdStatisticTask.release();
        }
        if(null != shopAd) {
            shopAdStatisticTask = new ShopAdStatisticTask(shopAd.getReturnURL(), type, System.currentTimeMillis() - shopAdStartTime, videoUrl);
        }
    }


    /**
     * Same as shopAdStatistic, but for the recommended-video ad and its own start time.
     */
    public void shopAdMvRecStatistic(String type){
        if(null != shopAdMvRecStatisticTask){
            shopAdMvRecStatisticTask.release();
        }
        if(null != shopAdMvRec) {
            shopAdMvRecStatisticTask = new ShopAdStatisticTask(shopAdMvRec.getReturnURL(), type, System.currentTimeMillis() - shopAdMvRecStartTime, videoUrl);
        }
    }

    /**
     * With the list cleared, initPlayBtns disables both buttons in "顺序" mode, next and previous
     * select nothing, and getPlayingMvArtists returns null.
     */
    public void onlineMvTOPlayLocal(){
        playingMvList = null;
    }

}
