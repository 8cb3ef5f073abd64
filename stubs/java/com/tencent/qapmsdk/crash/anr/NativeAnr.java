// Stand-in for the QAPM native ANR catcher (a native library hooking SIGQUIT): no library exists here, so nothing is loaded or hooked.
package com.tencent.qapmsdk.crash.anr;

public class NativeAnr {

    public static boolean install() {
        return true;
    }
}
