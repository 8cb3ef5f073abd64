package com.zenrotor.dl.dl;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLClassLoader;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PluginContextTest {

    @Test
    public void viewsAndThemeComeFromThePlugin() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty URLClassLoader parented to the test's loader gives the context its own class
        // loader without adding any classes.
        ClassLoader pluginLoader = new URLClassLoader(new URL[0], getClass().getClassLoader());
        PluginContext ctx = new PluginContext(app, app.getResources(), pluginLoader);

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflater must be bound to the plugin context rather than the app, and the same
        // instance must come back on the next lookup.
        assertSame(ctx, inflater.getContext());
        assertSame(inflater, ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        ctx.setTheme(android.R.style.Theme_Material_Light);
        TypedValue value = new TypedValue();
        assertTrue(ctx.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true));
        // The theme is built from the Resources passed to the constructor, here the app's own, so
        // that exact instance must come back.
        assertSame(app.getResources(), ctx.getTheme().getResources());
    }
}
