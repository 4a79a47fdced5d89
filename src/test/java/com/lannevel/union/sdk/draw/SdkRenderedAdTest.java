/*
 * Covers the three ads whose own SDK builds the view: tt express, ks and adx. Each test builds
 * DrawVideoAdImpl around a mock, captures the listener it hands to that SDK and fires its
 * callbacks, checking that they reach the union listeners with the expected arguments. For tt
 * express and adx, the constructor must set the SDK listener before calling render(), so a render
 * result already has a receiver. A ks ad has no render call and counts as rendered at once.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;

/**
 * The ads whose SDK renders their view: tt express, ks and adx.
 */
public class SdkRenderedAdTest extends AdTestBase {
    private final UnionDrawVideoAd.InteractionListener listener = mock(UnionDrawVideoAd.InteractionListener.class);
    private final UnionDrawVideoAd.VideoListener video = mock(UnionDrawVideoAd.VideoListener.class);

    @Test
    public void ttExpressForwardsTheSdksRenderShowAndClick() {
        TTNativeExpressAd express = mock(TTNativeExpressAd.class);
        View view = new View(activity);
        when(express.getExpressAdView()).thenReturn(view);
        UnionDrawVideoAd ad = new DrawVideoAdImpl(express, adInfo(), new UnionAdSlot("slot-1", 0));
        ad.setInteractionListener(listener);
        ArgumentCaptor<TTNativeExpressAd.ExpressAdInteractionListener> events =
                ArgumentCaptor.forClass(TTNativeExpressAd.ExpressAdInteractionListener.class);
        InOrder order = inOrder(express);
        order.verify(express).setExpressInteractionListener(events.capture());
        order.verify(express).render();
        assertSame(view, ad.getDrawView());

        // Express callbacks pass straight through with the same view, message, size and type; only
        // onAdClicked changes its name, to onAdClick.
        events.getValue().onRenderFail(view, "no fill", 7);
        verify(listener).onRenderFail(view, "no fill", 7);
        events.getValue().onRenderSuccess(view, 320f, 480f);
        verify(listener).onRenderSuccess(view, 320f, 480f);
        events.getValue().onAdShow(view, 2);
        verify(listener).onAdShow(view, 2);
        events.getValue().onAdClicked(view, 3);
        verify(listener).onAdClick(view, 3);
    }

    @Test
    public void ksRendersAtOnceForTheCurrentActivityAndForwardsItsEvents() throws Exception {
        KsDrawAd ks = mock(KsDrawAd.class);
        View view = new View(activity);
        when(ks.getDrawView(activity)).thenReturn(view);
        // The ks constructor takes an extra int, here 0, and asks for its view with the current
        // activity, so getDrawView is set up for exactly that activity.
        UnionDrawVideoAd ad = new DrawVideoAdImpl(ks, adInfo(), 0, new UnionAdSlot("slot-1", 0));
        ad.setVideoListener(video);
        ad.setInteractionListener(listener);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Render success arrives without any idling and still reaches a listener set after
        // construction. It carries the screen size in dp, pixels divided by density, so 1080 px at
        // density 3 gives 360.
        verify(listener).onRenderSuccess(view, metrics.widthPixels / metrics.density,
                metrics.heightPixels / metrics.density);
        assertSame(view, ad.getDrawView());

        ArgumentCaptor<KsDrawAd.AdInteractionListener> events = ArgumentCaptor.forClass(KsDrawAd.AdInteractionListener.class);
        verify(ks).setAdInteractionListener(events.capture());
        KsDrawAd.AdInteractionListener ksEvents = events.getValue();
        // The ks callbacks carry no view or type, so show and click reach the listener as null and
        // 0.
        ksEvents.onAdShow();
        verify(listener).onAdShow(null, 0);
        ksEvents.onAdClicked();
        verify(listener).onAdClick(null, 0);
        ksEvents.onVideoPlayStart();
        ksEvents.onVideoPlayPause();
        ksEvents.onVideoPlayResume();
        ksEvents.onVideoPlayEnd();
        // onVideoPlayError has no codes, so the ad passes the fixed pair 403, 403 to both the
        // video listener and the error report.
        ksEvents.onVideoPlayError();
        InOrder order = inOrder(video);
        order.verify(video).onVideoAdStartPlay();
        order.verify(video).onVideoAdPaused();
        order.verify(video).onVideoAdContinuePlay();
        order.verify(video).onVideoAdComplete();
        order.verify(video).onVideoError(403, 403);
        // The event reports carry source=tt from adInfo() even for this ks ad, while the error
        // report names ks and has no id.
        assertEquals("/report?event=exposure&adId=slot-1&id=ad-1&source=tt", nextCall());
        assertEquals("/report?event=exposure_extra&adId=slot-1&id=ad-1&source=tt", nextCall());
        // As in the tt tests, each exposure is followed by a waterfall request for the same slot
        // and scene.
        assertEquals("/wf?adId=slot-1&scene=0", nextCall());
        assertEquals("/report?event=click&adId=slot-1&id=ad-1&source=tt", nextCall());
        // No time passes between start and pause here, so millis is only checked to be digits,
        // zero included.
        assertTrue(nextCall().matches("/report\\?event=play_time&adId=slot-1&id=ad-1&source=tt&millis=\\d+"));
        assertEquals("/report?event=video_complete&adId=slot-1&id=ad-1&source=tt", nextCall());
        assertEquals("/report?event=error&adId=slot-1&source=ks&code=60009&msg=403%3A403", nextCall());
    }

    @Test
    public void adxRendersThroughItsSdkAndStartsItsVideoOnTheMainLooper() {
        LiquidDrawVideoAd adx = mock(LiquidDrawVideoAd.class);
        View view = new View(activity);
        when(adx.getView()).thenReturn(view);
        when(adx.getId()).thenReturn("adx-9");
        when(adx.getTitle()).thenReturn("Adx title");
        when(adx.getDuration()).thenReturn(12.5);
        // This adx ad is built with no ad info and no slot. Its id, title and duration come from
        // the adx SDK unchanged, so 12.5 stays in seconds.
        UnionDrawVideoAd ad = new DrawVideoAdImpl(adx, null, null);
        ad.setInteractionListener(listener);
        ArgumentCaptor<LiquidDrawVideoAd.InteractionListener> events =
                ArgumentCaptor.forClass(LiquidDrawVideoAd.InteractionListener.class);
        InOrder order = inOrder(adx);
        order.verify(adx).setInteractionListener(events.capture());
        order.verify(adx).render();
        events.getValue().onRenderSuccess(view, 100f, 200f);
        verify(listener).onRenderSuccess(view, 100f, 200f);

        // render() does not start the video at once; startVideo runs only after the main looper is
        // idled.
        ad.render();
        verify(adx, never()).startVideo();
        idle(0);
        verify(adx).startVideo();
        assertEquals("adx-9", ad.getId());
        assertEquals("Adx title", ad.getTitle());
        assertEquals(12.5, ad.getVideoDuration(), 0);
        assertSame(view, ad.getDrawView());
    }
}
