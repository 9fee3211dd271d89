/*
 * Runs video playback as a single shared controller: it starts background tasks for play data, MV
 * or playlist details, related lists, danmu, comments, shop ads and statistics, and receives their
 * results through the Success and Failed callbacks, which store the data and push it to the
 * registered VideoContorllerInterface. Most start methods release the previous task of the same
 * kind before creating a new one, so the newest request replaces the old. The fields playingId,
 * playListId, playVideoType and yPlayingMvList are shared by every path, and they drive the
 * prev/next buttons and navigation according to AppSettingYYT.getPlayMode(). cacheId and
 * cacheMvList hold the last related or playlist MV list, so a detail request for the same id
 * reuses it and sends no new list request. UI updates appear only after regVideoContorller;
 * unRegVideoContorller clears the interface, the task references and the playback state.
 */
package com.quaviro.videoplayer.controller;

import android.net.Uri;

import com.quaviro.AppSettingYYT;
import com.quaviro.statistics.VrankStatisticsHelper;
import com.quaviro.task.entity.ArtistsEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.task.entity.VideoShopAdEntity;
import com.quaviro.task.entity.model.VideoShopAdModel;
import com.quaviro.task.entity.videoplay.BarrageEntity;
import com.quaviro.task.entity.videoplay.CommentEntity;
import com.quaviro.task.entity.videoplay.PlayListDetailEntity;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.VideoDetailEntity;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.face.VideoContorllerInterface;
import com.quaviro.videoplayer.helper.DanmuSendHelper;
import com.quaviro.videoplayer.task.BarrageTask;
import com.quaviro.videoplayer.task.CommentSupportTask;
import com.quaviro.videoplayer.task.CreateCommentTask;
import com.quaviro.videoplayer.task.GetVideoCollectTask;
import com.quaviro.videoplayer.task.MostPeopleListTask;
import com.quaviro.videoplayer.task.PlayListAllMvListTask;
import com.quaviro.videoplayer.task.PlayListDetailTask;
import com.quaviro.videoplayer.task.PlayMvTask;
import com.quaviro.videoplayer.task.ShopAdStatisticTask;
import com.quaviro.videoplayer.task.ShopAdTask;
import com.quaviro.videoplayer.task.VideoDetailTask;
import com.quaviro.videoplayer.task.VideoStatisticTask;
import com.quaviro.videoplayer.utils.VideoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Mv播放控制器
 */
public class VideoContorller {

    /**
     * Receives every UI refresh. It is null until regVideoContorller and after
     * unRegVideoContorller, and each callback checks it, so results that arrive while nothing is
     * registered change no view.
     */
    private VideoContorllerInterface yVCInterface;
    private MostPeopleListTask      yMostPeopleListask;                                         //有多少人在看相关的列表
    private PlayListAllMvListTask   yPlayListAllMvListask;                                      //播放列表的所有MV列表，这个列表是用来连续播放的
    private PlayListDetailTask      yPlayListDetailTask;                                        //播放列表详情获取数据
    private VideoDetailTask         yVideoDetailTask;                                           //MV详情数据
    private PlayMvTask              yPlayMvTask;                                                //播放MV的数据
    private GetVideoCollectTask     yGetVideoCollectTask;                                       //获取收藏
    private CreateCommentTask       yCreateCommentTask;                                         //发表评论
    private CommentSupportTask      yCommentSupportTask;                                        //评论赞
    private BarrageTask             yBarrageTask;//弹幕列表
                                                         
    private ShopAdTask              yShopAdTask;                                                //获取商铺广告
    private ShopAdStatisticTask     yShopAdStatisticTask;                                       //上传统计
    private VideoStatisticTask      yVideoStatisticTask;                                        //MV播放统计

    private String                  yShareVideoPic;
    public  String                  videoUrl;                                                   //视频的url地址

    /**
     * A sentinel id passed to getbarrageList when the danmu button is shown. It names no video; it
     * means "load the id saved in tempDanmuId".
     */
    public static final int         QUERY_BY_SHOW_DANMU_BTN = -1;
    //视频弹幕id
    private int                     danmuKuId               = 0, tempDanmuId = 0;

    /**
     * playingId is the item being played: an MV id, or a playlist id until playListDetailSuccess
     * replaces it with the first video's id. cacheId is the id whose list sits in cacheMvList, and
     * -1 means nothing is cached.
     */
    private int                     playListId              = 0, firstMVId = 0, playingId = 0,
            cacheId = -1;
    private List<PlayEntity>        cacheMvList;                                                //缓存的列表
    private PlayMVEntity            playingPlayEntity;
    private VrankStatisticsHelper   yVrankStatisticsHelper;
    /**
     * Starts as MV type; each getPlayMV, getVideoDetail and getPlayListDetail overwrites it, and
     * isPlayMv, commentSupport and getShopAd branch on it.
     */
    private int                     playVideoType           = VideoPlayerActivity.VIDEO_TYPE_MV;

