// Stand-in for the gdt ad SDK (an ad service, not rebuilt here): only what the union SDK calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getIconUrl();

    boolean isAppAd();

    AppMiitInfo getAppMiitInfo();

    /** 2 for a video ad. */
    int getAdPatternType();

    int getAppStatus();

    /** The download's progress in percent. */
    int getProgress();

    void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews, List<View> creativeViews);

    void bindMediaView(ViewGroup mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void resume();

    void destroy();
}
