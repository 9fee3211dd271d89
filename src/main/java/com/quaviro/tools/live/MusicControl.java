package com.quaviro.tools.live;

import android.content.Context;
import android.media.AudioManager;

import com.quaviro.YytApplication;

/**
 * 直播播放时占用音频焦点，结束时释放。
 */
public class MusicControl {

    private static MusicControl instance;

    public static synchronized MusicControl getInstance() {
        if (instance == null) {
            instance = new MusicControl();
        }
        return instance;
    }

    private AudioManager audioManager() {
        return (AudioManager) YytApplication.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestMedia() {
        audioManager().requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void releaseMedia() {
        audioManager().abandonAudioFocus(null);
    }
}
