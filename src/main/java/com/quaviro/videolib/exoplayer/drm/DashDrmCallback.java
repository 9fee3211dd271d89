package com.quaviro.videolib.exoplayer.drm;

/**
 * DASH(Widevine) 的 DRM 回调：记下许可地址和内容id；与 SmoothStreamingDrmCallback 一样拒绝所有请求
 */
public class DashDrmCallback extends SmoothStreamingDrmCallback {

    private final String licenseUrl;
    private final String contentId;

    public DashDrmCallback(String licenseUrl, String contentId) {
        this.licenseUrl = licenseUrl;
        this.contentId = contentId;
    }
}
