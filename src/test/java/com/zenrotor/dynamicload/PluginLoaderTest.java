package com.zenrotor.dynamicload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.util.Log;

import com.zenrotor.dl.dl.internal.PluginInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    /** Plays the shell that loads this SDK. */
    public static class Host {
        /**
         * Static because load is given the Host class, not an instance. Cleared in setUp so a load
         * that never reaches the host leaves null.
         */
        static ClassLoader received;

        public static void initHostLinkPlugin(ClassLoader loader) {
            received = loader;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.received = null;
        // One empty file per config key, in the plug-in dir beside files/.
        File dir = new File(app.getFilesDir().getParentFile(), PluginManager.PLUGIN_DIR);
        dir.mkdirs();
        for (String key : new String[]{"skip", "link1", "link2", "run1", "run2"}) {
            new FileOutputStream(new File(dir, key)).close();
        }
    }

    @Test
    public void pluginsAreChainedByTypeAndTheLastLinkLoaderGoesToTheHost() {
        // the log switch is on when the log app is installed: the run plug-ins are then logged
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.zenrotor.openlogapp", "com.zenrotor.openlogapp.MainActivity"));
        // Keys are listed out of type order on purpose. By the asserts below, 100 and 150 are link
        // plug-ins, 200 and 300 run plug-ins, and 50 is skipped.
        String configs = "{\"run2\":{\"type\":300},\"link2\":{\"type\":150},\"skip\":{\"type\":50},"
                + "\"run1\":{\"type\":200},\"link1\":{\"type\":100}}";

        assertTrue(PluginLoader.load(app, configs, Host.class));

        ClassLoader link2 = Host.received;
        assertNotNull(link2);
        assertTrue(link2.toString(), link2.toString().contains("/link2"));
        // link2 is chained onto link1, so the loader handed to the host is the last link and can
        // reach every earlier link.
        ClassLoader link1 = link2.getParent();
        assertTrue(link1.toString(), link1.toString().contains("/link1"));
        // The first link loader's parent is the loader of the SDK classes themselves.
        assertSame(PluginInstaller.class.getClassLoader(), link1.getParent());

        // each run plug-in is logged in type order; the skipped one is never installed
        List<String> logs = new ArrayList<>();
        // Run plug-ins are logged under the tag PLUGIN_DIR.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginManager.PLUGIN_DIR)) {
            assertFalse(item.msg, item.msg.contains("/skip"));
            if (item.msg.contains(PluginManager.PLUGIN_DIR + "/run")) logs.add(item.msg);
        }
        assertTrue(logs.toString(), logs.size() == 2 && logs.get(0).contains("/run1") && logs.get(1).contains("/run2"));

        // a config of link plug-ins only is loaded too
        assertTrue(PluginLoader.load(app, "{\"link1\":{\"type\":100}}", Host.class));
        assertTrue(String.valueOf(Host.received), Host.received.toString().contains("/link1"));
    }

    @Test
    public void badJsonReturnsFalseAndTheHostGetsNothing() {
        // Truncated JSON: load returns false and never calls initHostLinkPlugin.
        assertFalse(PluginLoader.load(app, "{\"run1\": {\"type\": ", Host.class));
        assertNull(Host.received);
    }
}
