/*
 * Tests DrawVideoAdImpl wrapped around a mocked gdt NativeUnifiedADData. They check which part of
 * the gdt layout each scene shows, which views are passed to bindAdToView, how both action labels
 * follow the app's status, how media events are passed on and counted down, and how a title tap on
 * an app ad goes through the confirmation dialog. Reports sent on the way are read back from the
 * loopback server in the order the SDK sent them.
 */
package com.lannevel.union.sdk.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.qq.e.ads.nativ.AppMiitInfo;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/**
 * A gdt ad: built in the gdt layout, bound to its SDK, relabelled as its app's status changes.
 */
public class GdtAdTest extends AdTestBase {
    /**
     * JUnit makes a new instance per test, so every test gets fresh mocks here.
     */
    private final UnionDrawVideoAd.VideoListener video = mock(UnionDrawVideoAd.VideoListener.class);
    private final UnionDrawVideoAd.CustomItemClickListener custom = mock(UnionDrawVideoAd.CustomItemClickListener.class);

    /**
     * The mock's title "Game" is what the title and description views are expected to show. appAd
     * decides whether the ad is treated as a download ad.
     */
    private NativeUnifiedADData gdt(boolean appAd, int patternType) {
        NativeUnifiedADData gdt = mock(NativeUnifiedADData.class);
        when(gdt.getTitle()).thenReturn("Game");
        when(gdt.isAppAd()).thenReturn(appAd);
        when(gdt.getAdPatternType()).thenReturn(patternType);
        return gdt;
    }

    private View show(NativeUnifiedADData gdt, int scene) {
        // The scene goes both to the constructor's int and to the slot.
        DrawVideoAdImpl ad = new DrawVideoAdImpl(gdt, adInfo(), scene, new UnionAdSlot("slot-1", scene));
        ad.setVideoListener(video);
        ad.setCustomItemClickListener(custom);
        return show(ad, mock(UnionDrawVideoAd.InteractionListener.class));
    }

    @Test
    public void feedSceneShowsTheDetailCardWithTheAppsName() {
        NativeUnifiedADData gdt = gdt(true, 1);
        AppMiitInfo miit = mock(AppMiitInfo.class);
        when(miit.getAppName()).thenReturn("Miit App");
        when(gdt.getAppMiitInfo()).thenReturn(miit);
        // Scene 0 shows the detail card and hides the advertiser block.
        View view = show(gdt, 0);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        // When the SDK gives app info, its name wins over AdInfo.appName.
        assertEquals("Miit App", text(view, R.id.tv_app_name));
        assertEquals("Game", text(view, R.id.tv_app_desc));
        assertEquals(activity.getString(R.string.feed_ad_action_download), text(view, R.id.tv_video_ad_action));
        // Expects the container, no layout params, tv_video_ad_action as the click view, and
        // iv_app_icon in the second view list.
        verify(gdt).bindAdToView(any(), eq(view.findViewById(R.id.layout_container_ad)), isNull(),
                eq(List.of(view.findViewById(R.id.tv_video_ad_action))), eq(List.of(view.findViewById(R.id.iv_app_icon))));
        // Tapping close hides the card.
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, card.getVisibility());

