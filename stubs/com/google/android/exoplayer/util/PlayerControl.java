// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.util.PlayerControl: the MediaController
// interface over an ExoPlayer.
package com.google.android.exoplayer.util;

import android.widget.MediaController.MediaPlayerControl;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl implements MediaPlayerControl {
    private final ExoPlayer exoPlayer;

    public PlayerControl(ExoPlayer exoPlayer) { this.exoPlayer = exoPlayer; }

    public boolean canPause() { return true; }

    public boolean canSeekBackward() { return true; }

    public boolean canSeekForward() { return true; }

    public int getAudioSessionId() { return 0; }

    public int getBufferPercentage() { return exoPlayer.getBufferedPercentage(); }

    public int getCurrentPosition() { return (int) exoPlayer.getCurrentPosition(); }

    public int getDuration() { return (int) exoPlayer.getDuration(); }

    public boolean isPlaying() { return exoPlayer.getPlayWhenReady(); }

    public void start() { exoPlayer.setPlayWhenReady(true); }

    public void pause() { exoPlayer.setPlayWhenReady(false); }

    public void seekTo(int timeMillis) { exoPlayer.seekTo(timeMillis); }
}
