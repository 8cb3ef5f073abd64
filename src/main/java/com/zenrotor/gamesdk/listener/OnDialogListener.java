package com.zenrotor.gamesdk.listener;

/**
 * Answer of the SDK's message dialog.
 */
public interface OnDialogListener {
    /**
     * Called when the confirm button is tapped.
     */
    void onConfirm();

    /**
     * Called when the cancel button is tapped.
     */
    void onCancel();
}
