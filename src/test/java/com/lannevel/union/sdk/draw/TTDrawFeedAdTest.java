/*
 * Checks how a tt draw ad in scene 0 fills the generic draw layout and animates its detail card,
 * and what it reports once shown and tapped. ttAd gives a mocked ad with fixed text and a 15.6 s
 * video. show builds the view, and the idle calls step the main looper through the animation
 * timings.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.util.List;

/**
 * A tt draw ad in a feed (scene 0), in the generic draw layout.
 */
public class TTDrawFeedAdTest extends AdTestBase {

    private TTDrawFeedAd ttAd() {
        TTDrawFeedAd ad = mock(TTDrawFeedAd.class);
        when(ad.getAdView()).thenReturn(new View(activity));
        when(ad.getTitle()).thenReturn("Game");
        when(ad.getDescription()).thenReturn("Play now");
        when(ad.getButtonText()).thenReturn(activity.getString(R.string.view_detail));
        when(ad.getVideoDuration()).thenReturn(15.6);
        return ad;
    }

    @Test
    public void rendersIntoTheDrawLayoutAndRunsItsDetailAnimation() {
        UnionDrawVideoAd ad = new DrawVideoAdImpl(ttAd(), adInfo(), new UnionAdSlot("slot-1", 0));
        UnionDrawVideoAd.InteractionListener listener = mock(UnionDrawVideoAd.InteractionListener.class);
        View view = show(ad, listener);
        // Replacing the listener after show must not deliver render success to the first listener
        // a second time, hence times(1).
        ad.setInteractionListener(mock(UnionDrawVideoAd.InteractionListener.class));
        verify(listener, times(1)).onRenderSuccess(view, 0, 0);

        assertEquals("Game", text(view, R.id.user_nick_name));
        TextView desc = view.findViewById(R.id.tv_desc);
        // The description gets " ad" appended, and the text holds exactly one ImageSpan.
        assertEquals("Play now ad", desc.getText().toString());
        assertEquals(1, ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class).length);
        TextView button = view.findViewById(R.id.btn_video_ad_action);
        assertEquals(activity.getString(R.string.view_detail) + " >", button.getText().toString());
        // The progress bar counts milliseconds: 15.6 s times 1000 gives a max of 15600.
        assertEquals(15600, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());

        View strip = view.findViewById(R.id.ll_ad_detail);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        // The timeline after render(): at 1000 ms the strip has slid to -1000 and the card is in
        // at 0. At 3000 ms the button appears, and at 5000 ms it turns selected.
        ad.render();
        assertEquals(View.GONE, card.getVisibility());
        idle(1000);
        assertEquals(-1000f, strip.getTranslationX(), 0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0);
        assertEquals(View.GONE, button.getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(!button.isSelected());
        idle(2000);
        assertTrue(button.isSelected());

        // Closing reverses the slide within 1000 ms: the card goes back to -1000 and the strip
        // returns to 0.
        view.findViewById(R.id.iv_close).performClick();
        idle(1000);
        assertEquals(-1000f, card.getTranslationX(), 0);
        assertEquals(0f, strip.getTranslationX(), 0);
    }

    @Test
    public void exposureAndTapsReachTheUnionServer() throws Exception {
        TTDrawFeedAd tt = ttAd();
        UnionDrawVideoAd.InteractionListener listener = mock(UnionDrawVideoAd.InteractionListener.class);
        View view = show(new DrawVideoAdImpl(tt, adInfo(), new UnionAdSlot("slot-1", 0)), listener);
        ArgumentCaptor<List<View>> clickViews = ArgumentCaptor.captor();
        ArgumentCaptor<TTNativeAd.AdInteractionListener> events = ArgumentCaptor.forClass(TTNativeAd.AdInteractionListener.class);
        verify(tt).registerViewForInteraction(any(), clickViews.capture(), any(), events.capture());

        // One onAdShow gives the listener's onAdShow with a null view and type 0. It then sends
        // exposure, exposure_extra and a waterfall request, in that order.
        events.getValue().onAdShow(tt);
        verify(listener).onAdShow(null, 0);
        assertEquals("/report?event=exposure&adId=slot-1&id=ad-1&source=tt", nextCall());
        assertEquals("/report?event=exposure_extra&adId=slot-1&id=ad-1&source=tt", nextCall());
        assertEquals("/wf?adId=slot-1&scene=0", nextCall());

        // The SDK answers a tap on a click view with onAdClicked.
        View button = view.findViewById(R.id.btn_video_ad_action);
        assertTrue(clickViews.getValue().contains(button));
        // The click keeps the tapped view but uses type 0, and sends one click report.
        events.getValue().onAdClicked(button, tt);
        verify(listener).onAdClick(button, 0);
        assertEquals("/report?event=click&adId=slot-1&id=ad-1&source=tt", nextCall());
    }
}
