// Stand-in for the obfuscated interface com.google.android.exoplayer.upstream.l of the app's ExoPlayer fork (a
// connection listener handed to the renderer builders; the app never implements or calls it).
package com.google.android.exoplayer.upstream;

public interface OnGetConnectionListener {
}
