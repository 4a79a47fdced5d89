// Stand-in for the tt ad SDK (an ad service, not rebuilt here): only what the union SDK calls.
package com.bytedance.sdk.openadsdk;

/** An image of an ad: its icon or its video's cover. */
public interface TTAdImage {
    String getImageUrl();
}
