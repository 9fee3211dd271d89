package com.quaviro.videolib.exoplayer.callback;

import com.quaviro.videolib.exoplayer.drm.SmoothStreamingDrmCallback;

/**
 * 旧版播放器用的 SmoothStreaming DRM 回调，与 SmoothStreamingDrmCallback 相同
 */
public class SmoothStreamingTestMediaDrmCallback extends SmoothStreamingDrmCallback {
}
