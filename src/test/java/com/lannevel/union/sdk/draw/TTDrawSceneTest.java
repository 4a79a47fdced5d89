/*
 * Checks the full-screen scenes of a tt draw ad: which labels each scene and interaction type
 * shows, the reward scene's countdown, the delayed advertiser block in scene 3, and the confirm
 * dialog for a title tap on a download ad. showScene builds a fresh mock and keeps it in tt, so a
 * test can verify what the ad registered with it. It then shows the ad for the given scene, with
 * an optional CustomItemClickListener.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A tt draw ad in the full-screen scenes 1 to 3, in the tt layout.
 */
public class TTDrawSceneTest extends AdTestBase {

    /**
     * Reassigned by every showScene call, so verify always checks the ad shown last.
     */
    private TTDrawFeedAd tt;
    private final UnionDrawVideoAd.InteractionListener listener = mock(UnionDrawVideoAd.InteractionListener.class);

    private View showScene(int scene, int interactionType, UnionDrawVideoAd.CustomItemClickListener custom) {
        tt = mock(TTDrawFeedAd.class);
        when(tt.getAdView()).thenReturn(new View(activity));
        when(tt.getTitle()).thenReturn("Game");
        when(tt.getInteractionType()).thenReturn(interactionType);
        DrawVideoAdImpl ad = new DrawVideoAdImpl(tt, adInfo(), new UnionAdSlot("slot-1", scene));
        // custom may be null, as in the first two tests, and the ad still shows.
        ad.setCustomItemClickListener(custom);
        return show(ad, listener);
    }

    @Test
    public void rewardSceneCountsTheVideoDownUntilPaused() {
        View view = showScene(1, TTAdConstant.INTERACTION_TYPE_DOWNLOAD, null);
        assertEquals("Game", text(view, R.id.ad_title));
        assertEquals(activity.getString(R.string.feed_ad_action_download), text(view, R.id.ad_action));
        // In scene 1 the description is the reward string rather than ad text, and the countdown
        // is visible.
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_video_time).getVisibility());

        ArgumentCaptor<TTFeedAd.VideoAdListener> video = ArgumentCaptor.forClass(TTFeedAd.VideoAdListener.class);
        verify(tt).setVideoAdListener(video.capture());
        video.getValue().onVideoAdStartPlay(tt);
        // The count starts at 15s, though getVideoDuration is left unset and so returns Mockito's
        // 0.0. It then drops one second per second, 15 − 2 = 13 after 2000 ms, and holds while
        // paused.
        idle(0);
        assertEquals("15s", text(view, R.id.ad_video_time));
        idle(2000);
        assertEquals("13s", text(view, R.id.ad_video_time));
        video.getValue().onVideoAdPaused(tt);
        idle(3000);
        assertEquals("13s", text(view, R.id.ad_video_time));
    }

    @Test
    public void sceneThreeReportsTapsAndRevealsTheAdvertiserAfterExposure() throws Exception {
        // With scene 3 and interaction type 3, the action label is the landing string, the title
        // moves to the description, and the countdown is hidden.
        View view = showScene(3, 3, null);
        View block = view.findViewById(R.id.adInfoContainer);
        assertEquals(activity.getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));
        assertEquals("Game", text(view, R.id.tv_ad_desc));
        assertEquals(View.GONE, view.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals(View.GONE, block.getVisibility());

        ArgumentCaptor<List<View>> clickViews = ArgumentCaptor.captor();
        ArgumentCaptor<TTNativeAd.AdInteractionListener> events = ArgumentCaptor.forClass(TTNativeAd.AdInteractionListener.class);
        verify(tt).registerViewForInteraction(any(), clickViews.capture(), any(), events.capture());
        // The SDK answers a tap on a click view with onAdClicked.
        View title = view.findViewById(R.id.layoutTitle);
        assertTrue(clickViews.getValue().contains(title));
        events.getValue().onAdClicked(title, tt);
        verify(listener).onAdClick(title, 0);
        // This click report is the first request, since onAdShow has not fired yet.
        assertEquals("/report?event=click&adId=slot-1&id=ad-1&source=tt", nextCall());

        events.getValue().onAdShow(tt);
        // The advertiser block appears between 3400 and 3600 ms after onAdShow.
        idle(3400);
        assertEquals(View.GONE, block.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, block.getVisibility());
    }

    @Test
    public void downloadTitleTapAsksBeforeDownloading() {
        UnionDrawVideoAd.CustomItemClickListener custom = mock(UnionDrawVideoAd.CustomItemClickListener.class);
        View view = showScene(2, TTAdConstant.INTERACTION_TYPE_DOWNLOAD, custom);
        int[] actionClicks = {0};
        // The action view's click listener is replaced by a counter, to see whether the dialog's
        // download button goes through a click on that view.
        view.findViewById(R.id.layoutAction).setOnClickListener(v -> actionClicks[0]++);

        view.findViewById(R.id.layoutTitle).performClick();
        verify(custom).onTitleClick(TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Union App", text(dialog.getWindow().getDecorView(), R.id.tv_app_name));
        // Cancel closes the dialog and calls onCancel without clicking the action view.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        verify(custom).onCancel();
        assertEquals(0, actionClicks[0]);

        view.findViewById(R.id.layoutTitle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        assertEquals(1, actionClicks[0]);
        verify(custom).onDownload();

        // Once the activity is finishing, a title tap still calls onTitleClick, for the third
        // time, but opens no new dialog, so the total shown stays at two.
        activity.finish();
        view.findViewById(R.id.layoutTitle).performClick();
        verify(custom, times(3)).onTitleClick(TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
