package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The forced-update dialog: shows the update tip; its button starts the download, whose progress
 * the dialog then shows. It can't be dismissed by the user.
 */
public class DialogSDKUpdateUtil {

    public interface OnDownListener {
        void down();
    }

    /**
     * Only one dialog at a time. The statics hold it until dismissDialog is called.
     */
    private static AlertDialog dialog;
    private static ProgressBar progressBar;

    public static void showDialog(Activity activity, String tip, final OnDownListener listener) {
        // Any earlier dialog is closed first, so the statics point at the new one.
        dismissDialog();
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(ProgressBar.GONE);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage(tip)
                .setView(progressBar)
                .setCancelable(false)
                .setPositiveButton("立即更新", null)
                .create();
        dialog.show();
        // The listener is set after show() because getButton returns null before it. A listener
        // given to the builder would dismiss the dialog on the tap.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that a second tap cannot start another download.
                v.setEnabled(false);
                progressBar.setVisibility(ProgressBar.VISIBLE);
                listener.down();
            }
        });
    }

    /**
     * percent runs from 0 to 100 given setMax(100). Ignored while no dialog is up.
     */
    public static void setProgress(int percent) {
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so setProgress after this does nothing.
        dialog = null;
        progressBar = null;
    }
}
