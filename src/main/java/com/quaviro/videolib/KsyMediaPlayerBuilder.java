/*
 * Drives a KSYMediaPlayer for a content URI and reports its events to a ProxyListener. buildPlayer
 * configures credentials, callbacks, buffering and timeouts, binds the stored Surface and prepares
 * asynchronously; once prepared, the player starts on its own and the listener hears onPlayReady.
 * Callbacks keep the video size and buffered percent in fields, and the getters read them back.
 * The listener and surface must be set before buildPlayer, because callbacks call the listener
 * without a null check and the surface is bound only there.
 */
package com.quaviro.videolib;

import android.content.Context;
import android.view.Surface;
import android.widget.MediaController;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.quaviro.videolib.exoplayer.listener.ProxyListener;

import java.io.IOException;

public class KsyMediaPlayerBuilder {

    private static final String ak = "YOUR_ACCESS_KEY";
    private static final String sk = "YOUR_SECRET_KEY_SIGN";
    private static final String appid = "YOUR_APP_ID";

    ProxyListener listener;
    KSYMediaPlayer player;
    Context context;
    MediaController mediaController;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private Surface mSurface;
    /**
     * Last percentage from the buffering callback, reset to 0 on each build.
     */
    private int mBufferedPercent = 0;

    public KsyMediaPlayerBuilder(Context context) {
        this.context = context;
    }


    void buildPlayer(final String contentUri) {
        mBufferedPercent = 0;
        KSYMediaPlayer.Builder builder = new KSYMediaPlayer.Builder(context);
        // A new player is created on every call, built with the app id and key pair from the
        // constants above.
        player = builder.setAppId(appid)
                .setAccessKey(ak)
                .setSecretKeySign(sk)
                .build();
        // set IMediaPlayer listeners
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                mBufferedPercent = percent;
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                listener.onCompletion(true);
            }
        });
        // start playback once prepared
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The size is captured here so that the size-change callback can tell a first
                // report from a real change.
                mVideoWidth = player.getVideoWidth();
                mVideoHeight = player.getVideoHeight();
                player.setVideoScalingMode(2);
                player.start();
                listener.onPlayReady(true);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Info code 40020 makes the player reload the same URI that was passed to
                    // buildPlayer.
                    case 40020:
                        if (player != null) {
                            player.reload(contentUri, false);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                // Ignored until onPrepared has recorded a positive size; after that, a different
                // size is read back from the player and the scaling mode is applied again.
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    if (width != mVideoWidth || height != mVideoHeight) {
                        mVideoWidth = mp.getVideoWidth();
                        mVideoHeight = mp.getVideoHeight();
                        if (player != null) {
                            player.setVideoScalingMode(2);
                        }
                    }
                }
            }
        });

        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Code 1 becomes the message "error unknow"; any other code becomes its digits, so
                // -1004 gives "-1004".
                String s = what == 1 ? "error unknow" : what + "";
                listener.onVideoError(new Exception(s), s);
                return false;
            }
        });
        player.setScreenOnWhilePlaying(true);
        // set bufferTimeMax
        float bufferTimeMax = 3;
        player.setBufferTimeMax(bufferTimeMax);
        // set timeouts
        int initTimeout = 5;
        int rwTimeout = 30;
        player.setTimeout(initTimeout, rwTimeout);
        // render video to the given surface
        player.setSurface(mSurface);
        // If setDataSource throws IOException, the trace is printed. prepareAsync is skipped
        // and the listener gets an error callback.
        try {
            player.setDataSource(contentUri);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onVideoError(e, String.valueOf(e.getMessage()));
        }

    }

    /**
     * Clears the display before release. The surface reference is dropped afterwards, so a new one
     * must be set before the next build.
     */
    void releasePlayer() {
        if (player != null) {
            player.setDisplay(null);
            player.release();
            player = null;
        }
        if (mSurface != null) {
            destorySurface();
        }
    }

    void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Uses the player's own isPlaying, so it is false while paused.
     */
    boolean getIsPlaying(){
        return player != null && player.isPlaying();
    }

    void start() {
        if (player != null) {
            player.start();
        }
    }

    long getPlayerPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    void setsurface(Surface mSurface) {
        this.mSurface = mSurface;
    }

    Surface getmSurface() {
        return mSurface;
    }

    int getBufferedPercentage() {
        // Returns the cached callback value rather than a fresh query, and 0 when there is no
        // player.
        return player != null ? mBufferedPercent : 0;
    }

    long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Only drops the reference; the Surface object is not released here.
     */
    void destorySurface() {
        if (mSurface != null) {
            mSurface = null;
        }
    }

    KsyMediaPlayerBuilder setExoListener(ProxyListener listener) {
        this.listener = listener;
        return this;
    }

}
