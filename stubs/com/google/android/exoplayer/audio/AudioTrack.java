// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.audio.AudioTrack; only its errors are used.
package com.google.android.exoplayer.audio;

public final class AudioTrack {
    public static final class InitializationException extends Exception {
        public InitializationException(String message) { super(message); }
    }

    public static final class WriteException extends Exception {
        public WriteException(String message) { super(message); }
    }
}
