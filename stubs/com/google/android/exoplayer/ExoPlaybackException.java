// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.ExoPlaybackException.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) { super(message, cause); }
}
