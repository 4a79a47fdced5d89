/*
 * Robolectric tests of how DrawVideoAdImpl wraps Mockito mocks of tt, ks, gdt, tt express and adx
 * ads. They check the facts taken from AdInfo and their fallbacks when there is none, the validity
 * window and cache time, that resume and destroy reach the wrapped SDK object, and that release
 * stops the detail-strip animation and the countdown, drops the view and stops passing events on.
 * Each test runs against the loopback server and activity that AdTestBase prepares.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * What an ad tells of itself, and its life: resume, destroy, release.
 */
public class AdLifecycleTest extends AdTestBase {
    /**
     * Scene 0 here. The reward-countdown case builds its own scene 1 slot.
     */
    private final UnionAdSlot slot = new UnionAdSlot("slot-1", 0);

    @Test
    public void factsComeFromAdInfoOrTheirDefaults() {
        AdInfo info = adInfo();
        // The tt constructor takes the ad, the info and the slot. The ks and gdt constructors take
        // an extra int, passed 0 here.
        UnionDrawVideoAd tt = new DrawVideoAdImpl(mock(TTDrawFeedAd.class), info, slot);
        // getSource names the wrapped type, while source() returns adInfo.source. Both are "tt"
        // here only because adInfo's source is "tt".
        assertEquals("tt", tt.getSource());
        assertEquals("tt", tt.source());
        assertEquals("ad-1", tt.getId());
        assertEquals("Title", tt.getTitle());
        assertEquals("12.5", tt.getCpm());
        assertEquals(3, tt.getProType());
        assertEquals("2", tt.getWfSort());
        // AdInfo's 15000 ms comes back as 15.0 seconds.
        assertEquals(15.0, tt.getVideoDuration(), 0);
        // "0" because no whole second has passed since the ad was wrapped.
        assertEquals("0", tt.getCacheTime());
        assertSame(info, tt.getAdInfo());

        // Without AdInfo, getSource still says "ks" from the wrapped type, while source() is null
        // and the other facts take their defaults.
        UnionDrawVideoAd ks = new DrawVideoAdImpl(mock(KsDrawAd.class), null, 0, slot);
        assertEquals("ks", ks.getSource());
        assertNull(ks.source());
        assertEquals("", ks.getId());
        assertEquals("", ks.getTitle());
        assertEquals("0", ks.getCpm());
        assertEquals(-1, ks.getProType());
        assertEquals("", ks.getWfSort());
        assertEquals(0, ks.getVideoDuration(), 0);
    }

    @Test
    public void validityFollowsValidMillisElseTwentyMinutes() throws Exception {
        AdInfo shortLived = adInfo();
        shortLived.validMillis = 200;
        UnionDrawVideoAd brief = new DrawVideoAdImpl(mock(KsDrawAd.class), shortLived, 0, slot);
        UnionDrawVideoAd byDefault = new DrawVideoAdImpl(mock(KsDrawAd.class), adInfo(), 0, slot);
        UnionDrawVideoAd bare = new DrawVideoAdImpl(mock(KsDrawAd.class), null, 0, slot);
        assertTrue(brief.isValid());
        // Sleeps on the real clock, not the looper's, because that is the clock this check expects
        // to age the ad. 1100 ms is past the 200 ms validity.
        Thread.sleep(1100);
        assertFalse(brief.isValid());
        // validMillis is 0 here, so the default span applies and one second is not enough to
        // expire it. The same holds when there is no AdInfo.
        assertTrue(byDefault.isValid());
        assertTrue(bare.isValid());
        // 1100 ms elapsed rounds down to "1".
        assertEquals("1", brief.getCacheTime());
    }

    @Test
    public void resumeAndDestroyReachTheSdks() {
        NativeUnifiedADData gdt = mock(NativeUnifiedADData.class);
        UnionDrawVideoAd gdtAd = new DrawVideoAdImpl(gdt, adInfo(), 0, slot);
        gdtAd.resume();
        verify(gdt).resume();
        gdtAd.destroy();
        verify(gdt).destroy();
        TTDrawFeedAd tt = mock(TTDrawFeedAd.class);
        new DrawVideoAdImpl(tt, adInfo(), slot).destroy();
        verify(tt).destroy();
    }

    @Test
    public void releaseLetsGoOfTheAdItsViewsAndListeners() {
        TTDrawFeedAd tt = mock(TTDrawFeedAd.class);
        // A plain View so getDrawView has something to return and show.
        when(tt.getAdView()).thenReturn(new View(activity));
        UnionDrawVideoAd.InteractionListener listener = mock(UnionDrawVideoAd.InteractionListener.class);
        UnionDrawVideoAd ad = new DrawVideoAdImpl(tt, adInfo(), slot);
        View view = show(ad, listener);
        // render starts the detail strip's animation, and release follows straight away.
        ad.render();
        ad.release();
        // Six seconds would have moved a running animation, so a translationX of 0 shows release
        // stopped it.
        idle(6000);
        assertNull(ad.getDrawView());
        assertEquals(0f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0);
        ArgumentCaptor<TTNativeAd.AdInteractionListener> events = ArgumentCaptor.forClass(TTNativeAd.AdInteractionListener.class);
        // Captures the listener the wrapper registered with the tt SDK, then fires onAdShow
        // through it after release. The app's listener must not hear of it.
        verify(tt).registerViewForInteraction(any(), any(), any(), events.capture());
        events.getValue().onAdShow(tt);
        verify(listener, never()).onAdShow(any(), anyInt());

        TTDrawFeedAd reward = mock(TTDrawFeedAd.class);
        when(reward.getAdView()).thenReturn(new View(activity));
        // Scene 1 slot, where the countdown label is used.
        UnionDrawVideoAd rewardAd = new DrawVideoAdImpl(reward, adInfo(), new UnionAdSlot("slot-1", 1));
        View rewardView = show(rewardAd, listener);
        ArgumentCaptor<TTFeedAd.VideoAdListener> video = ArgumentCaptor.forClass(TTFeedAd.VideoAdListener.class);
        verify(reward).setVideoAdListener(video.capture());
        video.getValue().onVideoAdStartPlay(reward);
        // Runs whatever the start event posted before release is called.
        idle(0);
        rewardAd.release();
        idle(2000);
        // Two seconds later the label still shows the full 15000 ms as "15s", so release stopped
        // the countdown.
        assertEquals("15s", text(rewardView, R.id.ad_video_time));

        TTNativeExpressAd express = mock(TTNativeExpressAd.class);
        new DrawVideoAdImpl(express, adInfo(), slot).release();
        // For an express ad, release goes as far as destroy on the SDK object.
        verify(express).destroy();
        LiquidDrawVideoAd adx = mock(LiquidDrawVideoAd.class);
        UnionDrawVideoAd adxAd = new DrawVideoAdImpl(adx, adInfo(), slot);
        adxAd.release();
        verify(adx).destroy();
        // An adx ad is destroyed on release and its view is dropped.
        assertNull(adxAd.getDrawView());
    }
}
