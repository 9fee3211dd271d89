// Stand-in for the ExoPlayer r1 interface com.google.android.exoplayer.hls.HlsTrackSelector.
package com.google.android.exoplayer.hls;

public interface HlsTrackSelector {
}
