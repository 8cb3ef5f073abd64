package com.tencent.qapmsdk.base.meta;

import android.os.Build;

/**
 * Who and what the uploads describe: the app, its user and the device.
 */
public class UserMeta {
    public String appId = "";
    public String userId = "";
    public String version = "";
    public String buildId = "";
    public String deviceId = "";
    public String model = Build.MODEL;
    public String os = Build.VERSION.RELEASE;
    public String sdkVersion = "";
}
