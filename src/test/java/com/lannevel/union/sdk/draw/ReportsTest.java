/*
 * Checks which report and waterfall requests a tt draw ad sends to the union server as its SDK
 * callbacks fire. showTt builds a DrawVideoAdImpl around a mocked TTDrawFeedAd, shows it, and
 * captures the interaction listener the ad registers. Each test then drives that listener, and the
 * captured video or download listener, by hand. The assertions read the server's requests in the
 * order the callbacks fired, so a reordered or extra report breaks the next assertion.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * A tt draw ad's events, as the union server receives their reports.
 */
public class ReportsTest extends AdTestBase {
    /**
     * JUnit makes a new instance for each test, so these mocks start fresh every time and verify
     * counts never carry over between tests.
     */
    private final UnionDrawVideoAd.InteractionListener listener = mock(UnionDrawVideoAd.InteractionListener.class);
    private final UnionDrawVideoAd.VideoListener video = mock(UnionDrawVideoAd.VideoListener.class);
    private final TTDrawFeedAd tt = mock(TTDrawFeedAd.class);

    /**
     * Returns the listener the shown ad passes as the last argument of registerViewForInteraction.
     * The ad view is set up as a real View first, and the video listener is set before show so the
     * video callbacks reach the mock.
     */
    private TTNativeAd.AdInteractionListener showTt(AdInfo info) {
        when(tt.getAdView()).thenReturn(new View(activity));
        DrawVideoAdImpl ad = new DrawVideoAdImpl(tt, info, new UnionAdSlot("slot-1", 0));
        ad.setVideoListener(video);
        show(ad, listener);
        ArgumentCaptor<TTNativeAd.AdInteractionListener> events = ArgumentCaptor.forClass(TTNativeAd.AdInteractionListener.class);
        verify(tt).registerViewForInteraction(any(), any(), any(), events.capture());
        return events.getValue();
    }

    @Test
    public void clickPlayTimeCompletionAndErrorsAreReported() throws Exception {
        TTNativeAd.AdInteractionListener events = showTt(adInfo());
        ArgumentCaptor<TTFeedAd.VideoAdListener> captor = ArgumentCaptor.forClass(TTFeedAd.VideoAdListener.class);
        verify(tt).setVideoAdListener(captor.capture());
        TTFeedAd.VideoAdListener videoEvents = captor.getValue();
        View clicked = new View(activity);

        events.onAdCreativeClick(clicked, tt);
        verify(listener).onAdClick(clicked, 0);
        videoEvents.onVideoAdStartPlay(tt);
        // Sleeping 60 ms between start and pause gives the play_time report a lower bound, which
        // the millis check below relies on.
        Thread.sleep(60);
        videoEvents.onVideoAdPaused(tt);
        videoEvents.onVideoAdComplete(tt);
        videoEvents.onVideoError(3, 7);
        verify(video).onVideoError(3, 7);

        assertEquals("/report?event=click&adId=slot-1&id=ad-1&source=tt", nextCall());
        String playTime = nextCall();
        assertTrue(playTime, playTime.startsWith("/report?event=play_time&adId=slot-1&id=ad-1&source=tt&millis="));
        assertTrue(playTime, Long.parseLong(playTime.substring(playTime.lastIndexOf('=') + 1)) >= 60);
        assertEquals("/report?event=video_complete&adId=slot-1&id=ad-1&source=tt", nextCall());
        // Unlike the other reports, the error report carries no id, and it uses the fixed code
        // 60009. Its message is the two SDK codes joined as 3:7 and URL-encoded, the colon
        // becoming %3A.
        assertEquals("/report?event=error&adId=slot-1&source=tt&code=60009&msg=3%3A7", nextCall());
    }

    @Test
    public void downloadStartAndFinishAreReportedOnce() throws Exception {
        when(tt.getInteractionType()).thenReturn(TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        TTNativeAd.AdInteractionListener events = showTt(adInfo());
        ArgumentCaptor<TTAppDownloadListener> captor = ArgumentCaptor.forClass(TTAppDownloadListener.class);
        verify(tt).setDownloadListener(captor.capture());
        TTAppDownloadListener download = captor.getValue();
        // Three progress callbacks give only one download_start report, and two finish callbacks
        // give only one download_finish, so repeats of either are dropped.
        for (int i = 1; i <= 3; i++) {
            download.onDownloadActive(300, i * 100, "app.apk", "App");
        }
        download.onDownloadFinished(300, "app.apk", "App");
        download.onDownloadFinished(300, "app.apk", "App");
        events.onAdCreativeClick(null, tt);

        assertEquals("/report?event=download_start&adId=slot-1&id=ad-1&source=tt", nextCall());
        assertEquals("/report?event=download_finish&adId=slot-1&id=ad-1&source=tt", nextCall());
        assertEquals("/report?event=download_report&adId=slot-1&id=ad-1&source=tt&k=v&t=1", nextCall());
        assertEquals("/report?event=click&adId=slot-1&id=ad-1&source=tt", nextCall());
    }

    @Test
    public void withoutAdInfoOnlyTheWaterfallIsAskedFor() throws Exception {
        // With no ad info, show and click send no event reports. Each onAdShow only asks for the
        // waterfall, so no click report may appear between the two asks, and a reply that is not a
        // waterfall must not stop the next ask.
        TTNativeAd.AdInteractionListener events = showTt(null);
        answer("[{\"id\":\"next\",\"adId\":\"slot-1\",\"source\":\"ks\",\"videoDuration\":15000}]");
        events.onAdShow(tt);
        events.onAdCreativeClick(null, tt);
        answer("not a waterfall");
        events.onAdShow(tt);

        verify(listener).onAdClick(null, 0);
        assertEquals("/wf?adId=slot-1&scene=0", nextCall());
        assertEquals("/wf?adId=slot-1&scene=0", nextCall());
    }
}