        NativeUnifiedADData noMiit = gdt(true, 1);
        // With no app info from the SDK, the name falls back to AdInfo's "Union App".
        assertEquals("Union App", text(show(noMiit, 0), R.id.tv_app_name));
    }

    @Test
    public void appStatusChangesRelabelBothActions() {
        NativeUnifiedADData gdt = gdt(true, 1);
        // This progress value shows up in the downloading label.
        when(gdt.getProgress()).thenReturn(42);
        View view = show(gdt, 2);
        assertEquals("Game", text(view, R.id.ad_title));
        assertEquals(activity.getString(R.string.feed_ad_action_download), text(view, R.id.ad_action));
        // For an app ad in scene 2, only layoutAction is bound and the second list is empty, which
        // leaves the title tap to the wrapper.
        verify(gdt).bindAdToView(any(), eq(view.findViewById(R.id.layout_container_ad)), isNull(),
                eq(List.of(view.findViewById(R.id.layoutAction))), eq(Collections.emptyList()));
        ArgumentCaptor<NativeADEventListener> events = ArgumentCaptor.forClass(NativeADEventListener.class);
        verify(gdt).setNativeAdEventListener(events.capture());
        // Each row pairs a getAppStatus value with the label expected next, given either as a
        // string resource or as literal text. Status 4 with progress 42 gives "下载42%", and
        // statuses 0 and 32 both give the download label.
        Object[][] labels = {{0, R.string.feed_ad_action_download}, {32, R.string.feed_ad_action_download},
                {1, R.string.draw_ad_action_open}, {4, "下载42%"}, {8, "安装"}, {16, "下载失败，重新下载"},
                {2, R.string.feed_ad_action_landing}};
        for (Object[] label : labels) {
            when(gdt.getAppStatus()).thenReturn((Integer) label[0]);
            events.getValue().onADStatusChanged();
            String expected = label[1] instanceof String ? (String) label[1] : activity.getString((Integer) label[1]);
            // Both labels must match even though the card is hidden in scene 2.
            assertEquals("status " + label[0], expected, text(view, R.id.ad_action));
            assertEquals("status " + label[0], expected, text(view, R.id.tv_video_ad_action));
        }

        // A non-app ad binds layoutTitle in the second list and shows the landing label.
        NativeUnifiedADData landing = gdt(false, 1);
        view = show(landing, 2);
        verify(landing).bindAdToView(any(), any(), isNull(), eq(List.of(view.findViewById(R.id.layoutAction))),
                eq(List.of(view.findViewById(R.id.layoutTitle))));
        // The captor now also holds the second ad's listener, and getValue returns the latest one.
        verify(landing).setNativeAdEventListener(events.capture());
        events.getValue().onADStatusChanged();
        assertEquals(activity.getString(R.string.feed_ad_action_landing), text(view, R.id.ad_action));
    }

    @Test
    public void videoAdForwardsItsMediaEventsAndCountsDownInTheRewardScene() throws Exception {
        NativeUnifiedADData gdt = gdt(false, 2);
        View view = show(gdt, 1);
        // Scene 1 puts the reward text into the description.
        assertEquals(activity.getString(R.string.ad_draw_reward_desc), text(view, R.id.tv_ad_desc));
        ArgumentCaptor<NativeADMediaListener> media = ArgumentCaptor.forClass(NativeADMediaListener.class);
        // The media view goes into video_layout, and the captured listener is used to drive
        // playback.
        verify(gdt).bindMediaView(eq(view.findViewById(R.id.video_layout)), any(), media.capture());
        NativeADMediaListener events = media.getValue();

        events.onVideoLoaded(15);
        events.onVideoStart();
        idle(2000);
        // The countdown starts at 15 s, so two seconds of play leave 13s.
        assertEquals("13s", text(view, R.id.ad_video_time));
        events.onVideoPause();
        idle(2000);
        // Time spent paused does not count down.
        assertEquals("13s", text(view, R.id.ad_video_time));
        events.onVideoResume();
        idle(1000);
        assertEquals("11s", text(view, R.id.ad_video_time));
        events.onVideoCompleted();
        // Completion sets "0s" at once, without waiting for a tick.
        assertEquals("0s", text(view, R.id.ad_video_time));
        events.onVideoError(new AdError(5, "bad"));
        InOrder order = inOrder(video);
        order.verify(video).onVideoLoad();
        order.verify(video).onVideoAdStartPlay();
        order.verify(video).onVideoAdPaused();
        order.verify(video).onVideoAdContinuePlay();
        order.verify(video).onVideoAdComplete();
        // The gdt error code 5 is passed on as both errorCode and extraCode.
        order.verify(video).onVideoError(5, 5);
        // show sent nothing, so play_time is this test's first call. millis depends on elapsed
        // time, so any digits are accepted.
        assertTrue(nextCall().matches("/report\\?event=play_time&adId=slot-1&id=ad-1&source=tt&millis=\\d+"));
        assertEquals("/report?event=video_complete&adId=slot-1&id=ad-1&source=tt", nextCall());
        // The error report uses the wrapper's own source "gdt", not AdInfo's "tt", and carries the
        // message "5:bad" encoded.
        assertEquals("/report?event=error&adId=slot-1&source=gdt&code=60009&msg=5%3Abad", nextCall());
    }

    @Test
    public void appAdTitleTapAsksBeforeDownloading() {
        NativeUnifiedADData gdt = gdt(true, 1);
        View view = show(gdt, 1);
        int[] actionClicks = {0};
        // Replaces layoutAction's click handling with a counter to see whether the dialog clicks
        // it.
        view.findViewById(R.id.layoutAction).setOnClickListener(v -> actionClicks[0]++);
        // A title tap on an app ad reports onTitleClick(1) and opens the dialog instead of
        // downloading straight away.
        view.findViewById(R.id.layoutTitle).performClick();
        verify(custom).onTitleClick(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog takes its name from AdInfo.appName.
        assertEquals("Union App", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_app_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        // Confirming the download clicks layoutAction once and then reports onDownload.
        assertEquals(1, actionClicks[0]);
        verify(custom).onDownload();
    }
}
