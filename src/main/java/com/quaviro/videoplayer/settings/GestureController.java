/*
 * Turns drag gestures into screen brightness and music volume changes. Each slide method takes a
 * delta fraction, reads the current value on the first call of a gesture, adds deltas across
 * calls, clamps and applies the result, and returns the new fraction. endGesture resets both
 * starting values so the next gesture reads them afresh, and onDestroy drops the references, after
 * which the slide methods cannot be used.
 */
package com.quaviro.videoplayer.settings;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

import com.quaviro.task.TaskCallback;

public class GestureController {

	private Activity activity;
	private TaskCallback callback;
	private AudioManager audioManager;
	/**
	 * -1 means no volume gesture is under way; set from the stream on the first slide.
	 */
	private int startVolume = -1;
	private int maxVolume;
	private float volumeFraction; //声音百分比
	/**
	 * Window brightness fraction for the current gesture; -1 until the first brightness slide.
	 */
	private float brightness = -1;

	public GestureController(Activity activity) {
		this.activity = activity;
		audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public void endGesture() {
		startVolume = -1;
		brightness = -1f;
	}

	public float onBrightnessSlide(float percent) {
		// Writing system settings can throw, for instance without permission to write them; the
		// error is only printed and the window-level change below still goes ahead.
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
		// A window value of -1, the platform's no-override value, or 0 is raised to 0.01 before
		// the delta is added; -1 with percent 0.2 gives 0.21.
		if (brightness < 0) {
			brightness = activity.getWindow().getAttributes().screenBrightness;
			if (brightness <= 0.00f) brightness = 0.01f;
			if (brightness > 1.0f) brightness = 1.0f;
			brightness = brightness + percent;
		} else {
			brightness += percent;
		}
		// The result stays within 0.01 to 1.0, so the window is never set fully dark.
		if (brightness > 1.0f) brightness = 1.0f;
		else if (brightness < 0.01f) brightness = 0.01f;
		lpa.screenBrightness = brightness;
		activity.getWindow().setAttributes(lpa);
		return brightness;
	}

	public void onDestroy() {
		activity = null;
		callback = null;
		audioManager = null;
	}

	public float onVolumeSlide(float percent) {
		// The first slide of a gesture turns the current stream volume into a fraction; 6 of 15
		// gives 0.4.
		if (startVolume == -1) {
			startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (startVolume < 0) startVolume = 0;
			volumeFraction = (float) startVolume / maxVolume;
		}
		volumeFraction += percent;
		if (volumeFraction > 1.0f) volumeFraction = 1.0f;
		else if (volumeFraction < 0f) volumeFraction = 0f;
		// Truncates toward zero: fraction 0.5 of 15 gives 7.
		int volumenow = (int) (volumeFraction * maxVolume);
		if (volumenow > maxVolume) {
			volumenow = maxVolume;
		} else if (volumenow < 0) {
			volumenow = 0;
		}
		// Flags 0 changes the volume without showing the system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumenow, 0);
		// Returns the fraction, clamped to 0..1.
		return volumeFraction;
	}
}
