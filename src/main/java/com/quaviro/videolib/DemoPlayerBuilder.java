/*
 * Wraps an ExoPlayer-based DemoPlayer. Callers set options through chained setters, then
 * buildPlayer assembles a player whose renderer builder matches the content type, attaches
 * listeners, logging, subtitles and media controls, and starts preparation. The other playback
 * methods forward to the current player, and when none exists they do nothing or return a default.
 * A second path renders video into a VR texture: setSurfaceForVr creates a renderer with a head
 * tracker and stores a Surface over it, so it must run before buildPlayer for the player to draw
 * through it.
 */
package com.quaviro.videolib;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;
import com.google.vrtoolkit.cardboard.sensors.HeadTracker;
import com.quaviro.videolib.bf.cloud.vr.BFVRConst;
import com.quaviro.videolib.bf.cloud.vr.VideoTextureSurfaceRenderer;
import com.quaviro.videolib.exoplayer.DemoPlayer;
import com.quaviro.videolib.exoplayer.EventLogger;
import com.quaviro.videolib.exoplayer.builder.ExtractorRendererBuilder;
import com.quaviro.videolib.exoplayer.builder.HlsRendererBuilder;
import com.quaviro.videolib.exoplayer.builder.SmoothStreamingRendererBuilder;
import com.quaviro.videolib.exoplayer.callback.SmoothStreamingTestMediaDrmCallback;
import com.quaviro.videolib.exoplayer.listener.ProxyListener;
import com.quaviro.videolib.exoplayer.listener.RendererBuilder;
import com.quaviro.videolib.exoplayer.listenerimpl.CaptionListenerImpl;
import com.quaviro.videolib.exoplayer.listenerimpl.CoreListenerImpl;
import com.quaviro.videolib.exoplayer.listenerimpl.InfoListenerImpl;
import com.quaviro.videolib.exoplayer.listenerimpl.InternalErrorListenerImpl;

class DemoPlayerBuilder {

    private DemoPlayer player;
    private EventLogger logger;
    private boolean playWhenReady;
    private long playPosition;
    private SubtitleLayout subtitleLayout;
    private MediaController mediaController;
    private ProxyListener listener;
    private Context context;
    private Surface mSurface;
    HlsRendererBuilder.CompletedListener completedListener;

    private VideoTextureSurfaceRenderer surfaceRenderer;
    private HeadTracker headTracker;

    /**
     * Modes are kept here so that a renderer created later by setSurfaceForVr starts with the last
     * chosen mode.
     */
    private BFVRConst.RenderMode baseRenderMode = BFVRConst.RenderMode.FULLVIEW;
    private BFVRConst.ControlMode baseControlMode = BFVRConst.ControlMode.GYROSCOPE;
    private byte[] decryptionKey = null;

    DemoPlayerBuilder(Context context) {
        this.context = context;
    }

