package com.zenrotor.dl.dl;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

/**
 * Context wrapper that serves the plugin's resources, theme and class loader.
 */
public class PluginContext extends ContextWrapper {

    Resources resources;
    Resources.Theme theme;
    private int themeResId;
    private LayoutInflater layoutInflater;
    private final ClassLoader classLoader;

    public PluginContext(Context base, Resources resources, ClassLoader classLoader) {
        super(base);
        this.resources = resources;
        this.classLoader = classLoader;
    }

    private void initTheme() {
        if (theme == null) {
            theme = getResources().newTheme();
            Resources.Theme superTheme = getBaseContext().getTheme();
            if (superTheme != null) {
                theme.setTo(superTheme);
            }
        }
        theme.applyStyle(themeResId, true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public AssetManager getAssets() {
        return resources.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public Resources getResources() {
        return resources;
    }


    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                layoutInflater = inflater.cloneInContext(this);
            }
            return layoutInflater;
        }
        return getBaseContext().getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        if (theme != null) {
            return theme;
        }
        initTheme();
        return theme;
    }

    @Override
    public void setTheme(int resid) {
        themeResId = resid;
        initTheme();
    }


    @Override
    public String getPackageName() {
        return "com.example.gamesdk.core";
    }

}
