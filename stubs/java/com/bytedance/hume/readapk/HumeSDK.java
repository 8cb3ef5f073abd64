// Stand-in for the Bytedance HumeSDK: answers the channel written into the APK (none unless setChannel gave one).
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private static String channel;

    private HumeSDK() {
    }

    /** The channel a packer would have written into the APK; a test sets it. */
    public static void setChannel(String apkChannel) {
        channel = apkChannel;
    }

    public static String getChannel(Context context) {
        return channel;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
