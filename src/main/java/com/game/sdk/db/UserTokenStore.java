/*
 * Keeps the current user token in a static field and opens a private preferences file named after
 * this class. The token itself lives only in memory, while clearing it also wipes every entry in
 * that file.
 */
package com.game.sdk.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserTokenStore {
    public static final String userTokenPrefsKey = "prfs_user_token";
    protected static SharedPreferences prefs;
    protected static String userToken;

    /**
     * Opens the preferences only once, so later calls reuse the first file whatever context they
     * pass.
     */
    public static synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(UserTokenStore.class.getName(), Context.MODE_PRIVATE);
        }
    }

    public static String getUserToken() {
        return userToken;
    }

    public static boolean hasUserToken() {
        return !TextUtils.isEmpty(getUserToken());
    }

    public static void setUserToken(String userToken) {
        // Null or empty input is ignored, so this cannot clear the token; clearUserToken does
        // that.
        if (!TextUtils.isEmpty(userToken)) {
            UserTokenStore.userToken = userToken;
        }
    }

    public static void clearUserToken() {
        UserTokenStore.userToken = null;
        // Skipped when init was never called; commit writes synchronously on the calling thread.
        if (prefs != null && prefs.edit() != null) {
            prefs.edit().clear().commit();
        }
    }
}
