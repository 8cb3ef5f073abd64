package com.zenrotor.sdkmaster.utils;

import android.view.View;

/**
 * Ids for views built in code: unique, positive and never 0, usable without a Context.
 */
public final class ID {

    private ID() {
    }

    public static int next() {
        // Never clashes with other generated ids or with the ids aapt gives to R.id. Needs API 17
        // or later.
        return View.generateViewId();
    }
}
