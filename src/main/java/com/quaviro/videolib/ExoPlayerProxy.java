/*
 * Wraps one VideoPlayer at a time and builds it from settings collected beforehand. The chainable
 * setters only store values. buildPlayer reads them once, picks a renderer builder from the
 * renderer type, wires subtitles, the media controller, error and logging adapters, the surface
 * and the start position, and then prepares the player. setSurfaceForVr can instead route video
 * into a VRRenderer's own SurfaceTexture, with a HeadTracker attached, and the rotation and mode
 * setters steer that renderer. Query and control methods fall back to defaults such as 0, false or
 * -1 when no player exists, and releasePlayer tears down the player, its logging session and the
 * renderer.
 */
package com.quaviro.videolib;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.upstream.OnGetConnectionListener;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;
import com.google.vrtoolkit.cardboard.sensors.HeadTracker;
import com.quaviro.videolib.bf.cloud.vr.BFVRConst;
import com.quaviro.videolib.bf.cloud.vr.VRRenderer;
import com.quaviro.videolib.exoplayer.EventLogger;
import com.quaviro.videolib.exoplayer.VideoPlayer;
import com.quaviro.videolib.exoplayer.adapter.ErrorAdapter;
import com.quaviro.videolib.exoplayer.adapter.EventLoggerAdapter;
import com.quaviro.videolib.exoplayer.adapter.InfoAdapter;
import com.quaviro.videolib.exoplayer.adapter.SubtitleAdapter;
import com.quaviro.videolib.exoplayer.builder.DashRendererBuilder;
import com.quaviro.videolib.exoplayer.builder.ExtractorRendererBuilder;
import com.quaviro.videolib.exoplayer.builder.HlsRendererBuilder;
import com.quaviro.videolib.exoplayer.builder.HlsRendererBuilder.CompletedListener;
import com.quaviro.videolib.exoplayer.builder.SmoothStreamingRendererBuilder;
import com.quaviro.videolib.exoplayer.drm.DashDrmCallback;
import com.quaviro.videolib.exoplayer.drm.SmoothStreamingDrmCallback;
import com.quaviro.videolib.exoplayer.listener.RendererBuilder;
import com.quaviro.videolib.exoplayer.listener.VideoEventListener;

import java.util.Locale;

class ExoPlayerProxy {
    /**
     * Null before the first buildPlayer and after releasePlayer; every null check below tests this
     * field.
     */
    private VideoPlayer player;
    /**
     * Started in buildPlayer and ended in releasePlayer together with the player it logs for.
     */
    private EventLogger session;
    private boolean playWhenReady;
    private Context context;
    private Surface surface;
    private MediaController mediaController;
    private SubtitleLayout subtitleLayout;
    /**
     * Must be set through setExoListener before buildPlayer, which throws otherwise; player errors
     * reach it through an ErrorAdapter.
     */
    private VideoEventListener exoListener = null;
    /**
     * 播放开始的时间位置
     */
    private long playPosition;
    private VRRenderer vrRenderer;
    /**
     * The Surface that setSurfaceForVr created over the renderer's texture, kept so the next call
     * can release it after switching to a new one.
     */
    private Surface vrSurface;
    private HeadTracker headTracker;
    /**
     * Stored modes are applied to every renderer that setSurfaceForVr creates, so they survive a
     * renderer swap.
     */
    private BFVRConst.RenderMode renderMode = BFVRConst.RenderMode.FULLVIEW;
    private BFVRConst.ControlMode controlMode = BFVRConst.ControlMode.GYROSCOPE;
    private OnGetConnectionListener connectionListener;
    CompletedListener completedListener;
    private byte[] decryptionKey = null;

    ExoPlayerProxy(Context context) {
        this.context = context;
    }

