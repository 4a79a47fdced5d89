/*
 * The contract an app codes against for one draw video ad, whatever SDK object is wrapped
 * underneath. The app sets its listeners, takes the view from getDrawView, calls render, and ends
 * with destroy or release. The fact getters read the ad's AdInfo and fall back to defaults when it
 * is absent.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.draw.AdInfo;

/**
 * One draw (vertical feed) video ad, whatever source it was loaded from.
 */
public interface UnionDrawVideoAd {

    /**
     * Builds or renders the ad's view and hands it to onRenderSuccess; then forwards the ad's
     * show and click events. Only the first listener set is kept.
     */
    void setInteractionListener(InteractionListener listener);

    /**
     * In GdtAdTest these events are forwarded in the order load, start, pause, continue, complete,
     * error.
     */
    void setVideoListener(VideoListener listener);

    /**
     * In GdtAdTest, a title tap on a gdt app ad calls onTitleClick(1) and then opens the download
     * dialog.
     */
    void setCustomItemClickListener(CustomItemClickListener listener);

    /** Starts the ad: its video, or the animation of its detail strip. */
    void render();

    /**
     * Returns null once release has run.
     */
    View getDrawView();

    void resume();

    void destroy();

    /** Lets go of the ad, its views and its listeners. */
    void release();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    /**
     * With no AdInfo, getId, getTitle and getWfSort return "", getCpm returns "0", getProType
     * returns -1 and getVideoDuration returns 0.
     */
    String getId();

    String getTitle();

    /**
     * The wrapper's own name for the wrapped SDK, such as "tt" or "ks", even when there is no
     * AdInfo.
     */
    String getSource();

    /** The source that the union server named for this ad. */
    String source();

    String getCpm();

    int getProType();

    String getWfSort();

    /** In seconds. */
    double getVideoDuration();

    /** Whole seconds since the ad was wrapped. */
    String getCacheTime();

    /**
     * True until validMillis have passed since wrapping. When validMillis is 0 or less, or there
     * is no AdInfo, a default span applies instead.
     */
    boolean isValid();

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);
    }

    /** Taps on a download ad's title, and the answer given in its confirmation dialog. */
    interface CustomItemClickListener {
        void onTitleClick(int interactionType);

        void onCancel();

        void onDownload();
    }
}
