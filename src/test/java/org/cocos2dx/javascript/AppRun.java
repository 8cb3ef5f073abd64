package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;

import com.zenrotor.sdkmaster.inner.SdkTestEnv;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: the host's part of the game under Robolectric. It starts
 * the server stand-in on 127.0.0.1, builds AppActivity, and sends the JS calls of -Djs (blank
 * separated flag:arg, or getPackageInfo) through AppManager, printing each cc.onAppEvent (the
 * engine stand-in prints it) and each activity started.
 *   mvn -q test -Dtest=AppRun -Djs="getPackageInfo initSdk:{} login:{}"
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: " + SdkTestEnv.startServer().baseUrl());
        addBrowser();
        Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        // Blank-separated, so an argument cannot hold a space; an empty property splits to one
        // empty string, which is skipped.
        for (String call : System.getProperty("js", "").trim().split("\\s+")) {
            if (call.isEmpty()) {
                continue;
            }
            int colon = call.indexOf(':');
            String flag = colon < 0 ? call : call.substring(0, colon);
            System.out.println("> " + call);
            // getPackageInfo returns its answer rather than sending an event, so it is printed
            // here.
            if (flag.equals("getPackageInfo")) {
                System.out.println(AppManager.getPackageInfo());
            } else {
                AppManager.jsCallMethod(flag, colon < 0 ? "" : call.substring(colon + 1));
            }
            settle();
        }
    }

    /** The device's browser, for openUrl. */
    static void addBrowser() {
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** Runs the main looper until nothing new happens for a second, printing each activity started. */
    static void settle() throws InterruptedException {
        int quiet = 0;
        int scripts = Cocos2dxJavascriptJavaBridge.scripts.size();
        // 50 quiet rounds of 20 ms of looper time is one second; any new activity or event count
        // starts the count again.
        while (quiet < 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                System.out.println("activity started: " + started);
            }
            quiet = started == null && scripts == Cocos2dxJavascriptJavaBridge.scripts.size() ? quiet + 1 : 0;
            scripts = Cocos2dxJavascriptJavaBridge.scripts.size();
            // The real sleep lets background work run between rounds; if something keeps starting
            // activities or sending events, the loop does not end.
            Thread.sleep(20);
        }
    }
}