    private PlayListDetailEntity    yPlayListDetailEntity;
    private VideoDetailEntity       yVideoDetailEntity;
    private List<PlayEntity>        yPlayingMvList;                                             //当前播放列表
    private VideoShopAdEntity       yVideoShopAdEntity;
    /**
     * Set in getShopAdSuccess; shopAdStatistic subtracts it from the current time to report how
     * long the ad has been shown.
     */
    private long                    getShopAdTime;                                              //广告获取时间
    private long                    yPlayCurrentTime;                                           //播放的时间节点
    //vrank的播放进度
    private List<Float>             yPlayProgress;
    /**
     * Sent with the progress in vrankPlayStatistic; getPlayMV clears it for every new video.
     */
    private String                  vRankPlayKey;
    private String                  videoFrom;

    /**
     * The one instance created by getInstance; it keeps all playback state across screens until
     * unRegVideoContorller resets it.
     */
    private static VideoContorller  yInstance;

    //是否是  MV播放/播放列表播放
    public boolean isPlayMv() {
        return VideoPlayerActivity.VIDEO_TYPE_MV == playVideoType;
    }

    /**
     * 发送播放MV的任务
     * 
     * @param type
     *            MV还是播放列表的播放
     * @param yyt_id
     *            播放MV的id号
     */
    public void getPlayMV(int type, int yyt_id) {
        //清理弹幕相关的值
        changeMV();
        // The type and id are stored before any task starts, so initPlayBtns and
        // getPlayingMvArtists compare against the new id.
        playVideoType = type;
        playingId = yyt_id;
        //播放两个，只根据最后来更新
        if (yPlayMvTask != null) {
            // The older play task is released, so when two plays overlap, only the last request's
            // result updates the player.
            yPlayMvTask.release();
        }
        // For local videos the task also gets the current list, and the collect and danmu requests
        // use the id divided by 10; for example, id 12340 queries 1234.
        if (type == VideoPlayerActivity.VIDEO_TYPE_LOCAL) {
            //本地视频播放，获取收藏状态
            yPlayMvTask = new PlayMvTask(type, yyt_id, yPlayingMvList);
            if (yGetVideoCollectTask != null) {
                yGetVideoCollectTask.release();
            }
            yGetVideoCollectTask = new GetVideoCollectTask(yyt_id / 10);
            getbarrageList(yyt_id / 10);
        } else {
            //普通视频播放
            yPlayMvTask = new PlayMvTask(type, yyt_id);
        }
        if (yVCInterface != null) {
            // State 0 resets the play view before the new data arrives; playMvEntityFailed uses
            // state 1.
            yVCInterface.refreshPlayViewState(0, 0, 0);
        }
        //播放的时候，默认 不播放进度
        yPlayProgress = null;
        // Progress and key are cleared, so a vrankPlayStatistic for this video never sends the
        // previous video's key.
        vRankPlayKey = null;

        //清空广告数据
        yVideoShopAdEntity = null;
        // The MV type loads danmu by its own id here. The playlist type loads none at this point;
        // playMvEntitySuccess requests it once play data arrives.
        if (VideoPlayerActivity.VIDEO_TYPE_MV == type) {
            //普通视频播放的时候获取弹幕列表，否则获取视频播放的时候需要保存对应的Id
            getbarrageList(yyt_id);
        }
    }

    /**
     * 来自playListFragment的播放
     */
    public void getPlayMVByPlayList(int type, int yyt_id) {
        //清理弹幕相关的值
        changeMV();
        // Unlike getPlayMV, this leaves playVideoType as it was, so the type chosen by
        // getPlayListDetail stays in force.
        playingId = yyt_id;
        //播放两个，只根据最后来更新
        if (yPlayMvTask != null) {
            yPlayMvTask.release();
        }
        if (type == VideoPlayerActivity.VIDEO_TYPE_LOCAL) {
            //本地视频播放，获取收藏状态
            yPlayMvTask = new PlayMvTask(type, yyt_id, yPlayingMvList);
            if (yGetVideoCollectTask != null) {
                yGetVideoCollectTask.release();
            }
            yGetVideoCollectTask = new GetVideoCollectTask(yyt_id / 10);
        } else {
            //普通视频播放
            yPlayMvTask = new PlayMvTask(type, yyt_id);
        }
        if (yVCInterface != null) {
            yVCInterface.refreshPlayViewState(0, 0, 0);
        }
        //播放的时候，默认 不播放进度
        yPlayProgress = null;
        vRankPlayKey = null;
        //清空广告数据
        yVideoShopAdEntity = null;
        // Danmu is requested with the undivided id for every type, local included.
        getbarrageList(yyt_id);
    }

    //根据Uri播放视频
    public void getPlayMV(int type, Uri uri) {
        //清理弹幕相关的值
        changeMV();
        // playingId is not changed for a Uri play, so button state and navigation still refer to
        // the previous id.
        playVideoType = type;
        //播放两个，只根据最后来更新
        if (yPlayMvTask != null) {
            yPlayMvTask.release();
        }
        yPlayMvTask = new PlayMvTask(type, uri);
        if (yVCInterface != null) {
            yVCInterface.refreshPlayViewState(0, 0, 0);
        }
        //清空广告数据
        yVideoShopAdEntity = null;
    }

