// Stand-in for the ExoPlayer r1 interface com.google.android.exoplayer.ExoPlayer (app's fork): the playback
// states, and the calls PlayerControl makes on a player.
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    boolean getPlayWhenReady();
    void setPlayWhenReady(boolean playWhenReady);
    void seekTo(long positionMs);
    long getDuration();
    long getCurrentPosition();
    int getBufferedPercentage();
}
