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
        File dir = new File(app.getFilesDir().getParentFile(), PluginManager.PLUGIN_DIR);
        dir.mkdirs();
        for (String key : new String[]{"skip", "link1", "link2", "run1", "run2"}) {
            new FileOutputStream(new File(dir, key)).close();
        }
    }

    @Test
    public void pluginsAreChainedByTypeAndTheLastRunLoaderGoesToTheHost() {
        // the log switch is on when the log app is installed: the link chain is then logged
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.zenrotor.openlogapp", "com.zenrotor.openlogapp.MainActivity"));
        String configs = "{\"run2\":{\"type\":300},\"link2\":{\"type\":150},\"skip\":{\"type\":50},"
                + "\"run1\":{\"type\":200},\"link1\":{\"type\":100}}";

        assertTrue(PluginLoader.load(app, configs, Host.class));

        ClassLoader run2 = Host.received;
        assertNotNull(run2);
        assertTrue(run2.toString(), run2.toString().contains("/run2"));
        ClassLoader run1 = run2.getParent();
        assertTrue(run1.toString(), run1.toString().contains("/run1"));
        assertSame(PluginInstaller.class.getClassLoader(), run1.getParent());

        // each link plug-in is logged, then its parent loader: link2's parent is link1
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginManager.PLUGIN_DIR)) {
            assertFalse(item.msg, item.msg.contains("/skip"));
            logs.add(item.msg);
        }
        int link2 = -1;
        for (int i = 0; i < logs.size(); i++) if (logs.get(i).contains("/link2")) link2 = i;
        assertTrue(logs.toString(), link2 >= 0 && logs.get(link2 + 1).contains("/link1")
                && !logs.get(link2 + 1).contains("/link2"));
    }

    @Test
    public void badJsonReturnsFalseAndTheHostGetsNothing() {
        assertFalse(PluginLoader.load(app, "{\"run1\": {\"type\": ", Host.class));
        assertNull(Host.received);
    }
}