    public void getVideoDetail(int yyt_id) {
        // firstMVId is the id that videoDetailSuccess and mostPeopleSuccess match against. The
        // second task argument is 1 here and 2 in getVideoDetailByMostPeople.
        playVideoType = VideoPlayerActivity.VIDEO_TYPE_MV;
        showMvDetailViewLoading();
        firstMVId = yyt_id;
        if (yVideoDetailTask != null) {
            yVideoDetailTask.release();
        }
        yVideoDetailTask = new VideoDetailTask(yyt_id, 1);
    }

    //当前播放的MV的实体类
    public PlayMVEntity getPlayingMvEntity() {
        return playingPlayEntity;
    }

    //显示MV没有view的loading界面
    public void showMvDetailViewLoading() {
        if (yVCInterface != null) {
            yVCInterface.refreshMvDetailViewState(0, 0, 0, 0);
        }
    }

    /**
     * 获取弹幕列表
     * 
     * @param kuid
     */
    public void getbarrageList(int kuid) {
        //获取当前是否打开了弹幕
        if (DanmuSendHelper.getDanmu()) {
            // For example, with danmu off, getbarrageList(500) only stores tempDanmuId = 500. When
            // the button later calls with -1, kuid becomes 500 and tempDanmuId is cleared; 500
            // differs from danmuKuId, so a BarrageTask starts.
            if (QUERY_BY_SHOW_DANMU_BTN == kuid && 0 != tempDanmuId) {
                kuid = tempDanmuId;
                tempDanmuId = 0;
            }
            // Skips the request when kuid already equals danmuKuId, so the same video's danmu is
            // not loaded twice, for example by getPlayMV and then playMvEntitySuccess.
            if (QUERY_BY_SHOW_DANMU_BTN != kuid && kuid != danmuKuId) {
                danmuKuId = kuid;
                if (yBarrageTask != null) {
                    yBarrageTask.release();
                }
                yBarrageTask = new BarrageTask(kuid);
            }

        } else {
            tempDanmuId = kuid;
        }
    }

    /**
     * 清理弹幕相关的值
     */
    private void changeMV() {
        // Resetting danmuKuId to 0 lets the next getbarrageList start a task even for the same id
        // as before.
        tempDanmuId = 0;
        danmuKuId = 0;
    }

    //获取播放列表的详情，这里不请求MV列表
    public void getPlayListDetail(int playListId) {
        // playingId temporarily holds the playlist id; playListDetailSuccess recognises this and
        // switches to the first video.
        playVideoType = VideoPlayerActivity.VIDEO_TYPE_PLAYLIST;
        showMvDetailViewLoading();
        this.playListId = playListId;
        playingId = playListId;
        if (yPlayListDetailTask != null) {
            yPlayListDetailTask.release();
        }
        yPlayListDetailTask = new PlayListDetailTask(playListId);
    }

    //从相关列表中获取MV详情
    public void getVideoDetailByMostPeople(int id) {
        // firstMVId is left unchanged, so videoDetailSuccess still matches the cache against the
        // MV that was loaded first.
        playingId = id;
        initPlayBtns();
        if (yVideoDetailTask != null) {
            yVideoDetailTask.release();
        }
        yVideoDetailTask = new VideoDetailTask(id, 2);
    }

    /**
     * Neither the type nor the loading view changes here; the task also receives the video id to
     * start from.
     */
    public void getPlayListDetailByPlayList(int playListId, int yyt_id) {
        this.playListId = playListId;
        this.playingId = yyt_id;
        initPlayBtns();
        if (yPlayListDetailTask != null) {
            yPlayListDetailTask.release();
        }
        yPlayListDetailTask = new PlayListDetailTask(playListId, yyt_id);
    }

    ///获取有多少人在看相关的列表
    private void getMostPeopleList(int mvId) {
        // The pending related-list request is released, so only the newest MV's list is requested.
        if (yMostPeopleListask != null) {
            yMostPeopleListask.release();
        }
        yMostPeopleListask = new MostPeopleListTask(mvId);
    }

    //获取播放列表的所有MV
    private void getPlayListAllMv(int playListId) {
        // The pending playlist request is released before the new playlist id is requested.
        if (yPlayListAllMvListask != null) {
            yPlayListAllMvListask.release();
        }
        yPlayListAllMvListask = new PlayListAllMvListTask(playListId);
    }

