// Stand-in for the tt ad SDK (an ad service, not rebuilt here): only what the union SDK calls.
package com.bytedance.sdk.openadsdk;

/** A draw (vertical feed) video ad. */
public interface TTDrawFeedAd extends TTFeedAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);
}
