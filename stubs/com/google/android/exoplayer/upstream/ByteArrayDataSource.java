// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.upstream.ByteArrayDataSource (bytes held in
// memory as a DataSource).
package com.google.android.exoplayer.upstream;

public class ByteArrayDataSource implements DataSource {
    private final byte[] data;

    public ByteArrayDataSource(byte[] data) { this.data = data; }
}
