/*
 * Wraps one draw-style video ad from one of four networks (adx; tt as either a draw feed ad or an
 * express ad; ks; gdt) behind the UnionDrawVideoAd interface. The constructor fixes the source tag
 * and the single backing ad. setInteractionListener then builds or requests the ad view, wires
 * click, exposure, video and download callbacks that report through AdInfo and forward to the
 * caller's listeners, and reports render success. render starts playback or the detail-card
 * animation. Fields shared by the callbacks hold the play-span start, the scene 1 countdown and
 * the view holders, and release drops all of them when the ad is done.
 */
package com.lannevel.union.sdk.draw;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.preload.PreloadManager;
import com.lannevel.union.sdk.report.DownloadReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Network tag set by the constructor: "adx", "tt", "ks" or "gdt". Every source-dependent
     * method matches it case-insensitively and then also checks that the matching ad field is
     * non-null before using it.
     */
    private String source;
    /**
     * Set only by the TTDrawFeedAd constructor. The tt branches test this field before
     * ttExpressAd, so a draw feed ad always takes the native layout path.
     */
    private TTDrawFeedAd ttDrawAd;
    /**
     * Set only by the TTNativeExpressAd constructor. The network renders this ad's view itself, so
     * no holder or layout is built for it.
     */
    private TTNativeExpressAd ttExpressAd;
    /**
     * Set only by the adx constructor; release destroys it and clears the field.
     */
    private LiquidDrawVideoAd adxDrawAd;
    /**
     * Set only by the gdt constructor; destroy and resume act on it, and buildGdtView binds it to
     * the inflated layout.
     */
    private NativeUnifiedADData gdtAd;
    /**
     * Metadata read by every report call and by most getters. It may be null; most getters then
     * fall back to a default, but the error reports read adInfo.adId directly.
     */
    AdInfo adInfo;
    private KsDrawAd ksDrawAd;
    /**
     * Construction time in ms, the basis for both getCacheTime and isValid.
     */
    private long createTime = 0;
    /**
     * Root view built in setInteractionListener for the tt draw and gdt paths. getDrawView returns
     * it for those sources, so it is null until that call and again after release.
     */
    private View drawView;

    /**
     * Wall-clock start of the current play span. Each pause handler reports now minus this value
     * and then resets it to 0.
     */
    long playStartTime = 0;

    /**
     * The listener passed to the first setInteractionListener call. Later calls are ignored while
     * it is set; release clears it.
     */
    InteractionListener interactionListener;
    /**
     * Read at event time by every video callback, so it can be set before or after
     * setInteractionListener and still receive events.
     */
    VideoListener videoListener;
    /**
     * Holder for the tt layout used in scenes 1, 2 and 3. The tt countdown ticks write its time
     * label.
     */
    TTDrawVideoAdViewHolder ttHolder;
    /**
     * Read by the ks countdown ticks. Each tick's label update sits inside a try block, so a
     * failure there is swallowed.
     */
    KSDrawVideoAdViewHolder ksHolder;
    private GDTDrawVideoAdViewHolder gdtHolder;
    /**
     * Milliseconds left on the countdown. Each tick lowers it by 1000, so a resumed timer can
     * restart from roughly where it stopped.
     */
    long videoRemainMillis;
    /**
     * Slot the ad was loaded for. Exposure callbacks pass it to PreloadManager.preloadDrawAdWf,
     * and the tt draw constructor reads the scene from it.
     */
    UnionAdSlot adSlot;
    int scene = 0;//0信息流，1激励视频
    /**
     * Detail-slide animator for the tt feed layout. render cancels any earlier instance before it
     * creates a new one, so two animators never drive the same views.
     */
    private Animator detailAnimator;
    /**
     * This ad's countdown. It only drives the remaining-seconds label in scene 1.
     */
    CountDownTimer countDownTimer;
    /**
     * adx constructor. scene keeps its default of 0, and the adx path never reads it.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd drawVideoAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "adx";
        this.adxDrawAd = drawVideoAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Takes scene from the slot, so adSlot must be non-null here. scene chooses the layout: any
     * value other than 1, 2 or 3 gives the feed layout with the detail card, and 1 to 3 give the
     * tt layout.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttDrawAd = ttDrawAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * scene is left at 0; the express path never reads it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }


    /**
     * The ks and gdt constructors take scene as an argument instead of reading it from the slot.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    public DrawVideoAdImpl(NativeUnifiedADData gdtAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtAd = gdtAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }


    /**
     * Rounds to the nearest pixel. At density 2.75, 28 dp gives 77 + 0.5 = 77.5, which the cast
     * truncates to 77, and 16 dp gives 44.5, which becomes 44.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void destroy() {
        if (gdtAd != null) {
            gdtAd.destroy();
        }

        if (ttDrawAd != null) {
            ttDrawAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - this.createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        if (this.adInfo != null) {
            return this.adInfo.cpm;
        }
        return "0";
    }

    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source)&&  ttDrawAd != null)  {
            return drawView;
        } else if ("tt".equalsIgnoreCase(source)&& ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public String getId() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getId();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.id;
        }
        return "";
    }

    @Override
    public int getProType() {
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getTitle();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getDuration();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000f;
        }else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000f;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            return adInfo.videoDuration / 1000f;
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        long timeout = 20 * 60 * 1000;
        if (this.adInfo != null && this.adInfo.validMillis > 0) {
            timeout = this.adInfo.validMillis;
        }
        return (System.currentTimeMillis() - this.createTime) < timeout;
    }

    @Override
    public void release() {
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (ttDrawAd != null) {
            ttDrawAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        if (drawHolder != null) {
            drawHolder = null;
        }
        if (gdtHolder != null) {
            gdtHolder = null;
        }
        if (drawView != null) {
            drawView = null;
        }
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (interactionListener != null) {
            interactionListener = null;
        }

        if (videoListener != null) {
            videoListener = null;
        }
        if (customItemClickListener != null) {
            customItemClickListener = null;
        }
    }

    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });

        } else if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {
            // Feed layout only. drawHolder exists only after setInteractionListener has taken its
            // feed branch, so render must come after that call.
            if (scene != 1 && scene != 2 && scene != 3) {
                // Cancelling first keeps a repeated render from running two animators on
                // ll_ad_detail.
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // Resets to the starting state so each render replays the same sequence: button
                // hidden and unselected, card hidden and parked 1000 px to the left, and the
                // detail row back at 0.
                drawHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawHolder.rl_ad_detail_card.clearAnimation();
                drawHolder.ll_ad_detail.setTranslationX(0);
                drawHolder.ll_ad_detail.clearAnimation();
                drawHolder.btn_video_ad_action.setSelected(false);
                // release() may drop drawHolder while the animator and its runnables are pending.
                final DrawVideoAdViewHolder holder = drawHolder;
                // The animator resource is loaded with the SDK context and targeted at the detail
                // row. Its listener drives the timed reveal of the action button and the card.
                detailAnimator = AnimatorInflater.loadAnimator(AdUnionTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawHolder.ll_ad_detail);
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Both delays count from the animation start: the button appears at 3 s
                        // and switches to its selected look at 5 s.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.btn_video_ad_action.setVisibility(View.VISIBLE);
                            }
                        }, 3000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.btn_video_ad_action.setSelected(true);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the detail row animation ends, the card becomes visible and slides
                        // from -1000 to 0 over 300 ms.
                        holder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        holder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                detailAnimator.start();
            }

        }
    }

    /**
     * Holder for the tt feed layout. setInteractionListener creates it and render's animation
     * reads it.
     */
    DrawVideoAdViewHolder drawHolder;

    @Override
    public void resume() {
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // The first listener wins. A second call returns before any view is rebuilt or any
        // callback is registered again.
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = listener;
        // adx forwards only render success, and it goes to the listener argument; the click, show
        // and fail callbacks do nothing. The adx ad is told to render only after its listener is
        // in place.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            adxDrawAd.render();
        } else if ("tt".equalsIgnoreCase(source) && ttDrawAd != null) {
            View itemView = null;
            // Scenes other than 1, 2 and 3 get the feed layout with a sliding detail card. Scenes
            // 1 to 3 get the tt layout in the else branch.
            if (scene != 1 && scene != 2 && scene != 3) {
                // Views are inflated with the SDK context from AdUnionTool and no parent; the
                // caller attaches drawView to its own container.
                Context context = AdUnionTool.getAdTool().getContext();
                ttDrawAd.setCanInterruptVideoPlay(true);
                itemView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                drawHolder = new DrawVideoAdViewHolder(itemView);
                drawHolder.video_layout.setVisibility(View.VISIBLE);
                // The network's own video view, placed into video_layout further down.
                View adView = ttDrawAd.getAdView();
                ttDrawAd.setCanInterruptVideoPlay(true);

                // The ad icon URL, when present, is loaded with Glide into both the head icon and
                // the app icon. Without a URL, the network's logo bitmap is used for both.
                if (ttDrawAd.getIcon() != null && ttDrawAd.getIcon().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(drawHolder.iv_head_icon);
                    Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(drawHolder.iv_app_icon);
                } else {
                    Bitmap adLogo = ttDrawAd.getAdLogo();
                    drawHolder.iv_head_icon.setImageBitmap(adLogo);
                    drawHolder.iv_app_icon.setImageBitmap(adLogo);
                }

                if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(drawHolder.img_thumb);
                }
                // Title and description each fill two places: the profile-style row and the app
                // detail card.
                drawHolder.user_nick_name.setText(ttDrawAd.getTitle());
                drawHolder.tv_app_name.setText(ttDrawAd.getTitle());
                drawHolder.tv_desc.setText(ttDrawAd.getDescription());
                drawHolder.tv_app_desc.setText(ttDrawAd.getDescription());
                // Appends the ad logo after the description. ImageSpan covers chars 1 to 3 of "
                // ad", so "ad" is drawn as the 28 x 16 dp logo and the leading space separates it
                // from the text.
                Drawable drawAdIcon = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                drawAdIcon.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                ImageSpan span = new ImageSpan(drawAdIcon);
                final SpannableString spannableString = new SpannableString(" ad");
                spannableString.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                drawHolder.tv_desc.append(spannableString);
                // Clears the container first so the network's video view is its only child.
                drawHolder.video_layout.removeAllViews();
                drawHolder.video_layout.addView(adView);
                // Converts seconds to ms for the progress bar maximum, so 15.4 s becomes 15,400.
                int duration = (int) (ttDrawAd.getVideoDuration() * 1000);
                drawHolder.pb_ad.setMax(duration);
                // Close slides the card 1000 px left over 300 ms. The detail row slides back to 0
                // only if the card ends exactly at -1000, so an interrupted slide leaves the row
                // where it is.
                drawHolder.iv_close.setOnClickListener(v -> drawHolder.rl_ad_detail_card.animate().translationX(-1000)
                        .setDuration(300)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (drawHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                    drawHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start());
                // Sets the selected state on the inline action text once; the big button gets its
                // selected state later from render's 5 s post.
                drawHolder.tv_video_ad_action.setSelected(true);
                // When the button text equals the view_detail string, " >" is appended to both
                // labels. Otherwise the text is used as is.
                if (context.getResources().getString(R.string.view_detail).equals(ttDrawAd.getButtonText())) {
                    drawHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                    drawHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                } else {
                    drawHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText());
                    drawHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText());
                }
                // The container and both action labels all go into clickViews, and creativeViews
                // is passed empty.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(drawHolder.layout_container_ad);
                List<View> creativeViews = new ArrayList<>();
                clickViews.add(drawHolder.btn_video_ad_action);
                clickViews.add(drawHolder.tv_video_ad_action);
                ttDrawAd.registerViewForInteraction(drawHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        // Every tapped view is registered as a click view, so taps arrive here.
                        onAdCreativeClick(view, ad);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        // On click, AdInfo reports first and the caller is then told with type 0.
                        AdInfo.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdInfo.reportExposure(adInfo);
                        AdInfo.reportExposureExtra(adInfo);
                        PreloadManager.getInstance().preloadDrawAdWf(adSlot);
                    }
                });

                ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }


                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        // Marks the start of a play span; the pause handler turns it into a
                        // play-time report.
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        // Reports the span length in ms and then zeroes the start. For example, a
                        // start at 10,000 and a pause at 17,500 gives 7,500.
                        AdInfo.reportPlayTime(adInfo, (System.currentTimeMillis() - playStartTime));
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdInfo.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        // reportError reads adInfo.adId, so adInfo must be non-null here. The
                        // detail string joins the two codes, for example "-1:3".
                        AdInfo.reportError(adInfo.adId, "tt", 60009, errorCode + ":" + extraCode);
                    }
                });
                // The download listener is attached only to download-type ads. Its two flags
                // belong to this listener instance, so start and finish are each reported once
                // however often the network calls back.
                if(ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean activeReported = false;
                        boolean finishReported = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                AdInfo.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishReported) {
                                AdInfo.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadReporter.report(adInfo.reportParams, adInfo);
                                }
                                finishReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            } else {
                // tt layout for scenes 1, 2 and 3. Scene 3 starts with the advertiser info hidden
                // and reveals it after exposure, while scenes 1 and 2 show it at once.
                Context context = AdUnionTool.getAdTool().getContext();
                ttDrawAd.setCanInterruptVideoPlay(true);
                itemView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                ttHolder = new TTDrawVideoAdViewHolder(itemView);
                if(scene == 3){
                    ttHolder.adInfoContainer.setVisibility(View.GONE);
                }else{
                    ttHolder.adInfoContainer.setVisibility(View.VISIBLE);
                }
                ttHolder.video_layout.setVisibility(View.VISIBLE);
                View adView = ttDrawAd.getAdView();
                ttDrawAd.setCanInterruptVideoPlay(true);
                if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                    Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(ttHolder.img_thumb);
                }
                ttHolder.ad_title.setText(ttDrawAd.getTitle());
                // The action label depends on interaction type: download text for download ads and
                // landing text for every other type.
                ttHolder.ad_action.setText(ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);


                // Scene 1 shows the countdown label only when adInfo has a positive duration, and
                // uses the reward description. Other scenes hide the label and show the title
                // instead.
                if (scene == 1) {
                    if(adInfo != null && adInfo.videoDuration > 0) {
                        ttHolder.ad_video_time.setVisibility(View.VISIBLE);
                    }else{
                        ttHolder.ad_video_time.setVisibility(View.GONE);
                    }
                    ttHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                } else {
                    ttHolder.ad_video_time.setVisibility(View.GONE);
                    ttHolder.tv_ad_desc.setText(ttDrawAd.getTitle());
                }

                List<View> clickViews = new ArrayList<>();
                clickViews.add(ttHolder.layout_container_ad);
                List<View> creativeViews = new ArrayList<>();
                // Non-download ads register the title as a click view. Download ads handle title
                // taps themselves with a confirmation dialog, and layoutAction remains the
                // registered click view that starts the download.
                if (ttDrawAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    clickViews.add(ttHolder.layoutTitle);
                } else {
                    final TTDrawFeedAd drawAd = ttDrawAd;
                    ttHolder.layoutTitle.setOnClickListener(v -> {
                        // The dialog's Download button clicks layoutAction, which is registered
                        // with the network as a click view, so the download runs through the
                        // network's own click handling. Cancel and download are also forwarded to
                        // customItemClickListener.
                        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context,
                                new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        ttHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                        // The title-click callback runs before the dialog is shown and receives
                        // the ad's interaction type.
                        if (customItemClickListener != null) {
                            customItemClickListener.onTitleClick(drawAd.getInteractionType());
                        }

                        // The dialog is built with the SDK context but shown only while the
                        // current activity exists and is neither destroyed nor finishing.
                        Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
                        if (currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing()) {
                            dialog.show();

                        }
                    });
                }
                // layoutAction is registered as a click view for every interaction type.
                clickViews.add(ttHolder.layoutAction);

                ttDrawAd.registerViewForInteraction(ttHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        onAdCreativeClick(view, ad);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        AdInfo.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (interactionListener != null) {
                            interactionListener.onAdShow(null, 0);
                        }
                        AdInfo.reportExposure(adInfo);
                        AdInfo.reportExposureExtra(adInfo);
                        PreloadManager.getInstance().preloadDrawAdWf(adSlot);
                        // The holder is read with a null check because this callback can arrive
                        // after release has cleared ttHolder.
                        final RelativeLayout adInfoLayout = ttHolder!=null?ttHolder.adInfoContainer:null;
                        if(adInfoLayout!=null){
                            try{
                                // Scene 3 reveal: 3 s after exposure, plus 500 ms more, the info
                                // block becomes visible and slides up over 400 ms from one
                                // own-height below into place. Any exception here is swallowed.
                                if(scene == 3){
                                    adInfoLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(adInfoLayout!=null){
                                                final TranslateAnimation topToBottom =
                                                        new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                                                                0.0f,TranslateAnimation.RELATIVE_TO_SELF,0.0f
                                                                ,TranslateAnimation.RELATIVE_TO_SELF,1.0f
                                                                ,TranslateAnimation.RELATIVE_TO_SELF,0.0f);
                                                topToBottom.setDuration(400);
                                                adInfoLayout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //延迟显示广告主信息
                                                        adInfoLayout.setVisibility(View.VISIBLE);
                                                        adInfoLayout.startAnimation(topToBottom);
                                                    }
                                                },500);


                                            }
                                        }
                                    },3000);


                                }
                            }catch (Exception e){

                            }
                        }
                    }
                });

                ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }
                    }


                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        // Marks the start of a play span, as in the feed layout.
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        // The scene 1 countdown reads adInfo.videoDuration as milliseconds. Any
                        // countdown this ad already runs is cancelled first.
                        if (scene == 1) {
                            if (adInfo != null && adInfo.videoDuration > 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // A duration of 15,000 starts a 15 s timer that ticks every
                                // second. A tick with 14,990 ms left shows "14s" because the
                                // division truncates, and videoRemainMillis drops by 1000 on each
                                // tick.
                                videoRemainMillis = (long) adInfo.videoDuration;
                                countDownTimer = new CountDownTimer(videoRemainMillis, 1000L) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            videoRemainMillis = videoRemainMillis - 1000;
                                            // Negative remaining time shows "0s". Label errors are
                                            // caught, so a tick never throws out of the timer.
                                            if (millisUntilFinished < 0) {
                                                ttHolder.ad_video_time.setText("0s");
                                            } else {
                                                ttHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                            }
                                        } catch (Exception e) {

                                        }

                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                countDownTimer.start();
                            }
                        }
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        // Sends the same play-time report as the feed layout and also stops the
                        // countdown, leaving videoRemainMillis at the value its last tick set.
                        AdInfo.reportPlayTime(adInfo, (System.currentTimeMillis() - playStartTime));
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdInfo.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdInfo.reportError(adInfo.adId, "tt", 60009, errorCode + ":" + extraCode);
                    }
                });
                if(ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean activeReported = false;
                        boolean finishReported = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                AdInfo.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishReported) {
                                AdInfo.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    DownloadReporter.report(adInfo.reportParams, adInfo);
                                }
                                finishReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }  ttHolder.video_layout.removeAllViews();
                // The container is cleared just before this, so the network video view becomes its
                // only child.
                ttHolder.video_layout.addView(adView);
            }
            // Both tt layouts end here. The inflated root becomes drawView, and render success is
            // reported at once with width and height 0, so the caller sizes the view itself.
            drawView = itemView;
            interactionListener.onRenderSuccess(drawView, 0, 0);
        } else if ("gdt".equalsIgnoreCase(source) && gdtAd != null) {
            // gdt builds its view synchronously and reports success with size 0, like tt draw.
            // This uses the listener argument, which is the stored field on a first call.
            drawView = buildGdtView(gdtAd);
            listener.onRenderSuccess(drawView, 0, 0);

        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // Every express callback is forwarded as is. Render success or failure comes back
            // through the express listener after render() below, so all listeners are set before
            // rendering.
            ttExpressAd.setCanInterruptVideoPlay(true);
            //广告互动监听回调
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // Express clicks notify the caller first and report second, the reverse of the
                    // tt draw order.
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdInfo.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdInfo.reportExposure(adInfo);
                    AdInfo.reportExposureExtra(adInfo);
                    PreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoAdStartPlay() {
                    // The express play-span start and pause reporting work like the native tt
                    // paths, but without a countdown.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdInfo.reportPlayTime(adInfo, (System.currentTimeMillis() - playStartTime));
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    // Like the other tt error paths, this reads adInfo.adId directly.
                    AdInfo.reportError(adInfo.adId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdComplete() {
                    AdInfo.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });

            // Same once-only download start and finish reporting as the native tt paths, attached
            // only to download-type express ads.
            if(ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    boolean activeReported = false;
                    boolean finishReported = false;
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdInfo.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishReported) {
                            AdInfo.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                DownloadReporter.report(adInfo.reportParams, adInfo);
                            }
                            finishReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            // Starts the network's render; its outcome arrives through onRenderSuccess or
            // onRenderFail above.
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // ks reports render success immediately, before the ks listener is set. It passes the
            // ks view for the current activity, the screen width in dp and the value from
            // UIUtils.getHeight, and is skipped when the listener argument is null.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }

            // Every ks event goes through this one listener: exposure, click, play start, pause,
            // resume, end and error.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdInfo.reportExposure(adInfo);
                    AdInfo.reportExposureExtra(adInfo);
                    PreloadManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        // ks supplies no view or type, so the caller receives null and 0.
                        interactionListener.onAdClick(null, 0);
                    }
                    AdInfo.reportClick(adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // Same scene 1 countdown as tt. A new play start cancels any running timer and
                    // restarts from the full duration.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            videoRemainMillis = (long) adInfo.videoDuration;
                            countDownTimer = new CountDownTimer(videoRemainMillis, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        videoRemainMillis = videoRemainMillis - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception e) {

                                    }

                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    // Pause stops the timer but keeps videoRemainMillis for onVideoPlayResume.
                    AdInfo.reportPlayTime(adInfo, (System.currentTimeMillis() - playStartTime));
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // In scene 1, resume rebuilds the timer from the time left. For example, a
                    // timer started at 15,000 and paused after five ticks at 10,000 restarts as a
                    // 10 s timer. Nothing restarts once no time is left.
                    if (scene == 1 && adInfo != null) {
                        if (videoRemainMillis > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            countDownTimer = new CountDownTimer(videoRemainMillis, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        videoRemainMillis = videoRemainMillis - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    // The play end is reported and forwarded as completion.
                    AdInfo.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // ks errors carry no codes, so a fixed 403 pair is passed to both the
                        // listener and the report.
                        videoListener.onVideoError(403, 403);
                    }
                    AdInfo.reportError(adInfo.adId, "ks", 60009, "403" + ":" + "403");
                }
            });
        }
    }

    /**
     * Builds the gdt view, binds it for clicks, binds video for pattern type 2 and registers
     * exposure, click, error and download-status callbacks. It returns null only for a null ad,
     * and because setup exceptions are swallowed, a partly filled view can still be returned.
     */
    private View buildGdtView(NativeUnifiedADData adData) {
        if (adData == null) {
            return null;
        }

        Context context = AdUnionTool.getAdTool().getContext();
        // Inflated with the SDK context and no parent, like the tt layouts. The holder is kept in
        // gdtHolder for the media and status callbacks.
        View contentView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtHolder = new GDTDrawVideoAdViewHolder(contentView);
        try {
            // Scene 3 hides the info block until the exposure reveal. Scene 1 shows it with the
            // optional countdown label and the reward text. Other scenes hide the label and show
            // the title.
            if(scene == 3){
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtHolder.adInfoContainer.setVisibility(View.VISIBLE);
                //显示广告时间字样
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtHolder.ad_video_time.setVisibility(View.GONE);
                gdtHolder.tv_ad_desc.setText(adData.getTitle());
            }
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 overrides the settings above: the info block is hidden and the detail card
            // shown, with app name, title, action text and icon. The icon is registered as a
            // creative view and the action text as a click view.
            if (scene == 0) {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
                gdtHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                // The app name comes from the MIIT info, then from adInfo.appName when that is
                // empty or missing, and stays "" if neither has one.
                String appName = "";
                if (adData.getAppMiitInfo() != null) {
                    appName = adData.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtHolder.tv_app_name.setText(appName);
                gdtHolder.tv_app_desc.setText(adData.getTitle());
                // Action text depends on isAppAd: download text for app ads and landing text
                // otherwise. onADStatusChanged later replaces it as the download state changes.
                gdtHolder.tv_video_ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViews.add(gdtHolder.iv_app_icon);
                clickViews.add(gdtHolder.tv_video_ad_action);

                Glide.with(context).load(adData.getIconUrl()).into(gdtHolder.iv_app_icon);

                // Close just hides the card, without the slide used by the tt feed layout.
                gdtHolder.iv_close.setOnClickListener(v -> gdtHolder.rl_ad_detail_card.setVisibility(View.GONE));
            } else {
                gdtHolder.ad_title.setText(adData.getTitle());
                gdtHolder.ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Copies the icon URL into adInfo before adInfo is handed to the download dialog.
                adInfo.iconUrl = adData.getIconUrl();
                if (adData.isAppAd()) {
                    // For app ads, tapping the title opens the confirm dialog, and its Download
                    // clicks layoutAction. Here the title-click callback receives the ad pattern
                    // type, not an interaction type.
                    gdtHolder.layoutTitle.setOnClickListener(v -> {
                        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context,
                                new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        gdtHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                        // As in the tt path, the dialog is shown only while the current activity
                        // is alive.
                        if (customItemClickListener != null) {
                            customItemClickListener.onTitleClick(adData.getAdPatternType());
                        }
                        Activity currentActivity = UnionActivityUtils.getInstance().getCurrentActivity();
                        if (currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing()) {
                            dialog.show();
                        }
                    });

                } else {
                    // For non-app ads, the title becomes a creative view.
                    creativeViews.add(gdtHolder.layoutTitle);
                }

                // layoutAction is a click view for every ad outside scene 0.
                clickViews.add(gdtHolder.layoutAction);
            }

            // Binds the container with the gathered views; taps on them come back through the
            // event listener registered below.
            adData.bindAdToView(context, gdtHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
            e.getMessage();
        }
        // Video is bound only for pattern type 2, with auto-play policy 1, sound on in the feed,
        // muted on the detail page and no progress bar.
        if (adData.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            adData.bindMediaView(gdtHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int i) {
                    // The loaded-video callback is forwarded; the init, loading and ready
                    // callbacks do nothing.
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Play-span start and the scene 1 countdown, built the same way as for tt and
                    // ks.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1 && adInfo != null && adInfo.videoDuration > 0) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        videoRemainMillis = (long) adInfo.videoDuration;
                        countDownTimer = new CountDownTimer(videoRemainMillis, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    videoRemainMillis = videoRemainMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Same play-time report as the other sources; the timer stops and
                    // videoRemainMillis keeps its value.
                    AdInfo.reportPlayTime(adInfo, (System.currentTimeMillis() - playStartTime));
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // Resume rebuilds the timer whenever some time remains, without checking the
                    // scene. videoRemainMillis is set only by a scene 1 start, so in other scenes
                    // it stays 0 and no timer starts.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (videoRemainMillis > 0) {
                        countDownTimer = new CountDownTimer(videoRemainMillis, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    videoRemainMillis = videoRemainMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdInfo.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // Completion forces the label to "0s", so it ends at zero even if the timer
                    // stopped earlier.
                    if (gdtHolder.ad_video_time != null) {
                        gdtHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The single error code is passed as both codes, and the report joins the
                        // code with the message.
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdInfo.reportError(adInfo.adId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }

        // Event callbacks for exposure, click, error and app-status changes, registered after any
        // media binding.
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {

                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdInfo.reportExposure(adInfo);
                AdInfo.reportExposureExtra(adInfo);
                PreloadManager.getInstance().preloadDrawAdWf(adSlot);
                // Same scene 3 delayed reveal as the tt layout, with the holder read under a null
                // check.
                final RelativeLayout adInfoLayout = gdtHolder != null?gdtHolder.adInfoContainer:null;
                if(adInfoLayout!=null){
                    try{
                        if(scene == 3){
                            adInfoLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(adInfoLayout!=null){
                                        final TranslateAnimation topToBottom =
                                                new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                                                        0.0f,TranslateAnimation.RELATIVE_TO_SELF,0.0f
                                                        ,TranslateAnimation.RELATIVE_TO_SELF,1.0f
                                                        ,TranslateAnimation.RELATIVE_TO_SELF,0.0f);
                                        topToBottom.setDuration(400);
                                        adInfoLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //延迟显示广告主信息
                                                adInfoLayout.setVisibility(View.VISIBLE);
                                                adInfoLayout.startAnimation(topToBottom);
                                            }
                                        },500);


                                    }
                                }
                            },3000);


                        }
                    }catch (Exception e){

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdInfo.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // Ad errors are forwarded as render failures with no view.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    if (!adData.isAppAd()) {
                        gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    switch (adData.getAppStatus()) {
                        case 0:
                        case 32:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtHolder.ad_action.setText("下载" + adData.getProgress() + "%");
                            gdtHolder.tv_video_ad_action.setText("下载" + adData.getProgress() + "%");
                            break;
                        case 8:
                            gdtHolder.ad_action.setText("安装");
                            gdtHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtHolder.ad_action.setText("下载失败，重新下载");
                            gdtHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        default:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });

        return contentView;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.source;
        }
        return null;
    }

    /**
     * Receives title-click, cancel and download events from the download dialogs. It is read at
     * tap time, so it can be set any time before the tap.
     */
    CustomItemClickListener customItemClickListener;

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        this.customItemClickListener = listener;
    }
}
