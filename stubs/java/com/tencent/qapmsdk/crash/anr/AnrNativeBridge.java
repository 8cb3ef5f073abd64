// Stand-in for the Java side of the QAPM native ANR catcher: keeps the listener and hands it each ANR the native side reports through onNativeAnr.
package com.tencent.qapmsdk.crash.anr;

import android.content.Context;
import android.os.Looper;

import com.tencent.qapmsdk.crash.AnrHandleListener;

public class AnrNativeBridge {
    private static final AnrNativeBridge INSTANCE = new AnrNativeBridge();

    private volatile AnrHandleListener listener;

    public static AnrNativeBridge getInstance() {
        return INSTANCE;
    }

    public void register(Context context, AnrHandleListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        listener = null;
    }

    /**
     * What the native catcher calls when the main thread hangs: the ANR, with the main thread's
     * stack, goes to the registered listener. False when none is registered.
     */
    public boolean onNativeAnr(String anrFilePath) {
        AnrHandleListener l = listener;
        if (l == null) {
            return false;
        }
        Throwable anr = new Throwable("ANR");
        anr.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
        l.onCrash("ANR", anr, anrFilePath);
        return true;
    }
}
