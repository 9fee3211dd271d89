// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.hls.HlsPlaylist.
package com.google.android.exoplayer.hls;

public abstract class HlsPlaylist {
}