    /**
     * 播放MV的Mv实体
     * 
     * @param playEntity
     */
    public void playMvEntitySuccess(PlayMVEntity playEntity) {
        // The stored entity is later used by comment statistics, vrankPlayStatistic,
        // statisticVideoPlay and single-mode replay.
        this.playingPlayEntity = playEntity;
        if (yVCInterface != null) {
            yVCInterface.refreshPlayMVData(playEntity);
        }
        // The helper is created lazily here and in other statistics paths; unRegVideoContorller
        // destroys it and sets it to null.
        if (null == yVrankStatisticsHelper) {
            yVrankStatisticsHelper = new VrankStatisticsHelper();
        }
        if (playEntity != null) {
            // Reports the play start with a null key, a progress of 0 and the source set by
            // setVideoFrom.
            yVrankStatisticsHelper.getVrankPlayStatistics(playEntity.getVideoId(), null, 0,
                    videoFrom);
        }
        //当是网络视频的时候，普通视频播放的时候获取弹幕列表，否则获取视频播放的时候需要保存对应的Id
        if (null != playEntity && !playEntity.isPlayDownloadedList() && 0 != playEntity.getVideoId()
                && playEntity.getVideoId() != danmuKuId) {
            // Danmu is requested only for entries that are not downloaded, have a non-zero id and
            // are not already loaded. This covers playlist plays, for which getPlayMV requests no
            // danmu.
            getbarrageList(playEntity.getVideoId());
        }
    }
    
    /**
     * 获取到数据后调用
     */
    public void videoDetailSuccess(VideoDetailEntity videoDetailEntity, int requestState) {
        // A cache hit happens when an earlier mostPeopleSuccess stored the list for this same
        // firstMVId. The entity then gets that list and no request is sent; otherwise the related
        // list is requested.
        if (firstMVId == cacheId) {
            videoDetailEntity.setMostPeopleVideos(cacheMvList);
        } else {
            getMostPeopleList(firstMVId);
        }
        // The related videos become the playing list, so the buttons and next/previous walk them.
        this.yPlayingMvList = videoDetailEntity.getMostPeopleVideos();
        this.yVideoDetailEntity = videoDetailEntity;
        // Buttons are refreshed only after the list is replaced, because their state depends on
        // playingId's position in it.
        initPlayBtns();
        if (yVCInterface != null) {
            yVCInterface.refreshVideoDetail(videoDetailEntity);
        }
        if (yVCInterface != null) {
            // State 2 marks a successful detail load; the failure callbacks use state 1.
            yVCInterface.refreshMvDetailViewState(2, 0, 0, 0);
        }
        //获取播放的广告
        if (null != videoDetailEntity
                && null != videoDetailEntity.getArtists()
                && videoDetailEntity.getArtists().size() > 0) {
            // Ads are requested only when the detail names at least one artist.
            getShopAd(videoDetailEntity.getArtists());
        }
    }

    /**
     * //获取播放列表详情成功
     * 
     * @param playListDetailEntity
     *            播放列表的详情
     * @param requestState
     *            请求状态
     * @param mvId
     *            从播放历史进来或者是从listActivity进来
     */
    public void playListDetailSuccess(int tempPlayListId, PlayListDetailEntity playListDetailEntity, int requestState,
            int mvId) {
        // A null entity is ignored entirely; the UI is not refreshed.
        if (playListDetailEntity != null) {
            // playingId equals the playlist id only right after getPlayListDetail. For example,
            // getPlayListDetail(77) sets playingId to 77, and a detail for list 77 with videos
            // [1001, ...] makes playingId 1001 and saves 1001 to the history.
            if (playingId == playListDetailEntity.getPlayListId()
                    && playListDetailEntity.getPlayListVideos() != null
                    && playListDetailEntity.getPlayListVideos().size() > 0) {
                //说明是播放列表的第一个MV，按理说以后第一个也是播放列表歌曲的第一个
                playingId = playListDetailEntity.getPlayListVideos().get(0).getVideoId();
                //从播放列表进来，保存播放列表的第一首歌给播放历史
                VideoUtil.savePlayHistoryByPlayList(playListDetailEntity.getPlayListVideos().get(0));
            } else if (0 != mvId) {
                //从播放历史进来
                if (playListDetailEntity.getPlayListVideos() != null
                        && playListDetailEntity.getPlayListVideos().size() > 0) {
                    // Every entry whose id matches mvId is saved, so a video that appears twice is
                    // saved twice.
                    for (PlayEntity playEntity : playListDetailEntity.getPlayListVideos()) {
                        if (playEntity.getVideoId() == mvId) {
                            VideoUtil.savePlayHistoryByPlayList(playEntity);
                        }
                    }
                }
            }
            // The same cache reuse as videoDetailSuccess, keyed by the playlist id instead of an
            // MV id.
            if (tempPlayListId == cacheId) {
                playListDetailEntity.setPlayListVideos(cacheMvList);
            } else {
                getPlayListAllMv(tempPlayListId);
            }
            // The list is taken from the entity after any cache substitution, and only then are
            // the buttons recomputed.
            this.yPlayingMvList = playListDetailEntity.getPlayListVideos();
            initPlayBtns();
            this.yPlayListDetailEntity = playListDetailEntity;
            if (yVCInterface != null) {
                yVCInterface.refreshPlayListDetail(playListDetailEntity);
            }
            if (yVCInterface != null) {
                yVCInterface.refreshMvDetailViewState(2, 0, 0, 0);
            }
            //获取播放的广告
            if (null != playListDetailEntity
                    && null != playListDetailEntity.getArtists()
                    && playListDetailEntity.getArtists().size() > 0) {
                getShopAd(playListDetailEntity.getArtists());
            }
        }
    }

