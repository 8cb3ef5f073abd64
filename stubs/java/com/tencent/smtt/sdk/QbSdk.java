// Stand-in for Tencent X5 (TBS) QbSdk: only checkApkExist, which asks the PackageManager.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class QbSdk {

    /** Whether the package is installed on this device. */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
