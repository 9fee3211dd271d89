// Stand-in for the ExoPlayer r1 interface com.google.android.exoplayer.upstream.DataSource (a source of media
// bytes; no member is called by the app).
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
