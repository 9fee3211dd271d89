/*
 * Extends the HLS chunk source with an optional caller-supplied decryption key. When that key is
 * exactly 16 bytes, getEncryptionKeyChunkDataSource hands out an in-memory source over those
 * bytes; otherwise the parent's behavior is kept. Both constructors pass every other argument
 * unchanged to the parent and only add the key.
 */
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.ByteArrayDataSource;
import com.google.android.exoplayer.upstream.DataSource;

public class YYTHlsChunkSource extends HlsChunkSource {

    /**
     * Held by reference, not copied, so later changes to the caller's array show through here;
     * null is allowed and means the parent's source is used.
     */
    private byte[] decryptionKey;

    public YYTHlsChunkSource(boolean isMaster, DataSource dataSource, HlsPlaylist playlist, HlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter, PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode, byte[] decryptionKey) {
        super(isMaster, dataSource, playlist, trackSelector, bandwidthMeter, timestampAdjusterProvider, adaptiveMode);
        this.decryptionKey = decryptionKey;
    }

    public YYTHlsChunkSource(boolean isMaster, DataSource dataSource, HlsPlaylist playlist, HlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter, PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode, long minBufferDurationToSwitchUpMs, long maxBufferDurationToSwitchDownMs, Handler eventHandler, EventListener eventListener, byte[] decryptionKey) {
        super(isMaster, dataSource, playlist, trackSelector, bandwidthMeter, timestampAdjusterProvider, adaptiveMode, minBufferDurationToSwitchUpMs, maxBufferDurationToSwitchDownMs, eventHandler, eventListener);
        this.decryptionKey = decryptionKey;
    }

    @Override
    protected DataSource getEncryptionKeyChunkDataSource() {
        // Example: a 16-byte array yields a ByteArrayDataSource serving exactly those bytes, while
        // null, an empty array or a 32-byte array falls through to the superclass's source.
        if (!isIllegal()) { // 是有效的密钥数据
            return new ByteArrayDataSource(decryptionKey);
        }
        return super.getEncryptionKeyChunkDataSource();
    }

    /**
     * 密匙是否无效
     * @return 密钥为空或长度不是16字节时，返回true
     */
    private boolean isIllegal(){
        return decryptionKey == null || decryptionKey.length != 16;
    }
}
