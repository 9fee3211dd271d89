/*
 * Keeps a bounded set of VideoPlayer instances, keyed by list position, so nearby vertical videos
 * are already loading when the user scrolls to them. initParams sets the capacity.
 * obtainMediaPlayer returns the player for the shown position, creating one if needed, and
 * insertMediaPlayers preloads up to two neighbours on each side. Insert and remove keep
 * playingPositions, players and the size maps in step, and a full pool releases the held position
 * farther from the new one. All players share one set of listeners, which forward readiness, size
 * and failure to a single PlayStateListener.
 */
package com.quaviro.verticalvideo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer.YYTErrorCatchListener;
import com.quaviro.YytApplication;
import com.quaviro.statistics.PlayStatistics;
import com.quaviro.task.entity.VerticalVideoDataEntity;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CryptoUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.videolib.VideoPlayer;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.IdleListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;
import com.quaviro.videolib.exoplayer.listener.PreparingListener;
import com.quaviro.videolib.exoplayer.listener.VideoSizeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能描述：视频播放器池
 */
public class VideoPlayerPool {
    /**
     * Holds the positions that currently own a player. Its size is compared against capacity, and
     * its entries must match the keys of players.
     */
    private List<Integer> playingPositions = new ArrayList<Integer>();
    private HashMap<Integer, Integer> videoWidths = new LinkedHashMap<Integer, Integer>();
    private HashMap<Integer, Integer> videoHeights = new LinkedHashMap<Integer, Integer>();
    /**
     * Starts at 0. initParams must set it before any player is inserted, and from then on it is at
     * least 1.
     */
    private int capacity;
    /**
     * minPosition and maxPosition are scratch values for the eviction search in insertMediaPlayer,
     * recomputed on every insert into a full pool.
     */
    private int minPosition;
    private int maxPosition;
    private PlayStateListener playStateListener;
    private VideoPlayer currentMediaPlayer;
    private HashMap<Integer, VideoPlayer> players = new LinkedHashMap<Integer, VideoPlayer>();
    private Context context;

    public VideoPlayerPool(Context context) {
        this.context = context;
    }

    /**
     * Returns the new player, or null when index already owns one. The class-wide lock is the same
     * one obtainMediaPlayer holds, so entering it again from there is re-entrant.
     */
    private VideoPlayer insertMediaPlayer(int index, String url, int progress, String key) {
        VideoPlayer mediaPlayer = null;
        synchronized (VideoPlayerPool.class) {
            if (playingPositions.size() < capacity) {
                if (!playingPositions.contains(index)) {
                    mediaPlayer = new VideoPlayer(context);
                    setVideoListener(mediaPlayer);
                    // A new player starts only when a url is given. With an empty url it is still
                    // registered in the pool but left idle.
                    if (!TextUtils.isEmpty(url) && !mediaPlayer.isPlaying()) {
                        String relUrl = CryptoUtils.UrlDecoder.decoderUrl(url, key);
                        mediaPlayer.playVideo(progress, YytApplication.getApplication().getStreamProxyUrl(relUrl), 3, 0L, false);
                    }
                    players.put(index, mediaPlayer);
                    playingPositions.add(index);
                }
            } else {
                // When the pool is full, the lowest and highest held positions are found, and
                // whichever is farther from index is evicted; a tie evicts the highest. With
                // positions [2, 3, 4] and index 5, |2-5|=3 > |4-5|=1, so 2 goes. With index 1, 1 >
                // 3 is false, so 4 goes.
                if (!playingPositions.contains(index)) {
                    // 池已满时，替换离当前位置最远的播放器
                    minPosition = playingPositions.get(0);
                    maxPosition = playingPositions.get(0);
                    for (int i = 0; i < playingPositions.size(); i++) {
                        if (playingPositions.get(i) < minPosition) {
                            minPosition = playingPositions.get(i);
                        }
                        if (playingPositions.get(i) > maxPosition) {
                            maxPosition = playingPositions.get(i);
                        }
                    }

                    // As in the non-full branch, the url is passed with key through decoderUrl and
                    // then getStreamProxyUrl before playback.
                    String relUrl = CryptoUtils.UrlDecoder.decoderUrl(url, key);
                    String rtmpUrl = YytApplication.getApplication().getStreamProxyUrl(relUrl);
                    if (Math.abs(minPosition - index) > Math.abs(maxPosition - index)) {
                        mediaPlayer = removeAndInsertMediaPlayer(index, rtmpUrl, progress, minPosition);//创建
                    } else {
                        mediaPlayer = removeAndInsertMediaPlayer(index, rtmpUrl, progress, maxPosition);//创建
                    }
                }
            }
            return mediaPlayer;
        }
    }