    /**
     * 播放列表的歌单的成功回调
     * 
     * @param playList
     */
    public void playListAllMvSuccess(int tempPlayListId, List<PlayEntity> playList) {
        // Results for a playlist other than the current detail task's request id are dropped, so a
        // slow old response cannot replace the list.
        if (yPlayListDetailTask != null && tempPlayListId == yPlayListDetailTask.getRequestId()) {
            cacheId = tempPlayListId;
            cacheMvList = playList;
            // The playing list and buttons change only while a UI is registered; the cache is
            // filled in either case.
            if (yVCInterface != null) {
                this.yPlayingMvList = playList;
                initPlayBtns();
                yVCInterface.refreshVideoHScrollMvList(false, playList);
            }
        }
    }

    /**
     * 该列表只在请求成功的时候设置更新 右侧的画廊列表
     * 
     * @param playList
     */
    public void mostPeopleSuccess(int tempPlayListId, List<PlayEntity> playList) {
        // Caches and shows the list only when it belongs to the MV that getVideoDetail loaded. For
        // the MV type, yPlayingMvList is not touched here.
        if (yVideoDetailTask != null && tempPlayListId == firstMVId) {
            cacheId = tempPlayListId;
            cacheMvList = playList;
            if (yVCInterface != null) {
                yVCInterface.refreshVideoHScrollMvList(true, playList);
            }
        }
        //播放本地视频的时候，把该列表作为播放列表
        if (yVCInterface != null && VideoPlayerActivity.VIDEO_TYPE_LOCAL == playVideoType) {
            this.yPlayingMvList = playList;
            yVCInterface.refreshVideoHScrollMvList(true, playList);
        }
        initPlayBtns();
    }

    /**
     * 弹幕列表获取成功
     * 
     * @param barrageList
     *            弹幕列表
     * @param kuid
     *            弹幕所属的视频id
     */
    public void barrageListSuccess(ArrayList<BarrageEntity> barrageList, int kuid) {
        // Stale lists whose kuid differs from danmuKuId, such as a list for a video left before
        // the response, are dropped.
        if (yBarrageTask != null && yVCInterface != null && danmuKuId == kuid) {
            //更新UI弹幕列表
            yVCInterface.refreshBarrage(barrageList);
        }

    }

    //获取当前MV或Mv列表所属的歌手
    public List<ArtistsEntity> getPlayingMvArtists() {
        // A linear search of the playing list for playingId. It returns null when there is no list
        // or no match.
        if (yPlayingMvList != null) {
            for (PlayEntity playEntity : yPlayingMvList) {
                if (playEntity.getVideoId() == playingId) {
                    return playEntity.getArtists();
                }
            }
        }
        return null;
    }

    public void playMvEntityFailed(int error, int errorCode) {
        if (yVCInterface != null) {
            yVCInterface.refreshPlayViewState(1, error, errorCode);
        }
    }

    /**
     * 获取数据失败后调用
     */
    public void videoDetailFailed(int error, int errorCode) {
        if (yVCInterface != null) {
            yVCInterface.refreshMvDetailViewState(1, error, errorCode, -1);
        }
    }

    /**
     * 收藏状态
     */
    public void refreshCollectBtn(boolean isCollect) {
        if (yVCInterface != null) {
            yVCInterface.refreshCollect(isCollect);
        }
    }

    //获取播放列表详情失败
    public void playListDetailFailed(int error, int errorCode, int videoId) {
        if (yVCInterface != null) {
            yVCInterface.refreshMvDetailViewState(1, error, errorCode, videoId);
        }
    }

    //播放列表的歌单的失败回调
    public void playListAllMvFailed() {
    }

    //获取有多少人再看相关的MV
    public void mostPeopleFailed() {
    }

    /**
     * 发布新评论
     * 
     * @param yyt_id
     * @param commentId
     * @param isSecondEdit
     * @param atmsg
     */
    public void createComment(boolean isMv, int yyt_id, long commentId, boolean isSecondEdit, String atmsg) {
        if (yCreateCommentTask != null) {
            yCreateCommentTask.release();
        }
        yCreateCommentTask = new CreateCommentTask(isMv, yyt_id, commentId, isSecondEdit, atmsg);
    }

    /**
     * 评论点赞
     * 
     * @param commentId
     */
    public void commentSupport(long commentId) {
        if (yCommentSupportTask != null) {
            yCommentSupportTask.release();
        }
        // The MV type likes a comment under the playing MV id; any other type uses the playlist
        // id.
        if (playVideoType == VideoPlayerActivity.VIDEO_TYPE_MV) {
            yCommentSupportTask = new CommentSupportTask(playingId, commentId);

        } else {
            yCommentSupportTask = new CommentSupportTask(playListId, commentId);
        }
    }

