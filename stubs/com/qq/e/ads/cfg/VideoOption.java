// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.cfg.VideoOption (video ad play options).
package com.qq.e.ads.cfg;

public class VideoOption {
    private final int autoPlayPolicy;
    private final boolean autoPlayMuted;

    private VideoOption(Builder b) {
        autoPlayPolicy = b.autoPlayPolicy;
        autoPlayMuted = b.autoPlayMuted;
    }

    public static class Builder {
        private int autoPlayPolicy;
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayPolicy(int policy) { autoPlayPolicy = policy; return this; }

        public Builder setAutoPlayMuted(boolean muted) { autoPlayMuted = muted; return this; }

        public VideoOption build() { return new VideoOption(this); }
    }
}
