// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.MediaCodecTrackRenderer; only its decoder
// initialization error is used.
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer {
    public static class DecoderInitializationException extends Exception {
        public final String decoderName;
        public final boolean secureDecoderRequired;

        public DecoderInitializationException(String message, Throwable cause, String decoderName,
                boolean secureDecoderRequired) {
            super(message, cause);
            this.decoderName = decoderName;
            this.secureDecoderRequired = secureDecoderRequired;
        }
    }
}