    /**
     * 刷新评论,
     */
    public void refreshCommentList(int yyt_id, boolean ismv) {
        if (yVCInterface != null) {
            yVCInterface.refreshCommentList(yyt_id, ismv);
        }
    }

    /**
     * 刷新评论评论请求
     */
    public void refreshCommitComment(boolean isSuccess, boolean isSecondEdit, String errorMessage,
            CommentEntity createCommentEntity) {
        // The vrank comment statistic is sent only for a successful comment while the type is MV
        // and play data exists.
        if (isSuccess && isPlayMv()) {
            if (null == yVrankStatisticsHelper) {
                yVrankStatisticsHelper = new VrankStatisticsHelper();
            }
            if (null != playingPlayEntity) {
                //评论
                yVrankStatisticsHelper.getVrankCommentStatistics(playingPlayEntity.getVideoId());
            }
        }
        if (yVCInterface != null) {
            yVCInterface.refreshCommitComment(isSuccess, isSecondEdit, errorMessage, createCommentEntity);
        }
    }

    /**
     * 刷新评论点赞
     */
    public void refreshCommentSupport(boolean isSuccess, String errorMessage, long commentId) {
        if (yVCInterface != null) {
            yVCInterface.refreshCommentSupport(isSuccess, errorMessage, commentId);
        }
    }

    /**
     * 初始化上一首下一首按钮
     */
    public void initPlayBtns() {
        // Under the mode matched by this literal, the buttons follow the position. For a list of
        // 3, index 1 gives (true, true) and index 2 gives (true, false). Index 0 or not found (-1)
        // gives (false, true). Every other mode enables both buttons.
        String playCount = AppSettingYYT.getPlayMode();
        if ("\u987a\u5e8f".equals(playCount)) {
            //顺序播放
            if (yPlayingMvList != null && yPlayingMvList.size() > 0) {
                int currentPosition = -1;
                // The loop does not stop at the first match, so if playingId appears more than
                // once, the last index decides.
                for (int i = 0; i < yPlayingMvList.size(); i++) {
                    if (yPlayingMvList.get(i).getVideoId() == playingId) {
                        currentPosition = i;
                    }
                }
                if (currentPosition <= 0) {
                    if (yVCInterface != null) {
                        yVCInterface.refreshPlayBtns(false, true);//不能点击上一首，能点击下一首
                    }
                } else if (currentPosition < yPlayingMvList.size() - 1) {
                    if (yVCInterface != null) {
                        yVCInterface.refreshPlayBtns(true, true);
                    }
                } else {
                    if (yVCInterface != null) {
                        yVCInterface.refreshPlayBtns(true, false);////不能点击下一首，能点击上一首
                    }
                }
            } else {
                //置无法播放上一首或下一首
                if (yVCInterface != null) {
                    yVCInterface.refreshPlayBtns(false, false);
                }
            }
        } else {
            //单曲播放或者是列表播放的可以播放上一首或下一首
            if (yVCInterface != null) {
                yVCInterface.refreshPlayBtns(true, true);
            }
        }
    }

    /**
     * 随机播放
     * 
     * @param prePosition
     */
    private int getRendomPosition(int prePosition, int listSize) {
        // A list of 1 always gives 0, and a list of 2 gives the other index; with prePosition -1,
        // it gives 0. Larger lists draw until the result differs from prePosition; for example,
        // with size 5 and pre 2, any value but 2. When prePosition is -1, the first draw is taken.
        int position = 0;
        switch (listSize) {
            case 1:
                position = 0;
                break;
            case 2:
                if (prePosition == 0) {
                    position = 1;
                } else {
                    position = 0;
                }
                break;
            default:
                position = prePosition;
                while (position == prePosition) {
                    Random r1 = new Random();
                    position = r1.nextInt(listSize);
                }
                break;
        }
        return position;
    }

    /**
     * 播放下一首
     */
    public void playNextVideo() {
        // The chosen entity may be null, for example at the end of the list; it is passed as is,
        // together with the type and playListId.
        VideoUtil.clickVideoHScrollVideoList(isPlayMv(), getNextOrPreviousEntity(true), playListId);
    }

    /**
     * 播放上一首
     */
    public void playPreviousVideo() {
        VideoUtil.clickVideoHScrollVideoList(isPlayMv(), getNextOrPreviousEntity(false), playListId);
    }

    /**
     * 双层检测懒汉式获取实例
     */
    public static VideoContorller getInstance() {
        // Created on first use; the null check is repeated inside the lock before the instance is
        // built.
        if (yInstance == null) {
            synchronized (VideoContorller.class) {
                if (yInstance == null) {
                    synchronized (VideoContorller.class) {
                        yInstance = new VideoContorller();
                    }
                }
            }
        }
        return yInstance;
    }

