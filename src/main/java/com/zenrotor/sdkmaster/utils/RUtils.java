package com.zenrotor.sdkmaster.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's own package.
 */
public class RUtils {

    /**
     * Each of these lookups returns 0 when the name is not in the app's package.
     */
    public static int layout(Context ctx, String name) {
        return MResource.getIdByName(ctx, "layout", name);
    }

    public static int id(Context ctx, String name) {
        return MResource.getIdByName(ctx, "id", name);
    }

    public static int drawable(Context ctx, String name) {
        return MResource.getIdByName(ctx, "drawable", name);
    }

    /** Index of an attribute inside its styleable array, e.g. "PagerTabHead_textSize". */
    public static int styleable(Context ctx, String name) {
        // Throws ClassCastException if name refers to an array rather than an index.
        return (Integer) styleableField(ctx, name);
    }

    /** The styleable array itself, e.g. "PagerTabHead". */
    public static int[] styleableArray(Context ctx, String name) {
        return (int[]) styleableField(ctx, name);
    }

    private static Object styleableField(Context ctx, String name) {
        try {
            // Reads the app package's R$styleable class by reflection, so the field must exist at
            // run time under exactly this name.
            return Class.forName(ctx.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (Exception e) {
            // Any lookup failure becomes an IllegalArgumentException that names the entry.
            throw new IllegalArgumentException("no styleable " + name, e);
        }
    }
}
