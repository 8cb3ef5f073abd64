package com.tencent.qapmsdk.base.meta;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The library's global state, filled in by the host at start-up before any plugin starts.
 */
public class BaseInfo {
    public static Application app = null;

    public static UserMeta userMeta = new UserMeta();

    /**
     * The library's preferences and their editor.
     */
    public static SharedPreferences sharedPreferences = null;
    public static SharedPreferences.Editor editor = null;

    /**
     * Base address of the upload backend; each upload goes to uploadUrl + "/" + its event name.
     * Null fails every upload.
     */
    public static String uploadUrl = null;
}