    /**
     * Chooses the builder by rendererType: 0 gives DASH, 1 SmoothStreaming, 2 HLS with the
     * optional decryption key, and 3 a plain extractor over the parsed URI. Any other value throws
     * IllegalStateException. The completed and connection listeners are attached only to the
     * builders that accept them, and only when set.
     */
    private RendererBuilder getRendererBuilder(Context context, int rendererType, String url) {
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        RendererBuilder rendererBuilder;
        switch (rendererType) {
            case 0:
                rendererBuilder = new DashRendererBuilder(context, userAgent,
                        url.toString(), new DashDrmCallback("", ""));
                break;
            case 1:
                rendererBuilder = new SmoothStreamingRendererBuilder(context, userAgent, url,
                        new SmoothStreamingDrmCallback());
                break;
            case 2:
                HlsRendererBuilder builder = new HlsRendererBuilder(context, userAgent, url, decryptionKey);
                if (completedListener != null) {
                    builder.setMediaPlaylistLoadCompletedListener(completedListener);
                }
                if (connectionListener != null) {
                    builder.setOnGetConnectionListener(connectionListener);
                }
                rendererBuilder = builder;
                break;
            case 3:
                ExtractorRendererBuilder fileBuilder = new ExtractorRendererBuilder(context, userAgent, Uri.parse(url));
                if (connectionListener != null) {
                    fileBuilder.setOnGetConnectionListener(connectionListener);
                }
                rendererBuilder = fileBuilder;
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + rendererType);
        }
        return rendererBuilder;
    }

    /**
     * Decides from the URI's last path segment alone, so a query string plays no part in the
     * result.
     */
    static int inferContentType(Uri uri) {
        return Util.inferContentType(uri.getLastPathSegment());
    }

    /**
     * Formats bits per second as megabits with two decimals: 2500000 gives "2.50Mbit", while -1
     * gives an empty string.
     */
    String buildBitrateString(MediaFormat format) {
        return format.bitrate == -1 ? ""
                : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    /**
     * Replaces any existing player, releasing the old one first so only one holds the surface. All
     * stored settings are read at this point, so later changes to the position, key, listeners or
     * playWhenReady need another build. The seek and setSurface come before prepare, and
     * playWhenReady is applied last, so playback starts at the stored position on the stored
     * surface.
     */
    void buildPlayer(String url, int rendererType) {
        if (exoListener == null) {
            throw new RuntimeException("listener must be null : 就是说你需要先配置一个listener");
        }
        if (player != null) {
            player.release();
        }
        player = new VideoPlayer(getRendererBuilder(context, rendererType, url));
        // Captions are wired only when a subtitle layout was supplied.
        if (subtitleLayout != null) {
            player.setCaptionListener(new SubtitleAdapter(subtitleLayout));
        }
        player.seekTo(playPosition);
        PlayerControl control = player.getPlayerControl();
        // An optional MediaController is bound to the new player's control interface; without one,
        // control goes only through this class's methods.
        if (mediaController != null) {
            mediaController.setMediaPlayer(control);
            mediaController.setEnabled(true);
        }
        // A fresh EventLogger session per build; the info and internal-error listeners below feed
        // it.
        session = new EventLogger();
        session.startSession();
        player.addListener(new ErrorAdapter(exoListener));
        player.setBackgrounded(false);
        player.setInfoListener(new InfoAdapter(session));
        player.setInternalErrorListener(new EventLoggerAdapter(session));
        player.setSurface(surface);
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * Has no effect when no player exists.
     */
    void destorySurface() {
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    // Sums the bitrates (kbit) of the track types 0, 1 and 2
    float getAllBitrate() {
        float sum = 0.0f;
        if (player == null) return sum;
        // All three loops add the same way: a track with bitrate 128000 adds 128, and a negative
        // bitrate adds nothing.
        int count = player.getTrackCount(0);
        for (int i = 0; i < count; i++) {
            MediaFormat format = player.getTrackFormat(0, i);
            sum += (format.bitrate >= 0 ? format.bitrate : 0) / 1000.0f;
        }

        count = player.getTrackCount(1);
        for (int i = 0; i < count; i++) {
            MediaFormat format = player.getTrackFormat(1, i);
            sum += (format.bitrate >= 0 ? format.bitrate : 0) / 1000.0f;
        }

        count = player.getTrackCount(2);
        for (int i = 0; i < count; i++) {
            MediaFormat format = player.getTrackFormat(2, i);
            sum += (format.bitrate >= 0 ? format.bitrate : 0) / 1000.0f;
        }
        return sum;
    }

    int getBufferedPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Reports the play-when-ready flag, so it is also true while preparing or buffering, not only
     * while frames are shown.
     */
    boolean getIsPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    int getPlaybackState() {
        return player != null ? player.getPlaybackState() : -1;
    }

    long getPlayerPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    Surface getmSurface() {
        return surface;
    }

    boolean haveTracks(int type) {
        return player != null && player.getTrackCount(type) > 0;
    }

    /**
     * start and pause only flip play-when-ready on an existing player; without one they do
     * nothing.
     */
    void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Nulling player makes the getters return their defaults and lets buildPlayer start fresh; the
     * VR renderer is released too when one exists.
     */
    void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            session.endSession();
            session = null;
        }
        if (vrRenderer != null) {
            vrRenderer.release();
        }
    }

    void resetVRSurfaceSize(int width, int height) {
        if (vrRenderer != null) {
            vrRenderer.resetSize(width, height);
        }
    }

    void seekTo(long progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }

    void setBackgrounded(boolean backgrounded) {
        if (player != null) {
            player.setBackgrounded(backgrounded);
        }
    }

    /**
     * Read only by getRendererBuilder for the HLS type, so it takes effect on the next
     * buildPlayer.
     */
    ExoPlayerProxy setCompletedListener(CompletedListener listener) {
        completedListener = listener;
        return this;
    }

    /**
     * Stores the mode for future renderers and applies it to the current one, so setSurfaceForVr
     * must have run first.
     */
    void setControlMode(BFVRConst.ControlMode controlMode) {
        this.controlMode = controlMode;
        vrRenderer.setControlMode(this.controlMode);
    }

    /**
     * Passed only to the HLS builder (type 2); null means no key is given.
     */
    ExoPlayerProxy setDecryptionKey(byte[] decryptionKey) {
        this.decryptionKey = decryptionKey;
        return this;
    }

    ExoPlayerProxy setExoListener(VideoEventListener exoListener) {
        this.exoListener = exoListener;
        return this;
    }

    void setLand(boolean land) {
        if (vrRenderer != null) {
            vrRenderer.setLand(land);
        }
    }

    ExoPlayerProxy setMediaController(MediaController mediaController) {
        this.mediaController = mediaController;
        return this;
    }

    ExoPlayerProxy setOnGetConnectionListener(OnGetConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        return this;
    }

    /**
     * Used by buildPlayer's seek before prepare; once a player exists, move it with seekTo
     * instead.
     */
    ExoPlayerProxy setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    ExoPlayerProxy setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        return this;
    }

    void setRenderMode(BFVRConst.RenderMode renderMode) {
        this.renderMode = renderMode;
        vrRenderer.setRenderMode(this.renderMode);
    }

    ExoPlayerProxy setSubtitleLayout(SubtitleLayout subtitleLayout) {
        this.subtitleLayout = subtitleLayout;
        return this;
    }

    /**
     * Builds the new renderer and head tracker and switches the player to the new surface before
     * releasing the old renderer, tracker and surface, so the player is never left writing into a
     * released surface. The renderer draws onto the TextureView's SurfaceTexture at its current
     * size, while video frames go into the renderer's own SurfaceTexture through the Surface
     * created here.
     */
    void setSurfaceForVr(TextureView textureView) {
        VRRenderer oldRenderer = vrRenderer;
        Surface oldSurface = vrSurface;
        HeadTracker oldHeadTracker = headTracker;
        vrRenderer = new VRRenderer(context
                , textureView.getSurfaceTexture()
                , textureView.getWidth(), textureView.getHeight());
        vrRenderer.setRenderMode(renderMode);
        vrRenderer.setControlMode(controlMode);
        headTracker = new HeadTracker(context);
        vrRenderer.setHeadTracker(headTracker);
        headTracker.startTracking();
        // Also stored in surface, so a later buildPlayer renders into the VR texture as well.
        surface = new Surface(vrRenderer.getSurfaceTexture());
        vrSurface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
        if (oldRenderer != null) {
            oldRenderer.release();
        }
        if (oldHeadTracker != null) {
            oldHeadTracker.stopTracking();
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    /**
     * Rotation inputs are ignored until a VR renderer exists.
     */
    void setVRX(float x) {
        if (vrRenderer != null) {
            vrRenderer.setRotationX(x);
        }
    }

    void setVRY(float y) {
        if (vrRenderer != null) {
            vrRenderer.setRotationY(y);
        }
    }

    /**
     * Kept for the next buildPlayer as well; the previous surface is not released here.
     */
    void setsurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }
}
