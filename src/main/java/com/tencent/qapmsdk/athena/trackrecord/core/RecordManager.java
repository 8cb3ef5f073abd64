package com.tencent.qapmsdk.athena.trackrecord.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.qapmsdk.common.util.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;

/**
 * Records the user's trail through the app's activities, one line per step
 * ("<time ms> resume <activity class>"), for the breadcrumbs.
 */
public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    private boolean started = false;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app, final RecordConfig config, final RecordCallback callback) {
        if (started || app == null || !config.isEnabled()) {
            return;
        }
        started = true;
        final String dir = config.getDirectory() != null ? config.getDirectory()
                : StorageUtil.getRootPath() + File.separator + "track";
        final String logPath = new File(dir, "track.log").getAbsolutePath();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private void record(String step, Activity activity) {
                String message = System.currentTimeMillis() + " " + step + " " + activity.getClass().getName();
                if (config.isPersistent()) {
                    BufferedOutputStream out = StorageUtil.openOutputStream(logPath, true);
                    if (out != null) {
                        try {
                            out.write((message + "\n").getBytes("UTF-8"));
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                if (callback != null) {
                    callback.onRecord(message);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                record("resume", activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                record("pause", activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
