/*
 * A RelativeLayout that centers an AspectRatioFrameLayout. On each playVideo it stores the request
 * (URL, renderer type, source type, start position, key, autoplay) and refills the frame with the
 * shared subtitle layout and a fresh TextureView. Nothing plays directly: when the TextureView
 * reports its surface, the PlayerProxy is created lazily, given the surface, and started if
 * autoPlay is set. One VideoEventListener forwards player events to whichever per-event listener
 * fields are set when an event arrives, and resizes the frame to the video's aspect ratio. A
 * static CookieManager that accepts only origin-server cookies becomes the process-wide default
 * cookie handler.
 */
package com.quaviro.videolib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.exoplayer.upstream.OnGetConnectionListener;
import com.google.android.exoplayer.util.Util;
import com.quaviro.videolib.bf.cloud.vr.BFVRConst;
import com.quaviro.videolib.exoplayer.builder.HlsRendererBuilder.CompletedListener;
import com.quaviro.videolib.exoplayer.listener.BufferListener;
import com.quaviro.videolib.exoplayer.listener.CompletionListener;
import com.quaviro.videolib.exoplayer.listener.IdleListener;
import com.quaviro.videolib.exoplayer.listener.PlayReadyListener;
import com.quaviro.videolib.exoplayer.listener.PreparingListener;
import com.quaviro.videolib.exoplayer.listener.ReloadListener;
import com.quaviro.videolib.exoplayer.listener.VideoErrorListener;
import com.quaviro.videolib.exoplayer.listener.VideoEventListener;
import com.quaviro.videolib.exoplayer.listener.VideoRatioListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class YYTVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    /**
     * Shared by every instance: the static block sets its policy once, and initExoPlayer installs
     * it as the default handler.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * 内核播放器代理类
     */
    private PlayerProxy playerProxy;
    /**
     * 媒体播放器渲染载体
     */
    private TextureView textureView;
    private SubtitleLayout subtitleLayout;
    /**
     * 视频播放器根布局
     */
    private AspectRatioFrameLayout videoFrame;
    /**
     * Consumed by onSurfaceTextureAvailable and cleared once playback starts there, so later
     * surface events only reattach the surface.
     */
    boolean autoPlay = false;
    private String videoUrl;
    private int sourceType;
    /**
     * Passed to the proxy when playback starts; onSurfaceTextureDestroyed overwrites it with the
     * current position only while it is 0.
     */
    private long startPosition;
    byte[] decryptionKey;
    private int rendererType;
    /**
     * Read when the proxy is created, so changing it afterwards does not affect an existing proxy.
     */
    boolean usesUrlSource;
    /**
     * Like completedListener, read only in initPlayerProxy, so both must be set before the first
     * surface becomes available. The event listeners below are looked up on each event and can be
     * set at any time.
     */
    OnGetConnectionListener connectionListener;
    CompletedListener completedListener;
    PlayReadyListener readyListener;
    ReloadListener reloadedListener;
    BufferListener bufferingListener;//buffering
    PreparingListener preparingListener;//prepare
    CompletionListener completionListener;//end
    VideoErrorListener errorListener;//error
    VideoRatioListener videoRatioListener;//getratio
    IdleListener idleListener;
    /**
     * When true, destroying the surface keeps the player instead of releasing it.
     */
    boolean keepViews;
    View rootView;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YYTVideoView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initExoPlayer(context);
    }

    public YYTVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExoPlayer(context);
    }

    public YYTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExoPlayer(context);
    }

    public YYTVideoView(Context context) {
        super(context);
        initExoPlayer(context);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private float getUserCaptionFontScaleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    /**
     * Below KitKat there is no CaptioningManager to ask, so the default style and a scale of 1.0
     * are used. The fractional size is 0.0533 times the user's scale, so a scale of 1.5 gives
     * about 0.08.
     */
    private void configureSubtitleView() {
        CaptionStyleCompat captionStyle;
        float captionFontScaleda;
        if (Util.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            captionStyle = getUserCaptionStyleV19();
            captionFontScaleda = getUserCaptionFontScaleV19();
        } else {
            captionStyle = CaptionStyleCompat.DEFAULT;
            captionFontScaleda = 1.0f;
        }
        subtitleLayout.setStyle(captionStyle);
        subtitleLayout.setFractionalTextSize(captionFontScaleda * 0.0533f);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private CaptionStyleCompat getUserCaptionStyleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    /**
     * Reads usesUrlSource, the orientation and the completed and connection listeners once, at
     * creation.
     */
    private void initPlayerProxy() {
        playerProxy = new PlayerProxy(getContext(), usesUrlSource);
        // Orientation is checked only here; later rotations reach the proxy through setLand.
        playerProxy.setLand(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (completedListener != null) {
            playerProxy.setCompletedListener(completedListener);
        }
        if (connectionListener != null) {
            playerProxy.setOnGetConnectionListener(connectionListener);
        }
        playerProxy.setListener(new VideoEventListener() {
            @Override
            public void onBuffer(boolean isBuffering) {
                if (bufferingListener != null) {
                    bufferingListener.onBuffer(isBuffering);
                }
            }

            @Override
            public void onCompletion(boolean playWhenReady) {
                if (completionListener != null) {
                    completionListener.onCompletion(playWhenReady);
                }
            }

            @Override
            public void onIdle(boolean playWhenReady) {
                if (idleListener != null) {
                    idleListener.onIdle(playWhenReady);
                }
            }

            @Override
            public void onPlayReady(boolean playWhenReady) {
                if (readyListener != null) {
                    readyListener.onPlayReady(playWhenReady);
                }
            }

            @Override
            public void onPreparing(boolean playWhenReady) {
                if (preparingListener != null) {
                    preparingListener.onPreparing(playWhenReady);
                }
            }


            @Override
            public void onReloaded() {
                if (reloadedListener != null) {
                    reloadedListener.onReloaded();
                }
            }

            @Override
            public void onVideoError(Exception e, String msg) {
                if (errorListener != null) {
                    errorListener.onVideoError(e, msg);
                } else if (msg != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                           float pixelWidthHeightRatio) {
                // Display aspect ratio including the pixel ratio: 1920x1080 with a pixel ratio of
                // 1.0 gives about 1.78, and a height of 0 yields 1 to avoid dividing by zero.
                float ratio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                if (videoRatioListener != null) {
                    videoRatioListener.onGetVideoRatio(ratio);
                }
                videoFrame.setAspectRatio(ratio);
            }
        });
        playerProxy.setSubtitleLayout(subtitleLayout);
    }

    /**
     * Every call discards the frame's children and creates a new TextureView, so each playVideo
     * gets a fresh surface and a new onSurfaceTextureAvailable. Removing the views first is
     * required because the same subtitle layout is added again, and a view may have only one
     * parent.
     */
    private void initSurfaceView() {
        videoFrame.removeAllViews();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoFrame.addView(subtitleLayout, layoutParams);
        layoutParams.gravity = Gravity.CENTER;
        videoFrame.addView(textureView, layoutParams);
        invalidate();
    }

    public void KSYReload(String url) {
        if (playerProxy != null) {
            playerProxy.KSYReload(url);
        }
    }

    /**
     * Dereferences playerProxy directly, so it works only after the first surface has created the
     * proxy; the same holds for setVRControlModel, setVRRenderMode and start.
     */
    public float getAllBitrate() {
        return playerProxy.getAllBitrate();
    }

    public long getBufferPercentage() {
        return playerProxy != null ? playerProxy.getBufferedPercentage() : 0;
    }

    public long getCurrentPosition() {
        return playerProxy != null ? playerProxy.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return playerProxy != null ? playerProxy.getDuration() : 0;
    }

    public int getPlaybackState() {
        return playerProxy != null ? playerProxy.getPlaybackState() : -1;
    }

    public TextureView getSurfaceView() {
        return textureView;
    }

    public boolean haveTracks() {
        return playerProxy != null && playerProxy.haveTracks();
    }

    /**
     * Called by every constructor. It builds and styles the subtitle layout, adds the centered
     * aspect-ratio frame, and installs the shared cookie manager only when another handler is the
     * default.
     */
    void initExoPlayer(Context context) {
        subtitleLayout = new SubtitleLayout(context);
        configureSubtitleView();
        videoFrame = new AspectRatioFrameLayout(context);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(videoFrame, layoutParams);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    public boolean isPlaying() {
        return playerProxy != null && playerProxy.isPlaying();
    }

    /**
     * Creates the proxy on the first surface and attaches each new surface using the stored
     * rendererType. The stored request starts only when autoPlay is set, a URL is present and the
     * proxy is not already playing.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (playerProxy == null) {
            initPlayerProxy();
        }
        playerProxy.setSurfaceView(textureView);
        playerProxy.setSurface(rendererType, new Surface(surface));
        if (autoPlay && !TextUtils.isEmpty(videoUrl)) {
            if (!playerProxy.isPlaying()) {
                playerProxy.playVideo(videoUrl, sourceType, startPosition, decryptionKey);
                autoPlay = false;
            }
        }
    }

    /**
     * Saves the current position for a later resume unless a start position is already stored,
     * tells the proxy to drop the surface, and releases the player unless keepViews is set.
     * Returning true lets the TextureView release its SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (playerProxy != null) {
            if (startPosition == 0) {
                startPosition = getCurrentPosition();
            }
            playerProxy.DestroySurface();
            if (!keepViews) {
                releaseViews();
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (playerProxy != null) {
            playerProxy.resetSurfaceSize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void pause() {
        if (playerProxy != null) {
            playerProxy.pause();
        }
    }

    /**
     * Each overload only records the request and rebuilds the views; playback begins later in
     * onSurfaceTextureAvailable. This one clears any decryption key and leaves keepViews as it
     * was.
     */
    public void playVideo(int rendererType, String url, int type, long playPosition,
                          boolean playWhenReady) {
        videoUrl = url;
        sourceType = type;
        this.rendererType = rendererType;
        decryptionKey = null;
        autoPlay = playWhenReady;
        initSurfaceView();
        // Assigned after the views are rebuilt, so the requested position is the one
        // onSurfaceTextureAvailable passes on, even if tearing down the old view stored another.
        startPosition = playPosition;
        usesUrlSource = false;
    }

    public void playVideo(int rendererType, String url, int type, long playPosition,
                          boolean playWhenReady, boolean pKeepViews) {
        videoUrl = url;
        sourceType = type;
        this.rendererType = rendererType;
        decryptionKey = null;
        autoPlay = playWhenReady;
        initSurfaceView();
        startPosition = playPosition;
        keepViews = pKeepViews;
        usesUrlSource = false;
    }

    /**
     * Fixes sourceType to 2 and keeps the given decryption key.
     */
    public void playVideo(int rendererType, String url, long playPosition,
                          byte[] decryptionKey, boolean playWhenReady) {
        videoUrl = url;
        sourceType = 2;
        this.rendererType = rendererType;
        this.decryptionKey = decryptionKey;
        autoPlay = playWhenReady;
        initSurfaceView();
        startPosition = playPosition;
        usesUrlSource = false;
    }

    public void playVideo(int rendererType, String url, long playPosition,
                          byte[] decryptionKey, boolean playWhenReady, boolean pKeepViews) {
        videoUrl = url;
        sourceType = 2;
        this.rendererType = rendererType;
        this.decryptionKey = decryptionKey;
        autoPlay = playWhenReady;
        initSurfaceView();
        startPosition = playPosition;
        keepViews = pKeepViews;
        usesUrlSource = false;
    }

    /**
     * Always autoplays with renderer type 2 and marks a URL source; sourceType, startPosition and
     * decryptionKey keep the values left by earlier calls.
     */
    public void playVideo(String url) {
        videoUrl = url;
        initSurfaceView();
        rendererType = 2;
        autoPlay = true;
        usesUrlSource = true;
    }

    public void playVideo(String url, boolean pKeepViews) {
        videoUrl = url;
        initSurfaceView();
        rendererType = 2;
        autoPlay = true;
        keepViews = pKeepViews;
        usesUrlSource = true;
    }

    /**
     * Releases the player held by the proxy, but the proxy object stays, so a new surface reuses
     * it.
     */
    public void releaseViews() {
        if (playerProxy != null) {
            playerProxy.releasePlayer();
        }
    }

    public void seekTo(long pos) {
        if (playerProxy != null) {
            playerProxy.seekTo(pos);
        }
    }


    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setBackgrounded(boolean backgrounded) {
        if (playerProxy != null) {
            playerProxy.setBackgrounded(backgrounded);
        }
    }


    /**
     * Takes effect only if set before the proxy is created in initPlayerProxy.
     */
    public void setCompletedListener(CompletedListener listener) {
        this.completedListener = listener;
    }


    public void setErrorListener(VideoErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Forwards orientation changes to an existing proxy; before one exists, initPlayerProxy reads
     * the orientation itself.
     */
    public void setLand(boolean land) {
        if (playerProxy != null) {
            playerProxy.setLand(land);
        }
    }

    public void setOnBufferingListener(BufferListener listener) {
        this.bufferingListener = listener;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * Takes effect only if set before the proxy is created in initPlayerProxy.
     */
    public void setOnGetConnectionListener(OnGetConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setOnGetVideoRatioListener(VideoRatioListener listener) {
        this.videoRatioListener = listener;
    }

    public void setOnIdleListener(IdleListener listener) {
        this.idleListener = listener;
    }

    public void setOnPreparingListener(PreparingListener listener) {
        this.preparingListener = listener;
    }

    public void setOnReadyListener(PlayReadyListener listener) {
        this.readyListener = listener;
    }

    public void setOnReloadedListener(ReloadListener listener) {
        this.reloadedListener = listener;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setVRControlModel(BFVRConst.ControlMode model) {
        playerProxy.setVRControlModel(model);
    }

    public void setVRRenderMode(BFVRConst.RenderMode model) {
        playerProxy.setVRRenderMode(model);
    }

    public void setVRX(float x) {
        if (playerProxy != null) {
            playerProxy.setVRX(x);
        }
    }

    public void setVRY(float y) {
        if (playerProxy != null) {
            playerProxy.setVRY(y);
        }
    }

    /**
     * Passed to a static MediaCodecUtil setter rather than stored on this view.
     */
    public void setYYYTErrorListener(com.google.android.exoplayer.YYTErrorCatchListener listener) {
        MediaCodecUtil.setYytErrorCatchListener(listener);
    }

    public void start() {
        playerProxy.start();
    }
}