    /**
     * Precondition: setExoListener must have been called, or a RuntimeException is thrown. Any
     * previous player is released first. The seek is queued before prepare and playWhenReady is
     * applied last, so with the default false the player prepares at playPosition but stays
     * paused.
     */
    void buildPlayer(String url, int contentType) {

        if (listener == null) {
            throw new RuntimeException("listener must be null : 就是说你需要先配置一个listener");
        }
        if (player != null) {
            player.release();
        }

        player = new DemoPlayer(getRendererBuilder(context, contentType, url));
        if (subtitleLayout != null) {
            player.setCaptionListener(new CaptionListenerImpl(subtitleLayout));
        }
        player.seekTo(playPosition);
        PlayerControl playerControl = player.getPlayerControl();
        if (mediaController != null) {
            mediaController.setMediaPlayer(playerControl);
            mediaController.setEnabled(true);
        }
        logger = new EventLogger();
        logger.startSession();

        player.addListener(new CoreListenerImpl(listener));
        player.setBackgrounded(false);
        player.setInfoListener(new InfoListenerImpl(logger));
        player.setInternalErrorListener(new InternalErrorListenerImpl(logger));

        // The surface is whatever setsurface or setSurfaceForVr stored last; a later change of
        // mSurface does not reach this player.
        player.setSurface(mSurface);
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * Returns false while no player exists, without asking anything of the media.
     */
    boolean haveTracks(int type) {
        return player != null && player.getTrackCount(type) > 0;
    }

    /**
     * The logger session ends only when a player existed, because buildPlayer creates both
     * together; the VR renderer is released separately.
     */
    void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            logger.endSession();
            logger = null;
        }
        if (surfaceRenderer != null) {
            surfaceRenderer.release();
        }

    }

    void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Reports the play-when-ready flag, so it is true while playback is requested even if the
     * player is still preparing or buffering.
     */
    boolean getIsPlaying(){
        return player != null && player.getPlayWhenReady();
    }

    void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    DemoPlayerBuilder setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    DemoPlayerBuilder setCompletedListener(HlsRendererBuilder.CompletedListener completedListener) {
        this.completedListener = completedListener;
        return this;
    }

    DemoPlayerBuilder setDecryptionKey(byte[] decryptionKey) {
        this.decryptionKey = decryptionKey;
        return this;
    }

    /**
     * Picks the renderer builder by content type: 1 is smooth streaming with a DRM callback, 2 is
     * HLS with the decryption key and, if set, the completion listener, and 3 is any format read
     * by extractors from the parsed URI. Any other value, such as 0, throws IllegalStateException,
     * so buildPlayer fails for it.
     */
    private RendererBuilder getRendererBuilder(Context context, int type, String url) {
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        switch (type) {
            case 1: // smooth streaming
                return new SmoothStreamingRendererBuilder(context, userAgent, url,
                        new SmoothStreamingTestMediaDrmCallback());
            case 2: // HLS
                return
                        completedListener != null ?
                                new HlsRendererBuilder(context, userAgent, url, decryptionKey, completedListener)
                                : new HlsRendererBuilder(context, userAgent, url, decryptionKey);
            case 3: // other formats
                return new ExtractorRendererBuilder(context, userAgent, Uri.parse(url));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Infers the type from the last path segment only; for example, a path ending in index.m3u8
     * gives the HLS type 2. The result feeds buildPlayer, which accepts only 1, 2 and 3.
     */
    static int inferContentType(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        return Util.inferContentType(lastPathSegment);
    }

    DemoPlayerBuilder setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        return this;
    }

    long getPlayerPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    DemoPlayerBuilder setSubtitleLayout(SubtitleLayout subtitleLayout) {
        this.subtitleLayout = subtitleLayout;
        return this;
    }

    DemoPlayerBuilder setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
        return this;
    }

    DemoPlayerBuilder setExoListener(ProxyListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only stores the surface, which takes effect at the next buildPlayer.
     */
    void setsurface(Surface mSurface) {
        this.mSurface = mSurface;
    }

    /**
     * Returns -1 as the state when no player exists.
     */
    int getPlaybackState() {
        return player != null ? player.getPlaybackState() : -1;
    }

    Surface getmSurface() {
        return mSurface;
    }

    /**
     * Tears down any previous VR renderer by stopping its head tracker and releasing its Surface.
     * It then builds a new renderer over the view's SurfaceTexture at the view's width and height
     * at call time. The stored modes are applied, tracking starts, and mSurface becomes a new
     * Surface over the renderer's own texture, which buildPlayer hands to the player.
     */
    void setSurfaceForVr(TextureView surfaceView) {
        if (surfaceRenderer != null) {
            surfaceRenderer.release();
            if (headTracker != null) {
                headTracker.stopTracking();
            }
            if (mSurface != null) {
                mSurface.release();
            }
        }
        surfaceRenderer = new VideoTextureSurfaceRenderer(context, surfaceView.getSurfaceTexture(), surfaceView.getWidth(), surfaceView.getHeight());
        surfaceRenderer.setRenderMode(baseRenderMode);
        surfaceRenderer.setControlMode(baseControlMode);
        HeadTracker mheadTracker = new HeadTracker(context);
        surfaceRenderer.setHeadTracker(mheadTracker);
        headTracker = mheadTracker;
        mheadTracker.startTracking();
        mSurface = new Surface(surfaceRenderer.getSurfaceTexture());
    }

    void setLand(boolean isLand) {
        if (surfaceRenderer != null) {
            surfaceRenderer.setLand(isLand);
        }
    }

    void resetVRSurfaceSize(int w, int h) {
        if (surfaceRenderer != null){
            surfaceRenderer.resetSize(w,h);
        }
    }

    /**
     * Needs a renderer from setSurfaceForVr first, because surfaceRenderer is used without a null
     * check; the mode is also stored for renderers made later.
     */
    void setRenderMode(BFVRConst.RenderMode renderMode) {
        baseRenderMode = renderMode;
        surfaceRenderer.setRenderMode(baseRenderMode);
    }

    /**
     * Same precondition and storage as setRenderMode.
     */
    void setControlMode(BFVRConst.ControlMode controlMode) {
        baseControlMode = controlMode;
        surfaceRenderer.setControlMode(baseControlMode);
    }

    int getBufferedPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    void setBackgrounded(boolean isBack) {
        if (player != null) {
            player.setBackgrounded(isBack);
        }
    }

    /**
     * Blocks until the player has dropped its surface; mSurface itself is kept, so the next
     * buildPlayer reuses it.
     */
    void destorySurface() {
        if (player != null) {
            player.blockingClearSurface();
        }
    }
}
