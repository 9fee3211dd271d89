// Stand-in for the KSY player SDK class com.ksyun.media.player.KSYMediaPlayer (a native player in reality). It
// decodes nothing: it keeps the player state (data source, prepared, playing, position from seeks and play time)
// and calls onPrepared on the main thread after prepareAsync. Video size and duration stay 0 (unknown).
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {
    public static class Builder {
        public Builder(Context context) {}

        public Builder setAppId(String appId) { return this; }

        public Builder setAccessKey(String accessKey) { return this; }

        public Builder setSecretKeySign(String secretKeySign) { return this; }

        public KSYMediaPlayer build() { return new KSYMediaPlayer(); }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long position;
    private long playStartedAt;
    private OnPreparedListener onPreparedListener;

    public void setDataSource(String path) throws IOException {
        if (path == null) throw new IOException("数据源为空");
        dataSource = path;
    }

    public void prepareAsync() {
        if (dataSource == null) throw new IllegalStateException("未设置数据源");
        handler.post(new Runnable() {
            public void run() {
                if (released || dataSource == null) return;
                prepared = true;
                if (onPreparedListener != null) onPreparedListener.onPrepared(KSYMediaPlayer.this);
            }
        });
    }

    public void reload(String path, boolean flushBuffer) {
        dataSource = path;
        position = 0;
        playStartedAt = SystemClock.elapsedRealtime();
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        playStartedAt = SystemClock.elapsedRealtime();
    }

    public void reset() {
        dataSource = null;
        prepared = playing = false;
        position = 0;
    }

    public void release() {
        reset();
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() { return playing; }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.elapsedRealtime() - playStartedAt : position;
    }

    public long getDuration() { return 0; }

    public int getVideoWidth() { return 0; }

    public int getVideoHeight() { return 0; }

    public void setDisplay(SurfaceHolder holder) {}

    public void setSurface(Surface surface) {}

    public void setScreenOnWhilePlaying(boolean screenOn) {}

    public void setVideoScalingMode(int mode) {}

    public void setBufferSize(int size) {}

    public void setBufferTimeMax(float seconds) {}

    public void setTimeout(int prepareTimeout, int readTimeout) {}

    public void setOnPreparedListener(OnPreparedListener l) { onPreparedListener = l; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {}

    public void setOnCompletionListener(OnCompletionListener l) {}

    public void setOnErrorListener(OnErrorListener l) {}

    public void setOnInfoListener(OnInfoListener l) {}

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {}
}
