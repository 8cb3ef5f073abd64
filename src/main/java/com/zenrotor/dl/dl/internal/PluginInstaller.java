package com.zenrotor.dl.dl.internal;

import android.content.Context;

import com.zenrotor.download.model.PluginInfo;

import dalvik.system.DexClassLoader;

/**
 * Installs a plug-in file into a class loader whose parent is the previous plug-in's loader, or this
 * SDK's own loader for the first plug-in of a chain.
 */
public class PluginInstaller {
    private static PluginInstaller instance;
    private final Context context;

    private PluginInstaller(Context context) {
        this.context = context;
    }

    public static synchronized PluginInstaller getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, not the caller's, since the instance lives as long as
            // the process.
            instance = new PluginInstaller(context.getApplicationContext());
        }
        return instance;
    }

    public LoadedPlugin install(PluginInfo info, LoadedPlugin previous) {
        ClassLoader parent = previous != null ? previous.classLoader : PluginInstaller.class.getClassLoader();
        // Optimized dex output goes to the app's private "dex" folder.
        String optimizedDir = context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
        // No native library path is given. Loading asks the parent first, so a class in an earlier
        // plug-in or the SDK wins over one with the same name here.
        return new LoadedPlugin(new DexClassLoader(info.getDexPath(), optimizedDir, null, parent));
    }
}
