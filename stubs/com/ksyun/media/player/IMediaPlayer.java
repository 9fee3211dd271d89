// Stand-in for the KSY player SDK interface com.ksyun.media.player.IMediaPlayer and its listener interfaces.
package com.ksyun.media.player;

public interface IMediaPlayer {
    int getVideoWidth();
    int getVideoHeight();

    interface OnBufferingUpdateListener { void onBufferingUpdate(IMediaPlayer mp, int percent); }

    interface OnCompletionListener { void onCompletion(IMediaPlayer mp); }

    interface OnErrorListener { boolean onError(IMediaPlayer mp, int what, int extra); }

    interface OnInfoListener { boolean onInfo(IMediaPlayer mp, int what, int extra); }

    interface OnPreparedListener { void onPrepared(IMediaPlayer mp); }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