    private PlayEntity getNextOrPreviousEntity(boolean isNext) {
        // Works on a snapshot, so a setPlayingMvList call during the walk does not shift the
        // indexes used here.
        ArrayList<PlayEntity> copyPlayingMvList = new ArrayList<PlayEntity>();
        if (yPlayingMvList != null && yPlayingMvList.size() > 0) {
            copyPlayingMvList.addAll(yPlayingMvList);
        }
        String playCount = AppSettingYYT.getPlayMode();
        if (copyPlayingMvList != null && copyPlayingMvList.size() > 0) {
            int currentPosition = -1;
            int length = copyPlayingMvList.size();
            // Unlike initPlayBtns, this stops at the first match.
            for (int i = 0; i < length; i++) {
                PlayEntity playEntity = copyPlayingMvList.get(i);
                if (playEntity.getVideoId() == playingId) {
                    currentPosition = i;
                    break;
                }
            }
            // In this mode the current entity is replayed through VideoUtil directly, and the
            // method then falls through to return null.
            if ("\u5355\u66f2".equals(playCount)) {
                //重新播放
                VideoUtil.clickVideoHScrollVideoList(isPlayMv(), playingPlayEntity, playListId);
            } else if ("\u5faa\u73af".equals(playCount))//循环播放
            {
                // Wraps around. With a list of 4, next from 3 gives 0 and previous from 0 gives 3.
                // If not found (-1), next gives index 0, and previous gives -2 and so takes the
                // last entry.
                if (isNext) {
                    currentPosition++;
                    if (currentPosition < length) {
                        return copyPlayingMvList.get(currentPosition);
                    } else {
                        return copyPlayingMvList.get(0);
                    }
                } else {
                    currentPosition--;
                    if (currentPosition >= 0) {
                        return copyPlayingMvList.get(currentPosition);
                    } else {
                        return copyPlayingMvList.get(length - 1);
                    }
                }
            } else if ("\u987a\u5e8f".equals(playCount))//顺序播放
            {
                // Returns null at either end with no wrap. If not found, next gives index 0 and
                // previous takes the last entry.
                if (isNext) {
                    if (currentPosition == length - 1) {
                        return null;
                    } else {
                        currentPosition++;
                        if (currentPosition < length) {
                            return copyPlayingMvList.get(currentPosition);
                        } else {
                            return copyPlayingMvList.get(0);
                        }
                    }
                } else {
                    if (currentPosition == 0) {
                        return null;
                    } else {
                        currentPosition--;
                        if (currentPosition >= 0) {
                            return copyPlayingMvList.get(currentPosition);
                        } else {
                            return copyPlayingMvList.get(length - 1);
                        }
                    }
                }
            } else if ("\u968f\u673a".equals(playCount))//随机播放
            {
                // Picks a random index other than the current one, using getRendomPosition.
                int position = getRendomPosition(currentPosition, length);
                return copyPlayingMvList.get(position);
            }
        }
        // Null when the list is empty or the play mode matches none of the literals.
        return null;
    }

    /**
     * Kept until the next getPlayMV or getPlayMVByPlayList clears both values.
     */
    public void setVrankPlayProgress(List<Float> progress, String vrankPlayKey) {
        this.yPlayProgress = progress;
        this.vRankPlayKey = vrankPlayKey;
    }

    public List<Float> getVrankPlayProgress() {
        return yPlayProgress;
    }

    /**
     * 设置视频类型，便于vrankTask统计
     * 
     * @param videoFrom
     */
    public void setVideoFrom(String videoFrom) {
        this.videoFrom = videoFrom;
    }

    //播放完成
    public void vrankPlayStatistic(float progress) {
        // Unlike the start report in playMvEntitySuccess, this passes the stored key and the real
        // progress, with a null source.
        if (null == yVrankStatisticsHelper) {
            yVrankStatisticsHelper = new VrankStatisticsHelper();
        }
        if (null != playingPlayEntity) {
            yVrankStatisticsHelper.getVrankPlayStatistics(playingPlayEntity.getVideoId(), vRankPlayKey, progress, null);
        }
    }

    public String getyShareVideoPic() {
        return yShareVideoPic;
    }

    public void setyShareVideoPic(String yShareVideoPic) {
        this.yShareVideoPic = yShareVideoPic;
    }

    public void getShopAd(List<ArtistsEntity> artists) {
        // Local videos get no shop ad. The old ad is cleared first, so getVideoShopAdEntity
        // returns null until the new one arrives.
        if (playVideoType != VideoPlayerActivity.VIDEO_TYPE_LOCAL) {
            yVideoShopAdEntity = null;
            if (yShopAdTask != null) {
                yShopAdTask.release();
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < artists.size(); i++) {
                if (i != 0) {
                    builder.append("|");
                }
                // Artist ids are joined with "|"; for example, ids 12 and 34 give "12|34". This
                // needs a non-null list, which both callers check for.
                builder.append(artists.get(i).getArtistId() + "");
            }
            yShopAdTask = new ShopAdTask(builder.toString());
        }
    }

