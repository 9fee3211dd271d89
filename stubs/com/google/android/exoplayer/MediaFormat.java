// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.MediaFormat (a track's format; only the
// bitrate is read, -1 when unknown).
package com.google.android.exoplayer;

public class MediaFormat {
    public final int bitrate;

    public MediaFormat(int bitrate) { this.bitrate = bitrate; }
}
