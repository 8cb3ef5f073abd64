package com.zenrotor.gamesdk;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The app's Application: sets up utilcode and holds the device's OAID.
 */
public class HuoApplication extends Application {

    /**
     * A null id is stored as empty, so getOaid never returns null and every request carries a
     * string.
     */
    private static String oaid = "";

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String id) {
        oaid = id == null ? "" : id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
