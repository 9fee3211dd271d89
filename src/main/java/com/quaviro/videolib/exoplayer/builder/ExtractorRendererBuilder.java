package com.quaviro.videolib.exoplayer.builder;

import android.content.Context;
import android.net.Uri;

import com.quaviro.videolib.exoplayer.VideoPlayer;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 普通文件(mp4、flv 等，本地或网络)：没有清单，直接建一个视频轨和一个音频轨；MP4 的时长读自 moov/mvhd，其他格式时长未知
 */
public class ExtractorRendererBuilder extends BaseRendererBuilder {

    private static final int MOOV = 0x6d6f6f76, MVHD = 0x6d766864;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        super(context, userAgent, uri.toString());
    }

    @Override
    Manifest parse() throws IOException {
        Manifest manifest = new Manifest();
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("User-Agent", userAgent);
        try (DataInputStream in = new DataInputStream(connection.getInputStream())) {
            manifest.durationMs = durationMs(in, Long.MAX_VALUE);
        } catch (EOFException e) {
            // 不是 MP4 或没有 mvhd：时长未知
        }
        return manifest;
    }

    /** 在 end 字节内逐个读 MP4 box，进入 moov，从 mvhd 的 timescale 和 duration 算出毫秒数 */
    private static long durationMs(DataInputStream in, long end) throws IOException {
        for (long read = 0; read < end; ) {
            long size = in.readInt() & 0xffffffffL, header = 8;
            int type = in.readInt();
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (type == MOOV) {
                return durationMs(in, size - header);
            }
            if (type == MVHD) {
                int version = in.readInt() >>> 24;
                in.skipNBytes(version == 1 ? 16 : 8);
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return duration * 1000 / timescale;
            }
            in.skipNBytes(size - header);
            read += size;
        }
        return VideoPlayer.UNKNOWN_TIME;
    }
}
