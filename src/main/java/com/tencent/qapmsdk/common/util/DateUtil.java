package com.tencent.qapmsdk.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps are hour stamps "yyyyMMddHH", the form event file names carry, so that they compare as
 * strings.
 */
public class DateUtil {
    private static final long MINUTE = 60 * 1000L;

    private static String stamp(long offsetMillis) {
        // A new format per call, because SimpleDateFormat is not thread-safe. Locale.US keeps the
        // digits ASCII so stamps compare as strings.
        return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    public static String getHourOffsetDate(int hours) {
        // Negative hours look back: -2 gives the stamp of two hours ago.
        return stamp(hours * 60 * MINUTE);
    }

    public static String getOffsetDate(int minutes) {
        return stamp(minutes * MINUTE);
    }

    public static String offsetTime(int minutes) {
        return stamp(minutes * MINUTE);
    }

    public static String offsetDate(int days) {
        return stamp(days * 24 * 60 * MINUTE);
    }

    /**
     * True when stamp a is earlier than stamp b; an empty stamp is never before anything.
     */
    public static boolean isBefore(String a, String b) {
        // Null or empty on either side gives false. Equal stamps give false too.
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && a.compareTo(b) < 0;
    }

    /**
     * True when stamp a is not later than stamp b.
     */
    public static boolean isOrdered(String a, String b) {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && a.compareTo(b) <= 0;
    }
}
