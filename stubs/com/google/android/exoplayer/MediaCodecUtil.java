// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.MediaCodecUtil as the app's fork has it:
// the decoder query error, and the fork's hook that keeps a listener for caught errors.
package com.google.android.exoplayer;

import java.io.IOException;

public class MediaCodecUtil {
    private static YYTErrorCatchListener errorCatchListener;

    public static class DecoderQueryException extends IOException {
        public DecoderQueryException(Throwable cause) { super(cause); }
    }

    public static void setYytErrorCatchListener(YYTErrorCatchListener listener) {
        errorCatchListener = listener;
    }
}
