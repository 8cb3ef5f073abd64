package com.zenrotor.sdkmaster.utils;

import android.content.Context;

/**
 * Asks for the device's OAID. The device identifier service that provides it is not part of this
 * build, so no OAID is known and the updater is answered with an empty id.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        if (updater != null) {
            // Answered at once, before getDeviceIds returns. Callers must accept an empty id.
            updater.OnIdsAvalid("");
        }
    }
}
