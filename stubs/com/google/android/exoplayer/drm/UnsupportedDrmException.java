// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.drm.UnsupportedDrmException.
package com.google.android.exoplayer.drm;

public final class UnsupportedDrmException extends Exception {
    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    public static final int REASON_INSTANTIATION_ERROR = 2;

    public final int reason;

    public UnsupportedDrmException(int reason) { this.reason = reason; }
}
