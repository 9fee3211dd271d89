// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider.
package com.google.android.exoplayer.hls;

public final class PtsTimestampAdjusterProvider {
}
