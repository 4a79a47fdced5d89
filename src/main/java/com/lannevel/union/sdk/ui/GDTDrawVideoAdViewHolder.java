/*
 * Holds, once, the child views of the gdt draw item, looked up from the given itemView in the
 * constructor. GdtAdTest shows how they are used. In scene 0 rl_ad_detail_card is shown and
 * adInfoContainer hidden. In the other scenes the advertiser block carries the title, description,
 * countdown and action. The two action labels always show the same status text.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_gdt_ad_draw_video: the advertiser block of scenes 1 to 3 and the detail
 * card of scene 0, over the SDK's media view.
 */
public class GDTDrawVideoAdViewHolder {
    public final ViewGroup layout_container_ad;
    public final ViewGroup video_layout;
    /**
     * Set to GONE in scene 0, where the detail card takes its place.
     */
    public final RelativeLayout adInfoContainer;
    /**
     * For an app ad a tap opens the download dialog. For other ads it is handed to bindAdToView.
     */
    public final View layoutTitle;
    public final TextView ad_title;
    public final TextView tv_ad_desc;
    /**
     * Remaining seconds as "Ns", counted down only while the video plays.
     */
    public final TextView ad_video_time;
    /**
     * The click view passed to bindAdToView in scenes 1 to 3. The dialog's download button clicks
     * it.
     */
    public final View layoutAction;
    public final TextView ad_action;
    public final View rl_ad_detail_card;
    /**
     * Passed in bindAdToView's second view list in scene 0.
     */
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    /**
     * The click view passed to bindAdToView in scene 0.
     */
    public final TextView tv_video_ad_action;
    /**
     * A tap hides rl_ad_detail_card.
     */
    public final View iv_close;

    public GDTDrawVideoAdViewHolder(View itemView) {
        layout_container_ad = itemView.findViewById(R.id.layout_container_ad);
        video_layout = itemView.findViewById(R.id.video_layout);
        adInfoContainer = itemView.findViewById(R.id.adInfoContainer);
        layoutTitle = itemView.findViewById(R.id.layoutTitle);
        ad_title = itemView.findViewById(R.id.ad_title);
        tv_ad_desc = itemView.findViewById(R.id.tv_ad_desc);
        ad_video_time = itemView.findViewById(R.id.ad_video_time);
        layoutAction = itemView.findViewById(R.id.layoutAction);
        ad_action = itemView.findViewById(R.id.ad_action);
        rl_ad_detail_card = itemView.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
        tv_app_name = itemView.findViewById(R.id.tv_app_name);
        tv_app_desc = itemView.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = itemView.findViewById(R.id.tv_video_ad_action);
        iv_close = itemView.findViewById(R.id.iv_close);
    }
}
