// Stand-in for the tt ad SDK (an ad service, not rebuilt here): only what the union SDK calls.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /** The interaction type of an ad that downloads an app. */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
