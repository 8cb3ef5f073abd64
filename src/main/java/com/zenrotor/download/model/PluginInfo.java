package com.zenrotor.download.model;

/**
 * One plug-in of the configs JSON: its type (below 100 skipped, 100-199 link chain, 200 and up run
 * chain) and the path of its dex or apk file.
 */
public class PluginInfo {
    /**
     * The lower bound of each range belongs to it: 100 links, 200 runs.
     */
    private int type;
    private String dexPath;

    public int getType() {
        return type;
    }

    public String getDexPath() {
        return dexPath;
    }

    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }
}