    /**
     * 功能描述：释放视频播放器
     */
    private void releaseMediaPlayer(VideoPlayer mediaPlayer){
        // Every listener is cleared before releaseViews, so a released player can no longer call
        // back into the shared PlayStateListener.
        mediaPlayer.setYYYTErrorListener(null);
        mediaPlayer.setOnIdleListener(null);
        mediaPlayer.setOnReadyListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnPreparingListener(null);
        mediaPlayer.setOnGetVideoSizeListener(null);
        mediaPlayer.releaseViews();
    }

    /**
     * Evicts the player at position along with its recorded sizes, then starts a new player at
     * index. url is used as given, so callers pass the already processed url.
     */
    private VideoPlayer removeAndInsertMediaPlayer(int index, String url, int progress, int position) {
        VideoPlayer mediaPlayer = null;
        if (players != null) {
            mediaPlayer = players.get(position);
            //调用move移除
            if (mediaPlayer != null) {
                releaseMediaPlayer(mediaPlayer);
            }
            //移除引用
            players.remove(position);
            videoWidths.remove(position);
            videoHeights.remove(position);

            //调用新建
            VideoPlayer newMediaPlayer = new VideoPlayer(context);
            setVideoListener(newMediaPlayer);
            players.put(index, newMediaPlayer);
            // The cast to Integer makes List.remove delete the matching value rather than the
            // element at that list index.
            playingPositions.remove((Integer) position);
            playingPositions.add(index);
            newMediaPlayer.playVideo(progress, url, 3, 0L, false);
            mediaPlayer = newMediaPlayer;
        }
        return mediaPlayer;
    }

    private void setVideoListener(VideoPlayer newMediaPlayer) {
        newMediaPlayer.setYYYTErrorListener(errorListener);
        newMediaPlayer.setOnIdleListener(idleListener);
        newMediaPlayer.setOnReadyListener(readyListener);
        newMediaPlayer.setOnCompletionListener(completionListener);
        newMediaPlayer.setOnPreparingListener(preparingListener);
        newMediaPlayer.setOnGetVideoSizeListener(videoSizeListener);
    }

    /**
     * An idle player is reported as a failed play. The no-network toast and log are added only
     * when the network is down.
     */
    private IdleListener idleListener = new IdleListener() {
        @Override
        public void onIdle(boolean playBackPosition) {
            if(!NetworkUtils.isNetValid()) {
                ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
                AppLogger.LogMessage("net_no_connection", "\n onGetError:" + playBackPosition + "url:" + PlayStatistics.getInstance().getVideoUrl());
            }
            if (playStateListener != null) {
                playStateListener.onPlayFailed();
            }
        }
    };

    private YYTErrorCatchListener errorListener = new YYTErrorCatchListener() {
        @Override
        public void onGetError(String s) {

        }
    };

    private PlayReadyListener readyListener = new PlayReadyListener() {
        @Override
        public void onPlayReady(boolean readyRespond) {
            if (readyRespond && playStateListener != null) {
                playStateListener.onStartPlay();
            }
        }
    };

    private CompletionListener completionListener = new CompletionListener() {
        @Override
        public void onCompletion(boolean completion) {
            // Completion from any pooled player restarts currentMediaPlayer from 0 if it is
            // playing, which loops the shown video.
            if (completion) {
                if (currentMediaPlayer != null && currentMediaPlayer.isPlaying()) {
                    currentMediaPlayer.seekTo(0L);
                    currentMediaPlayer.start();
                }
            }
        }
    };

    private PreparingListener preparingListener = new PreparingListener() {
        @Override
        public void onPreparing(boolean playReadyRespond) {

        }
    };


    /**
     * Sizes are forwarded here, not stored. videoWidths and videoHeights are filled only through
     * insertMediaPlaySize.
     */
    private VideoSizeListener videoSizeListener = new VideoSizeListener() {
        @Override
        public void onVideoSize(int width, int height) {
            if (playStateListener != null) {
                playStateListener.onGetVideoSize(width, height);
            }
        }
    };


