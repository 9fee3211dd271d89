/*
 * Turns swipe gestures into changes to the system music volume and the Activity window brightness.
 * Each slide call adds a fractional delta to a baseline captured on the first call of a gesture.
 * endGesture resets both baselines to -1, so the next gesture re-reads the current level.
 * onDestroy clears the references, after which the slide methods can no longer be used.
 */
package com.quaviro.videoplayer.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.quaviro.task.ITaskListener;

/**
 * 视频播放处理帮助类
 *
 */
public class VideoPlayerHelper {

    /**
     * 上下文环境
     */
    private Activity mContext;

    private float mVolumePercent;

    private AudioManager mAudioManager;

    private ITaskListener listener;

    private int mMaxVolume;

    /**
     * -1 means no gesture is in progress; only then does onVolumeSlide read the real stream
     * volume.
     */
    private int mVolume = -1;

    private float mBrightness = -1f;

    /**
     * 构造
     */
    public VideoPlayerHelper(Activity context) {

        this.mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 结束滑动手势
     */
    public void endGesture() {
        mVolume = -1;
        mBrightness = -1f;
    }

    public float onVolumeSlide(float percent 
            ) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;

            // Converts the baseline to a 0..1 fraction, e.g. volume 5 of max 15 gives 0.333.
            mVolumePercent = (float) mVolume / mMaxVolume;
        }

        mVolumePercent += percent;
        // Clamps so that dragging past either end stays at 0 or 1, e.g. 0.333 plus 0.8 gives 1.0,
        // which maps to step 15 of 15.
        mVolumePercent = Math.max(0f, Math.min(1f, mVolumePercent));
        // The cast truncates, e.g. 0.5 × 15 = 7.5 becomes step 7.
        int index = (int) (mVolumePercent * mMaxVolume);

        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // Returns the clamped fraction rather than the integer step that was applied.
        return mVolumePercent;

    }

    /**
     * 滑动改变亮度
     */
    public float onBrightnessSlide(float percent) {
        try {
            // Writing system settings needs the write-settings permission; if it fails, the error
            // is only logged and the window-level brightness below still applies.
            Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams lpa = mContext.getWindow().getAttributes();
        if (mBrightness < 0) {
            // A window that does not override brightness reports a negative value, which is raised
            // to 0.01 before the delta is added.
            mBrightness = mContext.getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.01f;
            }

            if (mBrightness > 1.0f) {
                mBrightness = 1.0f;
            }

            mBrightness = mBrightness + percent;
        } else {
            mBrightness = mBrightness + percent;
        }

        // Keeps the result within 0.01..1, so the window is never set to zero or to a negative
        // value, which would mean falling back to the system default.
        if (mBrightness > 1.0f) {
            mBrightness = 1.0f;
        } else if (mBrightness < 0.01f) {
            mBrightness = 0.01f;
        }

        lpa.screenBrightness = mBrightness;
        mContext.getWindow().setAttributes(lpa);
        return mBrightness;
    }

    public void onDestroy() {
        mContext = null;
        listener = null;
        mAudioManager = null;
    }

}
