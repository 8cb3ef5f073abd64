package com.zenrotor.dynamicload;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenrotor.dl.dl.internal.LoadedPlugin;
import com.zenrotor.dl.dl.internal.PluginInstaller;
import com.zenrotor.download.model.PluginInfo;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PluginManager {

    private Class hostClass;

    public static final String PLUGIN_DIR = "YLsdkv8";

    private PluginManager(){}

    private static class Holder{
        public static final PluginManager INSTANCE = new PluginManager();
    }

    public static PluginManager getInstance(){
        return Holder.INSTANCE;
    }

    public Class getHostClass() {
        return hostClass;
    }

    /**
     * Stores the host class first so the reflective calls below and
     * getHostServiceClass/getHostActivityClass can reach it; a later call replaces it.
     */
    public boolean loadPlugins(Context ctx, String configs, Class hostClass){
        this.hostClass = hostClass;
        Utils.init((Application) ctx.getApplicationContext());
        LogUtils.getConfig().setGlobalTag(PLUGIN_DIR).setBorderSwitch(false).setLogHeadSwitch(false);
        initLogSwitch();
        LogUtils.e("dl-classLoader="+this.getClass().getClassLoader());

        Gson gson = new Gson();
        Map<String, PluginInfo> plugins;
        try {
            // Any malformed JSON returns false before any plugin is installed.
            plugins = gson.fromJson(configs, new TypeToken<Map<String, PluginInfo>>(){}.getType());
        }catch(JsonSyntaxException e){
            e.printStackTrace();
            return false;
        }

        // Plugins are installed in ascending type order; two plugins with the same type collapse
        // to one, the last key iterated winning.
        TreeMap<Integer, String> pluginKeys = indexByType(plugins);
        File parentFile = ctx.getFilesDir().getParentFile();
        File pluginDir = new File(parentFile, PLUGIN_DIR);

        LoadedPlugin runPlugin = null;
        LoadedPlugin linkPlugin = null;

        // Each install receives the previous plugin of its band, so plugins within one band chain
        // onto each other in type order.
        for(String key : pluginKeys.values()){
            PluginInfo pi =  plugins.get(key);
            File pluginFile = new File(pluginDir, key);
            pi.setDexPath(pluginFile.getAbsolutePath());

            if (pi.getType() < 100) {
                // types below 100 are skipped
            } else if(pi.getType() >= 100 && pi.getType() < 200){
                // Types 100 to 199 form the link chain; types 200 and above form the run chain.
                linkPlugin = PluginInstaller.getInstance(ctx).install(pi, linkPlugin);
                LogUtils.d("\u6dfb\u52a0\u4e00\u4e2a\u63d2\u4ef6\u5bbf\u4e3b\u63d2\u4ef6\uff1a"+linkPlugin.classLoader);
                LogUtils.d("\u5bbf\u4e3b\u63d2\u4ef6\u7684\u7236classloader\uff1a"+linkPlugin.classLoader.getParent());
            } else {
                runPlugin = PluginInstaller.getInstance(ctx).install(pi, runPlugin);
                LogUtils.d("\u6dfb\u52a0\u4e00\u4e2a\u63d2\u4ef6\uff1a"+runPlugin.classLoader);
            }
        }
        LogUtils.d("\u52a0\u8f7d\u5b8c\u6240\u6709\u63d2\u4ef6");
        // Passes the last installed link plugin's class loader to the host, or null with no plugin
        // of type 100 to 199.
        ReflectUtils.reflect(this.hostClass).method("initHostLinkPlugin", linkPlugin == null ? null : linkPlugin.classLoader);
        return true;
    }

    private TreeMap<Integer,String> indexByType(Map<String, PluginInfo> plugins){
        TreeMap<Integer,String> out = new TreeMap<>();
        Iterator<String> iterator = plugins.keySet().iterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            out.put(plugins.get(key).getType(), key);
        }
        return out;
    }

    public Class getHostServiceClass(String serviceName){
        return ReflectUtils.reflect(this.hostClass).method("getHostServiceClassByName", serviceName).get();
    }

    public Class getHostActivityClass(String activityName){
        return ReflectUtils.reflect(this.hostClass).method("getHostActivityClassByName", activityName).get();
    }

    private void initLogSwitch() {
        // Logging is enabled only when the named activity is installed on the device.
        boolean isOk = ActivityUtils.isActivityExists("com.zenrotor.openlogapp","com.zenrotor.openlogapp.MainActivity");
        if (isOk){
            Log.e("zenrotorV8", "log is open11!");
            LogUtils.getConfig().setLogSwitch(true);
        }else {
            LogUtils.getConfig().setLogSwitch(false);
        }
    }
}
