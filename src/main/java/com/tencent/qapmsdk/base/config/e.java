package com.tencent.qapmsdk.base.config;

/**
 * WebView sub-resources whose URL contains one of these strings are left out of the reports.
 */
public class e {
    public static String[] a = new String[0];
}
