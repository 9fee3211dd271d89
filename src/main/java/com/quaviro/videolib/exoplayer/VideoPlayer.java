package com.quaviro.videolib.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.util.PlayerControl;
import com.quaviro.videolib.exoplayer.listener.CuesListener;
import com.quaviro.videolib.exoplayer.listener.PlayerEventListener;
import com.quaviro.videolib.exoplayer.listener.RendererBuilder;
import com.quaviro.videolib.exoplayer.listener.RendererErrorListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器核心：由 RendererBuilder 准备好音视频轨道后进入就绪状态，按 playWhenReady 计时推进播放位置，
 * 播放到时长后进入结束状态；状态变化和错误通知给监听者。不做真正的解码。
 */
public class VideoPlayer implements ExoPlayer {

    /** 轨道类型：视频、音频、字幕 */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;
    public static final long UNKNOWN_TIME = -1;

    /** 加载信息回调 */
    public interface InfoListener {
        void onLoadCompleted(String url, long bytesLoaded, long loadDurationMs);
    }

    private final RendererBuilder rendererBuilder;
    private final CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<PlayerEventListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endChecker = new Runnable() {
        @Override
        public void run() {
            checkEnded();
        }
    };
    private PlayerControl playerControl;
    private InfoListener infoListener;
    private RendererErrorListener internalErrorListener;
    private CuesListener captionListener;
    private MediaFormat[][] trackFormats = new MediaFormat[3][0];
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean backgrounded;
    private Surface surface;
    private long durationMs = UNKNOWN_TIME;
    private long positionMs;
    private long clockStartMs;

    public VideoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
    }

    public PlayerControl getPlayerControl() {
        if (playerControl == null) {
            playerControl = new PlayerControl(this);
        }
        return playerControl;
    }

    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(RendererErrorListener listener) {
        internalErrorListener = listener;
    }

    public void setCaptionListener(CuesListener listener) {
        captionListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void blockingClearSurface() {
        surface = null;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    public int getTrackCount(int type) {
        return trackFormats[type].length;
    }

    public MediaFormat getTrackFormat(int type, int index) {
        return trackFormats[type][index];
    }

    /** 开始准备：交给 RendererBuilder 建立轨道 */
    public void prepare() {
        if (playbackState != STATE_IDLE) {
            return;
        }
        setState(STATE_PREPARING);
        rendererBuilder.buildRenderers(this);
    }

    /**
     * RendererBuilder 建好轨道时调用(主线程)。formats 按 TYPE_VIDEO/TYPE_AUDIO/TYPE_TEXT 排列，时长未知为 UNKNOWN_TIME。
     */
    public void onRenderers(MediaFormat[][] formats, long durationMs) {
        if (playbackState != STATE_PREPARING) {
            return;
        }
        for (int i = 0; i < trackFormats.length && i < formats.length; i++) {
            trackFormats[i] = formats[i] != null ? formats[i] : new MediaFormat[0];
        }
        this.durationMs = durationMs;
        clockStartMs = SystemClock.elapsedRealtime();
        setState(STATE_READY);
        scheduleEndCheck();
    }

    /** RendererBuilder 建立轨道失败时调用(主线程) */
    public void onRenderersError(Exception e) {
        if (internalErrorListener != null) {
            internalErrorListener.onRendererInitializationError(e);
        }
        for (PlayerEventListener listener : listeners) {
            listener.onError(e);
        }
        setState(STATE_IDLE);
    }

    /** RendererBuilder 加载清单完成时调用 */
    public void onLoadCompleted(String url, long bytesLoaded, long loadDurationMs) {
        if (infoListener != null) {
            infoListener.onLoadCompleted(url, bytesLoaded, loadDurationMs);
        }
    }

    /** 加载出错时调用，不影响已有轨道 */
    public void onLoadError(int sourceId, IOException e) {
        if (internalErrorListener != null) {
            internalErrorListener.onLoadError(sourceId, e);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyState();
        scheduleEndCheck();
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = durationMs == UNKNOWN_TIME ? Math.max(0, positionMs)
                : Math.max(0, Math.min(positionMs, durationMs));
        clockStartMs = SystemClock.elapsedRealtime();
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        }
        scheduleEndCheck();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playWhenReady && playbackState == STATE_READY) {
            position += SystemClock.elapsedRealtime() - clockStartMs;
        }
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    @Override
    public int getBufferedPercentage() {
        return playbackState == STATE_READY || playbackState == STATE_ENDED ? 100 : 0;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void release() {
        rendererBuilder.cancel();
        handler.removeCallbacksAndMessages(null);
        surface = null;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endChecker);
        if (playWhenReady && playbackState == STATE_READY && durationMs != UNKNOWN_TIME) {
            handler.postDelayed(endChecker, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void checkEnded() {
        if (playbackState == STATE_READY && durationMs != UNKNOWN_TIME && getCurrentPosition() >= durationMs) {
            positionMs = durationMs;
            setState(STATE_ENDED);
        } else {
            scheduleEndCheck();
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (PlayerEventListener listener : listeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }
}
