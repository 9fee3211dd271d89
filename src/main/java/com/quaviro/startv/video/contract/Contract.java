/*
 * Defines the two interfaces the video screen's presenter and view talk through. The presenter
 * also follows Lifecycle. It loads data for a video id, receives task results through querySuccess
 * and queryFailed, and then drives playback. The view gives back its hosting activity, task key
 * and callback, and offers the UI hooks the presenter calls, from loading a VideoInfo through
 * preparing and starting play to live status, ads and network warnings.
 */
package com.quaviro.startv.video.contract;

import android.content.Intent;

import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.startv.VideoDetailEntity;
import com.quaviro.startv.video.entity.VideoInfo;
import com.quaviro.ui.activity.basic.BaseActivity;

/**
 * view与presenter的联络站
 */
public interface Contract {

    public interface Presenter extends Lifecycle {
        /**
         * 获取视频id
         */
        long getVideoId();

        /**
         * 尝试加载数据
         */
        void tryLoadData();

        /**
         * 根据数据进行播放
         */
        void accordingDataToPlayVideo();

        /**
         * These result hooks take the same arguments as TaskCallback's query methods, but
         * queryFailed here returns a boolean.
         */
        boolean queryFailed(int id, int arg1, int arg2, Object obj);
        void querySuccess(int id, int arg1, int arg2, Object obj);

        void reload(long id);

        void statisticsPlay(int type, long id);
    }

    public interface View {
        BaseActivity getBaseActivity();
        /**
         * The view supplies the TaskKey and TaskCallback pair that a request needs, the same pair
         * ApiRequests.starTvRoomDetail takes in PlayerControllerView.
         */
        TaskKey getTaskHolder();
        TaskCallback getTaskListener();
        Intent getLiveIntent();

        void setScreenSecure();
        void onLoadVideo(VideoInfo videoInfo, int loadType);
        void releasePlayer();
        void processLiveStatus(int status);
        void onPreparePlay(String playUrl);
        void onStartPlay();
        void onResetPlayVideo();
        void onLiveStreamEnd();
        void showLiveNotices(long videoId, String url);
        void loadAd(long videoId, int type);
        void showTo4GNetworkWarnDialog();
        void dismissPayWarnDialog();

        void updateRoomStateUI(VideoDetailEntity entity);

        void pausePlay();
        void showProgressBar();

        void onHideNetworkWarn();
        void onShowNetworkWarn();
    }

}
