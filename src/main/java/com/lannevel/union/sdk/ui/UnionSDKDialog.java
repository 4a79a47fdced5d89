/*
 * Builds the confirmation dialog shown before a download ad's app is fetched, and wires its two
 * buttons to the caller's listener. The dialog comes back unshown, so the caller must call show.
 * Each button dismisses the dialog first and only then calls the listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.draw.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's dialogs.
 */
public final class UnionSDKDialog {
    private UnionSDKDialog() {
    }

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds, without showing it, the dialog that asks before a download ad's app is downloaded:
     * the app's icon and name from adInfo (which may be null), a cancel and a download button. A
     * window needs an activity, so the dialog belongs to the current activity when there is one.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
                                                AdInfo adInfo) {
        // null before any activity exists or after the tracked one is destroyed. In that case
        // context is used instead.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        final Dialog dialog = new Dialog(activity != null ? activity : context);
        dialog.setContentView(R.layout.union_dialog_download_sure);
        // With a null adInfo the name and icon keep whatever the layout itself sets.
        if (adInfo != null) {
            ((TextView) dialog.findViewById(R.id.tv_app_name)).setText(adInfo.appName);
            if (adInfo.iconUrl != null) {
                // Glide loads asynchronously and ties the load to context's lifetime, not the
                // dialog's. A null iconUrl skips the load.
                Glide.with(context).load(adInfo.iconUrl).into((ImageView) dialog.findViewById(R.id.iv_app_icon));
            }
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener((View v) -> {
            dialog.dismiss();
            // The listener is called without a null check, so it must not be null.
            listener.onCancel();
        });
        dialog.findViewById(R.id.btn_download).setOnClickListener((View v) -> {
            dialog.dismiss();
            listener.onDownload();
        });
        return dialog;
    }
}
