package com.zenrotor.dynamicload;

import android.content.Context;

public class PluginLoader {

    /**
     * Returns false only for unparsable configs JSON.
     */
    public static boolean load(Context ctx, String configs, Class hostClass){
        return PluginManager.getInstance().loadPlugins(ctx, configs, hostClass);
    }
}
