// Stand-in for the adx ad SDK (another product, an ad service, not rebuilt here): only what the union SDK calls.
package com.lannevel.adx.sdk;

import android.view.View;

public interface LiquidDrawVideoAd {
    String getId();

    String getTitle();

    /** In seconds. */
    double getDuration();

    View getView();

    void setInteractionListener(InteractionListener listener);

    void render();

    void startVideo();

    void destroy();

    interface InteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}
