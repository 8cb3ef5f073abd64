package com.zenrotor.sdkmaster.utils;

import java.util.regex.Pattern;

public class HuoPhoneUtil {

    /**
     * 13912345678 matches. 12912345678 does not, and neither does the 10-digit 1391234567.
     */
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");

    /** True for a mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isChinaPhoneLegal(String s) {
        // Null gives false instead of throwing.
        return s != null && CHINA_MOBILE.matcher(s).matches();
    }
}
