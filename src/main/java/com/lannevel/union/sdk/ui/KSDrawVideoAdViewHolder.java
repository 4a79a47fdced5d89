/*
 * Holds the one label of a ks ad's view that the union SDK writes. itemView must contain
 * ad_video_time, or the field is null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The view of a ks ad that the union SDK writes to: its remaining-time label.
 */
public class KSDrawVideoAdViewHolder {
    public final TextView ad_video_time;

    public KSDrawVideoAdViewHolder(View itemView) {
        ad_video_time = itemView.findViewById(R.id.ad_video_time);
    }
}
