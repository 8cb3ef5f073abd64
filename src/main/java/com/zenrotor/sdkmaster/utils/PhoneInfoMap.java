package com.zenrotor.sdkmaster.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's description, collected once and sent with every server call.
 */
public class PhoneInfoMap {

    private static final PhoneInfoMap instance = new PhoneInfoMap();
    private Map<String, String> info;

    private PhoneInfoMap() {
    }

    public static PhoneInfoMap getInstance() {
        return instance;
    }

    /**
     * Built on the first call, then the same map is returned every time. synchronized keeps two
     * first calls from building it twice. Callers share this map.
     */
    public synchronized Map<String, String> getPhoneInfo() {
        if (info == null) {
            Map<String, String> map = new HashMap<>();
            map.put("os", "android");
            map.put("os_version", Build.VERSION.RELEASE);
            map.put("brand", Build.BRAND);
            map.put("model", Build.MODEL);
            info = map;
        }
        return info;
    }
}
