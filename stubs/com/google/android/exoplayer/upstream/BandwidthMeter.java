// Stand-in for the ExoPlayer r1 interface com.google.android.exoplayer.upstream.BandwidthMeter.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {
}
