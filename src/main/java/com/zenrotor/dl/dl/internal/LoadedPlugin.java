package com.zenrotor.dl.dl.internal;

/**
 * A plug-in installed by PluginInstaller: the class loader its classes come from.
 */
public class LoadedPlugin {
    /**
     * The next plug-in of a chain uses this loader as its parent.
     */
    public final ClassLoader classLoader;

    public LoadedPlugin(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
