package com.zenrotor.sdkmaster.utils;

import android.content.Context;

public class MResource {

    public static int getIdByName(Context ctx, String type, String name) {
        // Returns 0 when no resource of that type and name exists in the app's package.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
