/*
 * A TextureView that forwards its own surface to a VideoPlayer once init has stored the player and
 * registered the view as its own surface listener. It also offers play, pause, stop and position
 * calls that return defaults when there is no player. updateTextureViewSizeCenterCrop sets a
 * transform that keeps the video's aspect ratio while filling the view, cropping the overflow.
 */
package com.quaviro.videolib;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * TextureView that hands its surface to a VideoPlayer. It does nothing until init registers
 * it as its own surface listener.
 */
public class YYTTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private VideoPlayer player;
    private int viewWidth;
    private int viewHeight;

    public YYTTextureView(Context context) {
        super(context);
    }

    public YYTTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYTTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getBufferPercentage() {
        return player != null ? player.getBufferPercentage() : 0;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Must run before the surface becomes available, since the listener is registered here; width
     * and height are the view size used by the center-crop math.
     */
    public void init(VideoPlayer player, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        this.player = player;
        setSurfaceTextureListener(this);
        invalidate();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Relies on init having set player, because this listener is only registered there.
        player.setSurfaceView(this);
        player.setSurface(0, new Surface(surface));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) {
            player.DestroySurface();
        }
        setSurfaceTextureListener(null);
        // Returning false leaves releasing the SurfaceTexture to the caller; clearing the listener
        // means init must run again to reattach.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public boolean pausePlay() {
        boolean result = false;
        if (player != null && player.isPlaying()) {
            player.pause();
            result = true;
        }
        return result;
    }

    public void playVideo() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Acts only while playing: it rewinds to 0, pauses and returns true; otherwise it returns
     * false and changes nothing.
     */
    public boolean stopPlay() {
        boolean result = false;
        if (player != null && player.isPlaying()) {
            player.seekTo(0L);
            player.pause();
            result = true;
        }
        return result;
    }

    /**
     * Undoes the view's default stretch by scaling the content to the video's pixel size, centers
     * it, then scales about the view center by the larger of the view/video ratios so the content
     * covers the view. For a 1080x1920 view and a 1920x1080 video, the content becomes 1920x1080
     * centered at (540,960); maxScale is 1920/1080, about 1.78, giving about 3413x1920, so the
     * height fills and the sides are cropped.
     */
    public void updateTextureViewSizeCenterCrop(int videoWidth, int videoHeight) {
        float sx = (float) viewWidth / (float) videoWidth;
        float sy = (float) viewHeight / (float) videoHeight;

        Matrix matrix = new Matrix();

        float maxScale = Math.max(sx, sy);

        matrix.preTranslate((viewWidth - videoWidth) / 2, (viewHeight - videoHeight) / 2);

        matrix.preScale(videoWidth / (float) viewWidth, videoHeight / (float) viewHeight);

        matrix.postScale(maxScale, maxScale, viewWidth / 2, viewHeight / 2);

        setTransform(matrix);
        postInvalidate();
    }
}
