package com.zenrotor.dl.dl;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.zenrotor.dl.dl.internal.LoadedPlugin;

/**
 * Service lifecycle callbacks forwarded to a plugin service.
 */

public interface ServiceCallbacks {

    void attachService(Service pluginService, LoadedPlugin plugin);

    @SuppressWarnings("deprecation")
    void onStart(Intent intent, int startId);


    int onStartCommand(Intent intent, int flags, int startId);

    void onCreate();

    void onDestroy();

    IBinder onBind(Intent intent);

    void onTaskRemoved(Intent rootIntent);

    void onLowMemory();

    boolean onUnbind(Intent intent);

    void onTrimMemory(int level);

    void onConfigurationChanged( Configuration newConfig);

    void onRebind(Intent intent);

}