    public void getShopAdSuccess(VideoShopAdModel videoShopAdModel) {
        if (yVCInterface != null && videoShopAdModel != null) {
            // The time is set first and the entity stored before shopAdStatistic, because that
            // method sends nothing while yVideoShopAdEntity is null.
            getShopAdTime = System.currentTimeMillis();
            yVideoShopAdEntity = videoShopAdModel.getData();
            yVCInterface.refreshShopAdBtn(videoShopAdModel.getData());
            shopAdStatistic("pvuv");
        }
    }

    public void getShopAdFailed() {
        if (yVCInterface != null) {
            // A null ad tells the UI there is no ad button to show.
            yVCInterface.refreshShopAdBtn(null);
        }
    }

    public VideoShopAdEntity getVideoShopAdEntity() {
        return yVideoShopAdEntity;
    }

    /**
     * 广告统计 pvuv表示请求成功
     * 
     * @param statisticsType
     */
    public void shopAdStatistic(String statisticsType) {
        if (yShopAdStatisticTask != null) {
            yShopAdStatisticTask.release();
        }
        // The elapsed time is measured from getShopAdTime; a click 5000 ms after the ad arrived
        // reports 5000. No task is created while there is no ad.
        if (null != yVideoShopAdEntity) {
            yShopAdStatisticTask = new ShopAdStatisticTask(yVideoShopAdEntity.getReturnURL(), statisticsType,
                    System.currentTimeMillis() - getShopAdTime, videoUrl);
        }
    }

    /**
     * MV统计
     * 
     * @param reqid
     *            请求id
     * @param bitrate
     *            检测请求mv的bitrate
     * @param endplay
     *            视频播放是否完整
     * @param buffcount
     *            mv缓冲次数
     * @param sta
     *            服务器返回码
     */
    public void statisticVideoPlay(int reqid, int bitrate, int endplay, int buffcount, int sta) {
        if (yVideoStatisticTask != null) {
            yVideoStatisticTask.release();
        }
        // The playing entity's id and title are sent with the current videoUrl; nothing is sent
        // before play data exists.
        if (null != playingPlayEntity) {
            yVideoStatisticTask = new VideoStatisticTask(reqid, playingPlayEntity.getVideoId(),
                    playingPlayEntity.getTitle(), videoUrl, bitrate, endplay, buffcount, sta);
        }
    }

    /**
     * Replaces any earlier receiver; only one UI gets callbacks at a time.
     */
    public void regVideoContorller(VideoContorllerInterface videoContorllerInterface) {
        yVCInterface = videoContorllerInterface;
    }

    public void unRegVideoContorller() {
        // The UI and all task references are cleared, and the ids return to their start values
        // (cacheId to -1). playVideoType, the danmu ids, ad data, progress and videoUrl keep their
        // values.
        yVCInterface = null;
        yPlayMvTask = null;
        yVideoDetailTask = null;
        yPlayListDetailTask = null;
        yMostPeopleListask = null;
        yPlayListAllMvListask = null;
        yGetVideoCollectTask = null;
        yCreateCommentTask = null;
        yCommentSupportTask = null;
        yBarrageTask = null;
        playListId = 0;
        firstMVId = 0;
        playingId = 0;
        cacheId = -1;
        cacheMvList = null;
        playingPlayEntity = null;
        if (yVrankStatisticsHelper != null) {
            // The helper is destroyed and set to null, so the next statistics call creates a fresh
            // one.
            yVrankStatisticsHelper.onDestory();
        }
        yVrankStatisticsHelper = null;
        yPlayMvTask = null;
        yPlayListDetailEntity = null;
        yVideoDetailEntity = null;
        yPlayingMvList = null;
    }

    public int getPlayingId() {
        return playingId;
    }

    public int getPlayListId() {
        return playListId;
    }

    public int getPlayVideoType() {
        return playVideoType;
    }

    public PlayListDetailEntity getPlayListDetailEntity() {
        return yPlayListDetailEntity;
    }

    public VideoDetailEntity getyVideoDetailEntity() {
        return yVideoDetailEntity;
    }

    public List<PlayEntity> getPlayingMvList() {
        return yPlayingMvList;
    }

    /**
     * Replaces the list used for buttons and navigation, but does not call initPlayBtns itself.
     */
    public void setPlayingMvList(List<PlayEntity> mPlayingMvList) {
        this.yPlayingMvList = mPlayingMvList;
    }

    /**
     * 0 after changeMV until getbarrageList starts a BarrageTask for some id.
     */
    public int getDanmuId() {
        return danmuKuId;
    }

    /**
     * Returns only what setPlayCurrentTime stored; the controller never updates this value itself.
     */
    public long getVideoPlayTime() {
        return yPlayCurrentTime;
    }

    public void setPlayCurrentTime(long yPlayCurrentTime) {
        this.yPlayCurrentTime = yPlayCurrentTime;
    }
}
