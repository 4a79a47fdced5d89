// Stand-in for the gdt ad SDK (an ad service, not rebuilt here): only what the union SDK calls.
package com.qq.e.ads.cfg;

/** How the SDK plays an ad's video. */
public class VideoOption {
    /**
     * The stub only stores these four settings in package-private fields and has no getters,
     * whereas the SDK's VideoOption has public getters for reading them back.
     */
    final int autoPlayPolicy;
    final boolean autoPlayMuted;
    final boolean detailPageMuted;
    final boolean needProgressBar;

    VideoOption(Builder builder) {
        autoPlayPolicy = builder.autoPlayPolicy;
        autoPlayMuted = builder.autoPlayMuted;
        detailPageMuted = builder.detailPageMuted;
        needProgressBar = builder.needProgressBar;
    }

    /**
     * This builder offers only four setters; the SDK's builder has more, such as enabling the
     * detail page and user control of playback.
     */
    public static class Builder {
        int autoPlayPolicy;
        boolean autoPlayMuted = true;
        boolean detailPageMuted;
        boolean needProgressBar = true;

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
