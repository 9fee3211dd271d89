/*
 * Shows a camera preview on a TextureView and records video with audio to a file. When the view's
 * surface becomes available, initCamera opens the camera, starts a portrait preview and unlocks
 * the camera for recording. record(path) prepares the output directory, opens the camera if no
 * preview is running, and starts a MediaRecorder on that camera. stop and surface destruction tear
 * down the recorder and then the camera, and reSetCamera can restart the preview afterwards. The
 * previewing flag and the camera, mediaRecorder and outputFile fields are shared by all these
 * steps.
 */
package com.quaviro.mediarecorderlib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class MovieRecorderView extends RelativeLayout implements MediaRecorder.OnErrorListener {

    private TextureView textureView;

    private MediaRecorder mediaRecorder;

    private Camera camera;

    /**
     * True between a successful initCamera and freeCameraResource; record and reSetCamera check it
     * before opening the camera, and surface destruction releases resources only when it is set.
     */
    private boolean previewing;

    /**
     * Set by createRecordDir and read by initRecord as the recorder's output path.
     */
    private File outputFile = null;

    public interface RecordFinishListener { void onRecordFinish(); }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TextureView is created in code and fills this layout; the camera opens only once its
        // surface is available.
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new SurfaceListener());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(textureView, layoutParams);
    }

    /**
     * Stores path as outputFile even if the directory check then fails; returns true when the
     * parent directory already exists or mkdirs creates it.
     */
    private boolean createRecordDir(String path) {
        this.outputFile = new File(path);
        File dir = outputFile.getParentFile();
        if (dir.exists()) {
            return true;
        }

        if (dir.mkdirs()) {
            return true;
        }

        return false;
    }

    private void freeCameraResource() {
        if (camera != null) {
            previewing = false;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // lock takes the camera back from the MediaRecorder that initCamera unlocked it for,
            // before the camera is released.
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    private void initCamera() throws IOException {
        if (camera != null) {
            freeCameraResource();
        }

        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // if there is none; an exception leaves camera null, so the setup below is skipped and
            // no preview starts.
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            freeCameraResource();
        }

        if (camera != null) {
            setCameraParams();
            // A display rotation of 90 matches the orientation hint of 90 in initRecord, so both
            // the preview and the file are portrait.
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(textureView.getSurfaceTexture());
            camera.startPreview();
            // Unlocking after the preview starts lets MediaRecorder take the camera in initRecord.
            camera.unlock();
            previewing = true;
        }
    }

    private void initRecord() throws IOException {
        // Any earlier recorder is stopped and released first, so only one recorder holds the
        // camera and the output file.
        if (mediaRecorder != null) {
            stopRecord();
            releaseRecord();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();

        if (camera != null) {
            mediaRecorder.setCamera(camera);
        }

        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setPreviewDisplay(new Surface(textureView.getSurfaceTexture()));
        // The sources must be set before setProfile, which applies the QUALITY_HIGH settings to
        // them, and setOutputFile must come before prepare.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        mediaRecorder.setProfile(mProfile);

        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        mediaRecorder.prepare();
        // A failed start is reported as an IOException; record then releases the recorder.
        try {
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    private void releaseRecord() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The field is cleared even if release throws, so the next initRecord always builds a new
        // recorder.
        mediaRecorder = null;
    }

    private void setCameraParams() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("orientation", "portrait");
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
    }

    private void stopRecord() {
        if (mediaRecorder != null) {
            // The error listener is removed first, so a failure while stopping does not reach
            // onError; an exception from stop is caught and logged.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override

        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            try {
                initCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Cleanup runs only while a preview is active, in the same order as stop: recorder
            // first, then camera.
            if (previewing) {
                stopRecord();
                releaseRecord();
                freeCameraResource();
            }
            // Returning false leaves releasing the SurfaceTexture to the app rather than to the
            // TextureView.
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Resets the failed recorder to its idle state; the field still refers to it, so a later
        // stop or initRecord releases it.
        if (mr != null) {
            try {
                mr.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reopens the camera and preview only when none is running, for example after stop has freed
     * the camera.
     */
    public void reSetCamera() {
        if (!previewing) {
            try {
                initCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recording starts right away, opening the camera first if no preview is running. A directory
     * or recorder failure shows a toast and records nothing.
     */
    public void record(String path) {
        // createRecordDir also sets outputFile, which initRecord reads, so it has to run first.
        if (!createRecordDir(path)) {
            Toast.makeText(getContext(), "生成文件失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (!previewing) {
                initCamera();
            }
            initRecord();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed prepare or start, only the recorder is released; the camera and
            // preview stay as they were.
            releaseRecord();
            Toast.makeText(getContext(), "录制失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Frees the recorder and then the camera, so the preview ends too; listener is called
     * unconditionally and must not be null.
     */
    public void stop(RecordFinishListener listener) {
        stopRecord();
        releaseRecord();
        freeCameraResource();
        listener.onRecordFinish();
    }
}
