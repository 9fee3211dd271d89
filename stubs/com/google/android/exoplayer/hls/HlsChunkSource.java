// Stand-in for the ExoPlayer r1 class com.google.android.exoplayer.hls.HlsChunkSource as the app's fork has it
// (with the getEncryptionKeyChunkDataSource hook that YYTHlsChunkSource overrides): it keeps its inputs; the
// key chunk comes from the playlist's data source.
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;

public class HlsChunkSource {
    public interface EventListener {
    }

    private final DataSource dataSource;

    public HlsChunkSource(boolean isMaster, DataSource dataSource, HlsPlaylist playlist,
            HlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter,
            PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode) {
        this.dataSource = dataSource;
    }

    public HlsChunkSource(boolean isMaster, DataSource dataSource, HlsPlaylist playlist,
            HlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter,
            PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode,
            long minBufferDurationToSwitchUpMs, long maxBufferDurationToSwitchDownMs, Handler eventHandler,
            EventListener eventListener) {
        this.dataSource = dataSource;
    }

    protected DataSource getEncryptionKeyChunkDataSource() {
        return dataSource;
    }
}