    public void destroyPool() {
        // Players are released before the context is cleared. Capacity and the PlayStateListener
        // are kept.
        updateMediaplayer();
        this.context = null;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it alters the pool's
     * bookkeeping.
     */
    public List<Integer> getList() {
        return playingPositions;
    }

    public VideoPlayer getTargetMediaPlayer(int index) {
        return players.get(index);
    }

    /**
     * Returns 0 when no height has been recorded for index; getVideoWidth does the same for
     * widths.
     */
    public int getVideoHeight(int index) {
        if (videoHeights != null) {
            if (videoHeights.get(index) != null) {
                return videoHeights.get(index);
            }
        }
        return 0;
    }

    public int getVideoWidth(int index) {
        if (videoWidths != null) {
            if (videoWidths.get(index) != null) {
                return videoWidths.get(index);
            }
        }
        return 0;
    }

    /**
     * 功能描述：初始化参数
     */
    public void initParams(Context context, int capacity) {
        this.context = context;
        if (capacity < 1) {
            this.capacity = 1;
        } else {
            this.capacity = capacity;
        }
    }


    public void insertMediaPlaySize(int index, int playWidth, int playHeight) {
        videoWidths.put(index, playWidth);
        videoHeights.put(index, playHeight);
    }

    /**
     * Preloads, at progress 0, the next two and previous two positions that exist in the list,
     * leaving index itself to obtainMediaPlayer. Index 3 with 5 entries inserts 4, then 2 and 1,
     * since 5 is past the end. Index 1 inserts 2, 3 and 0. In a full pool, each eviction is
     * measured from the neighbour being inserted, not from index.
     */
    public void insertMediaPlayers(int index, ArrayList<VerticalVideoDataEntity> dataEntities, String key) {
        if (dataEntities.size() > index + 1) {
            insertMediaPlayer(index + 1, dataEntities.get(index + 1).getHdUrl(), 0, key);
            Log.e("LIST+1", getList().toString());
        }

        if (dataEntities.size() > index + 2) {
            insertMediaPlayer(index + 2, dataEntities.get(index + 2).getHdUrl(), 0, key);
            Log.e("LIST+2", getList().toString());
        }

        if (index == 1) {
            insertMediaPlayer(index - 1, dataEntities.get(0).getHdUrl(), 0, key);
            Log.e("LIST0", getList().toString());
        } else if (index > 1) {
            insertMediaPlayer(index - 1, dataEntities.get(index - 1).getHdUrl(), 0, key);
            Log.e("LIST-1", getList().toString());
            insertMediaPlayer(index - 2, dataEntities.get(index - 2).getHdUrl(), 0, key);
            Log.e("LIST-2", getList().toString());
        }
    }

    /**
     * 功能描述：拿到缓存
     */
    public VideoPlayer obtainMediaPlayer(int index, String url, int progress, String key) {
        // Sets currentMediaPlayer, which the completion listener restarts for looping.
        synchronized (VideoPlayerPool.class) {
            if (playingPositions.contains(index)) {
                currentMediaPlayer = players.get(index);
            } else {
                currentMediaPlayer = insertMediaPlayer(index, url, progress, key);//创建
            }
            return currentMediaPlayer;
        }
    }

    /**
     * 功能描述：暂停播放
     */
    public boolean pausePlay(int index) {
        // pausePlay keeps the playback position, while stopPlay rewinds to 0 before pausing. Both
        // do nothing and return false when index has no player or its player is not playing.
        VideoPlayer mediaPlayer = getTargetMediaPlayer(index);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            return true;
        }
        return false;
    }

    /**
     * 功能描述：移除视频播放器
     */
    public void removeMediaPlayer(int inPosition) {
        if (players != null) {
            VideoPlayer mediaPlayer = players.get(inPosition);
            if(mediaPlayer != null){
                releaseMediaPlayer(mediaPlayer);
            }
            players.remove(inPosition);
            videoWidths.remove(inPosition);
            videoHeights.remove(inPosition);
            playingPositions.remove((Integer) inPosition);
        }
    }

    /**
     * 功能描述：设置播放状态监听器
     */
    public void setMediaPlayListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    /**
     * 功能描述：停止播放
     */
    public boolean stopPlay(int index) {
        VideoPlayer mediaPlayer = getTargetMediaPlayer(index);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0L);
            mediaPlayer.pause();
            return true;
        }
        return false;
    }

    /**
     * 功能描述：释放并清空所有播放器
     */
    public void updateMediaplayer() {
        // After releasing every player, all maps and the position list are cleared, leaving the
        // pool empty but still usable with the same capacity.
        for (VideoPlayer player : players.values()) {
            if (player != null){
                releaseMediaPlayer(player);
            }
        }
        players.clear();
        videoWidths.clear();
        videoHeights.clear();
        playingPositions.clear();
    }

    /**
     * 功能描述：播放状态监听器
     */
    public interface PlayStateListener {
        void onStartPlay();
        void onGetVideoSize(int videoWidth, int videoHeight);
        void onPlayFailed();
    }
}
