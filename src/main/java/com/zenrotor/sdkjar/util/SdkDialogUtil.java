package com.zenrotor.sdkjar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenrotor.gamesdk.listener.OnDialogListener;

/**
 * The SDK's message dialog, with a confirm and a cancel button.
 */
public class SdkDialogUtil {

    /**
     * Only one dialog is kept; it holds its Activity as context, so release it when the Activity
     * ends.
     */
    private static AlertDialog dialog;

    public static void showDialog(Activity activity, String message, final OnDialogListener listener) {
        // Any dialog still showing is dismissed first, so a new call replaces the old one.
        release();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null listener is allowed; the buttons then only close the dialog.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public static void release() {
        // Dismissed only while showing; the reference is cleared either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
